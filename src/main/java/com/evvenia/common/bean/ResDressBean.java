/*
 * Holds a type string with a list of ListBean items, and supplies two comparators for ordering
 * such a list. ListBean stores each item's numbers, URLs and text as public fields, plus two local
 * selection flags. PriceSort orders by price_value and HaveSort by is_already_get, each taking its
 * direction from the string given to its constructor. getList returns the stored reference, so
 * sorting that list with either comparator reorders the list held here.
 */
package com.evvenia.common.bean;

import java.util.Comparator;
import java.util.List;

public class ResDressBean {

    public String type;
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ListBean {

        public int id;
        /**
         * belong_sid, prop_sub_type, created_at and updated_at are typed Object, so any value can
         * be stored and readers must check the runtime type before casting. The fields with the
         * same names in NewSuitInfo.PropsBean are int or String instead.
         */
        public Object belong_sid;
        public Object prop_sub_type;
        public String prop_type;
        public String prop_thumbnail_url;
        public String prop_url;
        public int sport_value;
        public int lovely_value;
        public int black_value;
        public int beauty_value;
        public int price_value;
        public String cost_type;
        public String name;
        public String text_pos;
        public int is_already_get;
        public Object created_at;
        public Object updated_at;
        public int is_can_buy;
        /**
         * Null until set and stored by reference; its Integer elements may be null, so unboxing
         * each one needs a check.
         */
        public List<Integer> last_dress_list;

        /**
         * Both flags start false and neither comparator touches them, so sorting keeps each item's
         * selection state.
         */
        public boolean isSelectedOnDress=false;
        public boolean isSelectedOnBuy=false;

        public int getBeauty_value() {
            return beauty_value;
        }

        public Object getBelong_sid() {
            return belong_sid;
        }

        public int getBlack_value() {
            return black_value;
        }

        public String getCost_type() {
            return cost_type;
        }

        public Object getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public int getIs_already_get() {
            return is_already_get;
        }

        public int getIs_can_buy() {
            return is_can_buy;
        }

        public List<Integer> getLast_dress_list() {
            return last_dress_list;
        }

        public int getLovely_value() {
            return lovely_value;
        }

        public String getName() {
            return name;
        }

        public int getPrice_value() {
            return price_value;
        }

        public Object getProp_sub_type() {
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

        public String getText_pos() {
            return text_pos;
        }

        public Object getUpdated_at() {
            return updated_at;
        }

        public boolean isSelectedOnBuy() {
            return isSelectedOnBuy;
        }

        public boolean isSelectedOnDress() {
            return isSelectedOnDress;
        }

        public void setBeauty_value(int beauty_value) {
            this.beauty_value = beauty_value;
        }

        public void setBelong_sid(Object belong_sid) {
            this.belong_sid = belong_sid;
        }

        public void setBlack_value(int black_value) {
            this.black_value = black_value;
        }

        public void setCost_type(String cost_type) {
            this.cost_type = cost_type;
        }

        public void setCreated_at(Object created_at) {
            this.created_at = created_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_already_get(int is_already_get) {
            this.is_already_get = is_already_get;
        }

        public void setIs_can_buy(int is_can_buy) {
            this.is_can_buy = is_can_buy;
        }

        public void setLast_dress_list(List<Integer> last_dress_list) {
            this.last_dress_list = last_dress_list;
        }

        public void setLovely_value(int lovely_value) {
            this.lovely_value = lovely_value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice_value(int price_value) {
            this.price_value = price_value;
        }

        public void setProp_sub_type(Object prop_sub_type) {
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

        public void setSelectedOnBuy(boolean selectedOnBuy) {
            isSelectedOnBuy = selectedOnBuy;
        }

        public void setSelectedOnDress(boolean selectedOnDress) {
            isSelectedOnDress = selectedOnDress;
        }

        public void setSport_value(int sport_value) {
            this.sport_value = sport_value;
        }

        public void setText_pos(String text_pos) {
            this.text_pos = text_pos;
        }

        public void setUpdated_at(Object updated_at) {
            this.updated_at = updated_at;
        }
    }
    // Orders by price; with "asc" the higher prices come first.
    public static class PriceSort implements Comparator<ListBean> {
        /**
         * Read on every compare call; any value other than exactly "asc", including null, gives
         * the lower-price-first order, and calling equals on the literal avoids a
         * NullPointerException when type is null.
         */
        public String type;
        public PriceSort(String type) {
            this.type = type;
        }
        @Override
        public int compare(ListBean s1, ListBean s2) {
            if("asc".equals(type)) {
                // Example: s1 at 30 and s2 at 10 gives 10 - 30 = -20, so s1 sorts first and the
                // higher price leads; the else branch would return 20 and put s2 first.
                return s2.getPrice_value() - s1.getPrice_value();
            }else {
                return s1.getPrice_value() - s2.getPrice_value();
            }

        }
    }
        // Orders by owned state; with "asc" owned items come first.
        public static class HaveSort implements Comparator<ListBean> {
            /**
             * Same rule as PriceSort: only exactly "asc" reverses the order, and any other value,
             * including null, keeps ascending is_already_get order.
             */
            public String type;

            public HaveSort(String type) {
                this.type = type;
            }

            @Override
            public int compare(ListBean s1, ListBean s2) {
                if ("asc".equals(type)) {
                    // Example: s1 with 1 and s2 with 0 gives 0 - 1 = -1, so s1 comes first; the
                    // else branch returns 1 - 0 = 1 and puts the 0 item first. Items with equal
                    // values compare as 0 and keep whatever relative order the sort gives equal
                    // elements.
                    return s2.getIs_already_get() - s1.getIs_already_get();
                } else {
                    return s1.getIs_already_get() - s2.getIs_already_get();
                }

            }
        }
}
