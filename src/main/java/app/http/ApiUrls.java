/*
 * Holds the server endpoint URLs as static strings, each built by appending a path to baseUrl,
 * which is itself host plus "api/v1/". The host comes from BaseUrlProvider once, when the class is
 * first initialized. Static fields initialize in textual order, so host is set before baseUrl and
 * baseUrl before every endpoint constant. host and baseUrl are not final, but the final URLs copy
 * their values at initialization, so reassigning either field later leaves every endpoint constant
 * unchanged.
 */
package app.http;

public class ApiUrls {

    /**
     * No separator is inserted after host, so the provider's value must end with "/". For example,
     * a host of "H/" gives a baseUrl of "H/api/v1/" and a loginUrl of
     * "H/api/v1/accounts/login.json".
     */
    public static String host = BaseUrlProvider.getBaseUrl();

    /**网络连接地址*/
    public static String baseUrl = host + "api/v1/";

    /**
     * The accounts/ group covers verification code, login, profile, binding and logout requests,
     * each resolving to a .json path under baseUrl.
     */
    public final static String verificationCodeUrl = baseUrl + "accounts/verification_code.json";    //获取验证码
    public final static String loginUrl = baseUrl + "accounts/login.json";                          //登录
    public final static String randomNameUrl = baseUrl + "accounts/random_name.json";               //随机昵称
    public final static String editSelfUrl = baseUrl + "accounts/editself.json";                    //个人编辑接口
    public final static String myselfUrl = baseUrl + "accounts/myself.json";                        //个人信息
    public final static String wechatLoginUrl = baseUrl + "accounts/wechat_login.json";              //微信登录
    public final static String socialUserUrl = baseUrl + "accounts/social_user.json";               //社交账号的用户信息
    public final static String bindPhoneUrl = baseUrl + "accounts/bind_phone.json";                 //绑定手机号
    public final static String myLiushuiUrl = baseUrl + "accounts/my_liushui.json";                 //流水
    public final static String logoutUrl = baseUrl + "accounts/loginout.json";                      //登出
    public final static String deleteUserUrl = baseUrl + "accounts/del_user.json";                  //删除用户
    public final static String bindWechatUrl = baseUrl + "accounts/bind_wechat.json";               //微信绑定
    /**
     * The config/ group fetches server-side settings such as exchange, recharge, topic and version
     * data, not user actions.
     */
    public final static String officialImageConfigUrl = baseUrl + "config/offical_image_config.json";    //官方图片
    public final static String exchangeConfigUrl = baseUrl + "config/exchange_config.json";          //兑换配置
    public final static String rechargeConfigUrl = baseUrl + "config/recharge_config.json";         //充值配置
    public final static String topicConfigUrl = baseUrl + "config/topic_config.json";               //话题配置
    public final static String appVersionCheckUrl = baseUrl + "config/app_version_check.json";      //版本检查
    /**
     * The dress/ paths read and publish the user's dressed role and rename it.
     */
    public final static String homeDressUrl = baseUrl + "dress/home.json";                          //装扮首页
    public final static String dressRoleUrl = baseUrl + "dress/dress_role.json";                    //装扮角色数据
    public final static String publishHomepageUrl = baseUrl + "dress/publish2homepage.json";        //发布到首页
    public final static String editDressRoleNameUrl = baseUrl + "dress/edit_dress_role_name.json";  //修改名字
    public final static String lotteryInfoUrl = baseUrl + "lottery/info.json";                      //抽奖信息
    public final static String lotteryNoticesUrl = baseUrl + "lottery/notices.json";                //抽奖通知
    public final static String lotteryGetUrl = baseUrl + "lottery/get.json";                        //抽奖
    /**
     * This builds exactly the same string as lotteryInfoUrl, so both fields address one endpoint.
     */
    public final static String lotteryInfoUrlAlt = baseUrl + "lottery/info.json";
    /**
     * The notify/ paths return the unread count, list notices by type and mark them read.
     */
    public final static String notifyNoReadCountUrl = baseUrl + "notify/notify_noread_count.json";  //未读通知个数
    public final static String notifyWithTypeUrl = baseUrl + "notify/notify_with_type.json";        //按类型获取通知
    public final static String notifyReadUrl = baseUrl + "notify/notify_read.json";                 //通知已读
    /**
     * The order/ paths carry purchases; exchangeOrderUrl places an exchange, while
     * exchangeConfigUrl only reads its options.
     */
    public final static String exchangeOrderUrl = baseUrl + "order/exchange.json";                  //兑换
    public final static String rechargeOrderUrl = baseUrl + "order/recharge.json";                  //充值
    public final static String buyTaocanUrl = baseUrl + "order/buy_taocan.json";                    //购买套餐
    //personal
    public final static String recommendUserUrl = baseUrl + "personal/recommend_user.json";
    public final static String myInviteInfoUrl = baseUrl + "personal/my_invite_info.json";
    public final static String personalInfoUrl = baseUrl + "personal/info.json";        //个人信息
    //social
    public final static String attentionUrl = baseUrl + "social/attention.json";                    //关注
    public final static String cancelAttentionUrl = baseUrl + "social/cancel_attention.json";       //取消关注
    public final static String attentionListUrl = baseUrl + "social/attentionlist.json";            //关注列表
    public final static String flowerListUrl = baseUrl + "social/flowerlist.json";                  //送花记录
    public final static String publishSquareCircleUrl = baseUrl + "social/publish_square_circle.json";// 发布广场圈子
    public final static String squareListUrl = baseUrl + "social/square_list.json";                 //广场
    public final static String commentUrl = baseUrl + "social/comment.json";                        //评论
    public final static String giveFlowerUrl = baseUrl + "social/giveflower.json";                  //送花
    public final static String personalCenterUrl = baseUrl + "social/personal_center.json";          //个人中心
    public final static String inviteNoticesUrl = baseUrl + "social/invite_notices.json";           //邀请通知
    public final static String deleteCircleUrl = baseUrl + "social/delete_circle.json";           //删除圈子
    public final static String giveShareFlowerUrl = baseUrl + "social/give_share_flower.json";      //分享送花
    /**
     * The prop/ paths list items and buy single props or whole suits.
     */
    public final static String propListUrl = baseUrl + "prop/proplist.json";                        //道具列表
    public final static String newSuitSidUrl = baseUrl+ "prop/newsuit_sid.json";                   //新增穿戴组
    public final static String propBuyUrl = baseUrl + "prop/buy.json";                              //购买
    public final static String propBuySuitUrl = baseUrl + "prop/buy_suit.json";                      //购买套装
    public final static String watchAdUrl = baseUrl + "ad/watch_ad.json";                           //看视频
    public final static String taskListUrl = baseUrl + "task/tasklist.json";                        //任务列表
    public final static String getTaskRewardUrl = baseUrl + "task/get_task_reward.json";            //领取任务奖励
    /**
     * Unlike the others, this URL has no .json suffix and ends at "userid=", so the caller must
     * append the user id directly to form the share link.
     */
    public static final String sharePageUrl = baseUrl + "share_page?userid=";                       //分享页面
    /**
     * The cg/ paths submit data and read its configuration under the same baseUrl.
     */
    public static final  String cgCommitUrl=baseUrl+"cg/cg_commit.json";//cg提交
    public static final  String cgConfigUrl=baseUrl+"cg/config.json";//cg配置
}
