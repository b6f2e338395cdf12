package com.evvenia.common.bean;

/**
 * One option of a bottom list dialog: the title shown and the type code handed back on a tap.
 */
public class ComBottomListDialogBean {

    public String title;
    public String type;

    /**
     * Both values are stored as given, null included.
     */
    public ComBottomListDialogBean(String title, String type) {
        this.title = title;
        this.type = type;
    }
}
