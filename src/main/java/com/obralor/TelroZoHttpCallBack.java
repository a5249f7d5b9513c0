/*
 * Collects the outcome of one xUtils request and turns it into a single TelroZoHttpResult,
 * delivered in onFinished. onCache and onSuccess store the raw body in result. onError sets
 * hasError and records a code, a message and an error body. onFinished builds the result from that
 * shared state, so it must run after those callbacks. A JSON-object body is parsed by Gson, and
 * its data member is decoded into the target type, as a list when it is an array. A 401 code
 * triggers a fresh login, and the result is then passed to a Handler as a Message or to the
 * listener.
 */
package com.obralor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.http.INetListener;
import com.login.utils.LoginHelper;
import com.utils.LogHelper;

import java.util.ArrayList;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class TelroZoHttpCallBack implements Callback.CacheCallback<String> {

    /**
     * When non-null, results are posted to it as a Message instead of going to iNetListener.
     */
    private Handler handler = null;

    /**
     * Target class for the data member; each array element, or the single object, is parsed into
     * it with Gson.
     */
    private final Class<?> type;

    private final INetListener iNetListener;
    private final Context context;
    private final String url;

    /**
     * Set by onError; it sends onFinished to the error branch even when a cached body was stored.
     */
    private boolean hasError = false;

    /**
     * Raw body from onCache or onSuccess; it stays null when neither delivered one.
     */
    private String result = null;

    /**
     * Stays -1 unless onError sets it: the HTTP status, -101 for a timeout, or -102 for any other
     * failure.
     */
    private int responseCode = -1;

    private String responseMsg;

    private String errorResult;

    public TelroZoHttpCallBack(Class<?> type, INetListener iNetListener, Context context, String url) {

        this.type = type;
        this.iNetListener = iNetListener;
        this.context = context;
        this.url = url;
    }

    @Override
    public boolean onCache(String result) {
        // The cached body is kept here, and a later onSuccess with a non-null body replaces it.
        this.result = result;
        return true;
    }

    @Override
    public void onSuccess(String result) {
        // A null body leaves any cached value in place.
        if (result != null) {
            this.result = result;
        }
        LogHelper.INSTANCE.i("===TaoShopHttpHelper===", url + "返回结果===" + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogHelper.INSTANCE.i("===TaoShopHttpHelper===", "url===" + url + "===onError===" + ex);
        hasError = true;
        if (ex instanceof HttpException) { // 网络错误
            // The server answered with an error status, so its code, message and body are kept.
            HttpException httpEx = (HttpException) ex;
            responseCode = httpEx.getCode();
            responseMsg = httpEx.getMessage();
            errorResult = httpEx.getResult();

        } else if (ex instanceof TimeoutException || ex instanceof SocketTimeoutException) {

            responseMsg = ex.getMessage();
            errorResult = ex.getLocalizedMessage();
            responseCode = -101;

        } else { // 其他错误
            // Other failures get -102 and an empty error body, so errmsg becomes "-102请求失败".
            responseCode = -102;
            responseMsg = "请求失败";
            errorResult = "";

        }

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        LogHelper.INSTANCE.i("===TaoShopHttpHelper===", "===onCancelled===");
    }

    @Override
    public void onFinished() {

        TelroZoHttpResult telroZoHttpResult = null;

        // This branch builds the result only from onError's fields. With no error and an empty
        // body, the code stays -1 and both texts are null, so errmsg reads "-1nullnull".
        if (hasError || TextUtils.isEmpty(result)) {
            telroZoHttpResult = new TelroZoHttpResult();
            telroZoHttpResult.setErrcode(responseCode);
            telroZoHttpResult.setStatus(responseCode);
            telroZoHttpResult.setErrmsg(responseCode + errorResult + responseMsg);
            telroZoHttpResult.setText("");
            telroZoHttpResult.setErrorResult(errorResult);
            telroZoHttpResult.setResponseMsg(responseMsg);


        } else if (result.startsWith("{") && result.endsWith("}")) {
            Gson gson = new Gson();

            try {
                // Gson maps the top-level keys onto the result. If it fails, the value stays null
                // and is replaced just below, so the later setters have an object to use.
                telroZoHttpResult = gson.fromJson(result, TelroZoHttpResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (telroZoHttpResult == null) {
                telroZoHttpResult = unparsedResult();
            }
            try {
                // The body is parsed again with org.json to reach the data member as raw text.
                JSONObject json = new JSONObject(result);
                // This is a substring test on the whole body. If the data key is absent, getString
                // throws, and the outer catch leaves text and data as Gson set them.
                if (result.contains("data")) {
                    telroZoHttpResult.setText(json.getString("data") == null ? "" : json.getString("data"));
                    boolean data_b = json.getString("data").startsWith("[") && json.getString("data").endsWith("]");
                    if (data_b) {
                        if (!json.getString("data").equals("[]")) {
                            ArrayList<Object> objects = new ArrayList<Object>();
                            JSONArray jsonArray = new JSONArray(json.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    // Each element is parsed on its own into type, from its JSON
                                    // text.
                                    objects.add(new Gson().fromJson(jsonArray.getString(i), type));
                                } catch (Exception e) {
                                    // A failing element becomes null, so the list keeps one entry
                                    // per array element: three elements with the second unparsable
                                    // give [a, null, c].
                                    objects.add(null);
                                }

                            }
                            telroZoHttpResult.setData(objects);
                        } else {
                            // An empty array gives an empty list, not null.
                            telroZoHttpResult.setData(new ArrayList<Object>());
                        }
                    } else {
                        // Non-array data, such as an object, is parsed as one instance of type; if
                        // that fails, data keeps whatever Gson set.
                        String data = telroZoHttpResult.getText();
                        Object r = null;
                        try {
                            r = new Gson().fromJson(data, type);
                            telroZoHttpResult.setData(r);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogHelper.INSTANCE.i("TelroZoHttpHelper===", "===result.startsWith({)===" + result.startsWith("{"));
            LogHelper.INSTANCE.i("TelroZoHttpHelper===", "===result.startsWith({)===" + result.startsWith("}"));
            // Reached only without an error, so the code here is -1 and the raw body is kept as
            // text.
            telroZoHttpResult = unparsedResult();
        }

        // A 401 in either field triggers a login tagged "http" before delivery. A failing login is
        // only printed, and the result is still delivered.
        if (telroZoHttpResult.getErrcode() == 401 || telroZoHttpResult.getStatus() == 401) {
            //重新获取token
            try {
                LoginHelper.INSTANCE.login(context, "http");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A Handler takes precedence over the listener. The result travels as the Serializable
            // "data" entry of the Message bundle.
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", telroZoHttpResult);
                Message msg = new Message();
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else if (iNetListener != null) {
                iNetListener.onResult(telroZoHttpResult);
            }

        } else {

            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", telroZoHttpResult);
                Message msg = new Message();
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else if (iNetListener != null) {
                iNetListener.onResult(telroZoHttpResult);
            }
        }
    }

    /**
     * Fallback result with the raw body as text, the current code in both errcode and status, and
     * no data.
     */
    private TelroZoHttpResult unparsedResult() {
        TelroZoHttpResult r = new TelroZoHttpResult();
        r.setErrcode(responseCode);
        r.setStatus(responseCode);
        r.setText(result);
        return r;
    }

    public String resultCall(String result) {
        return result;
    }

}
