/*
 * Records the xUtils events for one request in fields, and onFinished turns them into a single
 * DraveRaResult. A body that is a JSON object is mapped onto DraveRaResult by Gson, and its "data"
 * member is then parsed into instances of t, as a list when it is an array or as one object
 * otherwise. A body that is not JSON is kept only as text. On error or an empty body, the result
 * carries the recorded code and messages. A 401 first triggers a login, and the result then goes
 * to the handler if one is set, else to the listener.
 */
package com.dravera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.http.INetListener;
import com.login.utils.LoginHelper;
import com.utils.LogHelper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Gathers the xUtils callbacks for one request, then builds a single DraveRaResult in onFinished
 * and hands it on.
 */
public class DraveRaCallBack implements Callback.CacheCallback<String> {

    /**
     * Target class for each element, or for the single object, parsed from "data".
     */
    private final Class<?> t;
    private final INetListener iNetListener;
    private final Context context;
    private final String url;
    /**
     * Written by onSuccess, onError and onCache, and read only in onFinished.
     */
    private boolean hasError = false;
    private String result = null;
    /**
     * Stays -1 when the body is empty but no error was reported.
     */
    private int responseCode = -1;
    private String responseMsg;
    private String errorResult;
    private Handler handler;

    public DraveRaCallBack(Class<?> t, INetListener iNetListener, Context context, String url) {
        this.t = t;
        this.iNetListener = iNetListener;
        this.context = context;
        this.url = url;
    }

    public String resultCall(String result) {
        return result;
    }
    @Override
    public void onSuccess(String result) {
        // A null body does not overwrite a body already stored by onCache.
        if (null != result) {
            this.result = result;
        }
        LogHelper.INSTANCE.i("===NtsHttpHelper===", url + "返回结果===" + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogHelper.INSTANCE.i("===NtsHttpHelper===", url + "===onError===" + ex);
        hasError = true;
        // An HttpException carries the HTTP status and the error body returned by the server.
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            responseCode = httpEx.getCode();
            responseMsg = httpEx.getMessage();
            errorResult = httpEx.getResult();
        } else if (ex instanceof TimeoutException || ex instanceof SocketTimeoutException) {
            responseMsg = ex.getMessage();
            errorResult = ex.getLocalizedMessage();
            // -101 for timeouts and -102 for other failures are local codes, kept apart from HTTP
            // statuses.
            responseCode = -101;
        } else { // 其他错误
            responseCode = -102;
            responseMsg = "请求失败";
            errorResult = "";
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        LogHelper.INSTANCE.i("===NtsHttpHelper===", "===onCancelled===");
    }

    @Override
    public void onFinished() {

        DraveRaResult draveRaResult = null;
        // An empty body is reported the same way as an error.
        if (hasError || TextUtils.isEmpty(result)) {
            draveRaResult = new DraveRaResult();
            draveRaResult.setCode(responseCode);
            // The message joins code, error body and message as text, for example 500 followed by
            // the body and then the exception message.
            draveRaResult.setMsg(responseCode + errorResult + responseMsg);
            draveRaResult.setErrCode(responseCode);
            draveRaResult.setErrMsg(responseCode + errorResult + responseMsg);
            draveRaResult.setText("");
            draveRaResult.setErrorResult(errorResult);
            draveRaResult.setResponseMsg(responseMsg);
        } else {
            // Only a body that begins with { and ends with } goes to Gson.
            if (result.startsWith("{") && result.endsWith("}")) {
                Gson gson = new Gson();
                draveRaResult = gson.fromJson(result, DraveRaResult.class);
                try {
                    JSONObject jsonDataObject = new JSONObject(result);
                    // This tests the whole body text, so a "data" substring elsewhere also passes.
                    // If the key itself is missing, getString throws and the outer catch leaves
                    // the result as Gson built it.
                    if (result.contains("data")) {
                        draveRaResult.setText(jsonDataObject.getString("data"));
                        if (jsonDataObject.getString("data").startsWith("[") && jsonDataObject.getString("data").endsWith("]")) {
                            if (!jsonDataObject.getString("data").equals("[]")) {
                                List<Object> dataList = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonDataObject.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // An element that fails to parse becomes null, so list
                                        // indices still match the array.
                                        dataList.add(new Gson().fromJson(jsonArray.getString(i), t));
                                    } catch (Exception e) {
                                        dataList.add(null);
                                    }
                                }
                                draveRaResult.setData(dataList);
                            } else {
                                // An empty array gives an empty list and not null.
                                draveRaResult.setData(new ArrayList());
                            }

                        } else {
                            String someString =
                                    draveRaResult.getText();
                            try {
                                // A non-array "data" is parsed as one t, and on failure data keeps
                                // whatever Gson set.
                                draveRaResult.setData(new Gson().fromJson(someString, t));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A plain-text body gives a result whose only field set is text.
                draveRaResult = new DraveRaResult();
                draveRaResult.setText(result);
            }
        }

        // 401 may arrive in either code or errCode. After the re-login, delivery works the same as
        // in the else branch.
        if (draveRaResult.getCode() == 401 || draveRaResult.getErrCode() == 401) {// 401
            try {
                // A failed login is caught, so the result is still delivered.
                LoginHelper.INSTANCE.login(context, "http");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A handler takes priority and gets the result in a Bundle under "data".
            // putSerializable needs DraveRaResult to stay Serializable.
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", draveRaResult);
                Message message = new Message();
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                if (iNetListener != null)
                    iNetListener.onResult(draveRaResult);
            }
        } else {
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", draveRaResult);
                Message message = new Message();
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                if (iNetListener != null)
                    iNetListener.onResult(draveRaResult);
            }
        }
    }

    @Override
    public boolean onCache(String result) {
        // A cached body is handled in onFinished just like a network body.
        this.result = result;
        return true; // true: 信任缓存数据, 不再发起网络请求; false不信任缓存数据.
    }
}
