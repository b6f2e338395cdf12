// Stand-in for the app's backend server (not served anywhere): the account endpoints (my profile and
// its edits, WeChat and phone binding, logout, cancelling the account, official avatars, random
// nicknames) and the top-up ones (exchange offers and orders, diamond plans, coupons and pay orders,
// the gold ledger), each answering from the request and DressState in the shape the app's beans read.
package backend;

import com.evvenia.common.bean.ExchangeConfigBean;
import com.evvenia.common.bean.GoldListBean;
import com.evvenia.common.bean.OfficialHeaderBean;
import com.evvenia.common.bean.RechargeBean;
import com.evvenia.common.bean.UserInfoBean;
import com.evvenia.common.bean.WeiXinPayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import backend.DressServer.ApiError;
import backend.DressServer.Handler;
import backend.DressServer.Request;
import backend.DressState.Account;

final class AccountApi {

    static final int OFFICIAL_AVATARS = 6;
    /** Exchange offers: {id, gold got, diamonds paid}. */
    static final int[][] EXCHANGES = {{1, 100, 10}, {2, 600, 50}, {3, 1300, 100}};
    /** Diamond plans: {id, original price (fen), price now (fen), diamonds}. */
    static final int[][] PLANS = {{1, 600, 600, 60}, {2, 3000, 3000, 300}, {3, 9800, 6800, 980}};
    private static final String[] NAME_HEADS = {"甜甜", "软糯", "闪闪", "奶油", "晴天", "小鹿"};
    private static final String[] NAME_TAILS = {"布丁", "桃子", "星星", "草莓", "糖果", "泡芙"};

    /** What the account screens edit beyond DressState.Account. */
    static final class Profile {
        int sex;
        String birthday = "";
        int userType;
        String wxOpenid = "";
        String wxNickname = "";
        int uploads;
        /** Gold ledger, oldest first: {desc, num, created_at}. */
        final List<GoldListBean> gold = new ArrayList<>();
        final List<RechargeBean.MyCouponsBean> coupons = new ArrayList<>();
    }

    private final DressServer server;
    private final DressState state;
    private final Map<Integer, Profile> profiles = new HashMap<>();
    private final Random random = new Random();
    private int nextCouponId = 1;
    private int nextOrder = 1;
    /** Order number → {account id, plan id, coupon id, pay way}; paid by the wallet's callback, never here. */
    final Map<String, Object[]> orders = new HashMap<>();

    AccountApi(DressServer server) {
        this.server = server;
        this.state = server.state;
        // The seeded accounts have a history: a daily sign-in reward on each of the last 12 days.
        for (Account a : state.accounts.values()) {
            for (int day = 12; day >= 1; day--) {
                profile(a).gold.add(ledger("每日签到", 20, System.currentTimeMillis() - day * 86_400_000L));
            }
        }
    }

    void register(Map<String, Handler> routes) {
        routes.put("accounts/myself.json", this::myself);
        routes.put("accounts/editself.json", this::editSelf);
        routes.put("accounts/bind_wechat.json", this::bindWechat);
        routes.put("accounts/loginout.json", this::logout);
        routes.put("accounts/del_user.json", this::deleteUser);
        routes.put("accounts/bind_phone.json", this::bindPhone);
        routes.putIfAbsent("accounts/random_name.json", this::randomName);
        routes.put("config/offical_image_config.json", r -> officialImages());
        routes.put("config/exchange_config.json", r -> exchangeConfig());
        routes.put("order/exchange.json", this::exchange);
        routes.put("config/recharge_config.json", this::rechargeConfig);
        routes.put("order/recharge.json", this::rechargeOrder);
        routes.put("accounts/my_liushui.json", this::liushui);
    }

    /** The account's profile; a new one starts with its sign-up gold and two coupons (6 yuan off 30, 20 off 98). */
    Profile profile(Account a) {
        return profiles.computeIfAbsent(a.id, id -> {
            Profile p = new Profile();
            p.gold.add(ledger("新用户奖励", a.gold, a.created));
            p.coupons.add(coupon(a, 600, 3000, 7));
            p.coupons.add(coupon(a, 2000, 9800, 3));
            return p;
        });
    }

    private RechargeBean.MyCouponsBean coupon(Account a, int fee, int minimum, int days) {
        RechargeBean.MyCouponsBean c = new RechargeBean.MyCouponsBean();
        c.id = nextCouponId++;
        c.owner = a.id;
        c.sale_fee = fee;
        c.minimum_use_fee = minimum;
        c.exipre_time = DressState.time(System.currentTimeMillis() + days * 86_400_000L);
        c.created_at = DressState.time(a.created);
        c.updated_at = c.created_at;
        c.status = "unused";
        return c;
    }

    private static GoldListBean ledger(String desc, int num, long time) {
        GoldListBean g = new GoldListBean();
        g.desc = desc;
        g.num = num;
        g.created_at = DressState.time(time);
        return g;
    }

    private UserInfoBean userInfo(Account a) {
        Profile p = profile(a);
        UserInfoBean u = new UserInfoBean();
        u.id = a.id;
        u.nickname = a.nickname;
        u.avatar = server.url(a.avatar);
        u.mobile = a.phone == null || a.phone.isEmpty() ? 0 : Long.parseLong(a.phone);
        u.onesentence = a.onesentence;
        u.level = state.level(a);
        u.exp_value = a.exp;
        u.sex = p.sex;
        u.age = a.age;
        u.birtherday = p.birthday;
        u.user_type = p.userType;
        u.wx_nickname = p.wxNickname;
        u.balance_gold = a.gold;
        u.balance_diamond = a.diamond;
        u.balance_flower = a.flower;
        u.flower_count = state.flowersReceived(a.id);
        u.created_at = DressState.time(a.created);
        u.updated_at = u.created_at;
        return u;
    }

    private Object myself(Request r) throws ApiError {
        return userInfo(r.requireLogin());
    }

    /** Sets each field sent non-empty; offical_avatar_id picks an official image, a photo file uploads a new one. */
    private Object editSelf(Request r) throws ApiError {
        Account a = r.requireLogin();
        Profile p = profile(a);
        if (!r.param("nickname").trim().isEmpty()) {
            a.nickname = r.param("nickname").trim();
        }
        if (!r.param("onesentence").isEmpty()) {
            a.onesentence = r.param("onesentence");
        }
        if (!r.param("birtherday").isEmpty()) {
            p.birthday = r.param("birtherday");
        }
        p.sex = r.intParam("sex", p.sex);
        p.userType = r.intParam("user_type", p.userType);
        a.sercuityInfo = r.intParam("sercuity_info", a.sercuityInfo);
        int official = r.intParam("offical_avatar_id", 0);
        if (official < 0 || official > OFFICIAL_AVATARS) {
            throw new ApiError(1, "头像不存在");
        }
        if (official > 0) {
            a.avatar = "images/avatar/official" + official + ".png";
        }
        List<byte[]> photos = r.files.getOrDefault("photo", List.of());
        if (!photos.isEmpty()) {
            if (photos.get(0).length == 0) {
                throw new ApiError(1, "图片为空");
            }
            a.avatar = "images/avatar/" + a.id + "_" + (++p.uploads) + ".png";
            state.uploads.put(a.avatar, photos.get(0));
        }
        return userInfo(a);
    }

    private Object bindWechat(Request r) throws ApiError {
        Account a = r.requireLogin();
        String openid = r.param("openid");
        if (openid.isEmpty() || r.param("access_token").isEmpty()) {
            throw new ApiError(1, "微信授权信息不全");
        }
        for (Profile other : profiles.values()) {
            if (other != profile(a) && openid.equals(other.wxOpenid)) {
                throw new ApiError(1, "该微信已绑定其他账号");
            }
        }
        profile(a).wxOpenid = openid;
        profile(a).wxNickname = "微信用户" + openid.substring(0, Math.min(6, openid.length()));
        return "ok";
    }

    private Object logout(Request r) throws ApiError {
        Account a = r.requireLogin();
        state.sessions.values().removeIf(id -> id == a.id);
        return "ok";
    }

    private void checkCode(String phone, String code) throws ApiError {
        if (phone.isEmpty() || !code.equals(state.smsCodes.get(phone))) {
            throw new ApiError(1, "验证码错误");
        }
        state.smsCodes.remove(phone);
    }

    /** Cancels the caller's account once the code sent to its own number is given. */
    private Object deleteUser(Request r) throws ApiError {
        Account a = r.requireLogin();
        if (!r.param("mobile").equals(a.phone)) {
            throw new ApiError(1, "手机号与账号不符");
        }
        checkCode(a.phone, r.param("verification_code"));
        state.sessions.values().removeIf(id -> id == a.id);
        state.accounts.remove(a.id);
        profiles.remove(a.id);
        return "ok";
    }

    private Object bindPhone(Request r) throws ApiError {
        Account a = r.requireLogin();
        String phone = r.param("mobile_number");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1, "手机号格式不正确");
        }
        checkCode(phone, r.param("verification_code"));
        if (state.accounts.values().stream().anyMatch(o -> o != a && phone.equals(o.phone))) {
            throw new ApiError(1, "该手机号已绑定其他账号");
        }
        a.phone = phone;
        return userInfo(a);
    }

    /** A nickname no account has yet. */
    private Object randomName(Request r) {
        String name;
        do {
            name = NAME_HEADS[random.nextInt(NAME_HEADS.length)] + NAME_TAILS[random.nextInt(NAME_TAILS.length)] + random.nextInt(100);
        } while (taken(name));
        return name;
    }

    private boolean taken(String name) {
        return state.accounts.values().stream().anyMatch(a -> name.equals(a.nickname));
    }

    private Object officialImages() {
        List<OfficialHeaderBean> list = new ArrayList<>();
        for (int i = 1; i <= OFFICIAL_AVATARS; i++) {
            OfficialHeaderBean h = new OfficialHeaderBean();
            h.id = i;
            h.url = server.url("images/avatar/official" + i + ".png");
            list.add(h);
        }
        return list;
    }

    private Object exchangeConfig() {
        List<ExchangeConfigBean> list = new ArrayList<>();
        for (int[] e : EXCHANGES) {
            ExchangeConfigBean b = new ExchangeConfigBean();
            b.id = e[0];
            b.get_gold = e[1];
            b.cost_diamond = e[2];
            list.add(b);
        }
        return list;
    }

    private Object exchange(Request r) throws ApiError {
        Account a = r.requireLogin();
        int id = r.intParam("exchange_id", 0);
        int[] offer = null;
        for (int[] e : EXCHANGES) {
            offer = e[0] == id ? e : offer;
        }
        if (offer == null) {
            throw new ApiError(1, "兑换项不存在");
        }
        if (a.diamond < offer[2]) {
            throw new ApiError(2, "钻石不足");
        }
        a.diamond -= offer[2];
        a.gold += offer[1];
        profile(a).gold.add(ledger(offer[2] + "钻石兑换金币", offer[1], System.currentTimeMillis()));
        return userInfo(a);
    }

    private Object rechargeConfig(Request r) throws ApiError {
        Account a = r.requireLogin();
        RechargeBean bean = new RechargeBean();
        bean.recharge_config = new ArrayList<>();
        for (int[] p : PLANS) {
            RechargeBean.RechargeConfigBean c = new RechargeBean.RechargeConfigBean();
            c.id = p[0];
            c.price_origin = p[1];
            c.price_now = p[2];
            c.diamond_value = p[3];
            bean.recharge_config.add(c);
        }
        bean.my_coupons = profile(a).coupons.stream().filter(c -> "unused".equals(c.status)).collect(Collectors.toList());
        return bean;
    }

    /** Makes an unpaid order for a plan, less a coupon of the caller's that the plan's price reaches. */
    private Object rechargeOrder(Request r) throws ApiError {
        Account a = r.requireLogin();
        int[] plan = null;
        for (int[] p : PLANS) {
            plan = p[0] == r.intParam("goods_id", 0) ? p : plan;
        }
        if (plan == null) {
            throw new ApiError(1, "充值项不存在");
        }
        int fee = plan[2];
        int couponId = r.intParam("coupon_id", 0);
        if (couponId != 0) {
            RechargeBean.MyCouponsBean coupon = profile(a).coupons.stream()
                    .filter(c -> c.id == couponId && "unused".equals(c.status)).findFirst()
                    .orElseThrow(() -> new ApiError(1, "优惠券不可用"));
            if (plan[1] < coupon.minimum_use_fee) {
                throw new ApiError(1, "未达到优惠券使用条件");
            }
            fee -= coupon.sale_fee;
        }
        String way = r.param("pay_way");
        String orderNo = "R" + (100000 + nextOrder++);
        orders.put(orderNo, new Object[]{a.id, plan[0], couponId, way, fee});
        if ("weixin".equals(way)) {
            WeiXinPayBean pay = new WeiXinPayBean();
            pay.appid = "wx-stand-in";
            pay.partnerid = "1900000000";
            // The prepayid is the server's own order number here, whereas in WeChat Pay a prepay
            // id is issued by WeChat's own order-placing call, not made up by the merchant.
            pay.prepayid = orderNo;
            pay.packageValue = "Sign=WXPay";
            pay.noncestr = Integer.toHexString(random.nextInt());
            pay.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // This sign is only a string hash of the order number and fee, whereas WeChat Pay's
            // app payments expect a signature over all of the fields above made with the
            // merchant's key.
            pay.sign = Integer.toHexString((orderNo + fee).hashCode());
            return pay;
        } else if ("ali".equals(way)) {
            // This order string has no sign or sign_type fields, whereas an Alipay app payment
            // string carries a signature of its parameters.
            return "app_id=stand-in&out_trade_no=" + orderNo + "&total_amount=" + fee / 100 + "." + String.format("%02d", fee % 100)
                    + "&subject=" + plan[3] + "钻石";
        }
        throw new ApiError(1, "不支持的支付方式");
    }

    /** The gold ledger, newest first, cut to page (from 1) of limit rows. */
    private Object liushui(Request r) throws ApiError {
        List<GoldListBean> all = new ArrayList<>(profile(r.requireLogin()).gold);
        java.util.Collections.reverse(all);
        int limit = Math.max(1, r.intParam("limit", 10));
        int page = Math.max(1, r.intParam("page", 1));
        return all.stream().skip((long) (page - 1) * limit).limit(limit).collect(Collectors.toList());
    }
}
