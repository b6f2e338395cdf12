package com.evvenia.common.bean;

/**
 * One gold ledger entry: what it was for, the amount and when it happened.
 */
public class GoldListBean {

    public String desc;
    /**
     * Gold amount of this entry; desc tells what it was for.
     */
    public int num;
    public String created_at;

    public String getCreated_at() {
        return created_at;
    }

    public String getDesc() {
        return desc;
    }

    public int getNum() {
        return num;
    }
}
