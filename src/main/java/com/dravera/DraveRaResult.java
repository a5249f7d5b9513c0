/*
 * Generic serializable response envelope. It holds a numeric code, a message, an error code and
 * message, raw text, an error result, a response message and a typed payload. Every field is a
 * plain getter and setter pair with no checks. An unset int reads 0 and an unset string reads
 * null. As an IBaseModel, it can be passed wherever one is expected.
 */
package com.dravera;

import com.http.IBaseModel;

import java.io.Serializable;

/**
 * Nts envelope {code, msg, data}; text is the raw data string.
 */
public class DraveRaResult<T> implements IBaseModel, Serializable {

    private int code;
    private String msg;
    private int errCode;
    private String errMsg;
    private String text;
    private String errorResult;
    private String responseMsg;
    /**
     * Java serialization of the envelope succeeds only if the payload is itself serializable.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getErrorResult() {
        return errorResult;
    }

    public void setErrorResult(String errorResult) {
        this.errorResult = errorResult;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
