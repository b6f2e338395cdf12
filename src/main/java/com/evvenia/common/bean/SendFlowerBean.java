/*
 * Holds a jewel count and a checked flag as public fields with getters and setters; the
 * no-argument constructor leaves them at 0 and false, and the other constructor sets both.
 */
package com.evvenia.common.bean;

public class SendFlowerBean {

    public int jewelCount;
    public boolean isChecked;

    public SendFlowerBean() {
    }

    public SendFlowerBean(int jewelCount, boolean isChecked) {
        this.jewelCount = jewelCount;
        this.isChecked = isChecked;
    }

    public int getJewelCount() {
        return jewelCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setJewelCount(int jewelCount) {
        this.jewelCount = jewelCount;
    }
}
