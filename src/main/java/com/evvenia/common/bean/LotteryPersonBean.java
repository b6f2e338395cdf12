package com.evvenia.common.bean;

/**
 * One entry of the scratch-card winners list: who scratched and how much gold they won.
 */
public class LotteryPersonBean {

    public String nickname;
    /**
     * Gold won on the scratch card, not a count of cards.
     */
    public int num;

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }
}
