/*
 * Holds one user entry (id, nickname, avatar, relation_status) plus a local isFocused flag, with
 * accessors that only read or write the public fields.
 */
package com.evvenia.common.bean;

public class RecommendUserBean {

    public int id;
    public String nickname;
    public String avatar;
    public int relation_status;
    /**
     * Explicitly false, matching the Java default; setFocused changes only this flag and leaves
     * relation_status untouched, so the two can differ.
     */
    public boolean isFocused=false;

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRelation_status() {
        return relation_status;
    }

    public boolean isFocused() {
        return isFocused;
    }



    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelation_status(int relation_status) {
        this.relation_status = relation_status;
    }
}
