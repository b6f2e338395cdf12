package com.evvenia.common.bean;

/**
 * One friend the user invited, with the follow relation to them.
 */
public class InviteFriendListBean {

    public int id;
    public String nickname;
    public String avatar;
    /**
     * Follow relation between the user and this friend, as the server's numeric code.
     */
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

    public int getRelation_status() {
        return relation_status;
    }
}
