// Stand-in for the app's backend server (not served anywhere): the welfare endpoints (new suits and
// buying them whole, daily tasks and their rewards, the scratch card and its winners, gold for a
// rewarded video) and the update check with the package it points at, each answering from the
// request and DressState in the shape the app's beans read.
package backend;

import com.evvenia.common.bean.CheckAppVersionBean;
import com.evvenia.common.bean.LotteryPersonBean;
import com.evvenia.common.bean.LotteryTimeBean;
import com.evvenia.common.bean.NewSuitInfo;
import com.evvenia.common.bean.TaskBean;
import com.evvenia.common.bean.UserInfoBean;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.DressServer.ApiError;
import backend.DressServer.Handler;
import backend.DressServer.Request;
import backend.DressState.Account;
import backend.DressState.Item;

public final class WelfareApi {

    /** The app's own version code: the newest one until the file host holds a newer package. */
    static final int APP_VERSION = 121;
    /** Time between two scratch cards. */
    static final long LOTTERY_INTERVAL = 4 * 3_600_000L;
    /** Tasks: id, type, description, reward gold. */
    private static final Object[][] TASKS = {
            {1, "login_everyday", "每日登录", 20},
            {2, "login_series", "连续登录7天", 100},
            {3, "invite_register", "邀请好友注册", 100},
            {4, "first_recharge", "首次充值", 200},
            {5, "attention_user", "关注一位好友", 50}};

    private final DressServer server;
    private final DressState state;
    /** Account id → task id → the day its reward was taken (daily tasks count only today's). */
    private final Map<Integer, Map<Integer, LocalDate>> claimed = new HashMap<>();
    /** Account id → when it last scratched a card. */
    private final Map<Integer, Long> lastLottery = new HashMap<>();
    /** Winners, newest last. */
    private final List<LotteryPersonBean> winners = new ArrayList<>();

    WelfareApi(DressServer server) {
        this.server = server;
        this.state = server.state;
        for (Account a : state.accounts.values()) {
            winner(a, 60 + a.id % 50);
        }
    }

    /** Puts the package of version code on the file host, which makes it the newest version. */
    public static void publish(DressServer server, int code) {
        server.files.put("/files/huatian_" + code + ".apk", ("PK\3\4 huatian " + code + " ".repeat(6000)).getBytes(StandardCharsets.UTF_8));
    }

    void register(Map<String, Handler> routes) {
        routes.put("prop/newsuit_sid.json", this::newSuit);
        routes.put("prop/buy_suit.json", this::buySuit);
        routes.put("task/tasklist.json", this::taskList);
        routes.put("task/get_task_reward.json", this::taskReward);
        routes.put("lottery/info.json", this::lotteryInfo);
        routes.put("lottery/notices.json", r -> new ArrayList<>(winners));
        routes.put("lottery/get.json", this::lotteryGet);
        routes.put("ad/watch_ad.json", this::watchAd);
        routes.put("config/app_version_check.json", this::versionCheck);
    }

    /** sid: a suit. Its items with the caller's owned flags; the whole suit costs a tenth of its parts. */
    private Object newSuit(Request r) throws ApiError {
        int sid = r.intParam("sid", 0);
        if (!state.suits.containsKey(sid)) {
            throw new ApiError(1, "套装不存在");
        }
        NewSuitInfo info = new NewSuitInfo();
        info.id = sid;
        info.bg_image_url = server.url("images/banner/" + sid + ".png");
        info.props = new ArrayList<>();
        for (Item item : suitItems(sid)) {
            NewSuitInfo.PropsBean p = new NewSuitInfo.PropsBean();
            p.id = item.id;
            p.belong_sid = sid;
            p.prop_type = item.type;
            p.prop_thumbnail_url = server.url("images/thumb/" + item.id + ".png");
            p.prop_url = server.url("images/prop/" + item.id + ".png");
            p.price_value = item.price;
            p.cost_type = item.costType;
            p.is_can_buy = 1;
            p.is_already_get = state.owns(r.account, item) ? 1 : 0;
            info.props.add(p);
            info.price_origin += item.price;
            info.cost_type = item.costType;
        }
        info.price_now = info.price_origin / 10;
        return info;
    }

    /** sid: a suit none of whose items the caller owns; paid at its whole price. */
    private Object buySuit(Request r) throws ApiError {
        Account me = r.requireLogin();
        NewSuitInfo info = (NewSuitInfo) newSuit(r);
        if (info.props.stream().anyMatch(p -> me.owned.contains(p.id))) {
            throw new ApiError(2, "已拥有套装中的道具，请单件购买");
        }
        if ("diamond".equals(info.cost_type) ? me.diamond < info.price_now : me.gold < info.price_now) {
            throw new ApiError("diamond".equals(info.cost_type) ? 703 : 704, "余额不足");
        }
        if ("diamond".equals(info.cost_type)) {
            me.diamond -= info.price_now;
        } else {
            me.gold -= info.price_now;
        }
        info.props.forEach(p -> me.owned.add(p.id));
        return "购买成功";
    }

    private List<Item> suitItems(int sid) {
        List<Item> items = new ArrayList<>();
        for (Item item : state.items) {
            if (item.suit == sid) {
                items.add(item);
            }
        }
        return items;
    }

    private Object taskList(Request r) throws ApiError {
        Account me = r.requireLogin();
        List<TaskBean> tasks = new ArrayList<>();
        for (Object[] t : TASKS) {
            TaskBean task = new TaskBean();
            task.id = (int) t[0];
            task.task_type = (String) t[1];
            task.task_desc = (String) t[2];
            task.reward_type = "gold";
            task.reward_num = (int) t[3];
            task.show_desc = "奖励 <font color='#FF55AD'>" + t[3] + "</font> 金币";
            task.display = 1;
            task.reward_status = status(me, task.id);
            tasks.add(task);
        }
        return tasks;
    }

    /** not_complete, already_complete (reward waiting) or already_get, from the account's state. */
    private String status(Account me, int taskId) {
        LocalDate taken = claimed.getOrDefault(me.id, Map.of()).get(taskId);
        if (taken != null && (taskId != 1 || taken.equals(LocalDate.now()))) {
            return "already_get";
        }
        boolean done = taskId == 1
                || taskId == 2 && System.currentTimeMillis() - me.created >= 6 * 86_400_000L
                || taskId == 5 && !state.following(me.id).isEmpty();
        return done ? "already_complete" : "not_complete";
    }

    /** task_id: a task whose reward is waiting; adds its gold. */
    private Object taskReward(Request r) throws ApiError {
        Account me = r.requireLogin();
        int id = r.intParam("task_id", 0);
        if (id < 1 || id > TASKS.length) {
            throw new ApiError(1, "任务不存在");
        }
        String status = status(me, id);
        if (!"already_complete".equals(status)) {
            throw new ApiError(2, "already_get".equals(status) ? "奖励已领取" : "任务未完成");
        }
        me.gold += (int) TASKS[id - 1][3];
        claimed.computeIfAbsent(me.id, k -> new HashMap<>()).put(id, LocalDate.now());
        return "领取成功";
    }

    private Object lotteryInfo(Request r) throws ApiError {
        Account me = r.requireLogin();
        return new LotteryTimeBean(DressState.time(lastLottery.getOrDefault(me.id, 0L) + LOTTERY_INTERVAL));
    }

    /** num: the gold the card showed; one card per interval. */
    private Object lotteryGet(Request r) throws ApiError {
        Account me = r.requireLogin();
        int num = r.intParam("num", 0);
        if (num <= 0) {
            throw new ApiError(1, "金额不正确");
        }
        if (System.currentTimeMillis() < lastLottery.getOrDefault(me.id, 0L) + LOTTERY_INTERVAL) {
            throw new ApiError(2, "还没到刮奖时间");
        }
        lastLottery.put(me.id, System.currentTimeMillis());
        me.gold += num;
        winner(me, num);
        return new HashMap<>();
    }

    private void winner(Account a, int num) {
        LotteryPersonBean w = new LotteryPersonBean();
        w.nickname = a.nickname;
        w.num = num;
        winners.add(w);
    }

    /** reward_type: gold; reward_num: the amount the video promised. */
    private Object watchAd(Request r) throws ApiError {
        Account me = r.requireLogin();
        int num = r.intParam("reward_num", 0);
        if (!"gold".equals(r.param("reward_type")) || num <= 0) {
            throw new ApiError(1, "奖励不正确");
        }
        me.gold += num;
        UserInfoBean u = new UserInfoBean();
        u.id = me.id;
        u.nickname = me.nickname;
        u.balance_gold = me.gold;
        u.balance_diamond = me.diamond;
        u.balance_flower = me.flower;
        return u;
    }

    /** version: the app's version code; answered with the newest package the file host holds. */
    private Object versionCheck(Request r) throws ApiError {
        int version = r.intParam("version", -1);
        if (version < 0) {
            throw new ApiError(1, "版本号不正确");
        }
        int latest = APP_VERSION;
        for (String path : server.files.keySet()) {
            if (path.matches("/files/huatian_\\d+\\.apk")) {
                latest = Math.max(latest, Integer.parseInt(path.replaceAll("\\D", "")));
            }
        }
        return new CheckAppVersionBean(version < latest ? 1 : 0, "1. 新增套装\n2. 刮刮乐更流畅",
                server.url("files/huatian_" + latest + ".apk"), latest);
    }
}
