/*
 * Wraps a login result as the user's own profile in myself plus an int first-login flag.
 * MyselfBean carries a subset of the profile fields held by UserInfoBean. It has no wx_ fields,
 * constellation, balance_flower, rank_power, user_type, is_sercuity_quanquan or offical_avatar_id.
 * The two types share no supertype, so moving data from one to the other means copying field by
 * field. Both classes only store and return values, apart from their toString methods.
 */
package com.evvenia.common.bean;

public class UserLoginInfoBean {
    /**
     * Null until set; getMyself returns it unchanged, so callers must check it before reading its
     * fields.
     */
    public MyselfBean myself;
    /**
     * An int flag, 0 when unset; this class checks no range and defines no meaning for its values.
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
     * Concatenates myself, which calls MyselfBean.toString when it is set and prints null when it
     * is not.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "myself=" + myself +
                ", is_first_login=" + is_first_login +
                '}';
    }

    /**
     * A static nested class, so it can be created as UserLoginInfoBean.MyselfBean without an
     * enclosing UserLoginInfoBean.
     */
    public static class MyselfBean {

        /**
         * An int id that reads 0 until set.
         */
        public int id;
        public String avatar;
        /**
         * A date kept as a String; the age field is a separate int that nothing here computes from
         * it.
         */
        public String birtherday;
        public String nickname;
        public String onesentence;
        public String address_area;
        public String location;
        public String created_at;
        public String updated_at;
        /**
         * exp_value and level are separate ints; setting one never changes the other.
         */
        public int exp_value;
        public int age;
        public int level;
        public int sex;
        /**
         * A long like UserInfoBean.mobile, so leading zeros cannot be kept and 0 means unset.
         */
        public long mobile;
        /**
         * flower_count, jifen and the two balances are independent ints with no checks; the bean
         * never derives one from another.
         */
        public int flower_count;
        public int jifen;
        public int balance_gold;
        public int balance_diamond;
        /**
         * Kept as a String with no check; this class neither produces nor reads its content.
         */
        public String qrcode;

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

        public String getQrcode() {
            return qrcode;
        }

        public int getSex() {
            return sex;
        }

        public String getUpdated_at() {
            return updated_at;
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

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Lists all nineteen fields in an order different from their declarations; null Strings
         * print as null.
         */
        @Override
        public String toString() {
            return "MyselfBean{" +
                    "id=" + id +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", mobile=" + mobile +
                    ", onesentence='" + onesentence + '\'' +
                    ", level=" + level +
                    ", exp_value=" + exp_value +
                    ", sex=" + sex +
                    ", age=" + age +
                    ", location='" + location + '\'' +
                    ", address_area='" + address_area + '\'' +
                    ", birtherday='" + birtherday + '\'' +
                    ", balance_gold=" + balance_gold +
                    ", balance_diamond=" + balance_diamond +
                    ", jifen=" + jifen +
                    ", flower_count=" + flower_count +
                    ", qrcode='" + qrcode + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    '}';
        }
    }
}
