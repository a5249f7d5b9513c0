/*
 * Shows one page of a shared list of commodity beans in a list-style view, one adapter per page.
 * `curIndex` picks the zero-based page and `pageSize` its length, so position `p` maps to list
 * index `p + curIndex * pageSize`. `getCount`, `getItem`, `getItemId` and `getView` all use that
 * same mapping. `getView` reuses recycled rows through a `ViewHolder` cached in the view tag. It
 * fills images, title, price, sales and coupon text, and a tap opens `GarmeRixVideoActivity` with
 * the whole list and the tapped item's absolute index.
 */
package com.telrozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.StringHelper;
import com.garmerix.activity.GarmeRixVideoActivity;
import com.garmerix.bean.GarmeRixCommodityListBean;
import com.telrozo.utils.TelroZoHelper;
import com.utils.GlideHelper;
import com.belsaren.cn.R;

import java.util.ArrayList;

public class TelroZoGarmeRixAdapter extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;
    private final int pageSize;
    /**
     * The full list across all pages, not just this page's slice; it is held by reference, so
     * changes the caller makes to it show up here.
     */
    private final ArrayList<GarmeRixCommodityListBean> dataList;
    /**
     * Zero-based page number; together with pageSize it gives the offset of this page's first item
     * in dataList.
     */
    private final int curIndex;

    public TelroZoGarmeRixAdapter(Context context, ArrayList<GarmeRixCommodityListBean> dataList, int curIndex, int pageSize) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.context = context;
    }

    /**
     * 当前页显示的条目数，最后一页可能不满一页
     */
    @Override
    public int getCount() {
        // Example: 10 items, pageSize 4. For curIndex 2, 10 <= 12, so the count is 10 - 8 = 2
        // (last page). For curIndex 1, 10 <= 8 is false, so a full 4 is returned.
        if (dataList.size() <= (curIndex + 1) * pageSize) {
            return dataList.size() - (curIndex) * pageSize;
        }
        return pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Adds the page offset so a page-local position picks the right element of the shared
        // list.
        return dataList.get(position + (curIndex) * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay distinct across the pages of one list.
        return position + (curIndex) * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a new row; recycled rows skip the
        // findViewById calls through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shake_coupon_commodity_list, parent, false);
            holder = new ViewHolder();

            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootLayout);
            holder.commodityImageView = (ImageView) convertView.findViewById(zennodex.hklm.top.R.id.commodityImageView);
            holder.imageView = (ImageView) convertView.findViewById(zennodex.hklm.top.R.id.imageView);
            holder.commodityTitleView = (TextView) convertView.findViewById(zennodex.hklm.top.R.id.commodityTitleView);
            holder.commodityPriceView = (TextView) convertView.findViewById(zennodex.hklm.top.R.id.commodityPriceView);
            holder.commoditySaleNumber = (TextView) convertView.findViewById(zennodex.hklm.top.R.id.commoditySaleNumber);
            holder.contentTextView = (TextView) convertView.findViewById(zennodex.hklm.top.R.id.contentTextView);
            holder.commodityCouponPrice = (TextView) convertView.findViewById(R.id.commodityCouponPrice);
            // Stores the holder on the row so the else branch can get it back when this view is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (TelroZoGarmeRixAdapter.ViewHolder) convertView.getTag();
        }
        // The absolute index is computed once and kept final, so the click lambda below captures
        // the value for this binding.
        final int index = position + curIndex * pageSize;
        final GarmeRixCommodityListBean bean = dataList.get(index);
        // The listener is replaced on every bind, so a recycled row never opens the item it showed
        // earlier. It passes the full dataList and the absolute index, not the page-local
        // position.
        holder.rootLayout.setOnClickListener(v -> GarmeRixVideoActivity.Companion.startActivity(context, "show", bean.itemtitle, dataList, index));

        GlideHelper.INSTANCE.loadImage(context, holder.commodityImageView, bean.dynamic_image);
        holder.contentTextView.setText(bean.dy_video_title);

        GlideHelper.INSTANCE.loadImage(context, holder.imageView, bean.itempic);
        holder.commodityTitleView.setText(bean.itemtitle);
        holder.commodityPriceView.setText("¥" + bean.itemprice);
        // Drawable alpha runs from 0 to 255, so 100 makes the sale-count background partly
        // transparent.
        holder.commoditySaleNumber.getBackground().setAlpha(100);
        holder.commoditySaleNumber.setText("已有" + TelroZoHelper.INSTANCE.getSaleNumber(bean.itemsale) + "人购买");
        holder.commodityCouponPrice.setText(StringHelper.INSTANCE.getCouponName(context) + bean.couponmoney + "元");

        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no repeated lookups.
     */
    static class ViewHolder {
        public ImageView commodityImageView;
        public TextView commodityTitleView;
        public TextView commodityPriceView;
        public TextView commodityOldPrice;
        public TextView commoditySaleNumber;
        public ImageView imageView;
        public LinearLayout rootLayout;
        public TextView commodityCouponPrice;
        public TextView contentTextView;
    }
}
