// Stand-in for the app's backend server (not served anywhere): the home and challenge endpoints,
// buying a package (an order the wallet is to pay) and submitting a challenge outfit (scored from
// the items worn), each answering from the request and DressState.
package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import backend.DressServer.ApiError;
import backend.DressServer.Handler;
import backend.DressServer.Request;
import backend.DressState.Account;
import backend.DressState.Item;

final class HomeApi {

    /** Package id (t_id) → price in yuan; 1 is the newcomer pack. */
    private static final Map<Integer, String> PACKAGES = Map.of(1, "1.99");
    /** Challenge id → {level, score kind (0 lovely, 1 black, 2 beauty), score needed}. */
    private static final Map<Integer, int[]> CHALLENGES = Map.of(
            101, new int[]{1, 0, 60},
            102, new int[]{2, 1, 60},
            103, new int[]{3, 2, 80});
    private static final Set<String> SPORT_TYPES = Set.of("trousers", "socks", "shooes", "hat");

    private final DressState state;
    /** Order number → "account id:package id", orders the wallet has not paid. */
    private final Map<String, String> orders = new LinkedHashMap<>();
    /** "account id:challenge id" of failed attempts: the next try needs a watched video. */
    private final Set<String> failed = new HashSet<>();
    private int nextOrder = 1;
    private int nextCommit = 1;

    HomeApi(DressServer server) {
        this.state = server.state;
    }

    void register(Map<String, Handler> routes) {
        routes.put("order/buy_taocan.json", this::buyPackage);
        routes.put("cg/cg_commit.json", this::commitChallenge);
    }

    /** An order for package t_id: WeChat Pay's parameters (pay_way weixin) or Alipay's order string (ali). */
    private Object buyPackage(Request request) throws ApiError {
        Account me = request.requireLogin();
        int packageId = request.intParam("t_id", 0);
        String price = PACKAGES.get(packageId);
        if (price == null) {
            throw new ApiError(1, "套餐不存在");
        }
        String payWay = request.param("pay_way");
        if (!payWay.equals("weixin") && !payWay.equals("ali")) {
            throw new ApiError(1, "不支持的支付方式");
        }
        String orderNo = String.format("T%d%06d", packageId, nextOrder++);
        orders.put(orderNo, me.id + ":" + packageId);
        if (payWay.equals("ali")) {
            // Alipay only accepts an app order string that carries the merchant's sign. This one
            // has none and a fixed app_id, so the Alipay SDK cannot pay it.
            return "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\""
                    + orderNo + "\",\"total_amount\":\"" + price + "\",\"subject\":\"新手专享\"}";
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        // These ids are fixed, and the sign comes from String.hashCode. WeChat Pay checks the sign
        // against the merchant key over every parameter, so the WeChat SDK cannot pay this prepay
        // id.
        pay.put("appid", "wx0000000000000000");
        pay.put("partnerid", "1900000000");
        pay.put("prepayid", "wx" + orderNo);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", Integer.toHexString(orderNo.hashCode()));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("sign", Integer.toHexString((orderNo + price).hashCode()).toUpperCase());
        return pay;
    }

    /**
     * Scores the outfit (dress_content, item ids) for challenge cg_id: lovely 20 per sakura-suit item,
     * black 20 per starry-suit item, beauty 10 per item, sport 10 per trousers, socks, shoes or hat;
     * it passes when the challenge's score is reached. After a failure, another try needs is_watch_ad=1.
     */
    private Object commitChallenge(Request request) throws ApiError {
        Account me = request.requireLogin();
        int cgId = request.intParam("cg_id", 0);
        int[] challenge = CHALLENGES.get(cgId);
        if (challenge == null) {
            throw new ApiError(1, "关卡不存在");
        }
        String attempt = me.id + ":" + cgId;
        if (failed.contains(attempt) && !request.param("is_watch_ad").equals("1")) {
            throw new ApiError(2, "次数用尽了，看视频再来一次吧");
        }
        Map<Integer, Item> items = new HashMap<>();
        state.items.forEach(item -> items.put(item.id, item));
        int[] scores = new int[4]; // lovely, black, beauty, sport
        for (String id : request.param("dress_content").split(",")) {
            Item item = items.get(parse(id));
            if (item == null) {
                continue;
            }
            scores[0] += item.suit == 1 ? 20 : 0;
            scores[1] += item.suit == 2 ? 20 : 0;
            scores[2] += 10;
            scores[3] += SPORT_TYPES.contains(item.type) ? 10 : 0;
        }
        boolean pass = scores[challenge[1]] >= challenge[2];
        if (pass) {
            failed.remove(attempt);
        } else {
            failed.add(attempt);
        }
        String now = DressState.time(System.currentTimeMillis());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", nextCommit++);
        result.put("aid", me.id);
        result.put("cg_id", cgId);
        result.put("cg_index", challenge[0]);
        result.put("dress_content", request.param("dress_content"));
        result.put("is_pass", pass ? 1 : 0);
        result.put("lovely_value", scores[0]);
        result.put("black_value", scores[1]);
        result.put("beauty_value", scores[2]);
        result.put("sport_value", scores[3]);
        result.put("created_at", now);
        result.put("updated_at", now);
        return result;
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
