package com.evvenia.common.bean;

/**
 * One official avatar image from the server, with a local selected flag.
 */
public class OfficialHeaderBean {

    public int id;
    public String url;
    /**
     * Local selection state, starting false; id and url come from the server.
     */
    public boolean isChecked=false;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
