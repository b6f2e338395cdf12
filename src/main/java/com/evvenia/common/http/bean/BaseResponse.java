/*
 * Wraps every server answer as an int error code, a message and a typed payload; the annotations
 * map the JSON keys error_code and error_desc onto the differently named fields.
 */
package com.evvenia.common.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer {error_code, error_desc, data}; ApiCallback parses the whole body into it.
 */
public class BaseResponse<T> {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_desc")
    private String message;
    private T data;

    public BaseResponse() {
    }

    public BaseResponse(int errorCode, String message, T data) {
        this.errorCode = errorCode;
        this.message = message;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Shows only the code and the message, never the payload; code 1 with message x prints "1 x".
     */
    @Override
    public String toString() {
        return errorCode + " " + message;
    }
}
