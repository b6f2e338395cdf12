/*
 * Holds one user's social profile for their personal space, filled into public fields and read
 * through getters. Besides the identity fields (nickname, avatar, sex, age text, constellation,
 * one-line bio), it carries counts of fans, followed users and flowers, plus relation_status, the
 * int code for the follow relation between this user and the viewer.
 */
package com.evvenia.common.bean;

/**
 * A user's social profile as shown on their personal space, with the relation to the viewer.
 */
public class ResSocialUserInfo {

    public int id;
    public String nickname;
    public String avatar;
    public int sex;
    public String agedesc;
    public String constellation;
    public String onesentence;
    public int relation_status;
    public int balance_flower;
    public int fans_count;
    public int attention_count;

    public String getAgedesc() {
        return agedesc;
    }

    public int getAttention_count() {
        return attention_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBalance_flower() {
        return balance_flower;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getFans_count() {
        return fans_count;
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

    public int getSex() {
        return sex;
    }
}
