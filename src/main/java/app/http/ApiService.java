/*
 * Static request helpers, one per server endpoint. Each puts its arguments into a map under the
 * server's field names and passes them, with an endpoint from ApiUrls, to the shared ApiClient.
 * Most send URL-encoded form POSTs, the upload helpers send multipart POSTs, and getByUrl sends a
 * GET. Every helper except addFlower takes the caller's ApiCallback, whose type argument decides
 * how the response is parsed and which delivers the result on the main thread. ApiClient drops
 * null values from the request instead of sending them.
 */
package app.http;

import android.text.TextUtils;

import com.evvenia.common.bean.UserInfoBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.model.Events;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiService {
    /**
     * Log tag built from a fixed prefix and the simple class name; editProfile logs with it.
     */
    public static final String TAG = "aaaaa" + ApiService.class.getSimpleName();

    /**
     * 加小花
     */
    public static void addFlower() {
        // Uses its own callback, so callers get no result. On success it posts FlowerAddedEvent on
        // the default EventBus from the main thread; on failure it only logs.
        ApiClient.getInstance().post(ApiUrls.giveShareFlowerUrl, null, new ApiCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onError(BaseResponse response) {
                Logger.debug("aaaaaa", "加小花 失败");
            }

            @Override
            public void onSuccess(BaseResponse<UserInfoBean> response) {
                EventBus.getDefault().post(new Events.FlowerAddedEvent());
                Logger.debug("aaaaaa", "加小花 成功");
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
        // loginType must not be null, since equals is called on it. The value "1" sends the
        // verification code, any other value sends the password, and the unused one is never put
        // in the map.
        if (loginType.equals("1")) {
            map.put("verification_code", verificationCode);
        } else {
            map.put("password", password);
        }
        // ApiClient drops only null values, so cid and father_id always go out as empty fields.
        map.put("cid", "");
        map.put("father_id", "");
        map.put("device_type", "android");
        // ApiCallback stores response cookies only when the request URL contains
        // accounts/login.json or accounts/wechat_login.json.
        ApiClient.getInstance().post(ApiUrls.loginUrl, map, callback);
    }

    /**
     * 用户中心获取当前用户信息
     */
    public static <T> void getCurrentUser(ApiCallback<T> callback) {
        // A null map makes ApiClient send an empty form body, so this POST carries no fields.
        ApiClient.getInstance().post(ApiUrls.personalCenterUrl, null, callback);
    }

    /**
     * P_id道具 P_NAME 道具号
     */
    public static <T> void editDressRoleName(String pid, String pName, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("p_name", pName);
        ApiClient.getInstance().post(ApiUrls.editDressRoleNameUrl, map, callback);
    }

    /**
     * 充值
     */
    public static <T> void payTopUp(String payWay, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // The t_id field is fixed to "1", so only payWay varies between calls.
        map.put("t_id", "1");
        map.put("pay_way", payWay);
        ApiClient.getInstance().post(ApiUrls.buyTaocanUrl, map, callback);
    }

    /**
     * 个人信息
     */
    public static <T> void getPersonalInfo(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.myselfUrl, null, callback);
    }

    /**
     * 登出
     */
    public static <T> void logout(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.logoutUrl, null, callback);
    }

    /**
     * 随机昵称
     */
    public static <T> void getRandomName(ApiCallback<T> callback) {
        HashMap<String, String> map = new HashMap<>();
        // An empty map and a null map produce the same empty form body.
        ApiClient.getInstance().post(ApiUrls.randomNameUrl, map, callback);
    }

    /**
     * 推荐用户
     */
    public static <T> void getRecommendUsers(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.recommendUserUrl, null, callback);
    }

    public static <T> void publishPost(
            String circleType,
            String content,
            String subjectTypes,
            Map<String, List<File>> files,
            ApiCallback<T> callback
    ) {
        Map<String, String> params = new HashMap<>();
        params.put("circle_type", circleType);
        // TextUtils.isEmpty treats null and "" alike, so content and subject_types are left out
        // rather than sent empty. circle_type is always put, though ApiClient drops it if it is
        // null.
        if (!TextUtils.isEmpty(content)) params.put("content", content);
        if (!TextUtils.isEmpty(subjectTypes)) params.put("subject_types", subjectTypes);

        // files may be null or hold empty lists; in that case only the text fields become parts.
        ApiClient.getInstance().postMultipart(ApiUrls.publishSquareCircleUrl, params, files, callback);
    }

    /**
     * 发布到首页
     */
    public static <T> void publishToHomepage(Map<String, List<File>> files, ApiCallback<T> callback) {
        // Passes no text fields, so the multipart body holds only the file parts.
        ApiClient.getInstance().postMultipart(ApiUrls.publishHomepageUrl, null, files, callback);
    }

    public static <T> void submitDress(String cgId, String pid, String dressContent, String isWatchAd, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cg_id", cgId);
        map.put("pid", pid);
        map.put("dress_content", dressContent);
        map.put("is_watch_ad", isWatchAd);
        ApiClient.getInstance().post(ApiUrls.cgCommitUrl, map, callback);
    }

    /**
     * 道具形象上传
     */
    public static <T> void uploadDressImage(String pid, String dressContent, String textPos, Map<String, List<File>> files, ApiCallback<T> callback) {
        // The text fields and the files map go in one multipart request; a null pid, dressContent
        // or textPos is left out.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("dress_content", dressContent);
        params.put("text_pos", textPos);

        ApiClient.getInstance().postMultipart(ApiUrls.dressRoleUrl, params, files, callback);
    }

    /**
     * 评论
     */
    public static <T> void commentOn(String did, String relationAid, String content, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("relation_aid", relationAid);
        // A null relationAid is dropped from the form rather than sent as an empty field.
        map.put("content", content);
        ApiClient.getInstance().post(ApiUrls.commentUrl, map, callback);
    }

    /**
     * 送礼
     */
    public static <T> void sendGift(String did, String num, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        // num is sent as a string, e.g. "3", with no parsing or range check here.
        map.put("num", num);
        ApiClient.getInstance().post(ApiUrls.giveFlowerUrl, map, callback);
    }

    /**
     * 送花记录
     */
    public static <T> void getFlowerList(String aid, ApiCallback<T> callback) {
        // The key aid is assumed from the other per-user endpoints; it is not confirmed by the
        // server.
        Map<String, String> map = new HashMap<>();
        map.put("aid", aid);
        ApiClient.getInstance().post(ApiUrls.flowerListUrl, map, callback);
    }

    /**
     * 关注
     */
    public static <T> void follow(String towardAids, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // Sent unchanged as one field; unfollow uses the same key with a different endpoint.
        map.put("toward_aids", towardAids);
        ApiClient.getInstance().post(ApiUrls.attentionUrl, map, callback);
    }

    /**
     * 标记已读
     */
    public static <T> void markNotifyRead(String notifyType, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("notify_type", notifyType);
        ApiClient.getInstance().post(ApiUrls.notifyReadUrl, map, callback);
    }

    /**
     * 绑定第三方
     */
    public static <T> void bindThirdParty(String openid, String accessToken, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("access_token", accessToken);
        ApiClient.getInstance().post(ApiUrls.bindWechatUrl, map, callback);
    }

    /**
     * 任务列表
     */
    public static <T> void getTaskList(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.taskListUrl, null, callback);
    }

    /**
     * 购买道具
     */
    public static <T> void buyProps(String pids, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // The pids argument goes out under the key prop_ids.
        map.put("prop_ids", pids);
        ApiClient.getInstance().post(ApiUrls.propBuyUrl, map, callback);
    }

    /**
     * 领取积分
     */
    public static <T> void claimReward(String rewardType, String rewardNum, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("reward_type", rewardType);
        map.put("reward_num", rewardNum);
        ApiClient.getInstance().post(ApiUrls.watchAdUrl, map, callback);
    }

    /**
     * 购买套装
     */
    public static <T> void buySuit(String sid, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        ApiClient.getInstance().post(ApiUrls.propBuySuitUrl, map, callback);
    }

    /**
     * 第三方登录
     */
    public static <T> void loginWechat(String openid, String accessToken, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("access_token", accessToken);
        // device_type is fixed as in login, but unlike login no cid or father_id fields are sent.
        map.put("device_type", "android");
        ApiClient.getInstance().post(ApiUrls.wechatLoginUrl, map, callback);
    }

    /**
     * 取消关注
     */
    public static <T> void unfollow(String towardAids, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("toward_aids", towardAids);
        ApiClient.getInstance().post(ApiUrls.cancelAttentionUrl, map, callback);
    }

    /**
     * 关注列表
     */
    public static <T> void getAttentionList(String aid, String type, ApiCallback<T> callback) {
        // The type is "my_attention" or "attention_me". The keys aid and type are assumed from the
        // other per-user endpoints; they are not confirmed by the server.
        Map<String, String> map = new HashMap<>();
        map.put("aid", aid);
        map.put("type", type);
        ApiClient.getInstance().post(ApiUrls.attentionListUrl, map, callback);
    }

    /**
     * 检测更新
     */
    public static <T> void checkUpdate(String version, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("device_type", "android");
        // device_type is fixed, so only the version string varies between calls.
        map.put("version", version);
        ApiClient.getInstance().post(ApiUrls.appVersionCheckUrl, map, callback);
    }

    /**
     * 抽奖
     */
    public static <T> void getLottery(String num, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("num", num);
        ApiClient.getInstance().post(ApiUrls.lotteryGetUrl, map, callback);
    }

    /**
     * 删除用户
     */
    public static <T> void deleteUser(String mobile, String verificationCode, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // Uses the key mobile, not mobile_number as login, bindMobile and sendSmsCode do.
        map.put("mobile", mobile);
        map.put("verification_code", verificationCode);
        ApiClient.getInstance().post(ApiUrls.deleteUserUrl, map, callback);
    }

    /**
     * 删除圈子
     */
    public static <T> void deleteCircle(String did, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        ApiClient.getInstance().post(ApiUrls.deleteCircleUrl, map, callback);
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
        Map<String, String> params = new HashMap<>();
        // Every text field is put even when null. postMultipart skips null values, so passing null
        // omits that field from the request.
        params.put("nickname", nickname);
        params.put("onesentence", onesentence);
        params.put("address_area", addressArea);
        // The form key is birtherday, not birthday; changing the spelling changes the field the
        // server receives.
        params.put("birtherday", birthday);
        params.put("sex", sex);
        params.put("user_type", userType);
        params.put("offical_avatar_id", officalAvatarId);
        params.put("sercuity_info", sercuityInfo);
        // A null photo leaves the list empty, which adds no file part, so the request then carries
        // text fields only.
        Map<String, List<File>> files = new HashMap<>();
        List<File> listUri = new ArrayList<>();
        if (photo != null) {
            listUri.add(photo);
        }
        files.put("photo", listUri);
        // Logs every text parameter, including sercuity_info, through Logger.debug.
        Logger.debug(TAG, "参数为：" + params.toString());
        ApiClient.getInstance().postMultipart(ApiUrls.editSelfUrl, params, files, callback);
    }

    /**
     * 绑定手机号
     */
    public static <T> void bindMobile(String mobileNumber, String verificationCode, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile_number", mobileNumber);
        map.put("verification_code", verificationCode);
        ApiClient.getInstance().post(ApiUrls.bindPhoneUrl, map, callback);
    }

    /**
     * 兑换配置
     */
    public static <T> void getExchangeConfig(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.exchangeConfigUrl, null, callback);
    }

    /**
     * 邀请的好友
     */
    public static <T> void getMyInviteInfo(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.myInviteInfoUrl, null, callback);
    }

    /**
     * 邀请通知
     */
    public static <T> void getInviteNotices(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.inviteNoticesUrl, null, callback);
    }

    /**
     * 抽奖通知
     */
    public static <T> void getLotteryNotices(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.lotteryNoticesUrl, null, callback);
    }
    /**
     * 未读通知个数
     */
    public static <T> void getNotifyNoReadCount(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.notifyNoReadCountUrl, null, callback);
    }
    /**
     * 流水
     */
    public static <T> void getMyLiushui(String type, String page, String limit, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // page and limit are passed as given, e.g. "1" and "20"; no paging arithmetic happens
        // here.
        map.put("page", page);
        map.put("limit", limit);
        ApiClient.getInstance().post(ApiUrls.myLiushuiUrl, map, callback);
    }

    /**
     * 新增穿戴组
     */
    public static <T> void getNewSuitInfo(String sid, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        ApiClient.getInstance().post(ApiUrls.newSuitSidUrl, map, callback);
    }

    /**
     * 抽奖信息
     */
    public static <T> void getLotteryInfo(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.lotteryInfoUrl, null, callback);
    }
    /**
     * 根据类型获取通知数量
     */
    public static <T> void getNotifyCount(String notifyType, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("notify_type", notifyType);
        ApiClient.getInstance().post(ApiUrls.notifyWithTypeUrl, map, callback);
    }

    /**
     * 兑换
     */
    public static <T> void exchange(String exchangeId, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("exchange_id", exchangeId);
        ApiClient.getInstance().post(ApiUrls.exchangeOrderUrl, map, callback);
    }

    /**
     * 充值配置
     */
    public static <T> void getRechargeInfo(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.rechargeConfigUrl, null, callback);
    }

    /**
     * 购买商品
     */
    public static <T> void buyGoods(String goodsId, String couponId, String payWay, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        // A null couponId is dropped from the form, so the field is absent rather than empty.
        map.put("coupon_id", couponId);
        map.put("pay_way", payWay);
        ApiClient.getInstance().post(ApiUrls.rechargeOrderUrl, map, callback);
    }

    /**
     * 用户动态列表
     */
    public static <T> void getUserCircleList(String aid, String circleType, String page, String limit, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        // Shares squareListUrl with getSquareList, but adds aid and omits subject_type and
        // is_my_attention.
        map.put("aid", aid);
        map.put("circle_type", circleType);
        map.put("page", page);
        map.put("limit", limit);
        ApiClient.getInstance().post(ApiUrls.squareListUrl, map, callback);
    }

    /**
     * 道具列表
     */
    public static <T> void getPropList(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.propListUrl, null, callback);
    }

    /**
     * 首页数据
     */
    public static <T> void getHomeData(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.homeDressUrl, null, callback);
    }

    /**
     * 发送验证码
     */
    public static <T> void sendSmsCode(String mobileNumber, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile_number", mobileNumber);
        ApiClient.getInstance().post(ApiUrls.verificationCodeUrl, map, callback);
    }

    /**
     * 社交账号的用户信息
     */
    public static <T> void getSocialUser(String aid, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("aid", aid);
        ApiClient.getInstance().post(ApiUrls.socialUserUrl, map, callback);
    }

    /**
     * 广场列表
     */
    public static <T> void getSquareList(
            String circleType,
            String subjectType,
            String isMyAttention,
            String page,
            String limit,
            ApiCallback<T> callback
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("circle_type", circleType);
        // subjectType must not be null, because isEmpty is called on it directly. An empty string
        // omits subject_type, whereas publishPost also accepts null.
        if (!subjectType.isEmpty()) {
            map.put("subject_type", subjectType);
        }
        map.put("is_my_attention", isMyAttention);
        map.put("page", page);
        map.put("limit", limit);
        ApiClient.getInstance().post(ApiUrls.squareListUrl, map, callback);
    }

    /**
     * 领取任务奖励
     */
    public static <T> void getTaskReward(String taskId, ApiCallback<T> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        ApiClient.getInstance().post(ApiUrls.getTaskRewardUrl, map, callback);
    }

    /**
     * 话题配置
     */
    public static <T> void getTopicConfig(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.topicConfigUrl, null, callback);
    }

    /**
     * 带url获取数据
     */
    public static <T> void getByUrl(String url, ApiCallback<T> callback) {
        // The only GET helper. url is used whole, not joined to a base URL, so it must be
        // absolute.
        ApiClient.getInstance().get(url, callback);
    }


    /**
     * 官方图片
     */
    public static <T> void getOfficialImageConfig(ApiCallback<T> callback) {
        ApiClient.getInstance().post(ApiUrls.officialImageConfigUrl, null, callback);
    }


}
