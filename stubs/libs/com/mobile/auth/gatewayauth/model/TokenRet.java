// Plain stand-in for the phone-number auth vendor SDK's result (vendor AAR, not served): the fields of the JSON the
// listener receives; a missing field is null.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;
    private String requestId;

    public static TokenRet fromJson(String json) {
        JSONObject obj;
        try {
            obj = new JSONObject(json == null ? "{}" : json);
        } catch (org.json.JSONException e) {
            obj = new JSONObject();
        }
        TokenRet ret = new TokenRet();
        ret.code = obj.optString("code", null);
        ret.msg = obj.optString("msg", null);
        ret.token = obj.optString("token", null);
        ret.requestId = obj.optString("requestId", null);
        return ret;
    }

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public String getToken() { return token; }

    public String getRequestId() { return requestId; }
}
