package com.evvenia.common.bean;

/**
 * One user in a follow list (people followed or fans), with the relation to the signed-in user.
 */
public class AttentionListBean {

    public int id;
    public String nickname;
    public String avatar;
    public String onesentence;
    public int relation_status;

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnesentence() {
        return onesentence;
    }

    public int getRelation_status() {
        return relation_status;
    }

    /**
     * The only setter, so a listed user's relation can be changed in place; the other fields are
     * public anyway.
     */
    public void setRelation_status(int relation_status) {
        this.relation_status = relation_status;
    }
}
