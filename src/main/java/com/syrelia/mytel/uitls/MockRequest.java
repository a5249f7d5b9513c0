/*
 * Builds a JSON string holding the given token and a fixed phoneNumber value without any network
 * call, so callers get both fields back.
 */
package com.syrelia.mytel.uitls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟服务端用 token 换取手机号(演示用，不发请求)
 */
public class MockRequest {

    public static String getPhoneNumber(String token) {
        JSONObject o = new JSONObject();
        try {
            o.put("token", token);
            o.put("phoneNumber", "***********");
        } catch (JSONException e) {
        }
        return o.toString();
    }
}
