/*
 * Generic serializable response envelope. It holds an error code, a status, an error message, raw
 * text, an error result, a response message and a typed payload. Each field sits behind a plain
 * getter and setter with no checks. Unset ints read 0 and unset strings read null. As an
 * IBaseModel, it can be passed wherever one is expected.
 */
package com.obralor;

import com.http.IBaseModel;

import java.io.Serializable;

/**
 * TelroZo envelope {errcode, errmsg, status, data}; text is the raw data string.
 */
public class TelroZoHttpResult<T> implements IBaseModel, Serializable {

    private int errcode;
    private int status;
    private String errmsg;
    private String text;
    private String errorResult;
    private String responseMsg;
    /**
     * Serialization needs the payload to be serializable too.
     */
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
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
