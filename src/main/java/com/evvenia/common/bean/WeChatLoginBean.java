/*
 * Carries the result of a WeChat login: an is_first_login value and a nested MyselfBean with the
 * signed-in user's profile and balances. Both classes are mutable holders whose public fields are
 * mirrored by getters and setters that store or return values unchanged. The nested class
 * overrides toString, so printing the outer bean also shows the user's fields.
 */
package com.evvenia.common.bean;

public class WeChatLoginBean {

    /**
     * Null until set, and toString then prints "null" in its place.
     */
    public MyselfBean myself;
    /**
     * An int, not a boolean: it is 0 when never set, and nothing here limits it to 0 or 1.
     */
    public int is_first_login;

    public int getIs_first_login() {
        return is_first_login;
    }

    public MyselfBean getMyself() {
        return myself;
    }

    public void setIs_first_login(int is_first_login) {
        this.is_first_login = is_first_login;
    }

    public void setMyself(MyselfBean myself) {
        this.myself = myself;
    }

    /**
     * Prints myself through MyselfBean.toString, which puts all of the user's fields into one
     * nested line.
     */
    @Override
    public String toString() {
        return "WeChatLoginBean{" +
                "myself=" + myself +
                ", is_first_login=" + is_first_login +
                '}';
    }

    /**
     * A static nested holder, so it can be created without a WeChatLoginBean. It has no equals or
     * hashCode, so two instances are equal only if they are the same object.
     */
    public static class MyselfBean {

        public String nickname;
        public String avatar;
        /**
         * A plain string with no format check; like every String field here, it may be null.
         */
        public String wx_unionid;
        public int balance_gold;
        public int balance_diamond;
        public int balance_flower;
        public int jifen;
        public String constellation;
        public String wx_city;
        /**
         * Timestamps stay raw strings; nothing here parses or compares them.
         */
        public String updated_at;
        public String created_at;
        public int id;

        public String getAvatar() {
            return avatar;
        }

        public int getBalance_diamond() {
            return balance_diamond;
        }

        public int getBalance_flower() {
            return balance_flower;
        }

        public int getBalance_gold() {
            return balance_gold;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public int getJifen() {
            return jifen;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getWx_city() {
            return wx_city;
        }

        public String getWx_unionid() {
            return wx_unionid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBalance_diamond(int balance_diamond) {
            this.balance_diamond = balance_diamond;
        }

        public void setBalance_flower(int balance_flower) {
            this.balance_flower = balance_flower;
        }

        public void setBalance_gold(int balance_gold) {
            this.balance_gold = balance_gold;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJifen(int jifen) {
            this.jifen = jifen;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setWx_city(String wx_city) {
            this.wx_city = wx_city;
        }

        public void setWx_unionid(String wx_unionid) {
            this.wx_unionid = wx_unionid;
        }

        /**
         * String fields are wrapped in single quotes and int fields are not, and a null string
         * prints as 'null'. Values are not escaped, so the output is for logs only.
         */
        @Override
        public String toString() {
            return "MyselfBean{" +
                    "nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", wx_unionid='" + wx_unionid + '\'' +
                    ", balance_gold=" + balance_gold +
                    ", balance_diamond=" + balance_diamond +
                    ", balance_flower=" + balance_flower +
                    ", jifen=" + jifen +
                    ", constellation='" + constellation + '\'' +
                    ", wx_city='" + wx_city + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
