/*
 * Base class for the app's activities. onCreate sets the layout from getLayoutResource and then
 * calls initView, setListener and initData in that order, so listeners are attached after views
 * are set up and data loading comes last. It also offers helpers that color the status bar, put a
 * root fragment into a container and set up an immersive title bar.
 */
package com.base.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.jaeger.library.StatusBarUtil
import com.belsaren.library.R

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the three hooks below, so that they can find views in this layout.
        setContentView(getLayoutResource())
        initView()
        setListener()
        initData()
    }

    fun mBaseActivity(): AppCompatActivity {
        return this
    }

    /**
     * @return 布局Id
     */
    abstract fun getLayoutResource(): Int

    abstract fun initView()

    abstract fun setListener()

    abstract fun initData()

    protected fun <V> findView(parent: View?, id: Int): V? {
        // The cast is unchecked, so a wrong V only fails with a ClassCastException where the
        // result is used, not here. A null parent or an id that is not found gives null.
        return parent?.findViewById<View>(id) as V?
    }

    /**
     * 设置头部颜色
     * @param activity
     * @param color
     */
    protected fun setTitleLayoutColor(activity: Activity?, color: Int) {
        StatusBarUtil.setColor(activity, color, 0)
    }

    protected fun AppCompatActivity.setTitleLayoutColor(color: Int) {
        StatusBarUtil.setColor(this, color, 0)
    }

    /**
     * 加载Fragment
     * @param containerId containerId
     * @param toFragment toFragment
     */
    protected fun loadRootFragment(containerId: Int, toFragment: Fragment) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so calling this again swaps the
        // root.
        transaction.replace(containerId, toFragment)
        transaction.commit()
    }

    /**
     * 动态修改标题栏颜色
     *
     * @param activity
     * @param res      导航栏颜色
     */
    protected fun setImmersionBar(activity: Activity, viewId: Int, res: Int = R.color.black) {
        ImmersionBar.with(activity)
                .titleBar(viewId)
                .navigationBarColor(res)
                .init()
    }
}
