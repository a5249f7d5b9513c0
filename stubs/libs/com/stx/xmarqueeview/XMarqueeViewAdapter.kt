// Stand-in for XMarqueeView's adapter (library not served): makes and binds one view per item; setData refills the
// XMarqueeView it is set on.
package com.stx.xmarqueeview

import android.view.View

abstract class XMarqueeViewAdapter<T>(datas: List<T>) {
    protected var mDatas: List<T> = datas
    internal var marqueeView: XMarqueeView? = null

    abstract fun onCreateView(parent: XMarqueeView): View

    abstract fun onBindView(parent: View, view: View, position: Int)

    fun getItemCount(): Int = mDatas.size

    fun setData(datas: List<T>) {
        mDatas = datas
        marqueeView?.refreshItems()
    }
}
