/*
 * Holds one user record as public fields: identity and profile strings, several balance and score
 * ints, and time strings, each with a getter and setter that only read or write it. No method
 * validates, formats or links fields, so balances may be negative and age need not agree with
 * birtherday.
 */
package com.evvenia.common.bean;

public class ResLoginBindPhone {

    public int id;
    /**
     * Stored as a long because an eleven-digit value such as 13,000,000,000 exceeds the int limit
     * of 2,147,483,647; a leading zero cannot survive in this numeric form.
     */
    public long mobile;
    public String nickname;
    public String avatar;
    /**
     * sex, age and the other int fields default to 0, so an unset value reads the same as an
     * explicit 0.
     */
    public int sex;
    public String constellation;
    public int age;
    /**
     * jifen, the three balance_ fields and rank_power are separate ints; nothing here keeps a
     * total across them or updates one when another changes.
     */
    public int jifen;
    public int balance_diamond;
    public int balance_gold;
    public int balance_flower;
    public int rank_power;
    public String offical_avatar_id;
    public String wx_city;
    public String wx_province;
    /**
     * Dates and times are unparsed strings, so the field keeps whatever text was set, including
     * null, and callers parse it themselves.
     */
    public String birtherday;
    public String location;
    public String onesentence;
    public String qrcode;
    public String created_at;
    public String updated_at;
    /**
     * Kept as an int rather than a boolean, so any int value is accepted, not only 0 and 1.
     */
    public int is_sercuity_quanquan;
    public int level;
    public int exp_value;
    public int flower_count;
    public String address_area;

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

    public String getConstellation() {
        return constellation;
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

    public int getIs_sercuity_quanquan() {
        return is_sercuity_quanquan;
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

    /**
     * Returns the stored long directly; String.valueOf on it gives plain digits with no separators
     * and no leading zero.
     */
    public long getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOffical_avatar_id() {
        return offical_avatar_id;
    }

    public String getOnesentence() {
        return onesentence;
    }

    public String getQrcode() {
        return qrcode;
    }

    public int getRank_power() {
        return rank_power;
    }

    public int getSex() {
        return sex;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getWx_city() {
        return wx_city;
    }

    public String getWx_province() {
        return wx_province;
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

    public void setConstellation(String constellation) {
        this.constellation = constellation;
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

    public void setIs_sercuity_quanquan(int is_sercuity_quanquan) {
        this.is_sercuity_quanquan = is_sercuity_quanquan;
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

    public void setOffical_avatar_id(String offical_avatar_id) {
        this.offical_avatar_id = offical_avatar_id;
    }

    public void setOnesentence(String onesentence) {
        this.onesentence = onesentence;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setRank_power(int rank_power) {
        this.rank_power = rank_power;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setWx_city(String wx_city) {
        this.wx_city = wx_city;
    }

    public void setWx_province(String wx_province) {
        this.wx_province = wx_province;
    }
}
