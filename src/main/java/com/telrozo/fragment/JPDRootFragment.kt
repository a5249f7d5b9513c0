/*
 * Shows a tabbed category screen whose tabs come from one of two shop sources, "jd" or "pdd"; the
 * third value, "dy", only changes the title image. initData picks the shop from the "title"
 * argument, creates both view models with their observers, and then calls setTitleImage, which
 * sets the header image and requests categories for the selected shop. When the observer for the
 * current shop gets a successful result, it rebuilds the shared tab lists with a leading "精选"
 * entry, and initTabLayout rebuilds the child fragments and binds the indicator and pager. The
 * back button and the white title bar apply only when the "showBack" argument is "show".
 */
package com.telrozo.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.base.fragment.BaseFragment
import com.dalrano.activity.DouYinActivity
import com.ixbevan.bindViewPager
import com.ixbevan.goneViews
import com.ixbevan.initMagicIndicator
import com.ixbevan.initMyViewPager
import com.ixbevan.showViews
import com.telrozo.activity.TelroZoSearchActivity
import com.telrozo.bean.JinDongCategoryBean
import com.telrozo.bean.JinDongCategoryDataBean
import com.telrozo.viewmodel.JinDongViewModel
import com.telrozo.viewmodel.PinDuoDuoViewModel
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.view.pop.MorePopWindow
import com.belsaren.cn.R
import net.lucode.hackware.magicindicator.MagicIndicator

class JPDRootFragment : BaseFragment() {

    /**
     * Falls back to "hide" when the key is missing. requireArguments throws if no bundle was set,
     * which newInstance always does.
     */
    private val getShowBack: String by lazy {
        requireArguments().getString("showBack") ?:"hide"
    }
    private val getTitle: String by lazy {
        requireArguments().getString("title") ?: ""
    }

    companion object {
        /**
         * initData maps title "home_jd" to "jd" and "home_pdd" to "pdd"; any other value,
         * including the default empty string, becomes "dy".
         */
        fun newInstance(showBack:String = "hide", title:String = ""): JPDRootFragment {
            val fragment = JPDRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int =R.layout.activity_jpd

    override fun initView() {

    }

    override fun setListener() {
        //点击返回
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // The listener is attached in every case, so this check is what stops a tap from
            // finishing the activity when the back button is not enabled.
            if ("show" == getShowBack ){
                mBaseActivity().finish()
            }
        }

        //点击title 图片
        view?.findViewById<LinearLayout>(R.id.titleImageLayout)?.setOnClickListener {
            // Picking JD or PDD changes getShopType and calls setTitleImage, which also sends a
            // new category request; the third option only opens DouYinActivity and leaves
            // getShopType unchanged.
            MorePopWindow(mBaseActivity(), getShopType, object : MorePopWindow.OnPopWindowItemClickListener{
                override fun onJinDongClick() {
                    getShopType = "jd"
                    setTitleImage()
                }

                override fun onPinDuoDuoClick() {
                    getShopType = "pdd"
                    setTitleImage()
                }

                override fun onDouYinClick() {
                    DouYinActivity.startActivity(mBaseActivity())
                }
            }).showPopupWindow(it)
        }

        view?.findViewById<LinearLayout>(R.id.searchRootLayout)?.setOnClickListener {
            // Passes the shop to search as a number: "jd" gives 1, "pdd" gives 2, and anything
            // else, such as "dy", gives 3.
            TelroZoSearchActivity.startActivity(mBaseActivity(), if("jd" == getShopType) 1 else if ("pdd" == getShopType) 2 else 3)
        }

    }

    override fun initData() {
        if( "show" == getShowBack){
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }

        // For example, title "home_pdd" gives "pdd", and "home_dy" or "" gives "dy".
        getShopType = when (getTitle) {
            "home_jd" -> "jd"
            "home_pdd" -> "pdd"
            else -> "dy"
        }

        // The view models must be assigned before setTitleImage runs. Its requestCategory calls go
        // through nullable fields, so a null field would silently skip the request.
        initViewModel()
        setTitleImage()
    }

    /**
     * Shared selection state, read by the click listeners, by both observers to drop responses for
     * the other shop, and by initTabLayout to pick the fragment types.
     */
    var getShopType = ""
    fun setTitleImage(){
        when(getShopType){
            "jd" -> {
                // The !! throws if the view is not created yet or has no titleImageView.
                view?.findViewById<ImageView>(R.id.titleImageView)!!.setImageResource(R.mipmap.jd_title_image)
                val params = HashMap<String, Any>()
                // JD requests send type 2 and PDD requests send type 1. The "dy" branch sends no
                // request, so the tabs from the previously shown shop stay on screen.
                params["type"] = 2
                jinDongViewModel?.requestCategory(mBaseActivity(), ParamsHelper.getParams(params))
            }

            "pdd" -> {
                view?.findViewById<ImageView>(R.id.titleImageView)!!.setImageResource(R.mipmap.pdd_title_image)
                val params = HashMap<String, Any>()
                params["type"] = 1
                pinDuoDuoViewModel?.requestCategory(mBaseActivity(), ParamsHelper.getParams(params))
            }

            else -> {
                view?.findViewById<ImageView>(R.id.titleImageView)!!.setImageResource(R.mipmap.dy_title_image)
            }
        }
    }

    /**
     * dataList holds the prepended entry followed by the server categories, and titleDataList
     * mirrors it one to one as tab titles. fragmentsList holds one page per title.
     */
    private val dataList = ArrayList<JinDongCategoryBean>()
    private var titleDataList = ArrayList<CommonTabLayoutTitleBean>()
    private val fragmentsList = ArrayList<Fragment>()
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter?= null

    private fun initTabLayout() {
        fragmentsList.clear()
        // Index 0 is always the prepended "精选" entry, so it gets the "All" fragment. Each later
        // index gets a fragment built from that category's value as its id.
        for (i in 0 until titleDataList.size) {
            if ("jd" == getShopType) {
                if (i == 0) {
                    fragmentsList.add(JinDongAllFragment())
                } else {
                    fragmentsList.add(JinDongOtherFragment.newInstance(titleDataList[i].id))
                }
            } else if ("pdd" == getShopType) {
                if (i == 0) {
                    fragmentsList.add(PinDuoDuoAllFragment())
                } else {
                    fragmentsList.add(PinDuoDuoOtherFragment.newInstance(titleDataList[i].id))
                }
            }
        }

        // A new adapter is built on every rebuild, using childFragmentManager so the pages belong
        // to this fragment.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(childFragmentManager, titleDataList, fragmentsList)

        // The tab text colors are black_3 and main_color, the indicator line is main_color, and
        // the tab callback is empty.
        view?.findViewById<MagicIndicator>(R.id.magicIndicator)?.initMagicIndicator(mBaseActivity(), titleDataList, view?.findViewById<ViewPager>(R.id.viewPager)!!,
            R.color.black_3, R.color.main_color, lineColor = R.color.main_color) { }

        view?.findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager(view?.findViewById<ViewPager>(R.id.viewPager)) { }
        view?.findViewById<ViewPager>(R.id.viewPager)?.initMyViewPager(commonTabLayoutAdapter)
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    private var jinDongViewModel: JinDongViewModel?= null
    private var pinDuoDuoViewModel: PinDuoDuoViewModel?= null
    private fun initViewModel(){
        jinDongViewModel = ViewModelProvider(this).get(JinDongViewModel::class.java)
        jinDongViewModel?.requestCategoryResult()?.observe(this){
            if ("jd" != getShopType) return@observe
            // Only errcode 1 or 200 counts as success. A null result also takes the else branch
            // and shows a toast with a null message.
            if (it?.errcode == 1 || it?.errcode == 200){
                if (it.data != null) {
                    // The payload is assumed to be a JinDongCategoryDataBean. Any other type
                    // throws ClassCastException here.
                    val bean = it.data as JinDongCategoryDataBean

                    // For example, three server categories give four entries: "精选" with value "0",
                    // then the three categories. A null or empty category list leaves dataList as
                    // it was.
                    if (!bean.category.isNullOrEmpty()){
                        dataList.clear()
                        JinDongCategoryBean().apply {
                            title = "精选"
                            value = "0"
                        }.run {
                            dataList.add(this)
                        }
                        dataList.addAll(bean.category)
                    }

                    // titleDataList is rebuilt only from a non-empty dataList, so an empty
                    // response keeps the earlier titles.
                    if (dataList.size > 0) {
                        titleDataList.clear()

                        for (i in 0 until dataList.size) {
                            try {
                                titleDataList.add(CommonTabLayoutTitleBean().apply {
                                    id = dataList[i].value
                                    titleName = dataList[i].title
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Runs even when the response had no categories, rebuilding the pages from
                    // whatever titles remain.
                    initTabLayout()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }

        pinDuoDuoViewModel = ViewModelProvider(this).get(PinDuoDuoViewModel::class.java)
        // This observer writes to the same dataList and titleDataList as the JD one. Each
        // observer only uses a response while its own shop is selected.
        pinDuoDuoViewModel?.requestCategoryResult()?.observe(this){
            if ("pdd" != getShopType) return@observe
            if (it?.errcode == 1 || it?.errcode == 200){
                if (it.data != null) {
                    // The PDD payload is cast to the JD bean type as well, so both shops share the
                    // same parsing and tab building.
                    val bean = it.data as JinDongCategoryDataBean

                    if (!bean.category.isNullOrEmpty()){
                        dataList.clear()
                        JinDongCategoryBean().apply {
                            title = "精选"
                            value = "0"
                        }.run {
                            dataList.add(this)
                        }
                        dataList.addAll(bean.category)
                    }

                    if (dataList.size > 0) {
                        titleDataList.clear()

                        for (i in 0 until dataList.size) {
                            try {
                                titleDataList.add(CommonTabLayoutTitleBean().apply {
                                    id = dataList[i].value
                                    titleName = dataList[i].title
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    initTabLayout()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        }
    }

}
