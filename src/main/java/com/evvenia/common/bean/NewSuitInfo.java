/*
 * Holds one priced set together with the list of items it contains, as plain public fields. Each
 * field has a getter and a setter that only read or write that field. NewSuitInfo carries the
 * set-level data: an id, two prices, time strings and an image URL. Its props list holds PropsBean
 * entries, each with its own numeric values, flags and URLs. No method checks, converts or copies
 * anything, so direct field access and accessor calls behave the same, may be mixed and need no
 * particular call order; unset fields stay at Java defaults.
 */
package com.evvenia.common.bean;

import java.util.List;

public class NewSuitInfo {

    public int id;
    /**
     * price_origin and price_now are separate ints with no relation enforced between them, so a
     * price_now above price_origin is stored as given.
     */
    public int price_origin;
    public int price_now;
    /**
     * Times are kept as raw strings and never parsed here, so any format or null is accepted and
     * comparing them is left to the caller.
     */
    public String begin_time;
    public String end_time;
    public String cost_type;
    public String bg_image_url;
    public String created_at;
    public String updated_at;
    /**
     * Null until set; the getter hands back this same list object, so changes made through it are
     * seen by this instance too.
     */
    public List<PropsBean> props;

    public String getBegin_time() {
        return begin_time;
    }

    public String getBg_image_url() {
        return bg_image_url;
    }

    public String getCost_type() {
        return cost_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getEnd_time() {
        return end_time;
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

    /**
     * Returns the stored reference with no copy and no null check, so callers iterating it must
     * handle null themselves.
     */
    public List<PropsBean> getProps() {
        return props;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setBg_image_url(String bg_image_url) {
        this.bg_image_url = bg_image_url;
    }

    public void setCost_type(String cost_type) {
        this.cost_type = cost_type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public void setProps(List<PropsBean> props) {
        this.props = props;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * One item of the set; belong_sid is a plain int with no reference back to the owning
     * NewSuitInfo, so any matching of the two ids is up to the caller.
     */
    public static class PropsBean {

        public int id;
        public int belong_sid;
        public String prop_type;

        /**
         * These accessors appear before the is_already_get field they use, which is legal in Java
         * because field order within a class does not limit access from methods.
         */
        public int getIs_already_get() {
            return is_already_get;
        }

        public void setIs_already_get(int is_already_get) {
            this.is_already_get = is_already_get;
        }

        public String prop_thumbnail_url;
        public String prop_url;
        /**
         * Int flags default to 0, so an instance whose flags were never set cannot be told apart
         * from one explicitly set to 0.
         */
        public int is_already_get;
        public int sport_value;
        public int lovely_value;
        public int black_value;
        public int beauty_value;
        public int price_value;
        public String cost_type;
        public int is_can_buy;
        public String created_at;
        public String updated_at;
        /**
         * Under JavaBeans naming, isSelectedOnBuy() and setSelectedOnBuy() expose a property
         * called selectedOnBuy while the field is named isSelectedOnBuy. Code that matches by
         * field name and code that matches by property name therefore see different names; the
         * flag starts false.
         */
        public boolean isSelectedOnBuy;
        public int prop_sub_type;
        public String default_info;

        public int getBeauty_value() {
            return beauty_value;
        }

        public int getBelong_sid() {
            return belong_sid;
        }

        public int getBlack_value() {
            return black_value;
        }

        public String getCost_type() {
            return cost_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDefault_info() {
            return default_info;
        }

        public int getId() {
            return id;
        }

        public int getIs_can_buy() {
            return is_can_buy;
        }

        public int getLovely_value() {
            return lovely_value;
        }

        public int getPrice_value() {
            return price_value;
        }

        public int getProp_sub_type() {
            return prop_sub_type;
        }

        public String getProp_thumbnail_url() {
            return prop_thumbnail_url;
        }

        public String getProp_type() {
            return prop_type;
        }

        public String getProp_url() {
            return prop_url;
        }

        public int getSport_value() {
            return sport_value;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setBeauty_value(int beauty_value) {
            this.beauty_value = beauty_value;
        }

        public void setBelong_sid(int belong_sid) {
            this.belong_sid = belong_sid;
        }

        public void setBlack_value(int black_value) {
            this.black_value = black_value;
        }

        public void setCost_type(String cost_type) {
            this.cost_type = cost_type;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDefault_info(String default_info) {
            this.default_info = default_info;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_can_buy(int is_can_buy) {
            this.is_can_buy = is_can_buy;
        }

        public void setLovely_value(int lovely_value) {
            this.lovely_value = lovely_value;
        }

        public void setPrice_value(int price_value) {
            this.price_value = price_value;
        }

        public void setProp_sub_type(int prop_sub_type) {
            this.prop_sub_type = prop_sub_type;
        }

        public void setProp_thumbnail_url(String prop_thumbnail_url) {
            this.prop_thumbnail_url = prop_thumbnail_url;
        }

        public void setProp_type(String prop_type) {
            this.prop_type = prop_type;
        }

        public void setProp_url(String prop_url) {
            this.prop_url = prop_url;
        }

        public void setSport_value(int sport_value) {
            this.sport_value = sport_value;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public boolean isSelectedOnBuy() {
            return isSelectedOnBuy;
        }

        public void setSelectedOnBuy(boolean selectedOnBuy) {
            isSelectedOnBuy = selectedOnBuy;
        }

    }
}
