/*
 * Sends a signed xUtils POST. It adds appid and a time in seconds to the caller's params, then
 * signs appid, time and, when the caller supplied a "token" key, the stored token. DraveRaCallBack
 * parses the response into t and delivers it to the listener.
 */
package com.dravera;

import android.content.Context;

import com.base.utils.PreferenceHelper;
import com.http.INetListener;
import com.http.MD5Helper;
import com.utils.ConfigureHelper;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends signed xUtils POSTs whose responses are handled by DraveRaCallBack.
 */
public class DraveRaHelper {

    @SuppressWarnings("unchecked")
    public static <T> void post(final Context mContext, final String url, Map<String, ?> bodyParams,
                            final Class<T> t, final INetListener iNetListener) {
        // When the caller passes a map, this map is changed in place by the puts below.
        Map<String, Object> params = (Map<String, Object>) bodyParams;

        String appId = ConfigureHelper.INSTANCE.getNtsAppId(mContext);

        if (params == null) {
            params = new HashMap<String, Object>();
        }

        RequestParams rParams = new RequestParams(url);
        //设置连接超时
        rParams.setConnectTimeout(30 * 1000);
        Map<String, Object> map = new HashMap<>();
        map.put("appid",appId);
        params.putAll(map);
        // Whole seconds since the epoch, the same value used in both params and the signature.
        String time = (System.currentTimeMillis()/1000) + "";
        params.put("appid", appId);
        params.put("time", time);

        Map<String, Object> signMap = new HashMap<String, Object>();
        signMap.put("appid", appId);
        signMap.put("time", time);
        // The signed token is read from preferences, not taken from the caller's value.
        if (params.containsKey("token")) {
            String token = PreferenceHelper.getInstance(mContext).getToken();
            signMap.put("token", token);
        }

        params.put("sign", MD5Helper.getSign(signMap));
        MD5Helper.analyzeData(rParams, params);
        // The url argument only labels log lines, so here it includes the full params.
        DraveRaCallBack intetralHttpCallBack = new DraveRaCallBack(t, iNetListener, mContext, "请求地址和加密参数和参数===" + url + "/===map===" + params);
        x.http().post(rParams, intetralHttpCallBack);

    }
}
