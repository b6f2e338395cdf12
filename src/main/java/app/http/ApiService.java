package app.http;

import android.text.TextUtils;

import com.evvenia.common.bean.UserInfoBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.model.Events;
import app.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static wrappers that build form or multipart parameters for each endpoint and send them through
 * the shared ApiClient.
 */
public class ApiService {
    public static final String TAG = "aaaaa" + ApiService.class.getSimpleName();

    /**
     * 加小花
     */
    public static void addFlower() {
        // There are no parameters. On success a FlowerAddedEvent is posted so that screens can
        // refresh; failure is only logged.
        ApiClient.getInstance().post(Urls.ADD_FLOWER, null, new ApiCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onError(BaseResponse response) {
                Logger.d("aaaaaa", "加小花 失败");
            }

            @Override
            public void onSuccess(BaseResponse<UserInfoBean> response) {
                // The bus call is kept under its short names as they stand.
                k.a.a.c_2.f().q(new Events.FlowerAddedEvent());
                Logger.d("aaaaaa", "加小花 成功");
            }
        });
    }

    /**
     * 登录
     */
    public static <T> void login(String mobileNumber, String loginType, String verificationCode, String password, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile_number", mobileNumber);
        map.put("login_type", loginType);
        // Login type "1" sends the verification code. Any other value sends the password instead,
        // so only one of the two reaches the server.
        if (loginType.equals("1")) {
            map.put("verification_code", verificationCode);
        } else {
            map.put("password", password);
        }
        // The empty cid and father_id are still sent, because ApiClient drops only null values,
        // not empty ones.
        map.put("cid", "");
        map.put("father_id", "");
        map.put("device_type", "android");
        ApiClient.getInstance().post(Urls.LOGIN, map, callback);
    }

    /**
     * 用户中心获取当前用户信息
     */
    public static <T> void getCurrentUser(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.CURRENT_USER, null, callback);
    }

    /**
     * P_id道具 P_NAME 道具号
     */
    public static <T> void updateProp(String pid, String pName, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("p_name", pName);
        ApiClient.getInstance().post(Urls.UPDATE_PROP, map, callback);
    }

    /**
     * 充值
     */
    public static <T> void payTopUp(String payWay, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // The t_id is always sent as "1"; only the pay way varies between calls.
        map.put("t_id", "1");
        map.put("pay_way", payWay);
        ApiClient.getInstance().post(Urls.PAY_TOP_UP, map, callback);
    }

    /**
     * 个人信息
     */
    public static <T> void getPersonalInfo(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.PERSONAL_INFO, null, callback);
    }

    /**
     * 类型默认参数
     */
    public static <T> void getDefaultData(ApiCallback<T> callback) {
        // An empty map gives the same empty form body as passing null.
        HashMap<String, String> map = new HashMap<>();
        ApiClient.getInstance().post(Urls.DEFAULT_DATA, map, callback);
    }

    /**
     * 分区菜单
     */
    public static <T> void getMyCircle(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.MY_CIRCLE, null, callback);
    }

    /**
     * Publishes a post with optional text and files. Empty or null content and subject types are
     * left out, but circle_type is always sent.
     */
    public static <T> void publishPost(
            String circleType,
            String content,
            String subjectTypes,
            Map<String, List<File>> files,
            ApiCallback<T> callback
    ) {
        Map<String, String> params = new HashMap<>();
        params.put("circle_type", circleType);
        // TextUtils.isEmpty treats null and "" the same, so neither is sent as a field.
        if (!TextUtils.isEmpty(content)) params.put("content", content);
        if (!TextUtils.isEmpty(subjectTypes)) params.put("subject_types", subjectTypes);

        ApiClient.getInstance().postMultipart(Urls.PUBLISH_POST, params, files, callback);
    }

    /**
     * 通用文件上传
     */
    public static <T> void uploadFiles(Map<String, List<File>> files, ApiCallback<T> callback) {
        ApiClient.getInstance().postMultipart(Urls.UPLOAD_FILES, null, files, callback);
    }

    /**
     * Sends all four fields. A null value is dropped later by ApiClient and the remaining fields
     * are still posted.
     */
    public static <T> void submitDress(String cgId, String pid, String dressContent, String isWatchAd, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cg_id", cgId);
        map.put("pid", pid);
        map.put("dress_content", dressContent);
        map.put("is_watch_ad", isWatchAd);
        ApiClient.getInstance().post(Urls.SUBMIT_DRESS, map, callback);
    }

    /**
     * 道具形象上传
     */
    public static <T> void uploadDressImage(String pid, String dressContent, String textPos, Map<String, List<File>> files, ApiCallback<T> callback) {
        // Sends the image fields as multipart. A null field is skipped by ApiClient.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("dress_content", dressContent);
        params.put("text_pos", textPos);

        ApiClient.getInstance().postMultipart(Urls.UPLOAD_DRESS_IMAGE, params, files, callback);
    }

    /**
     * 评论
     */
    public static <T> void commentOn(String did, String relationAid, String content, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("relation_aid", relationAid);
        map.put("content", content);
        // The content is sent as given, with no check for empty text.
        ApiClient.getInstance().post(Urls.COMMENT_ON, map, callback);
    }

    /**
     * 送礼
     */
    public static <T> void sendGift(String did, String num, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("num", num);
        ApiClient.getInstance().post(Urls.SEND_GIFT, map, callback);
    }

    /**
     * 关注
     */
    public static <T> void follow(String towardAids, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // The value is a single string holding toward_aids; this method does not split or check
        // it.
        map.put("toward_aids", towardAids);
        ApiClient.getInstance().post(Urls.FOLLOW, map, callback);
    }

    /**
     * 标记已读
     */
    public static <T> void markNotifyRead(String notifyType, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("notify_type", notifyType);
        ApiClient.getInstance().post(Urls.MARK_NOTIFY_READ, map, callback);
    }

    /**
     * 绑定第三方
     */
    public static <T> void bindThirdParty(String openid, String accessToken, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("access_token", accessToken);
        ApiClient.getInstance().post(Urls.BIND_THIRD_PARTY, map, callback);
    }

    /**
     * 我的金币和积分
     */
    public static <T> void getCoinInfo(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.COIN_INFO, null, callback);
    }

    /**
     * 购买道具
     */
    public static <T> void buyProps(String pids, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // The parameter is named pids, but the server key is prop_ids.
        map.put("prop_ids", pids);
        ApiClient.getInstance().post(Urls.BUY_PROPS, map, callback);
    }

    /**
     * 领取积分
     */
    public static <T> void claimReward(String rewardType, String rewardNum, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("reward_type", rewardType);
        map.put("reward_num", rewardNum);
        ApiClient.getInstance().post(Urls.CLAIM_REWARD, map, callback);
    }

    /**
     * 作品详情
     */
    public static <T> void getSubjectDetail(String sid, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        ApiClient.getInstance().post(Urls.SUBJECT_DETAIL, map, callback);
    }

    /**
     * 第三方登录
     */
    public static <T> void loginWechat(String openid, String accessToken, ApiCallback<T> callback) {
        // Same fields as bindThirdParty, plus device_type, which tells the server this is an
        // android device.
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("access_token", accessToken);
        map.put("device_type", "android");
        ApiClient.getInstance().post(Urls.LOGIN_WECHAT, map, callback);
    }

    /**
     * 取消关注
     */
    public static <T> void unfollow(String towardAids, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("toward_aids", towardAids);
        ApiClient.getInstance().post(Urls.UNFOLLOW, map, callback);
    }

    /**
     * 检测更新
     */
    public static <T> void checkUpdate(String version, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // The version is sent exactly as the caller passes it.
        map.put("device_type", "android");
        map.put("version", version);
        ApiClient.getInstance().post(Urls.CHECK_UPDATE, map, callback);
    }

    /**
     * 兑换金币
     */
    public static <T> void exchangeCoin(String num, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("num", num);
        ApiClient.getInstance().post(Urls.EXCHANGE_COIN, map, callback);
    }

    /**
     * 校验验证码
     */
    public static <T> void verifyCode(String mobile, String verificationCode, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verification_code", verificationCode);
        ApiClient.getInstance().post(Urls.VERIFY_CODE, map, callback);
    }

    /**
     * 作品详情
     */
    public static <T> void getDressDetail(String did, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        ApiClient.getInstance().post(Urls.DRESS_DETAIL, map, callback);
    }


    /**
     * 完善个人信息
     */
    public static <T> void editProfile(
            String nickname,
            String onesentence,
            String addressArea,
            String birthday,
            String sex,
            String userType,
            String officalAvatarId,
            String sercuityInfo,
            File photo,  // 头像文件
            ApiCallback<T> callback
    ) {
        // These server keys keep their spelling as written, such as birtherday and sercuity_info;
        // renaming them changes what the server receives.
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("onesentence", onesentence);
        params.put("address_area", addressArea);
        params.put("birtherday", birthday);
        params.put("sex", sex);
        params.put("user_type", userType);
        params.put("offical_avatar_id", officalAvatarId);
        params.put("sercuity_info", sercuityInfo);
        // The photo key is always present. A null photo gives an empty list, so no file part is
        // added.
        Map<String, List<File>> files = new HashMap<>();
        List<File> listUri = new ArrayList<>();
        if (photo != null) {
            listUri.add(photo);
        }
        files.put("photo", listUri);
        // This logs every profile field, including sercuity_info.
        Logger.d(TAG, "参数为：" + params.toString());
        ApiClient.getInstance().postMultipart(Urls.EDIT_PROFILE, params, files, callback);
    }

    /**
     * 动态点赞
     */
    public static <T> void likeSquare(String aid, String type, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("aid", aid);
        map.put("type", type);
        ApiClient.getInstance().post(Urls.LIKE_SQUARE, map, callback);
    }

    /**
     * 绑定手机号
     */
    public static <T> void bindMobile(String mobileNumber, String verificationCode, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile_number", mobileNumber);
        map.put("verification_code", verificationCode);
        ApiClient.getInstance().post(Urls.BIND_MOBILE, map, callback);
    }

    /**
     * 用户协议
     */
    public static <T> void getAgreement(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.AGREEMENT, null, callback);
    }

    /**
     * 获取banner图
     */
    public static <T> void getBanner(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.BANNER, null, callback);
    }

    /**
     * 获取动态留言
     */
    public static <T> void getSquareComments(String aid, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("aid", aid);
        ApiClient.getInstance().post(Urls.SQUARE_COMMENTS, map, callback);
    }

    /**
     * 获取未读消息
     */
    public static <T> void getNotice(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.NOTICE, null, callback);
    }

    /**
     * 获取我的消息
     */
    public static <T> void getMessages(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.MESSAGES, null, callback);
    }

    /**
     * 获取礼物榜单
     */
    public static <T> void getRank(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.RANK, null, callback);
    }

    /**
     * 获取商品任务列表
     */
    public static <T> void getGoodsList(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.GOODS_LIST, null, callback);
    }
    /**
     * 我的关注
     */
    public static <T> void getMyFollow(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.MY_FOLLOW, null, callback);
    }
    /**
     * 获取我的消息列表
     */
    public static <T> void getMessageList(String type, String page, String limit, ApiCallback<T> callback) {
        // Page and limit are passed as strings and are not checked here.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page);
        map.put("limit", limit);
        ApiClient.getInstance().post(Urls.MESSAGE_LIST, map, callback);
    }

    /**
     * 获取分类
     */
    public static <T> void getCategory(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.CATEGORY, null, callback);
    }

    /**
     * 获取作品评论
     */
    public static <T> void getSubjectComments(String sid, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        ApiClient.getInstance().post(Urls.SUBJECT_COMMENTS, map, callback);
    }

    /**
     * 鲜花榜单
     */
    public static <T> void getFlowerRank(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.FLOWER_RANK, null, callback);
    }
    /**
     * 根据类型获取通知数量
     */
    public static <T> void getNotifyCount(String notifyType, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("notify_type", notifyType);
        ApiClient.getInstance().post(Urls.NOTIFY_COUNT, map, callback);
    }

    /**
     * 兑换
     */
    public static <T> void exchange(String exchangeId, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("exchange_id", exchangeId);
        ApiClient.getInstance().post(Urls.EXCHANGE, map, callback);
    }

    /**
     * 购买商品
     */
    public static <T> void buyGoods(String goodsId, String couponId, String payWay, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("coupon_id", couponId);
        map.put("pay_way", payWay);
        ApiClient.getInstance().post(Urls.BUY_GOODS, map, callback);
    }

    /**
     * 用户动态列表
     */
    public static <T> void getUserCircleList(String aid, String circleType, String page, String limit, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("aid", aid);
        map.put("circle_type", circleType);
        map.put("page", page);
        map.put("limit", limit);
        ApiClient.getInstance().post(Urls.USER_CIRCLE_LIST, map, callback);
    }

    /**
     * banner
     */
    public static <T> void getBannerList(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.BANNER_LIST, null, callback);
    }

    /**
     * 首页数据
     */
    public static <T> void getHomeData(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.HOME_DATA, null, callback);
    }

    /**
     * 发送验证码
     */
    public static <T> void sendSmsCode(String mobileNumber, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile_number", mobileNumber);
        ApiClient.getInstance().post(Urls.SEND_SMS_CODE, map, callback);
    }

    /**
     * 热度
     */
    public static <T> void getHotList(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.HOT_LIST, null, callback);
    }

    /**
     * 动态详情
     */
    public static <T> void getSquareDetail(String aid, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("aid", aid);
        ApiClient.getInstance().post(Urls.SQUARE_DETAIL, map, callback);
    }

    /**
     * 作品列表
     */
    public static <T> void getSubjectList(
            String circleType,
            String subjectType,
            String isMyAttention,
            String page,
            String limit,
            ApiCallback<T> callback
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("circle_type", circleType);
        // Unlike publishPost this calls isEmpty directly, so a null subjectType throws
        // NullPointerException.
        if (!subjectType.isEmpty()) {
            map.put("subject_type", subjectType);
        }
        map.put("is_my_attention", isMyAttention);
        map.put("page", page);
        map.put("limit", limit);
        ApiClient.getInstance().post(Urls.SUBJECT_LIST, map, callback);
    }

    /**
     * 完成任务
     */
    public static <T> void completeTask(String taskId, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        ApiClient.getInstance().post(Urls.COMPLETE_TASK, map, callback);
    }

    /**
     * 任务列表
     */
    public static <T> void getTaskList(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.TASK_LIST, null, callback);
    }

    /**
     * 带url获取数据
     */
    public static <T> void getByUrl(String url, ApiCallback<T> callback) {
        // This is the only GET. The url is used exactly as given, and no base url is added.
        ApiClient.getInstance().get(url, callback);
    }


    /**
     * 查询广告配置
     */
    public static <T> void getAdConfig(ApiCallback<T> callback) {
        ApiClient.getInstance().post(Urls.AD_CONFIG, null, callback);
    }


}
