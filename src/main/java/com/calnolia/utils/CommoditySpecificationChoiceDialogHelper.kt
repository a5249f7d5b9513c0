/*
 * Shows a bottom dialog for picking a goods specification and a quantity, and reports the choice
 * through a callback. The singleton keeps the dialog, its views and the current selection in
 * fields that all methods share, so it holds the state of only one dialog at a time.
 * commoditySpecificationChoiceDialog preselects the first option of each group. After that, every
 * option tap or quantity change calls setShowPriceData, which finds the matching combination in
 * itemDataList. setShowPriceData hands that combination to setShowPrice, which computes stock,
 * clamps the count, builds the price strings and ends in setNumberText to refresh the views.
 * Cancel and confirm both dismiss the dialog and clear the held views through releaseDialog.
 */
package com.calnolia.utils

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal

import com.base.utils.PreferenceHelper
import com.base.view.CustomDialog
import com.zenrilix.adapter.CommoditySpecificationOneAdapter
import com.zenrilix.adapter.CommoditySpecificationTwoAdapter
import com.ixbevan.goneViews
import com.ixbevan.initRecyclerView
import com.ixbevan.showViews
import com.calnolia.bean.GetPointAttributeBean
import com.calnolia.bean.GetPointAttributeItemBean
import com.calnolia.bean.GetPointAttributeListBean
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.ToastHelper
import com.belsaren.cn.R

object CommoditySpecificationChoiceDialogHelper {
    /**
     * Replaced on each open and nulled by releaseDialog together with the four view fields below,
     * so ?. calls on them do nothing once the dialog has closed.
     */
    private var mCustomDialog: CustomDialog? = null
    private var reserveNumberTextView: TextView? = null       //库存
    private var priceTextView: TextView? = null              //总价
    private var reduceTextView: TextView? = null            //减
    private var numberTextView: TextView? = null            //选购数量
    /**
     * Ranges from 0 up to getReserveNumber; setShowPriceData and setShowPrice set it to 0 when no
     * combination matches or stock is below 1.
     */
    private var getCurrentNumber = 1                            //获取当前得数量
    private var getIsVip = false                                //是否VIP
    private var getTitleOne = ""                                //选择的第一个标题
    private var getTitleTwo = ""                                //选择得第二个标题
    /**
     * Computed as totle_num minus num of the matched combination, or 0 when none matches; the add
     * button will not raise the count past it.
     */
    private var getReserveNumber = 0                               //获取库存数量
    /**
     * Refilled from bean.item on each open; setShowPriceData searches it in order.
     */
    private val itemDataList = ArrayList<GetPointAttributeItemBean>()    //规格组合数据
    /**
     * These three fragments are built by setShowPrice and are each "" when no combination matches
     * or the unit value is not above zero; they are concatenated into the price text and passed
     * as-is to the callback on confirm.
     */
    private var getCommodityBalance = ""                    //获取当前选择好的积分
    private var getCommodityGold = ""                       //获取当前选择好的金币
    private var getCommodityMoney = ""                      //获取当前选择好的金额
    /**
     * Id of the matched combination, or "" when nothing matches.
     */
    private var getAttributeId = ""                    //获取属性id

    /**
     * 商品付款
     */
    fun commoditySpecificationChoiceDialog(
        context: Context?,
        imageUrl: String,                        //商品主图url
        bean: GetPointAttributeBean,                      //规格数据
        isVip: Boolean,                             //是否会员
        callBack: (state: Int, attributeId: String, commodityBalance: String, commodityGold: String, commodityMoney: String, commodityNumber: Int) -> Unit      //回调点击事件
    ) {
        //商品规格选择弹框
        mCustomDialog = CustomDialog(context, R.layout.dialog_commodity_specification_choice)
        mCustomDialog?.setGravity(Gravity.BOTTOM)
        mCustomDialog?.show()
        // Each `as` cast throws if getView yields null, because the ?. chain makes the result
        // nullable.
        val mCommodityImageView = mCustomDialog?.getView(zennodex.hklm.top.R.id.commodityImageView) as ImageView
        priceTextView = mCustomDialog?.getView(R.id.priceTextView) as TextView
        //第一个标题
        val mLayoutOne = mCustomDialog?.getView(R.id.layoutOne) as LinearLayout
        val mTitleTextViewOne = mCustomDialog?.getView(R.id.titleTextViewOne) as TextView
        val mOneRecyclerView = mCustomDialog?.getView(R.id.oneRecyclerView) as RecyclerView
        //第二个标题
        val mLayoutTwo = mCustomDialog?.getView(R.id.layoutTwo) as LinearLayout
        val mTitleTextViewTwo = mCustomDialog?.getView(R.id.titleTextViewTwo) as TextView
        val mTwoRecyclerView = mCustomDialog?.getView(R.id.twoRecyclerView) as RecyclerView
        //-----
        reserveNumberTextView = mCustomDialog?.getView(R.id.reserveNumberTextView) as TextView
        reduceTextView = mCustomDialog?.getView(R.id.reduceTextView) as TextView
        numberTextView = mCustomDialog?.getView(R.id.numberTextView) as TextView
        val mAddTextView = mCustomDialog?.getView(R.id.addTextView) as TextView
        //给需要填充的变量赋默认值/数据
        getTitleOne = ""              //选择的第一个标题
        getTitleTwo = ""              //选择的第二个标题
        getCommodityBalance = ""      //获取当前选择好的积分
        getCommodityGold = ""         //获取当前选择好的金币
        getCommodityMoney = ""        //获取当前选择好的金额
        getAttributeId = ""           //获取属性id
        getCurrentNumber = 1          //获取当前得数量
        //设置商品主图
        GlideHelper.loadImage(context, mCommodityImageView, imageUrl)
        //------------------------------------------
        //集合1
        val lists1 = ArrayList<GetPointAttributeListBean>()
        //集合2
        val lists2 = ArrayList<GetPointAttributeListBean>()
        //第一个标题
        lists1.clear()
        // addAll copies references, so the isChecked flags set below also change the objects in
        // bean.t1.
        lists1.addAll(bean.t1)
        // Marks index 0 checked and every other entry unchecked, then records the first id. With
        // an empty t1, k is -1, the loop is skipped and getTitleOne stays "".
        var j = 0
        val k = lists1.size - 1
        if (k >= 0) {
            while (true) {
                val i = j++
                if (i == 0) {
                    lists1[i].isChecked = true
                    getTitleOne = lists1[i].id
                } else {
                    lists1[i].isChecked = false
                }
                if (i == k) {
                    break
                }

            }
        }
        //第二个标题
        lists2.clear()
        lists2.addAll(bean.t2)
        // Same preselection for the second group; an empty t2 leaves getTitleTwo as "".
        var jj = 0
        val kk = lists2.size - 1
        if (kk >= 0) {
            while (true) {
                val i = jj++
                if (i == 0) {
                    lists2[i].isChecked = true
                    getTitleTwo = lists2[i].id
                } else {
                    lists2[i].isChecked = false
                }
                if (i == kk) {
                    break
                }

            }
        }
        //------------------------------------------
        //判断第一个规格
        if (lists1.isNotEmpty()) {
            mOneRecyclerView.initRecyclerView(context, spanCount = 3)
            val mCommoditySpecificationOneAdapter = CommoditySpecificationOneAdapter(lists1)
            mOneRecyclerView.adapter = mCommoditySpecificationOneAdapter
            // Moves the check to the tapped position, so in a four-item list po=2 leaves only
            // index 2 checked. It then recomputes price and stock for the new pair before
            // redrawing.
            mCommoditySpecificationOneAdapter.setOnItemClickListener { _, _, po ->
                var i = 0
                val k = lists1.size - 1
                if (k >= 0) {

                    while (true) {
                        val j = i++
                        if (j == po) {
                            lists1[j].isChecked = true
                            getTitleOne = lists1[j].id
                        } else {
                            lists1[j].isChecked = false
                        }

                        if (j == k) {
                            break
                        }

                    }
                }

                setShowPriceData(context, getTitleOne, getTitleTwo)      //数据的展示
                mCommoditySpecificationOneAdapter.notifyDataSetChanged()
            }
            mTitleTextViewOne.text = bean.title.title1
            mLayoutOne.showViews()
        } else {
            // The hidden group keeps its id "", which makes setShowPriceData match on the other
            // title alone.
            mLayoutOne.goneViews()
        }
        //判断第二个规格
        if (lists2.isNotEmpty()) {
            mTwoRecyclerView.initRecyclerView(context, spanCount = 4)
            val mCommoditySpecificationTwoAdapter = CommoditySpecificationTwoAdapter(lists2)
            mTwoRecyclerView.adapter = mCommoditySpecificationTwoAdapter
            // Same selection logic as the first group, applied to lists2 and getTitleTwo.
            mCommoditySpecificationTwoAdapter.setOnItemClickListener { _, _, po ->
                var i2 = 0
                val k2 = lists2.size - 1
                if (k2 >= 0) {
                    while (true) {
                        val j2 = i2++
                        if (j2 == po) {
                            lists2[j2].isChecked = true
                            getTitleTwo = lists2[j2].id
                        } else {
                            lists2[j2].isChecked = false
                        }

                        if (j2 == k2) {
                            break
                        }

                    }
                }
                setShowPriceData(context, getTitleOne, getTitleTwo)      //数据的展示
                mCommoditySpecificationTwoAdapter.notifyDataSetChanged()
            }
            mTitleTextViewTwo.text = bean.title.title2
            mLayoutTwo.showViews()
        } else {
            mLayoutTwo.goneViews()
        }
        //------------------------------------------
        //是否vip
        this.getIsVip = isVip
        LogHelper.i("data===", "===getIsVip2===" + this.getIsVip)
        itemDataList.clear()
        itemDataList.addAll(bean.item)
        setShowPriceData(context, getTitleOne, getTitleTwo)      //数据的展示
        //------------------------------------------
        //减数量
        reduceTextView?.setOnClickListener {
            // The count never drops below 1 here; setNumberText also hides the reduce button
            // whenever the count is 1 or less.
            if (getCurrentNumber == 1) {
                ToastHelper.shortToast(context, "数量不能为0！")
            } else {
                getCurrentNumber--
                setShowPriceData(context, getTitleOne, getTitleTwo)      //数据的展示
            }
        }
        //加数量
        mAddTextView.setOnClickListener {
            // At stock 5 with count 5, the toast is shown and the count stays at 5; the price is
            // recomputed either way.
            if (getCurrentNumber < getReserveNumber) {
                getCurrentNumber++
            } else {
                ToastHelper.shortToast(
                    context,
                    "库存不足，请重新选择！"
                )
            }
            setShowPriceData(context, getTitleOne, getTitleTwo)      //数据的展示
        }
        //------------------------------------------
        val mCancelTextView = mCustomDialog?.getView(R.id.cancelTextView) as TextView
        val mConfirmTextView = mCustomDialog?.getView(zennodex.hklm.top.R.id.confirmTextView) as TextView
        //点击取消
        mCancelTextView.setOnClickListener {
            // Cancel reports state 0 with empty strings and a count of 0, whatever was selected.
            callBack.invoke(
                0,
                "",
                "",
                "",
                "",
                0
            )
            mCustomDialog?.dismiss()
            releaseDialog()
        }
        //点击立刻兑换
        mConfirmTextView.setOnClickListener {
            //属性id、积分、金币、金额、购买数量
            callBack.invoke(
                1,
                getAttributeId,
                getCommodityBalance,
                getCommodityGold,
                getCommodityMoney,
                getCurrentNumber
            )
            // Confirm has already reported state 1 with the current id, the three display strings
            // and the count. These can be "" and 0 when no combination matched.
            mCustomDialog?.dismiss()
            releaseDialog()
        }
    }

    /**
     * 设置数量
     */
    private fun setNumberText(currentNumber: Int) {
        //数量减
        reduceTextView?.let { if (currentNumber > 1) it.showViews() else it.goneViews() }
        //数字显示
        numberTextView?.text = currentNumber.toString()
        // Non-empty fragments each end in a space. For example, a balance fragment "<balance
        // label> 6.0 ", an empty gold fragment and "付现金 ¥12.0 " join into one line of text.
        priceTextView?.text = "$getCommodityBalance$getCommodityGold$getCommodityMoney"
    }

    /**
     * Clears only the dialog and view references; the selection fields and itemDataList stay as
     * they are until the next open resets or refills them.
     */
    private fun releaseDialog() {
        mCustomDialog = null
        reserveNumberTextView = null
        priceTextView = null
        reduceTextView = null
        numberTextView = null
    }

    /**
     * 选择规格显示得价格
     */
    private fun setShowPriceData(mContext: Context?, OneTitle: String?, TwoTitle: String?) {
        // Scans the combinations for the first one whose title1/title2 equal the selected ids. If
        // a group is empty its id is "", so only the other title is compared. If both are empty,
        // or nothing matches, the attribute id and prices are cleared and the stock and count
        // become 0.
        var found = false
        var j = 0
        val k = itemDataList.size - 1
        if (k >= 0) {

            while (true) {
                val i = j++
                if (!TextUtils.isEmpty(OneTitle) && !TextUtils.isEmpty(TwoTitle)) {
                    if (itemDataList[i].title1 == OneTitle && itemDataList[i].title2 == TwoTitle) {
                        found = true
                        getAttributeId = itemDataList[i].id
                        setShowPrice(mContext, itemDataList[i])
                        // The first matching combination wins, and later duplicates with the same
                        // titles are never read.
                        break
                    }
                } else if (TextUtils.isEmpty(OneTitle) && !TextUtils.isEmpty(TwoTitle)) {
                    if (itemDataList[i].title2 == TwoTitle) {
                        found = true
                        getAttributeId = itemDataList[i].id
                        setShowPrice(mContext, itemDataList[i])
                        break
                    }
                } else if (!TextUtils.isEmpty(OneTitle) && TextUtils.isEmpty(TwoTitle)) {
                    if (itemDataList[i].title1 == OneTitle) {
                        found = true
                        getAttributeId = itemDataList[i].id
                        setShowPrice(mContext, itemDataList[i])
                        break
                    }
                }

                // Ends the scan after the last index when nothing matched.
                if (i == k) {
                    break
                }

            }
        }
        if (!found) {
            getAttributeId = ""
            getCommodityBalance = ""
            getCommodityGold = ""
            getCommodityMoney = ""
            getReserveNumber = 0
            // With count and stock both 0, the reduce button is hidden and the add button only
            // shows its toast, because 0 < 0 is false.
            getCurrentNumber = 0
            reserveNumberTextView?.text = Html.fromHtml(
                "购买数量  <font color='#999999'>库存${getReserveNumber}件</font>"
            )
            // Refreshes the views with the cleared strings, so the price text becomes empty.
            setNumberText(getCurrentNumber)
        }
    }


    /**
     * 设置显示应付值
     */
    private fun setShowPrice(mContext: Context?, map: GetPointAttributeItemBean) {
        // 库存数量 = 总数 - num(已售数量)
        val getNumber1 = map.totle_num.toInt()
        // Both values go through toInt, which throws on non-numeric text; a null num counts as 0.
        // With totle_num "10" and num "3", stock becomes 7.
        val getNumber2 = if (map.num != null) map.num.toInt() else 0
        getReserveNumber = getNumber1 - getNumber2
        reserveNumberTextView?.text = Html.fromHtml(
            "购买数量  <font color='#999999'>库存${getReserveNumber}件</font>"
        )
        //小于1个的情况下
        if (getReserveNumber < 1) {
            // With stock 7 and count 9, the second check lowers the count to 7. With stock 0, the
            // count becomes 0.
            getCurrentNumber = 0
        }
        //选择得数量，大于等于可购买的库存数量
        if (getCurrentNumber >= getReserveNumber) {
            getCurrentNumber = getReserveNumber
        }

        //---------------
        //如果是VIP
        if (getIsVip) {
            val balance_vip = map.balance_vip
            // A value of zero or less gives "", so that currency is left out of the concatenated
            // price text. The total is unit value × count as a decimal, so "2" × 3 shows as "6.0".
            if (balance_vip.toDouble() > 0) {
                val balanceVip = multiplyAmount(balance_vip, getCurrentNumber)
                getCommodityBalance =
                    "${PreferenceHelper.getInstance(mContext).userInfo.balance} $balanceVip "
            } else {
                getCommodityBalance = ""
            }
        } else {
            //如果是普通用户
            val balance = map.balance
            // Non-VIP users follow the same rule using the plain balance, labelled with the
            // balance name stored in user info.
            if (balance.toDouble() > 0) {
                val balanceVip = multiplyAmount(balance, getCurrentNumber)
                getCommodityBalance =
                    "${PreferenceHelper.getInstance(mContext).userInfo.balance} $balanceVip "
            } else {
                getCommodityBalance = ""
            }
        }

        //---------------
        //如果是VIP
        if (getIsVip) {
            val gold_vip = map.gold_vip
            // Gold follows the same positive-only rule, labelled with the gold name from user info
            // and using gold_vip or gold depending on VIP status.
            if (gold_vip.toDouble() > 0) {
                val goldVip = multiplyAmount(gold_vip, getCurrentNumber)
                getCommodityGold =
                    "${PreferenceHelper.getInstance(mContext).userInfo.gold} $goldVip "
            } else {
                getCommodityGold = ""
            }
        } else {
            //如果是普通用户
            val gold = map.gold
            if (gold.toDouble() > 0) {
                val goldVip = multiplyAmount(gold, getCurrentNumber)
                getCommodityGold =
                    "${PreferenceHelper.getInstance(mContext).userInfo.gold} $goldVip "
            } else {
                getCommodityGold = ""
            }
        }

        //---------------
        //如果是VIP
        if (getIsVip) {
            val price_vip = map.price_vip
            // The cash fragment uses a fixed "付现金 ¥" prefix instead of a user-info label. A value
            // of 0 leaves it out.
            if (price_vip.toDouble() > 0) {
                val priceVip = multiplyAmount(price_vip, getCurrentNumber)
                getCommodityMoney = "付现金 ¥$priceVip "
            } else {
                getCommodityMoney = ""
            }
        } else {
            //如果是普通用户
            val price = map.price
            if (price.toDouble() > 0) {
                val priceVip = multiplyAmount(price, getCurrentNumber)
                getCommodityMoney = "付现金 ¥$priceVip "
            } else {
                getCommodityMoney = ""
            }
        }
        //---------------
        setNumberText(getCurrentNumber)
    }

    private fun multiplyAmount(value: String, count: Int): String =
        BigDecimal.valueOf(value.toDouble()).multiply(BigDecimal.valueOf(count.toLong())).toPlainString()

}
