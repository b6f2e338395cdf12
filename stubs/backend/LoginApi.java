// Stand-in for the app's backend server (not served anywhere): the login endpoints (SMS code, phone
// login, WeChat login) and the users recommended to a new account, each answering from the request
// and DressState in the shape the app's beans read; a login sets the session cookie.
package backend;

import com.evvenia.common.bean.UserLoginInfoBean;
import com.evvenia.common.bean.WeChatLoginBean;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import backend.DressServer.ApiError;
import backend.DressServer.Handler;
import backend.DressServer.Request;
import backend.DressState.Account;

final class LoginApi {

    private final DressServer server;
    private final DressState state;
    private final SecureRandom random = new SecureRandom();
    /** WeChat openid → account id. */
    private final Map<String, Integer> wechatAccounts = new HashMap<>();

    LoginApi(DressServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, Handler> routes) {
        routes.put("accounts/verification_code.json", this::verificationCode);
        routes.put("accounts/login.json", this::login);
        routes.put("accounts/wechat_login.json", this::wechatLogin);
        routes.put("personal/recommend_user.json", this::recommendUsers);
    }

    /** mobile_number: 11 digits from 1; a new 6-digit code for it, which the app fills in. */
    private Object verificationCode(Request r) throws ApiError {
        String phone = r.param("mobile_number").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1, "手机号格式不正确");
        }
        int code = 100000 + random.nextInt(900000);
        state.smsCodes.put(phone, String.valueOf(code));
        return code;
    }

    /** login_type "1": mobile_number and the verification_code last sent to it; a new number signs up. */
    private Object login(Request r) throws ApiError {
        String phone = r.param("mobile_number").trim();
        if (!"1".equals(r.param("login_type"))) {
            throw new ApiError(1, "不支持的登录方式");
        }
        if (phone.isEmpty() || !r.param("verification_code").equals(state.smsCodes.get(phone))) {
            throw new ApiError(1, "验证码错误");
        }
        state.smsCodes.remove(phone);
        Account account = state.accounts.values().stream().filter(a -> phone.equals(a.phone)).findFirst().orElse(null);
        boolean first = account == null;
        if (first) {
            account = state.addAccount(phone, "用户" + phone.substring(phone.length() - 4), 18);
        }
        startSession(r, account);
        UserLoginInfoBean bean = new UserLoginInfoBean();
        bean.is_first_login = first ? 1 : 0;
        bean.myself = new UserLoginInfoBean.MyselfBean();
        bean.myself.id = account.id;
        bean.myself.nickname = account.nickname;
        bean.myself.avatar = server.url(account.avatar);
        bean.myself.mobile = Long.parseLong(phone);
        bean.myself.onesentence = account.onesentence;
        bean.myself.age = account.age;
        bean.myself.exp_value = account.exp;
        bean.myself.level = state.level(account);
        bean.myself.balance_gold = account.gold;
        bean.myself.balance_diamond = account.diamond;
        bean.myself.flower_count = state.flowersReceived(account.id);
        bean.myself.created_at = DressState.time(account.created);
        bean.myself.updated_at = bean.myself.created_at;
        return bean;
    }

    /** openid and access_token from the WeChat sign-in; a new openid signs up (without a phone). */
    private Object wechatLogin(Request r) throws ApiError {
        String openid = r.param("openid").trim();
        if (openid.isEmpty() || r.param("access_token").isEmpty()) {
            throw new ApiError(1, "微信授权信息不全");
        }
        Account account = state.accounts.get(wechatAccounts.getOrDefault(openid, 0));
        boolean first = account == null;
        if (first) {
            account = state.addAccount(null, "微信用户" + openid.substring(0, Math.min(6, openid.length())), 18);
            wechatAccounts.put(openid, account.id);
        }
        startSession(r, account);
        WeChatLoginBean bean = new WeChatLoginBean();
        bean.is_first_login = first || account.phone == null ? 1 : 0;
        bean.myself = new WeChatLoginBean.MyselfBean();
        bean.myself.id = account.id;
        bean.myself.nickname = account.nickname;
        bean.myself.avatar = server.url(account.avatar);
        bean.myself.wx_unionid = openid;
        bean.myself.balance_gold = account.gold;
        bean.myself.balance_diamond = account.diamond;
        bean.myself.balance_flower = account.flower;
        bean.myself.created_at = DressState.time(account.created);
        bean.myself.updated_at = bean.myself.created_at;
        return bean;
    }

    /** A new session for the account: remember_token=<random> in Set-Cookie and DressState.sessions. */
    private void startSession(Request r, Account account) {
        String token = new java.math.BigInteger(130, random).toString(32);
        state.sessions.put(token, account.id);
        r.exchange.getResponseHeaders().add("Set-Cookie", DressServer.SESSION_COOKIE + "=" + token + "; Path=/");
    }

    /** The users the caller does not follow yet, most flowers first, as RecommendUserBean reads them. */
    private Object recommendUsers(Request r) throws ApiError {
        Account me = r.requireLogin();
        return state.accounts.values().stream()
                .filter(a -> a.id != me.id && !state.following(me.id).contains(a.id))
                .sorted((a, b) -> state.flowersReceived(b.id) - state.flowersReceived(a.id))
                .limit(12)
                .map(a -> map("id", a.id, "nickname", a.nickname, "avatar", server.url(a.avatar),
                        "relation_status", state.relation(me, a.id)))
                .collect(Collectors.toList());
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
