// Stand-in for the app's backend server (not served anywhere): its in-memory state, the dress
// catalogue, accounts and their sessions, follows, topics and posts, seeded with a few users.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class DressState {

    /** Dress categories in the order of app.model.enums.DressCategory: the dress-up tabs show them by index. */
    static final String[] CATEGORIES = {"role", "eyes", "face_mask", "hair", "hairpin", "lianyiqun", "jacket",
            "xiaqun", "trousers", "outwear", "jinshi", "ershi", "wanshi", "socks", "shooes", "hat", "glasses", "bag",
            "text", "bg"};
    private static final String[] LABELS = {"角色", "眼睛", "妆容", "发型", "发饰", "连衣裙", "上衣",
            "短裙", "裤子", "外套", "项链", "耳饰", "手链", "袜子", "鞋子", "帽子", "眼镜", "包包",
            "文字", "背景"};
    private static final String[] ROLE_NAMES = {"小花", "小桃", "小星"};
    /** Item variants: 0 is free, 1 and 2 belong to the suits of the same number, 3 is sold alone. */
    private static final String[] VARIANTS = {"经典", "樱花", "星空", "甜心"};
    private static final String[] COST_TYPES = {"gold", "gold", "diamond", "flower"};
    private static final int[] BASE_PRICES = {0, 200, 20, 5};
    /** The free eyes, face mask, hair, dress, shoes and background a role wears until saved. */
    static final List<Integer> DEFAULT_OUTFIT = List.of(201, 301, 401, 601, 1501, 2001);
    static final String DEFAULT_TEXT_POS = "0.75,0.25";

    static final class Item {
        int id;
        String type;
        String name;
        int price;
        String costType;
        int suit;
    }

    static final class Account {
        int id;
        String phone;
        String nickname;
        String avatar;
        int age;
        int exp;
        int diamond;
        int gold;
        int flower;
        String onesentence = "";
        long created = System.currentTimeMillis();
        final Set<Integer> owned = new HashSet<>();
        /** Role id → the item ids it wears, and its text position, once saved. */
        final Map<Integer, List<Integer>> outfits = new HashMap<>();
        final Map<Integer, String> textPos = new HashMap<>();
        /** Notification type (activity, comment, fans, flower, system) → unread count. */
        final Map<String, Integer> unread = new HashMap<>();
        /** The account that invited this one by its share link, 0 for none. */
        int invitedBy;
        /** Privacy switches as a bit mask (space, friends, fans, messages), as the privacy screen sends it. */
        int sercuityInfo;
        /** Role id → the name given to it; the path of the figure shown on home, null for none. */
        final Map<Integer, String> roleNames = new HashMap<>();
        String homeFigure;
    }

    static final class Post {
        int id;
        int aid;
        String circleType; // "quanquan" or "role"
        String content;
        String image;      // path on this server, "" for none
        List<String> topics;
        long time;
        final List<Comment> comments = new ArrayList<>();
        /** Giver's account id → flowers given, in giving order. */
        final Map<Integer, Integer> flowers = new LinkedHashMap<>();
    }

    static final class Comment {
        int id;
        int aid;
        int relationAid; // the account replied to, 0 for none
        String content;
        long time;
    }

    final List<Item> items = new ArrayList<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** Session cookie value → account id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** Account id → the ids it follows. */
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** Topic type → description, in display order. */
    final Map<String, String> topics = new LinkedHashMap<>();
    /** Suit id → name. */
    final Map<Integer, String> suits = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    /** Phone number → the last SMS code sent to it and not yet used (as text, e.g. "123456"). */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded pictures by their path under images/ (served as they came). */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int nextAccountId = 10001;
    private int nextPostId = 1;
    private int nextCommentId = 1;

    DressState() {
        for (int c = 0; c < CATEGORIES.length; c++) {
            for (int v = 0; v < (c == 0 ? ROLE_NAMES.length : VARIANTS.length); v++) {
                Item item = new Item();
                item.id = (c + 1) * 100 + v + 1;
                item.type = CATEGORIES[c];
                item.name = c == 0 ? ROLE_NAMES[v] : VARIANTS[v] + LABELS[c];
                item.price = BASE_PRICES[v] * (1 + c % 3);
                item.costType = COST_TYPES[v];
                item.suit = c > 0 && (v == 1 || v == 2) ? v : 0;
                items.add(item);
            }
        }
        suits.put(1, "樱花套装");
        suits.put(2, "星空套装");
        topics.put("daily", "日常穿搭");
        topics.put("sweet", "甜美可爱");
        topics.put("cool", "酷帅风");
        topics.put("festival", "节日限定");

        Account hua = addAccount("13800000001", "花甜小仙女", 19);
        Account star = addAccount("13800000002", "星星糖", 21);
        Account orange = addAccount("13800000003", "橘子汽水", 18);
        hua.exp = 420;
        hua.created -= 30 * 86_400_000L; // a member for 30 days
        star.exp = 160;
        hua.owned.addAll(List.of(102, 402, 602, 1502, 2002));
        hua.outfits.put(101, List.of(201, 301, 402, 602, 1502, 2002));
        follow(hua.id, star.id);
        follow(star.id, hua.id);
        follow(orange.id, hua.id);

        Post sakura = post(hua, "quanquan", "今天换上了樱花套装，好看吗？", true, 90, "daily", "sweet");
        comment(sakura, star, null, "超好看！求同款~", 80);
        comment(sakura, hua, star, "换装里就能买到哦", 70);
        sakura.flowers.put(star.id, 3);
        sakura.flowers.put(orange.id, 1);
        Post stars = post(star, "quanquan", "星空连衣裙终于拿到了，开心", true, 26 * 60, "sweet");
        stars.flowers.put(hua.id, 2);
        Post park = post(orange, "quanquan", "明天去游乐园，求搭配建议！", false, 30, "daily");
        comment(park, hua, null, "甜心短裙配帽子试试", 20);
        post(hua, "quanquan", "节日限定的背景太美了", true, 5 * 60, "festival");
        post(star, "quanquan", "今天走酷帅风", true, 50 * 60, "cool");
        post(hua, "role", "我的新造型", true, 3 * 60);
        post(star, "role", "", true, 30 * 60);
    }

    Account addAccount(String phone, String nickname, int age) {
        Account account = new Account();
        account.id = nextAccountId++;
        account.phone = phone;
        account.nickname = nickname;
        account.avatar = "images/avatar/" + account.id + ".png";
        account.age = age;
        account.gold = 1000;
        account.diamond = 10;
        account.flower = 5;
        accounts.put(account.id, account);
        return account;
    }

    /** Owned: free items, and those the account got. */
    boolean owns(Account account, Item item) {
        return item.price == 0 || account != null && account.owned.contains(item.id);
    }

    List<Integer> outfit(Account account, int roleId) {
        return new ArrayList<>(account == null ? DEFAULT_OUTFIT : account.outfits.getOrDefault(roleId, DEFAULT_OUTFIT));
    }

    String textPos(Account account, int roleId) {
        return account == null ? DEFAULT_TEXT_POS : account.textPos.getOrDefault(roleId, DEFAULT_TEXT_POS);
    }

    Set<Integer> following(int id) {
        return follows.computeIfAbsent(id, k -> new HashSet<>());
    }

    void follow(int from, int to) {
        following(from).add(to);
    }

    int fansCount(int id) {
        return (int) follows.values().stream().filter(ids -> ids.contains(id)).count();
    }

    /** 0 none, 1 the viewer follows id, 2 id follows the viewer, 3 both (as the feed reads it). */
    int relation(Account viewer, int id) {
        if (viewer == null || viewer.id == id) {
            return 0;
        }
        return (following(viewer.id).contains(id) ? 1 : 0) + (following(id).contains(viewer.id) ? 2 : 0);
    }

    int flowersReceived(int aid) {
        return posts.stream().filter(p -> p.aid == aid)
                .mapToInt(p -> p.flowers.values().stream().mapToInt(Integer::intValue).sum()).sum();
    }

    int level(Account account) {
        return Math.min(9, 1 + account.exp / 100);
    }

    Post post(Account owner, String circleType, String content, boolean withImage, int minutesAgo, String... topicTypes) {
        Post post = new Post();
        post.id = nextPostId++;
        post.aid = owner.id;
        post.circleType = circleType;
        post.content = content;
        post.image = withImage ? "images/post/" + post.id + ".png" : "";
        post.topics = List.of(topicTypes);
        post.time = System.currentTimeMillis() - minutesAgo * 60_000L;
        posts.add(post);
        return post;
    }

    Comment comment(Post post, Account from, Account replyTo, String content, int minutesAgo) {
        Comment comment = new Comment();
        comment.id = nextCommentId++;
        comment.aid = from.id;
        comment.relationAid = replyTo == null ? 0 : replyTo.id;
        comment.content = content;
        comment.time = System.currentTimeMillis() - minutesAgo * 60_000L;
        post.comments.add(comment);
        return comment;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
