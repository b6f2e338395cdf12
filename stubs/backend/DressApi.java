// Stand-in for the app's backend server (not served anywhere): the endpoint handlers, one per
// path under "api/v1/", each answering from the request and DressState in the shape the app's
// beans (com.evvenia.common.bean) read.
package backend;

import com.evvenia.common.bean.HomeDataBean;
import com.evvenia.common.bean.ResDressBean;
import com.evvenia.common.bean.ResMsgNoReadCount;
import com.evvenia.common.bean.UserPersonCenterBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.DressServer.ApiError;
import backend.DressServer.Handler;
import backend.DressServer.Request;
import backend.DressState.Account;
import backend.DressState.Comment;
import backend.DressState.Item;
import backend.DressState.Post;

final class DressApi {

    private final DressServer server;
    private final DressState state;

    DressApi(DressServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, Handler> routes) {
        routes.put("prop/proplist.json", this::propList);
        routes.put("dress/home.json", this::home);
        routes.put("social/personal_center.json", this::personalCenter);
        routes.put("notify/notify_noread_count.json", this::noReadCount);
        routes.put("config/topic_config.json", this::topicConfig);
        routes.put("social/square_list.json", this::squareList);
    }

    /** The catalogue: one group per category in DressCategory order, owned flags for the caller. */
    private Object propList(Request request) {
        List<ResDressBean> groups = new ArrayList<>();
        for (String type : DressState.CATEGORIES) {
            ResDressBean group = new ResDressBean();
            group.type = type;
            group.list = new ArrayList<>();
            for (Item item : state.items) {
                if (item.type.equals(type)) {
                    group.list.add(prop(item, request.account));
                }
            }
            groups.add(group);
        }
        return groups;
    }

    private ResDressBean.ListBean prop(Item item, Account account) {
        ResDressBean.ListBean bean = new ResDressBean.ListBean();
        bean.id = item.id;
        bean.name = account == null ? item.name : account.roleNames.getOrDefault(item.id, item.name);
        bean.prop_type = item.type;
        bean.belong_sid = item.suit;
        bean.prop_thumbnail_url = server.url("images/thumb/" + item.id + ".png");
        bean.prop_url = server.url("images/prop/" + item.id + ".png");
        bean.price_value = item.price;
        bean.cost_type = item.costType;
        bean.is_already_get = state.owns(account, item) ? 1 : 0;
        bean.is_can_buy = item.price > 0 ? 1 : 0;
        if ("role".equals(item.type)) {
            bean.last_dress_list = state.outfit(account, item.id);
            bean.text_pos = state.textPos(account, item.id);
        }
        return bean;
    }

    /** Home: background, a banner per suit (opening NewRecently with the suit id) and a web page, party image, top users. */
    private Object home(Request request) {
        HomeDataBean home = new HomeDataBean();
        home.showImageUrl = server.url(request.account != null && request.account.homeFigure != null ? request.account.homeFigure : "images/home/bg.png");
        home.banner = new ArrayList<>();
        for (int suitId : state.suits.keySet()) {
            HomeDataBean.BannerBean banner = new HomeDataBean.BannerBean();
            banner.url = "/welfare/NewRecently";
            banner.image = server.url("images/banner/" + suitId + ".png");
            banner.param = suitId;
            home.banner.add(banner);
        }
        HomeDataBean.BannerBean web = new HomeDataBean.BannerBean();
        web.url = "https://www.evvenia.com/activity.html";
        web.image = server.url("images/banner/web.png");
        home.banner.add(web);
        home.games = new HomeDataBean.GamesBean();
        home.games.image = server.url("images/home/party.png");
        home.showUsers = state.accounts.values().stream()
                .filter(a -> request.account == null || a.id != request.account.id)
                .sorted(Comparator.comparingInt((Account a) -> state.flowersReceived(a.id)).reversed())
                .limit(10)
                .map(a -> {
                    HomeDataBean.ShowUsersBean user = new HomeDataBean.ShowUsersBean();
                    user.id = a.id;
                    user.nickname = a.nickname;
                    user.avatar = server.url(a.avatar);
                    return user;
                })
                .collect(Collectors.toList());
        return home;
    }

    private Object personalCenter(Request request) throws ApiError {
        Account me = request.requireLogin();
        UserPersonCenterBean center = new UserPersonCenterBean();
        UserPersonCenterBean.UserBean user = new UserPersonCenterBean.UserBean();
        user.id = me.id;
        user.nickname = me.nickname;
        user.mobile = me.phone == null ? 0 : Long.parseLong(me.phone);
        user.avatar = server.url(me.avatar);
        user.age = me.age;
        user.onesentence = me.onesentence;
        user.created_at = DressState.time(me.created);
        user.updated_at = user.created_at;
        user.exp_value = me.exp;
        user.level = state.level(me);
        user.flower_count = state.flowersReceived(me.id);
        user.balance_diamond = me.diamond;
        user.balance_gold = me.gold;
        user.balance_flower = me.flower;
        user.sercuity_info = me.sercuityInfo;
        center.user = user;
        center.warm_tip = "Hi，" + me.nickname + "，今天也要美美的~";
        center.attention_count = state.following(me.id).size();
        center.fans_count = state.fansCount(me.id);
        center.quanquan_count = (int) state.posts.stream().filter(p -> p.aid == me.id && "quanquan".equals(p.circleType)).count();
        center.invite_account = (int) state.accounts.values().stream().filter(a -> a.invitedBy == me.id).count();
        center.invite_get_gold = center.invite_account * SocialApi.INVITE_GOLD;
        return center;
    }

    private Object noReadCount(Request request) throws ApiError {
        Map<String, Integer> unread = request.requireLogin().unread;
        ResMsgNoReadCount counts = new ResMsgNoReadCount();
        counts.notify_activity_noread_count = unread.getOrDefault("activity", 0);
        counts.notify_comment_noread_count = unread.getOrDefault("comment", 0);
        counts.notify_fans_noread_count = unread.getOrDefault("fans", 0);
        counts.notify_flower_noread_count = unread.getOrDefault("flower", 0);
        counts.notify_system_noread_count = unread.getOrDefault("system", 0);
        return counts;
    }

    /** Topics as TopicBean reads them ({type, desc}); the app adds its own "ALL" in front. */
    private Object topicConfig(Request request) {
        return state.topics.entrySet().stream()
                .map(e -> map("type", e.getKey(), "desc", e.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * Posts, newest first, filtered by circle_type, subject_type (a topic type), aid (the owner) and
     * is_my_attention=1 (owners the caller follows), then cut to page (from 1) of limit rows.
     */
    private Object squareList(Request request) {
        Account me = request.account;
        String circleType = request.param("circle_type");
        String topic = request.param("subject_type");
        int aid = request.intParam("aid", 0);
        boolean followedOnly = "1".equals(request.param("is_my_attention"));
        int limit = Math.max(1, request.intParam("limit", 10));
        int page = Math.max(1, request.intParam("page", 1));
        return state.posts.stream()
                .filter(p -> circleType.isEmpty() || circleType.equals(p.circleType))
                .filter(p -> topic.isEmpty() || p.topics.contains(topic))
                .filter(p -> aid == 0 || p.aid == aid)
                .filter(p -> !followedOnly || me != null && state.following(me.id).contains(p.aid))
                .sorted(Comparator.comparingLong((Post p) -> p.time).reversed())
                .skip((long) (page - 1) * limit)
                .limit(limit)
                .map(p -> square(p, me))
                .collect(Collectors.toList());
    }

    /** One post as SquareListBean reads it. */
    private Map<String, Object> square(Post post, Account me) {
        List<Object> comments = new ArrayList<>();
        for (Comment c : post.comments) {
            Map<String, Object> comment = map("id", c.id, "did", post.id, "aid", c.aid, "content", c.content,
                    "created_at", DressState.time(c.time), "updated_at", DressState.time(c.time),
                    "owner", person(c.aid, me), "relation_aid", c.relationAid);
            if (c.relationAid != 0) {
                comment.put("relation_user", person(c.relationAid, me));
            }
            comments.add(comment);
        }
        List<Object> flowers = new ArrayList<>();
        post.flowers.forEach((from, total) -> flowers.add(map("from_aid", from, "owner", person(from, me), "total", total)));
        return map("id", post.id, "aid", post.aid, "isMyself", me != null && me.id == post.aid ? 1 : 0,
                "circle_type", post.circleType, "content", post.content, "images", server.url(post.image),
                "subject_types", post.topics, "created_at", DressState.time(post.time),
                "updated_at", DressState.time(post.time), "owner", person(post.aid, me),
                "comments", comments, "flowers", flowers, "likes", List.of(),
                "flower_sum_count", post.flowers.values().stream().mapToInt(Integer::intValue).sum(),
                "is_me_had_give", me != null && post.flowers.containsKey(me.id) ? 1 : 0);
    }

    /** A user as the post, comment and flower owners read it, with the viewer's relation to them. */
    private Map<String, Object> person(int id, Account viewer) {
        Account account = state.accounts.get(id);
        return map("id", id, "nickname", account.nickname, "avatar", server.url(account.avatar),
                "age", account.age, "agedesc", account.age + "岁", "relation_status", state.relation(viewer, id));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
