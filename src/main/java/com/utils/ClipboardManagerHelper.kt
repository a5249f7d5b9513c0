/*
 * Copies a non-empty string to the system clipboard and shows a short toast reporting either
 * success or empty content.
 */
package com.utils

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

object ClipboardManagerHelper {
    /**
     * 复制文本内容到剪切板中
     * @param context
     * @param content
     */
    fun copyText(context: Context?, content: String) {
        if (!TextUtils.isEmpty(content)) {
            // A null context turns this cast into a cast of null and throws, so callers must pass
            // a context.
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = content
            ToastHelper.shortToast(context,"复制成功")
        }else{
            ToastHelper.shortToast(context,"复制内容为空，复制失败")
        }
    }
}
