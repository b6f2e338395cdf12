package com.evvenia.common.bean;

/**
 * One entry of the flowers a user received: the giver and how many flowers they gave.
 */
public class FlowerListBean {

    /**
     * Flowers this one giver gave, not the receiver's total across all givers.
     */
    public int give_flower_count;
    public UserBean user;

    public int getGive_flower_count() {
        return give_flower_count;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The giver of the entry, with what the list shows of them.
     */
    public static class UserBean {

        public int id;
        public String nickname;
        public String avatar;
        public String onesentence;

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
    }
}
