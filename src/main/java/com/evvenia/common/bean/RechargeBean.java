/*
 * Groups two lists side by side. my_coupons holds MyCouponsBean entries carrying fee amounts, an
 * owner id, a status and expiry data. recharge_config holds RechargeConfigBean entries carrying
 * prices and gold and diamond amounts. Every field is public and every accessor just reads or
 * writes one field, so nothing links a coupon to a config entry or checks a fee against a price.
 */
package com.evvenia.common.bean;

import java.util.List;

public class RechargeBean {
    /**
     * Both lists start null and are kept by reference: setters store the passed list and getters
     * return it, so edits through either path change the same object.
     */
    public List<MyCouponsBean> my_coupons;
    public List<RechargeConfigBean> recharge_config;

    public List<MyCouponsBean> getMy_coupons() {
        return my_coupons;
    }

    public List<RechargeConfigBean> getRecharge_config() {
        return recharge_config;
    }

    public void setMy_coupons(List<MyCouponsBean> my_coupons) {
        this.my_coupons = my_coupons;
    }

    public void setRecharge_config(List<RechargeConfigBean> recharge_config) {
        this.recharge_config = recharge_config;
    }

    public static class MyCouponsBean {

        public int id;
        public int owner;
        /**
         * sale_fee and minimum_use_fee are independent ints; no code here requires one to stay
         * below the other or either to be positive.
         */
        public int sale_fee;
        public int minimum_use_fee;
        /**
         * exipre_time keeps this spelling in the field and accessor names, so any code matching it
         * by name must use the same spelling; the value is held as an unparsed string.
         */
        public String exipre_time;
        public String created_at;
        public String updated_at;
        /**
         * status (a string) and is_expire (an int) are stored separately and never reconciled
         * here, so they can disagree.
         */
        public String status;
        public int is_expire;

        public String getCreated_at() {
            return created_at;
        }

        public String getExipre_time() {
            return exipre_time;
        }

        public int getId() {
            return id;
        }

        public int getIs_expire() {
            return is_expire;
        }

        public int getMinimum_use_fee() {
            return minimum_use_fee;
        }

        public int getOwner() {
            return owner;
        }

        public int getSale_fee() {
            return sale_fee;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setExipre_time(String exipre_time) {
            this.exipre_time = exipre_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_expire(int is_expire) {
            this.is_expire = is_expire;
        }

        public void setMinimum_use_fee(int minimum_use_fee) {
            this.minimum_use_fee = minimum_use_fee;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }

        public void setSale_fee(int sale_fee) {
            this.sale_fee = sale_fee;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }

    public static class RechargeConfigBean {

        public int id;
        /**
         * Prices and the gold and diamond amounts are plain ints with no ratio or bound enforced
         * between them.
         */
        public int price_origin;
        public int price_now;
        public int gold_value;
        public int diamond_value;
        public String created_at;
        public String updated_at;

        public String getCreated_at() {
            return created_at;
        }

        public int getDiamond_value() {
            return diamond_value;
        }

        public int getGold_value() {
            return gold_value;
        }

        public int getId() {
            return id;
        }

        public int getPrice_now() {
            return price_now;
        }

        public int getPrice_origin() {
            return price_origin;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDiamond_value(int diamond_value) {
            this.diamond_value = diamond_value;
        }

        public void setGold_value(int gold_value) {
            this.gold_value = gold_value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice_now(int price_now) {
            this.price_now = price_now;
        }

        public void setPrice_origin(int price_origin) {
            this.price_origin = price_origin;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
