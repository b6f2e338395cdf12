package com.evvenia.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay order parameters, passed on unchanged to the payment call as JSON.
 */
public class WeiXinPayBean {

    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * "package" is a Java keyword, so the JSON key maps to packageValue.
     */
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
