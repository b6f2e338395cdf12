package com.evvenia.common.bean;

/**
 * One entry of the invite notices ticker: who invited a friend and the gold it earned them.
 */
public class InviteUsers {

    public String nickname;
    /**
     * Gold the inviter earned for this invitation.
     */
    public int gold;

    public String getNickname() {
        return nickname;
    }

    public int getGold() {
        return gold;
    }
}
