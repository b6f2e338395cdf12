package com.evvenia.common.bean;

/**
 * One gold-for-diamond exchange offer: the gold it gives and the diamonds it costs.
 */
public class ExchangeConfigBean {

    public int id;
    /**
     * Gold the user receives when paying cost_diamond diamonds for this offer.
     */
    public int get_gold;
    public int cost_diamond;

    public int getCost_diamond() {
        return cost_diamond;
    }

    public int getGet_gold() {
        return get_gold;
    }

    public int getId() {
        return id;
    }
}
