/*
 * Drives a personal-center screen: a pull-to-refresh page whose sections a remote config switches
 * on or off, alongside user info, team counts and a paged grid of recommended items. initData sets
 * up three view models with their observers, builds the grid adapters, applies the default order
 * tab and installs the refresh callbacks. A refresh then issues the config, user-info and team
 * requests, and the config observer in turn fetches the first recommendation page when that
 * section is enabled. The refresh callbacks and the recommendation observer share pageIndex and
 * canLoadMore for paging. getOrderType, set only through setOrderStatus, decides which order
 * screen the four order entries open.
 */
package com.beltara.fragment

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.base.bean.CommonClickBean
import com.base.fragment.BaseFragment
import com.base.utils.PreferenceHelper
import com.base.utils.StringHelper
import com.bumptech.glide.Glide
import com.ixbevan.initRecyclerView
import com.ixbevan.initSmartRefreshLayout
import com.ixbevan.setViewAlpha
import com.ixbevan.showViews
import com.ixbevan.goneViews
import com.login.bean.UserInfoBean
import com.main.bean.BannerListBean
import com.main.bean.BtnListBean
import com.main.bean.EventParamsBean
import com.main.bean.MainConfigBean
import com.member.bean.MyTeamInfoBean
import com.member.viewmodel.MemberViewModel
import com.beltara.activity.SetActivity
import com.beltara.adapter.PersonalCenterBtnAdapter
import com.zenrilix.activity.ZenriLixOrderActivity
import com.calnolia.activity.CalnoLiaOrderActivity
import com.telrozo.activity.TelroZoCommodityDetailsActivity
import com.telrozo.adapter.PersonalCenterYourLikeCommodityGridAdapter
import com.telrozo.bean.TelroZoCommodityListBean
import com.telrozo.bean.TelroZoYourLikeBean
import com.obralor.ParamsHelper
import com.utils.ColorHelper
import com.utils.CommonClickHelper
import com.utils.GlideHelper
import com.utils.ToastHelper
import com.dorreria.NtsViewModel
import com.dorreria.TelroZoViewModel
import com.belsaren.cn.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_personal_center.view.*

class PersonalCenterRootFragment : BaseFragment() {

    private var topBtnAdapter: PersonalCenterBtnAdapter? = null

    // Rows of the top button grid, taken from the config's center_top_btn list; the list is only
    // cleared and refilled in place, never reassigned, and every change is followed by
    // notifyDataSetChanged.
    private var topBtnDataList = arrayListOf<BtnListBean>()

    private var myToolsAdapter: PersonalCenterBtnAdapter? = null

    // Rows of the tools grid, filled the same way from the config's center_btn list.
    private var myToolsDataList = arrayListOf<BtnListBean>()

    // Banner entries from the config's center_banner list, replaced on every successful config
    // result while the banner is enabled.
    private val bannerDataList = arrayListOf<BannerListBean>()

    private var telroZoViewModel: TelroZoViewModel? = null

    private var ntsViewModel: NtsViewModel? = null

    private var mAdapter: PersonalCenterYourLikeCommodityGridAdapter? = null

    // Recommended items accumulated across pages: onRefresh empties it, and each successful
    // recommendation result appends to it.
    private var dataList = arrayListOf<TelroZoCommodityListBean>()

    // Page of recommendations last requested: onRefresh resets it to 1, load-more increments it,
    // and a failed result steps it back but never below 1.
    private var pageIndex = 1

    private var canLoadMore = true

    // Selected order tab, "exchange" or "choice"; any value other than "exchange" is styled and
    // routed as the choice tab.
    private var getOrderType = "exchange"

    private var memberViewModel: MemberViewModel? = null

    override fun initView() {
        view?.balanceRootLayout?.setViewAlpha(100)

        // Top buttons and tools both lay out in four columns.
        view?.topBtnRecyclerView?.initRecyclerView(
            mBaseActivity(),
            spanCount = 4
        )

        view?.myToolsRecyclerView?.initRecyclerView(
            mBaseActivity(),
            spanCount = 4
        )
    }


    override fun setListener() {
        view?.setRootLayout?.setOnClickListener {
            SetActivity.startActivity(mBaseActivity())
        }

        // Tapping a tab only restyles it and records the selection; it sends no request.
        view?.zenriLixText?.setOnClickListener { setOrderStatus("exchange") }

        view?.choiceShopText?.setOnClickListener { setOrderStatus("choice") }

        // Each order entry opens the order list for the selected tab, passing startType 0 to 3 in
        // entry order; for example, with getOrderType "choice", tapping twoOrderLayout opens
        // CalnoLiaOrderActivity with startType 2.
        view?.allOrderLayout?.setOnClickListener {
            if ("exchange" == getOrderType) {
                ZenriLixOrderActivity.startActivity(mBaseActivity(), startType = 0)
            } else {
                CalnoLiaOrderActivity.startActivity(mBaseActivity(), startType = 0)
            }
        }

        view?.oneOrderLayout?.setOnClickListener {
            if ("exchange" == getOrderType) {
                ZenriLixOrderActivity.startActivity(mBaseActivity(), startType = 1)
            } else {
                CalnoLiaOrderActivity.startActivity(mBaseActivity(), startType = 1)
            }
        }

        view?.twoOrderLayout?.setOnClickListener {
            if ("exchange" == getOrderType) {
                ZenriLixOrderActivity.startActivity(mBaseActivity(), startType = 2)
            } else {
                CalnoLiaOrderActivity.startActivity(mBaseActivity(), startType = 2)
            }
        }

        view?.threeOrderLayout?.setOnClickListener {
            if ("exchange" == getOrderType) {
                ZenriLixOrderActivity.startActivity(mBaseActivity(), startType = 3)
            } else {
                CalnoLiaOrderActivity.startActivity(mBaseActivity(), startType = 3)
            }
        }

    }

    override fun initData() {
        // initViewModel runs first so the refresh callbacks and observers find the view models
        // set; the callbacks call them through safe calls and would silently send nothing if they
        // were still null.
        initViewModel()
        initTopBtnAdapter()
        initMyToolsAdapter()
        initCommodityGridAdapter()
        // Applies the default "exchange" styling before any config has arrived.
        setOrderStatus(getOrderType)
        initRefresh()
    }

    private fun initTopBtnAdapter() {
        topBtnAdapter = PersonalCenterBtnAdapter(topBtnDataList)
        view?.topBtnRecyclerView?.adapter = topBtnAdapter
        // The clicked row's title, click_event and event params go to CommonClickHelper, with a
        // blank EventParamsBean when event_params is null.
        topBtnAdapter?.setOnItemClickListener { _, _, position ->
            val eventParamsBean: EventParamsBean =
                topBtnDataList[position].event_params ?: EventParamsBean()
            CommonClickHelper.commonClick(
                mBaseActivity(), CommonClickBean(
                    topBtnDataList[position].titile, topBtnDataList[position].click_event, eventParamsBean
                )
            )
        }
    }

    private fun initMyToolsAdapter() {
        myToolsAdapter = PersonalCenterBtnAdapter(myToolsDataList)
        view?.myToolsRecyclerView?.adapter = myToolsAdapter
        // Same dispatch as the top buttons, reading from myToolsDataList.
        myToolsAdapter?.setOnItemClickListener { _, _, position ->
            val eventParamsBean: EventParamsBean =
                myToolsDataList[position].event_params ?: EventParamsBean()
            CommonClickHelper.commonClick(
                mBaseActivity(), CommonClickBean(
                    myToolsDataList[position].titile, myToolsDataList[position].click_event, eventParamsBean
                )
            )
        }
    }

    private fun initCommodityGridAdapter() {
        view?.likeRecyclerView?.initRecyclerView(
            mBaseActivity(),
            spanCount = 2
        )?.isFocusable = false

        mAdapter = PersonalCenterYourLikeCommodityGridAdapter(dataList)
        view?.likeRecyclerView?.adapter = mAdapter
        // Opens the detail screen for the id of the tapped item, indexed into dataList.
        mAdapter?.setOnItemClickListener { _, _, position ->
            run {
                TelroZoCommodityDetailsActivity.startActivity(
                    mBaseActivity(),
                    dataList[position].id
                )
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initRefresh() {
        // A refresh resets paging and empties the grid before re-requesting the config, the user
        // info with the stored token, and the team info; the first recommendation page comes
        // later, from the config observer, using the reset pageIndex of 1.
        view?.refreshLayout?.initSmartRefreshLayout(
            onRefresh = {
                pageIndex = 1
                dataList.clear()
                mAdapter?.notifyDataSetChanged()
                telroZoViewModel?.requestMainConfig(
                    mBaseActivity(),
                    false
                )
                ntsViewModel?.requestUserInfo(
                    mBaseActivity(),
                    PreferenceHelper.getInstance(mBaseActivity()).getToken()
                )
                memberViewModel?.requestMyTeamInfo(mBaseActivity())
            },
            onLoadMore = {
                if (canLoadMore) {
                    // Advancing the page and clearing canLoadMore together drops any further
                    // load-more callbacks until the requestYourLike result arrives. The result
                    // observer sets canLoadMore back to true whether the request succeeded or not.
                    pageIndex++
                    canLoadMore = false
                    // Load-more sends the same parameters as the first page except page, and p
                    // stays 1; after a refresh, the first scroll sends page 2 and the next one
                    // sends page 3.
                    val params = hashMapOf<String, Any>()
                    params["p"] = 1
                    params["page"] = pageIndex
                    params["page_size"] = "20"
                    telroZoViewModel?.requestYourLike(
                        mBaseActivity(),
                        ParamsHelper.getParams(params)
                    )
                }
            }
        )
    }

    private fun initViewModel() {
        // The view models are scoped to this fragment, and each observer uses the fragment as its
        // lifecycle owner.
        telroZoViewModel = ViewModelProvider(this)[TelroZoViewModel::class.java]
        telroZoViewModel?.requestMainConfigResult()?.observe(this, Observer {
            // The refresh spinner stops on every config result, whether it succeeded or failed.
            view?.refreshLayout?.finishRefresh()
            // An errcode of 1 or 200 counts as success; any other code only shows errmsg and
            // leaves every section as it was.
            if (1 == it?.errcode || 200 == it?.errcode) {
                if (null != it?.data) {
                    val bean: MainConfigBean = it.data as MainConfigBean
                    showViews(view?.balanceRootLayout)
                    // Each section is shown only when its config flag is exactly "1"; any other
                    // value, including null, hides it.
                    if ("1" == bean.config.center.center_top_btn) {
                        topBtnDataList.clear()
                        if (!bean.btn.center_top_btn.btn.isNullOrEmpty()) {
                            topBtnDataList.addAll(bean.btn.center_top_btn.btn)
                        }
                        topBtnAdapter?.notifyDataSetChanged()
                        showViews(view?.topBtnRecyclerView)
                    } else {
                        goneViews(view?.topBtnRecyclerView)
                    }
                    // Order tabs: both shops on selects exchange and shows both tabs; only
                    // supershop selects exchange and hides the choice tab; only goldshop selects
                    // choice and hides the exchange tab; any other combination hides the whole
                    // order block. Each successful config therefore resets the selected tab, so
                    // supershop "0" with goldshop "1" makes every order entry open
                    // CalnoLiaOrderActivity.
                    if ("1" == bean.config.center.supershop_order_show
                        && "1" == bean.config.center.goldshop_order_show
                    ) {
                        setOrderStatus("exchange")
                        showViews(view?.orderRootLayout, view?.zenriLixText, view?.choiceShopText)
                    } else if ("1" == bean.config.center.supershop_order_show
                        && "0" == bean.config.center.goldshop_order_show
                    ) {
                        setOrderStatus("exchange")
                        showViews(view?.orderRootLayout, view?.zenriLixText)
                        goneViews(view?.choiceShopText)
                    } else if ("0" == bean.config.center.supershop_order_show
                        && "1" == bean.config.center.goldshop_order_show
                    ) {
                        setOrderStatus("choice")
                        showViews(view?.orderRootLayout, view?.choiceShopText)
                        goneViews(view?.zenriLixText)
                    } else {
                        goneViews(view?.orderRootLayout)
                    }
                    if ("1" == bean.config.center.myvault_is_show) {
                        showViews(view?.myVaultLayout)
                    } else {
                        goneViews(view?.myVaultLayout)
                    }
                    if ("1" == bean.config.center.myteam_is_show) {
                        showViews(view?.myTeamLayout)
                    } else {
                        goneViews(view?.myTeamLayout)
                    }
                    if ("1" == bean.config.center.mytools_is_show) {
                        myToolsDataList.clear()
                        if (!bean.btn.center_btn.btn.isNullOrEmpty()) {
                            myToolsDataList.addAll(bean.btn.center_btn.btn)
                        }
                        myToolsAdapter?.notifyDataSetChanged()
                        showViews(view?.myToolsLayout)
                    } else {
                        goneViews(view?.myToolsLayout)
                    }

                    if ("1" == bean.config.center.center_banner_show) {
                        bannerDataList.clear()
                        bannerDataList.addAll(bean.banner.center_banner.banner)
                        // The banner is re-bound on every successful config: a new indicator and a
                        // new adapter over bannerDataList are set each time.
                        val banner =
                            view?.bannerView as Banner<BannerListBean, BannerImageAdapter<BannerListBean>>
                        banner.addBannerLifecycleObserver(mBaseActivity())
                        banner.setIndicator(CircleIndicator(mBaseActivity()))
                        banner.setAdapter(object :
                            BannerImageAdapter<BannerListBean>(bannerDataList) {
                            override fun onBindView(
                                holder: BannerImageHolder,
                                data: BannerListBean,
                                position: Int,
                                size: Int
                            ) {
                                // The image URL is the base from StringHelper.getTelroZoUrl with
                                // the entry's image path appended; a tap dispatches the entry's
                                // click_event with an empty title.
                                Glide.with(mBaseActivity())
                                    .load(StringHelper.getTelroZoUrl(mBaseActivity()) + data.image)
                                    .into(holder.imageView)
                                holder.imageView?.setOnClickListener {
                                    val eventParamsBean: EventParamsBean =
                                        data.event_params ?: EventParamsBean()
                                    CommonClickHelper.commonClick(
                                        mBaseActivity(), CommonClickBean(
                                            "", data.click_event, eventParamsBean
                                        )
                                    )
                                }
                            }

                        })
                        showViews(view?.bannerRootLayout)
                    } else {
                        goneViews(view?.bannerRootLayout)
                    }

                    if ("1" == bean.config.center.yourlike_is_show) {
                        // Requests a recommendation page using the current pageIndex, which
                        // onRefresh has just reset to 1; the observer below appends the results to
                        // dataList.
                        val params = hashMapOf<String, Any>()
                        params["p"] = 1
                        params["page"] = pageIndex
                        params["page_size"] = "20"
                        telroZoViewModel?.requestYourLike(
                            mBaseActivity(),
                            ParamsHelper.getParams(params)
                        )
                        showViews(view?.yourLikeLayout)
                    } else {
                        goneViews(view?.yourLikeLayout)
                    }
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        telroZoViewModel?.requestYourLikeResult()?.observe(this, Observer {
            // Both spinners are stopped because this result can answer either the first page
            // chained from a refresh or a load-more.
            view?.refreshLayout?.finishRefresh()
            view?.refreshLayout?.finishLoadMore()
            canLoadMore = true
            if ((1 == it?.errcode) || (200 == it?.errcode)) {
                if (null != it?.data) {
                    val bean = it.data as TelroZoYourLikeBean
                    // A null or empty recommends list appends nothing, but the adapter is still
                    // notified and load-more stays enabled.
                    if (!bean.recommends.isNullOrEmpty()) {
                        dataList.addAll(bean.recommends)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                // A failed load more steps the page back so the next scroll asks for it again.
                if (pageIndex > 1) {
                    pageIndex--
                }
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })

        ntsViewModel = ViewModelProvider(this)[NtsViewModel::class.java]
        ntsViewModel?.requestUserInfoResult()?.observe(this, Observer {
            // User info uses a different success test from the config: a non-null response whose
            // code is 1.
            if ((null != it) && (1 == it.code)) {
                val bean: UserInfoBean = it.data as UserInfoBean
                // The avatar falls back to the bundled app logo, and the nickname to the app name
                // string, when the WeChat fields are empty.
                GlideHelper.setRoundPicture(
                    mBaseActivity(),
                    view?.headerImageView,
                    if (TextUtils.isEmpty(bean.wechat_avatar)) R.mipmap.app_logo else bean.wechat_avatar
                )
                view?.nickNameText?.text = if (TextUtils.isEmpty(bean.wechat_nickname)) {
                    getString(com.jd.jdsdk.R.string.app_name)
                } else bean.wechat_nickname

                view?.accountTextView?.text = "账号：${bean.acctname}"
                view?.balanceTextView?.text = bean.fbalance
                // Both the balance and gold labels and their amounts are taken from the response.
                view?.balanceTitleText?.text = bean.balance
                view?.goldTextView?.text = bean.fgold
                view?.goldTitleText?.text = bean.gold

                view?.myVaultBalance?.text = bean.sy_ljsr
                view?.vaultBalanceOne?.text = bean.sy_ktxje
                view?.vaultBalanceThree?.text = bean.ytx
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        })

        memberViewModel = ViewModelProvider(this)[MemberViewModel::class.java]
        memberViewModel?.requestMyTeamInfoResult()?.observe(this, Observer {
            // Team counts use the same success test as user info: non-null with code 1; otherwise
            // msg is shown.
            if ((null != it) && (1 == it.code)) {
                val bean: MyTeamInfoBean = it.data as MyTeamInfoBean
                view?.allTeamNumber?.text = bean.count
                view?.pushTeamNumber?.text = bean.direct
                view?.teamRechargeNumber?.text = bean.indirect_paid
            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        })
    }

    // Records the tab and restyles it: the selected tab text turns black_3 and the other gray_6,
    // the order background switches to the left or right image, and only the selected tab's marker
    // image is shown.
    private fun setOrderStatus(string: String) {
        getOrderType = string
        if ("exchange" == getOrderType) {
            view?.zenriLixText?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
            view?.choiceShopText?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_6))
            view?.orderRootLayout?.setBackgroundResource(R.mipmap.personal_center_order_left_bg)
            showViews(view?.zenriLixImage)
            goneViews(view?.choiceShopImage)
        } else {
            view?.zenriLixText?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_6))
            view?.choiceShopText?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
            view?.orderRootLayout?.setBackgroundResource(R.mipmap.personal_center_order_right_bg)
            showViews(view?.choiceShopImage)
            goneViews(view?.zenriLixImage)
        }
    }

    override fun onReStart() {
        super.onReStart()
        // Returning to the fragment starts the refresh layout's refresh, which reloads the page
        // through the onRefresh callback set in initRefresh.
        view?.refreshLayout?.autoRefresh()
    }

    companion object {
        fun newInstance(): PersonalCenterRootFragment {
            val fragment = PersonalCenterRootFragment()
            // The arguments are an empty bundle, and nothing in this fragment reads them.
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int {
        // The views used throughout are reached through synthetic accessors generated for this
        // layout.
        return R.layout.activity_personal_center
    }
}
