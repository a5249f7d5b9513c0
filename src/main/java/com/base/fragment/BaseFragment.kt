/*
 * Provides a base Fragment whose subclasses supply a layout id and three setup hooks. onAttach
 * stores the host activity as both the context and the activity. onCreateView inflates the layout
 * from that context and keeps the root view. onViewCreated then calls transmitData, transmitDatas,
 * initView, setListener and initData in that fixed order. The kept root view backs findView, and a
 * flag reset on each view creation lets onResume skip the first resume and call onReStart on later
 * ones.
 */
package com.base.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.jaeger.library.StatusBarUtil
import com.belsaren.library.R

abstract class BaseFragment : Fragment() {

    var mContext: Context? = null

    var mBaseActivity: FragmentActivity? = null

    /**
     * Set to true in onCreateView and cleared by the first onResume after it; onResume calls
     * onReStart only while it is false.
     */
    private var firstVisit = true //第一次进入该页面

    /**
     * Root view inflated in onCreateView; it is null before the first inflation, which makes the
     * one-argument findView return null.
     */
    private var mView: View? = null

    /**
     * Returns the fragment's arguments, or a new empty Bundle when none were set, so callers never
     * receive null; values put into that empty Bundle are not kept.
     */
    fun arguments(): Bundle {
        return if (getArguments() != null) {
            getArguments()!!
        } else {
            Bundle()
        }
    }

    /**
     * Throws NullPointerException if called before onAttach has set the field.
     */
    fun mBaseActivity(): FragmentActivity {
        return mBaseActivity!!
    }

    /**
     * Throws NullPointerException if called before onAttach has set the field.
     */
    fun mContext(): Context {
        return mContext!!
    }

    /**
     * @return 布局Id
     */
    abstract fun getLayout(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset on every new view, so a recreated view also has its first onResume skipped.
        firstVisit = true
        // A layout id of 0 means no layout, and the framework's default onCreateView result is
        // returned instead.
        if (getLayout() != 0) {
            // Inflates through mContext set in onAttach rather than the given inflater;
            // attachToRoot is false because the fragment manager adds the view itself.
            mView = LayoutInflater.from(mContext).inflate(getLayout(), container, false)
        }
        return if (mView != null) mView else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both data hooks always receive null here, so subclasses that override them must handle
        // null.
        transmitData(null)
        transmitDatas(null)
        initView()
        setListener()
        initData()
    }

    override fun onAttach(mActivity: Activity) {
        super.onAttach(mActivity)
        // getActivity() supplies the same host for both fields.
        mBaseActivity = getActivity()
        mContext = getActivity()
    }

    /**
     * 传递参数数据
     */
    open fun transmitData(bundle: Map<*, *>?) {}

    open fun transmitDatas(obj: Any?) {}

    abstract fun initView()

    abstract fun setListener()

    abstract fun initData()

    open fun refreshData(map: Map<*, *>?) {}

    open fun refreshData() {}

    /**
     * The cast to V is unchecked, so a wrong type surfaces as ClassCastException where the caller
     * uses the result, not inside this method.
     */
    protected fun <V> findView(id: Int): V? {
        return if (mView != null) {
            mView!!.findViewById<View>(id) as V?
        } else null
    }

    protected fun <V> findView(headView: View?, id: Int): V? {
        return if (headView != null) {
            headView.findViewById<View>(id) as V?
        } else null
    }

    /**
     * The first resume after each view creation only clears the flag; every later resume, such as
     * returning from another screen, calls onReStart.
     */
    override fun onResume() {
        super.onResume()
        if (firstVisit) {
            firstVisit = false
        } else {
            onReStart()
        }
    }

    /**
     * 当Resume的时候调用
     */
    open fun onReStart() {}

    /**
     * 设置头部颜色
     * @param activity
     * @param color
     */
    protected fun setTitleLayoutColor(activity: FragmentActivity?, color: Int) {
        // Passes a status bar alpha of 0 to the library together with the given color.
        StatusBarUtil.setColor(activity, color, 0)
    }

    /**
     * The drawable and the window change both use requireActivity(), which throws
     * IllegalStateException when the fragment is not attached.
     */
    protected fun setTitleLayoutImage(viewColor: View?, activity: FragmentActivity?, imageId: Int) {
        if (viewColor != null) {
            viewColor.setBackground(ContextCompat.getDrawable(requireActivity(), imageId))
        }
        com.utils.StatusBarUtil.setTransparentForWindow(requireActivity());
    }

    /**
     * 加载Fragment
     * @param containerId containerId
     * @param toFragment toFragment
     */
    protected fun loadRootFragment(containerId: Int, toFragment: Fragment) {
        // The child fragment manager ties the loaded fragment to this fragment's lifecycle;
        // replace removes whatever is already in containerId, and commit is applied
        // asynchronously.
        val transaction: FragmentTransaction = getChildFragmentManager().beginTransaction()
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
        // titleBar(viewId) adjusts the given title view for the status bar; res is a color
        // resource id and defaults to black.
        ImmersionBar.with(activity)
                .titleBar(viewId)
                .navigationBarColor(res)
                .init()
    }
}
