/*
 * Carries a type and desc String pair that can be passed through an Android Parcel. writeToParcel
 * writes type then desc, and the Parcel constructor reads them back in that same order, so the two
 * methods must change together.
 */
package com.evvenia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicBean implements Parcelable {

    public String type;
    public String desc;

    public TopicBean() {

    }

    public TopicBean(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TopicBean{" +
                "type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    /**
     * Returns 0 because only two Strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(desc);
    }

    public TopicBean(Parcel in) {
        type = in.readString();
        desc = in.readString();
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR by name to rebuild TopicBean objects
     * and arrays.
     */
    public static final Parcelable.Creator<TopicBean> CREATOR = new Parcelable.Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
