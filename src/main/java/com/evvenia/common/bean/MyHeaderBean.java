package com.evvenia.common.bean;

/**
 * A local avatar choice: its drawable resource id and whether it is selected.
 */
public class MyHeaderBean {

    /**
     * A drawable resource id, not a server avatar id; isChecked starts false.
     */
    public int id;
    public boolean isChecked;

    public MyHeaderBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
