/*
 * Holds the data for a personal-center screen: counters and flags for the current account, plus a
 * nested UserBean with profile and balance values. Both classes are plain mutable holders. Every
 * field is public and also has a getter and setter that store or return it unchanged, so either
 * path reads the same value. No method checks its input, so negative counts or null strings are
 * kept as given. toString prints every outer field and hands the user part to UserBean, which does
 * not override toString.
 */
package com.evvenia.common.bean;

public class UserPersonCenterBean {

    /**
     * Null until set, and toString then prints "null" for it. Once set, toString shows only the
     * default Object form (class name and hash), not its fields, because UserBean declares no
     * toString.
     */
    public UserBean user;
    /**
     * May be null; toString wraps it in single quotes, so a null prints as 'null'.
     */
    public String warm_tip;
    /**
     * These int counters default to 0 when never set, so a real 0 cannot be told apart from a
     * value that was never filled in.
     */
    public int attention_count;
    public int fans_count;
    public int quanquan_count;
    public int invite_account;
    public int invite_get_gold;
    /**
     * An int rather than a boolean; nothing here limits it to 0 or 1, so callers decide how other
     * values are treated.
     */
    public int is_in_sale;
    public int expire_coupon_count;

    public int getAttention_count() {
        return attention_count;
    }

    public int getExpire_coupon_count() {
        return expire_coupon_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getInvite_account() {
        return invite_account;
    }

    public int getInvite_get_gold() {
        return invite_get_gold;
    }

    public int getIs_in_sale() {
        return is_in_sale;
    }

    public int getQuanquan_count() {
        return quanquan_count;
    }

    public UserBean getUser() {
        return user;
    }

    public String getWarm_tip() {
        return warm_tip;
    }

    public void setAttention_count(int attention_count) {
        this.attention_count = attention_count;
    }

    public void setExpire_coupon_count(int expire_coupon_count) {
        this.expire_coupon_count = expire_coupon_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public void setInvite_account(int invite_account) {
        this.invite_account = invite_account;
    }

    public void setInvite_get_gold(int invite_get_gold) {
        this.invite_get_gold = invite_get_gold;
    }

    public void setIs_in_sale(int is_in_sale) {
        this.is_in_sale = is_in_sale;
    }

    public void setQuanquan_count(int quanquan_count) {
        this.quanquan_count = quanquan_count;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setWarm_tip(String warm_tip) {
        this.warm_tip = warm_tip;
    }

    /**
     * Builds one line by concatenation in field declaration order. It is meant for reading in
     * logs, not for parsing: strings are not escaped, so a quote inside warm_tip looks like the
     * closing quote.
     */
    @Override
    public String toString() {
        return "UserPersonCenterBean{" +
                "user=" + user +
                ", warm_tip='" + warm_tip + '\'' +
                ", attention_count=" + attention_count +
                ", fans_count=" + fans_count +
                ", quanquan_count=" + quanquan_count +
                ", invite_account=" + invite_account +
                ", invite_get_gold=" + invite_get_gold +
                ", is_in_sale=" + is_in_sale +
                ", expire_coupon_count=" + expire_coupon_count +
                '}';
    }

    /**
     * Profile and balance values of one user. Being static, it can be created and reused without
     * an outer UserPersonCenterBean. It has no toString, equals or hashCode, so two instances with
     * equal fields still compare as different.
     */
    public static class UserBean {

        /**
         * Field names use underscore form and the accessors mirror them (getAddress_area for
         * address_area). Renaming either side changes the property name that reflection-based
         * tools see.
         */
        public int id;
        public String nickname;
        /**
         * Stored as a long, so values above 2147483647 fit, but as a number it keeps no leading
         * zero.
         */
        public long mobile;
        /**
         * This field, created_at and updated_at stay raw strings, with no parsing or format check.
         */
        public String birtherday;
        public String address_area;
        public String created_at;
        public String updated_at;
        public String avatar;
        public int sex;
        public int age;
        public String location;
        public String wx_nickname;
        public String onesentence;
        public int jifen;
        public int level;
        /**
         * Declared as Object, so it accepts any value, including null, and callers must check and
         * cast it before use.
         */
        public Object qrcode;
        public int sercuity_info;
        public int exp_value;
        public int flower_count;
        public int balance_gold;
        public int balance_diamond;
        public int balance_flower;

        public String getAddress_area() {
            return address_area;
        }

        public int getAge() {
            return age;
        }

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

        public String getBirtherday() {
            return birtherday;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getExp_value() {
            return exp_value;
        }

        public int getFlower_count() {
            return flower_count;
        }

        public int getId() {
            return id;
        }

        public int getJifen() {
            return jifen;
        }

        public int getLevel() {
            return level;
        }

        public String getLocation() {
            return location;
        }

        public long getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOnesentence() {
            return onesentence;
        }

        public Object getQrcode() {
            return qrcode;
        }

        public int getSercuity_info() {
            return sercuity_info;
        }

        public int getSex() {
            return sex;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getWx_nickname() {
            return wx_nickname;
        }

        public void setAddress_area(String address_area) {
            this.address_area = address_area;
        }

        public void setAge(int age) {
            this.age = age;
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

        public void setBirtherday(String birtherday) {
            this.birtherday = birtherday;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setExp_value(int exp_value) {
            this.exp_value = exp_value;
        }

        public void setFlower_count(int flower_count) {
            this.flower_count = flower_count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJifen(int jifen) {
            this.jifen = jifen;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMobile(long mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnesentence(String onesentence) {
            this.onesentence = onesentence;
        }

        public void setQrcode(Object qrcode) {
            this.qrcode = qrcode;
        }

        public void setSercuity_info(int sercuity_info) {
            this.sercuity_info = sercuity_info;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }
    }
}
