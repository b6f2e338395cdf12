/*
 * Keeps one user's profile as public fields with plain getters and setters, plus two methods that
 * compute output. getUser_type_desc turns the numeric user_type into a Chinese label through a
 * lookup table. toString joins the field values into one line of text. Primitive fields read 0 and
 * String fields read null until set.
 */
package com.evvenia.common.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */

public class UserInfoBean {

    public int id;
    public String nickname;
    public String avatar;
    /**
     * A String, unlike the int id; this class does not link it to avatar.
     */
    public String offical_avatar_id;
    /**
     * Stored as a long, so a number written with leading zeros or a plus sign cannot be held
     * exactly; 0 means unset.
     */
    public long mobile;
    public String onesentence;
    public int level;
    /**
     * exp_value and level are separate ints; setting one never updates the other here.
     */
    public int exp_value;
    /**
     * An int code; unlike user_type, this class gives sex no labels.
     */
    public int sex;
    public int age;
    public String wx_city;
    public String wx_nickname;
    public String wx_province;
    /**
     * An int flag, 0 when unset, with no range check in its setter.
     */
    public int is_sercuity_quanquan;
    public String location;
    public String address_area;
    /**
     * A date kept as a String; age is a separate int, and nothing here derives one from the other.
     */
    public String birtherday;
    public String constellation;
    /**
     * The three balance fields are independent ints; no code here adds them, clamps them or checks
     * them for negatives.
     */
    public int balance_gold;
    public int balance_diamond;
    public int balance_flower;
    public int rank_power;
    /**
     * An int independent of level and exp_value; no conversion between them happens here.
     */
    public int jifen;
    /**
     * flower_count and balance_flower are set separately; nothing here keeps them in step.
     */
    public int flower_count;
    /**
     * A numeric code read by getUser_type_desc, where only 1 to 5 have labels.
     */
    public int user_type;
    /**
     * A plain String; nothing here checks it or links it to the other wx_ fields.
     */
    public String wx_unionid;
    public String qrcode;
    public String created_at;
    public String updated_at;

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

    public int getUser_type() {
        return user_type;
    }

    /**
     * Builds a fresh five-entry HashMap on each call, turns user_type into its decimal String as
     * the key, and returns the matching label. For example, user_type 3 becomes key "3" and yields
     * 上班族 (office worker); 1 gives college student, 2 primary or secondary student, 4 other and 5
     * kept private. Any other value, including the default 0, has no entry, so the result is null
     * and callers must handle that before display.
     */
    public String getUser_type_desc() {
        Map<String,String> user_type_desc = new HashMap<>();
        user_type_desc.put("1","大学生");
        user_type_desc.put("2","中小学生");
        user_type_desc.put("3","上班族");
        user_type_desc.put("4","其他");
        user_type_desc.put("5","保密");
        return user_type_desc.get(""+user_type);
    }

    public String getWx_city() {
        return wx_city;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public String getWx_province() {
        return wx_province;
    }

    public String getWx_unionid() {
        return wx_unionid;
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

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setWx_city(String wx_city) {
        this.wx_city = wx_city;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public void setWx_province(String wx_province) {
        this.wx_province = wx_province;
    }

    public void setWx_unionid(String wx_unionid) {
        this.wx_unionid = wx_unionid;
    }

    /**
     * Builds the text by string concatenation, so null String fields appear as the word null
     * rather than throwing.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", offical_avatar_id='" + offical_avatar_id + '\'' +
                ", mobile=" + mobile +
                ", onesentence='" + onesentence + '\'' +
                ", level=" + level +
                ", exp_value=" + exp_value +
                ", sex=" + sex +
                ", age=" + age +
                ", wx_city='" + wx_city + '\'' +
                ", wx_province='" + wx_province + '\'' +
                ", is_sercuity_quanquan=" + is_sercuity_quanquan +
                ", location='" + location + '\'' +
                ", address_area='" + address_area + '\'' +
                ", birtherday='" + birtherday + '\'' +
                ", constellation='" + constellation + '\'' +
                ", balance_gold=" + balance_gold +
                ", balance_diamond=" + balance_diamond +
                ", balance_flower=" + balance_flower +
                ", rank_power=" + rank_power +
                ", jifen=" + jifen +
                ", flower_count=" + flower_count +
                ", user_type=" + user_type +
                ", wx_unionid='" + wx_unionid + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }
}
