package com.http;

import com.utils.EncryptionUtil;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

public class MD5Helper {

    /**
     * Sign: the entries sorted by key, joined as key=value with &amp; (null as ""), MD5 lowercase hex.
     */
    public static String getSign(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue().toString());
        }
        return EncryptionUtil.md5Encode(sb.toString());
    }

    /**
     * Puts every map entry into the request body.
     */
    public static void analyzeData(RequestParams params, Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
    }
}
