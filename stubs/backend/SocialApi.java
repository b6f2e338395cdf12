// Stand-in for the app's backend server (not served anywhere): the social endpoints (follow,
// comments, flowers, publishing and deleting posts, a user's space, follow and flower lists,
// invitations), each answering from the request and DressState in the shape the app's beans read.
package backend;

import com.evvenia.common.bean.AttentionListBean;
import com.evvenia.common.bean.FlowerListBean;
import com.evvenia.common.bean.InviteFriendListBean;
import com.evvenia.common.bean.InviteUsers;
import com.evvenia.common.bean.ResSocialUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.DressServer.ApiError;
import backend.DressServer.Handler;
import backend.DressServer.Request;
import backend.DressState.Account;
import backend.DressState.Post;

final class SocialApi {

    /** Gold an inviter gets for each friend who joins through the share link. */
    static final int INVITE_GOLD = 500;

    private final DressServer server;
    private final DressState state;

    SocialApi(DressServer server) {
        this.server = server;
        this.state = server.state;
        List<Integer> ids = new ArrayList<>(state.accounts.keySet());
        state.accounts.get(ids.get(1)).invitedBy = ids.get(0);
        state.accounts.get(ids.get(2)).invitedBy = ids.get(0);
        // Unread notices of the seeded comment and flowers on the first user's post.
        state.accounts.get(ids.get(0)).unread.put("comment", 1);
        state.accounts.get(ids.get(0)).unread.put("flower", 2);
        // Older posts, enough for a second page of the feed.
        String[] topics = state.topics.keySet().toArray(new String[0]);
        for (int i = 0; i < 8; i++) {
            state.post(state.accounts.get(ids.get(i % 3)), "quanquan", "第" + (i + 1) + "天的穿搭打卡", i % 2 == 0, (i + 2) * 24 * 60, topics[i % 4]);
        }
    }

    void register(Map<String, Handler> routes) {
        routes.put("social/attention.json", r -> follow(r, true));
        routes.put("social/cancel_attention.json", r -> follow(r, false));
        routes.put("social/delete_circle.json", this::deletePost);
        routes.put("social/comment.json", this::comment);
        routes.put("social/giveflower.json", this::giveFlower);
        routes.put("social/publish_square_circle.json", this::publish);
        routes.put("accounts/social_user.json", this::socialUser);
        routes.put("social/attentionlist.json", this::attentionList);
        routes.put("social/flowerlist.json", this::flowerList);
        routes.put("social/invite_notices.json", this::inviteNotices);
        routes.put("personal/my_invite_info.json", this::myInvited);
        routes.put("social/give_share_flower.json", this::giveShareFlower);
    }

    /** toward_aids: one id or several joined by commas. */
    private Object follow(Request request, boolean on) throws ApiError {
        Account me = request.requireLogin();
        List<Integer> ids = new ArrayList<>();
        for (String id : request.param("toward_aids").split(",")) {
            Account other = state.accounts.get(parse(id.trim()));
            if (other == null || other.id == me.id) {
                throw new ApiError(1, "用户不存在");
            }
            ids.add(other.id);
        }
        if (on) {
            ids.forEach(id -> state.accounts.get(id).unread.merge("fans", 1, Integer::sum));
            state.following(me.id).addAll(ids);
        } else {
            state.following(me.id).removeAll(ids);
        }
        return map("toward_aids", ids);
    }

    private Post post(Request request) throws ApiError {
        int did = parse(request.param("did"));
        return state.posts.stream().filter(p -> p.id == did).findFirst()
                .orElseThrow(() -> new ApiError(1, "动态不存在"));
    }

    private Object deletePost(Request request) throws ApiError {
        Account me = request.requireLogin();
        Post post = post(request);
        if (post.aid != me.id) {
            throw new ApiError(1, "只能删除自己的动态");
        }
        state.posts.remove(post);
        return "删除成功"; // the app reads a string
    }

    /** did, content, relation_aid (the account replied to; empty or 0 for none). */
    private Object comment(Request request) throws ApiError {
        Account me = request.requireLogin();
        Post post = post(request);
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(1, "评论内容不能为空");
        }
        Account replyTo = state.accounts.get(parse(request.param("relation_aid")));
        state.accounts.get(post.aid).unread.merge("comment", 1, Integer::sum);
        return map("id", state.comment(post, me, replyTo, content, 0).id);
    }

    /** did, num: flowers to the post, bought with the caller's diamonds (one diamond per ten flowers). */
    private Object giveFlower(Request request) throws ApiError {
        Account me = request.requireLogin();
        Post post = post(request);
        int num = request.intParam("num", 0);
        if (num <= 0 || num % 10 != 0) {
            throw new ApiError(1, "送花数量不对");
        }
        if (num / 10 > me.diamond) {
            throw new ApiError(2, "钻石不足");
        }
        me.diamond -= num / 10;
        post.flowers.merge(me.id, num, Integer::sum);
        state.accounts.get(post.aid).unread.merge("flower", 1, Integer::sum);
        return map("balance_diamond", me.diamond);
    }

    /** circle_type, content, subject_types ("a,b"), files under "photos" (at most one is kept). */
    private Object publish(Request request) throws ApiError {
        Account me = request.requireLogin();
        String content = request.param("content").trim();
        boolean withImage = !request.files.getOrDefault("photos", List.of()).isEmpty();
        if (content.isEmpty() && !withImage) {
            throw new ApiError(1, "内容不能为空");
        }
        String[] topics = Arrays.stream(request.param("subject_types").split(","))
                .filter(state.topics::containsKey).toArray(String[]::new);
        String type = request.param("circle_type").isEmpty() ? "quanquan" : request.param("circle_type");
        return map("id", state.post(me, type, content, withImage, 0, topics).id);
    }

    private Account account(Request request) throws ApiError {
        Account account = state.accounts.get(parse(request.param("aid")));
        if (account == null) {
            throw new ApiError(1, "用户不存在");
        }
        return account;
    }

    private Object socialUser(Request request) throws ApiError {
        Account user = account(request);
        ResSocialUserInfo info = new ResSocialUserInfo();
        info.id = user.id;
        info.nickname = user.nickname;
        info.avatar = server.url(user.avatar);
        info.agedesc = user.age + "岁";
        info.constellation = "";
        info.onesentence = user.onesentence;
        info.relation_status = state.relation(request.account, user.id);
        info.balance_flower = state.flowersReceived(user.id);
        info.fans_count = state.fansCount(user.id);
        info.attention_count = state.following(user.id).size();
        return info;
    }

    /** type "my_attention": whom aid follows; "attention_me": who follows aid. */
    private Object attentionList(Request request) throws ApiError {
        Account user = account(request);
        boolean fans = "attention_me".equals(request.param("type"));
        List<AttentionListBean> list = new ArrayList<>();
        for (Account a : state.accounts.values()) {
            if (fans ? state.following(a.id).contains(user.id) : state.following(user.id).contains(a.id)) {
                AttentionListBean bean = new AttentionListBean();
                bean.id = a.id;
                bean.nickname = a.nickname;
                bean.avatar = server.url(a.avatar);
                bean.onesentence = a.onesentence;
                bean.relation_status = state.relation(request.account, a.id);
                list.add(bean);
            }
        }
        return list;
    }

    /** Who gave flowers to aid's posts, with their totals, most first. */
    private Object flowerList(Request request) throws ApiError {
        Account user = account(request);
        Map<Integer, Integer> totals = new LinkedHashMap<>();
        state.posts.stream().filter(p -> p.aid == user.id).forEach(p -> p.flowers.forEach((from, n) -> totals.merge(from, n, Integer::sum)));
        return totals.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed()).map(e -> {
            Account giver = state.accounts.get(e.getKey());
            FlowerListBean bean = new FlowerListBean();
            bean.give_flower_count = e.getValue();
            bean.user = new FlowerListBean.UserBean();
            bean.user.id = giver.id;
            bean.user.nickname = giver.nickname;
            bean.user.avatar = server.url(giver.avatar);
            bean.user.onesentence = giver.onesentence;
            return bean;
        }).collect(Collectors.toList());
    }

    /** The latest invitations of anyone: the inviter's name and the gold it earned. */
    private Object inviteNotices(Request request) {
        List<InviteUsers> list = new ArrayList<>();
        for (Account invited : state.accounts.values()) {
            if (invited.invitedBy != 0) {
                InviteUsers notice = new InviteUsers();
                notice.nickname = state.accounts.get(invited.invitedBy).nickname;
                notice.gold = INVITE_GOLD;
                list.add(0, notice);
            }
        }
        return list;
    }

    private Object myInvited(Request request) throws ApiError {
        Account me = request.requireLogin();
        List<InviteFriendListBean> list = new ArrayList<>();
        for (Account a : state.accounts.values()) {
            if (a.invitedBy == me.id) {
                InviteFriendListBean bean = new InviteFriendListBean();
                bean.id = a.id;
                bean.nickname = a.nickname;
                bean.avatar = server.url(a.avatar);
                bean.relation_status = state.relation(me, a.id);
                list.add(bean);
            }
        }
        return list;
    }

    /** A flower for sharing. */
    private Object giveShareFlower(Request request) throws ApiError {
        Account me = request.requireLogin();
        me.flower++;
        return map("balance_flower", me.flower);
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
