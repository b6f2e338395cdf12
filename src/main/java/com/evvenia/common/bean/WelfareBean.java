/*
 * Pairs a display title with an Integer resource id, which may be null.
 */
package com.evvenia.common.bean;

public class WelfareBean {
    public Integer resId;
    public String title;

    public WelfareBean(String title,Integer resId) {
        this.resId = resId;
        this.title = title;
    }

}
