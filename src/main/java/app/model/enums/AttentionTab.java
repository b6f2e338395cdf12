package app.model.enums;

/**
 * Tab titles double as lookup keys for getAttentionTab, so changing a title changes which tab matches.
 */
public enum AttentionTab {

    MyAttention("我的关注",0),
    MyFans("我的粉丝",1),
    TAAttention("TA的关注",2),
    TAFans("TA的粉丝",3);

    public String title;
    public int type;

    AttentionTab(String title, int type) {
        this.title = title;
        this.type = type;
    }

    /**
     * Exact, case-sensitive title match; returns null when nothing matches, including a null
     * title.
     */
    public static AttentionTab getAttentionTab(String title) {
        for (AttentionTab attentionTabs : AttentionTab.values()) {
            if (attentionTabs.getTitle().equals(title)) {
                return attentionTabs;
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
