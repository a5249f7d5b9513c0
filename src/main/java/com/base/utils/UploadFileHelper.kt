/*
 * Uploads one local file as a multipart form POST to user/upload under the stored base URL, on a
 * new background thread. appid and token are passed to MD5Helper.getSign, and all three values are
 * appended as query parameters. The shared progress dialog is shown before the thread starts and
 * cancelled once a response or an exception arrives. callBack receives a (code, message) pair: the
 * server's code with the file path on "1", its code and msg otherwise, "-2" for an empty body and
 * "-1" for any exception.
 */
package com.base.utils

import android.content.Context
import android.text.TextUtils
import com.base.bean.UploadFileBean
import com.google.gson.Gson
import com.http.MD5Helper
import com.utils.ConfigureHelper
import com.utils.LogHelper
import java.io.File
import java.io.IOException
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

object UploadFileHelper {
    /**
     * 上传文件
     */
    public fun requestUploadFile(
        context: Context?,
        fileName: String,
        callBack: (code: String, msg: String) -> Unit
    )
    {
        LogHelper.i("UploadFileHelper===", "===fileName===$fileName")
        ProgressDialogHelper.showProgressDialog(context, "")
        val appId: String? = ConfigureHelper.getTelroZoAppId(context)
        val token: String? = PreferenceHelper.getInstance(context).getToken()
        val currentStamp =
            (System.currentTimeMillis() / 1000).toString()
        val map: HashMap<String, Any?> = HashMap()
        map["appid"] = appId
        map["token"] = token
        // The signature covers only the two entries in map, appid and token.
        val sign = MD5Helper.getSign(map)
        var url = StringHelper.getNtsUrl(context).toString() + "user/upload";
        val newUrl = "$url?appid=$appId&token=$token&sign=$sign"
        LogHelper.i("UploadFileHelper===", "===url===$url")
        // callBack runs on this worker thread, not the main thread, so callers must switch threads
        // before touching views.
        Thread {
            val client = OkHttpClient().newBuilder()
                .build()
            // fileName serves both as the path read from disk and as the form-data filename sent
            // to the server.
            val body = File(fileName).asRequestBody("application/octet-stream".toMediaTypeOrNull())
            val formBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, body)
                .build()
            val request = Request.Builder()
                .url(newUrl)
                .method("POST", formBody)
                .addHeader("User-Agent", "apifox/1.0.0 (https://www.apifox.cn)")
                .build()
            var response: Response? = null
            try {
                response = client.newCall(request).execute()
                ProgressDialogHelper.cancelProgressDialog()
                val responseBody = response.body
                val body1: String? = responseBody?.string()
                LogHelper.i("UploadFileHelper===", "===body===$body1")
                // An empty or missing body skips JSON parsing entirely.
                if (!TextUtils.isEmpty(body1)) {
                    val uploadFileBean: UploadFileBean =
                        Gson().fromJson<UploadFileBean>(body1, UploadFileBean::class.java)
                    if ("1" == uploadFileBean.code) {
                        val code = uploadFileBean.code
                        val path = uploadFileBean.data.path
                        callBack.invoke(code, path)
                    } else {
                        val code = uploadFileBean.code
                        val msg = uploadFileBean.msg
                        callBack.invoke(code, msg)
                    }
                } else {
                    callBack.invoke("-2", "返回为空")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ProgressDialogHelper.cancelProgressDialog()
                callBack.invoke("-1", "出现异常")
            }
        }.start()
    }
}
