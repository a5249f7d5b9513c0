/*
 * Builds a SpannableString of two spaces plus the amount. When the title equals "聚划算", the first
 * space is replaced by an icon; any other title gets plain text.
 */
package com.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.telrozo.utils.MyImageSpan;
import com.belsaren.cn.R;

public class TextViewHelper {
    public static SpannableString setLeftImage(Context context, String title, String voucher_amount)
    {
        SpannableString spannableString = new SpannableString("  " + voucher_amount);
        Drawable drawable =null;
        if ("聚划算".equals(title)){
            drawable = context.getResources().getDrawable(R.mipmap.goods_jhs);
        }
        // 没有对应图标时只返回文字
        if (drawable == null) {
            return spannableString;
        }
        //setBounds() Rect 参数分别是左，上，右，下

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        MyImageSpan span = new MyImageSpan(drawable);
        // The span covers only index 0, the first of the two leading spaces, so the second space
        // stays as a gap between the icon and the amount.
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spannableString;
    }
}
