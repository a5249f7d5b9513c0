/*
 * Poster sharing page. It asks PersonalCenterViewModel for poster templates and builds one
 * CardView page per template in a ViewPager. For the selected page it requests a personalised
 * poster whose image replaces that page's picture. currentPosition is shared between the page
 * listener and the result observer to pick which image is replaced.
 */
package com.beltara.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.base.fragment.BaseFragment
import com.beltara.bean.GetPosterBean
import com.beltara.bean.GetSharePosterDataBean
import com.beltara.utils.ScaleTransformer
import com.beltara.viewmodel.PersonalCenterViewModel
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.telrozo.adapter.TelroZoViewPagerAdapter
import com.utils.ColorHelper
import com.utils.DensityHelper
import com.utils.GlideHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

/**
 * 分享海报：海报模板左右滑动，选中的一张换成带用户信息的分享海报
 */
class SharePosterRootFragment : BaseFragment() {

    companion object {
        fun newInstance(showBack: String = "hide", title: String = "分享海报"): SharePosterRootFragment {
            val fragment = SharePosterRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These are read lazily from the bundle built by newInstance. A missing value gives hide and
     * the default title.
     */
    private val showBack: String by lazy { arguments().getString("showBack") ?: "hide" }
    private val pageTitle: String by lazy { arguments().getString("title") ?: "分享海报" }
    private var personalCenterViewModel: PersonalCenterViewModel? = null
    private val posterList = ArrayList<GetPosterBean>()
    private val imageViewList = ArrayList<ImageView>()
    private var currentPosition = 0

    override fun getLayout(): Int = R.layout.fragment_share_poster

    override fun initView() {}

    override fun setListener() {
        view?.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
        view?.findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                // Pages are built from posterList in order, so position indexes both lists. The
                // result observer reads currentPosition when the answer arrives, so the image
                // lands on whichever page is selected at that moment.
                personalCenterViewModel?.requestGetSharePoster(mBaseActivity(), posterList[position].id)
            }
        })
    }

    override fun initData() {
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(view?.findViewById<View>(R.id.backLayout))
        } else {
            goneViews(view?.findViewById<View>(R.id.backLayout))
        }
        view?.findViewById<TextView>(R.id.centerTextView)?.text = pageTitle
        initViewModel()
        // This is called after initViewModel, so the poster list result already has an observer.
        personalCenterViewModel?.requestGetPoster(mBaseActivity())
    }

    /**
     * 每张海报一个 CardView 页面(ScaleTransformer 按 CardView 调整阴影)
     */
    private fun setViewPager() {
        val viewPager = view?.findViewById<ViewPager>(R.id.viewPager) ?: return
        // The list is cleared first so that a second poster result does not leave old image views
        // ahead of the new pages.
        imageViewList.clear()
        val pageList = ArrayList<View>()
        for (bean in posterList) {
            val cardView = CardView(mBaseActivity())
            cardView.radius = DensityHelper.dp2px(8f).toFloat()
            val imageView = ImageView(mBaseActivity())
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            cardView.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            GlideHelper.loadImage(mBaseActivity(), imageView, bean.img_url)
            imageViewList.add(imageView)
            pageList.add(cardView)
        }
        viewPager.pageMargin = DensityHelper.dp2px(15f)
        // Up to three pages on each side stay built, so the side cards and their loaded images
        // remain in place.
        viewPager.offscreenPageLimit = 3
        viewPager.setPageTransformer(false, ScaleTransformer(mBaseActivity()))
        viewPager.adapter = TelroZoViewPagerAdapter(pageList)
        // A new adapter starts on page 0, and the ViewPager does not report that page as selected.
        // The first share poster is therefore requested here rather than by the listener.
        currentPosition = 0
        if (posterList.isNotEmpty()) {
            personalCenterViewModel?.requestGetSharePoster(mBaseActivity(), posterList[0].id)
        }
    }

    private fun initViewModel() {
        personalCenterViewModel = ViewModelProvider(this).get(PersonalCenterViewModel::class.java)

        personalCenterViewModel?.requestGetPosterResult()?.observe(this) { result ->
            if (result != null && (result.code == 1 || result.code == 200)) {
                if (result.data != null) {
                    posterList.clear()
                    // The data is expected to be an ArrayList of GetPosterBean, and it replaces
                    // posterList rather than adding to it.
                    posterList.addAll(result.data as ArrayList<GetPosterBean>)
                    setViewPager()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }

        personalCenterViewModel?.requestGetSharePosterResult()?.observe(this) { result ->
            if (result != null && (result.code == 1 || result.code == 200)) {
                // A result that arrives when no page exists at currentPosition, such as before the
                // pages are built, is skipped.
                if (result.data != null && currentPosition < imageViewList.size) {
                    val bean = result.data as GetSharePosterDataBean
                    // The poster image URL sits one level down, inside the bean's data field.
                    GlideHelper.loadImage(mBaseActivity(), imageViewList[currentPosition], bean.data.poster_img)
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.msg)
            }
        }
    }
}
