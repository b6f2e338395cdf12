// Stand-in for the app's backend server (not served anywhere): the dress-up endpoints (rename a
// role, buy props, save a role's outfit with its pictures, show a figure on home), answering from
// the request and DressState.
package backend;

import com.evvenia.common.bean.ResDressBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.DressServer.ApiError;
import backend.DressServer.Handler;
import backend.DressServer.Request;
import backend.DressState.Account;
import backend.DressState.Item;

final class DressUpApi {

    private final DressServer server;
    private final DressState state;

    DressUpApi(DressServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register(Map<String, Handler> routes) {
        routes.put("dress/edit_dress_role_name.json", this::rename);
        routes.put("prop/buy.json", this::buy);
        routes.put("dress/dress_role.json", this::dressRole);
        routes.put("dress/publish2homepage.json", this::publishHome);
    }

    /** pid: an owned role; p_name: its new name (not empty, at most 10 characters). */
    private Object rename(Request request) throws ApiError {
        Account me = request.requireLogin();
        Item role = item(request.param("pid"));
        String name = request.param("p_name").trim();
        if (role == null || !"role".equals(role.type) || !state.owns(me, role)) {
            throw new ApiError(1, "角色不存在");
        }
        if (name.isEmpty() || name.length() > 10) {
            throw new ApiError(2, "名字不能为空或超过10个字");
        }
        me.roleNames.put(role.id, name);
        return name;
    }

    /** prop_ids: ids joined by commas; the unowned ones are paid for in their currency, all or none. */
    private Object buy(Request request) throws ApiError {
        Account me = request.requireLogin();
        List<Item> toBuy = new ArrayList<>();
        int[] cost = new int[3]; // gold, diamond, flower
        for (String id : request.param("prop_ids").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Item item = item(id);
            if (item == null) {
                throw new ApiError(1, "道具不存在：" + id);
            }
            if (!state.owns(me, item) && !toBuy.contains(item)) {
                toBuy.add(item);
                cost["gold".equals(item.costType) ? 0 : "diamond".equals(item.costType) ? 1 : 2] += item.price;
            }
        }
        if (toBuy.isEmpty()) {
            throw new ApiError(2, "没有要购买的道具");
        }
        if (cost[1] > me.diamond) {
            throw new ApiError(703, "钻石不足，还差" + (cost[1] - me.diamond) + "颗");
        }
        if (cost[0] > me.gold) {
            throw new ApiError(704, "金币不足，还差" + (cost[0] - me.gold) + "个");
        }
        if (cost[2] > me.flower) {
            throw new ApiError(705, "鲜花不足，还差" + (cost[2] - me.flower) + "朵");
        }
        me.gold -= cost[0];
        me.diamond -= cost[1];
        me.flower -= cost[2];
        toBuy.forEach(item -> me.owned.add(item.id));
        return "购买成功";
    }

    /**
     * pid: the role; dress_content: the worn item ids joined by commas; text_pos: "x,y"; files photo
     * (the thumbnail) and photo_large (the figure). Every item must be owned. Answers the role as the
     * catalogue lists it, with the saved outfit and the thumbnail's url.
     */
    private Object dressRole(Request request) throws ApiError {
        Account me = request.requireLogin();
        Item role = item(request.param("pid"));
        if (role == null || !"role".equals(role.type) || !state.owns(me, role)) {
            throw new ApiError(1, "角色不存在或未拥有");
        }
        List<Integer> outfit = new ArrayList<>();
        for (String id : request.param("dress_content").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Item item = item(id);
            if (item == null || "role".equals(item.type) || !state.owns(me, item)) {
                throw new ApiError(2, "道具不存在或未拥有：" + id);
            }
            outfit.add(item.id);
        }
        byte[] photo = first(request, "photo");
        byte[] large = first(request, "photo_large");
        if (photo == null || large == null) {
            throw new ApiError(3, "请上传形象图片");
        }
        me.outfits.put(role.id, outfit);
        me.textPos.put(role.id, request.param("text_pos").isEmpty() ? DressState.DEFAULT_TEXT_POS : request.param("text_pos"));
        String thumb = "images/figure/" + me.id + "_" + role.id + "_thumb.png";
        state.uploads.put(thumb, photo);
        state.uploads.put("images/figure/" + me.id + "_" + role.id + ".png", large);

        ResDressBean.ListBean bean = new ResDressBean.ListBean();
        bean.id = role.id;
        bean.name = me.roleNames.getOrDefault(role.id, role.name);
        bean.prop_type = role.type;
        bean.prop_url = server.url("images/prop/" + role.id + ".png");
        bean.prop_thumbnail_url = server.url(thumb);
        bean.is_already_get = 1;
        bean.last_dress_list = state.outfit(me, role.id);
        bean.text_pos = state.textPos(me, role.id);
        return bean;
    }

    /** photo: the figure shown as the home background of this account. */
    private Object publishHome(Request request) throws ApiError {
        Account me = request.requireLogin();
        byte[] photo = first(request, "photo");
        if (photo == null || photo.length == 0) {
            throw new ApiError(1, "请上传形象图片");
        }
        me.homeFigure = "images/figure/" + me.id + "_home_" + System.nanoTime() + ".png";
        state.uploads.put(me.homeFigure, photo);
        return server.url(me.homeFigure);
    }

    private Item item(String id) {
        for (Item item : state.items) {
            if (String.valueOf(item.id).equals(id.trim())) {
                return item;
            }
        }
        return null;
    }

    private static byte[] first(Request request, String name) {
        List<byte[]> files = request.files.get(name);
        return files == null || files.isEmpty() ? null : files.get(0);
    }
}
