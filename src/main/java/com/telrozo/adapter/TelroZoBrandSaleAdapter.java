/*
 * Shows one page of a brand-sale commodity list in a grid. The adapter holds the whole list but
 * exposes only the slice for page curIndex, which holds up to pageSize entries. getCount, getItem,
 * getItemId and getView all map a page-local position to a list index by adding curIndex *
 * pageSize. getView reuses row views through a ViewHolder stored as the view's tag, then fills in
 * the image, title and labels from the bean at that index.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrozo.bean.BrandCommodityListBean;
import com.utils.GlideHelper;
import com.belsaren.cn.R;

import java.util.List;

public class TelroZoBrandSaleAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The same list object the caller passed, shared rather than copied, covering all pages.
     */
    private final List<BrandCommodityListBean> dataList;
    /**
     * Zero-based page number; together with pageSize it fixes this adapter's slice for its whole
     * lifetime.
     */
    private final int curIndex;
    private final int pageSize;
    Context context;

    public TelroZoBrandSaleAdapter(Context context, List<BrandCommodityListBean> dataList, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.context = context;
    }

    /**
     * 数据总数不超过(当前的页码数+1)乘以每页显示的个数时说明是最后一页，返回数据的个数减去当前的页码数乘以每页显示的个数，
     * 否则直接返回pageSize(即GridView每页显示的个数)
     */

    @Override
    public int getCount() {
        // With 23 items and pageSize 10, page 2 gives 23 <= 30, so it shows 23 - 20 = 3 rows,
        // while page 0 gives 23 > 10, so it shows 10. The count is positive only while curIndex *
        // pageSize is below the list size.
        return dataList.size() <= (curIndex + 1) * pageSize ? dataList.size() - curIndex * pageSize : pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Page-local position 4 on page 2 with pageSize 10 reads list index 24.
        return dataList.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay unique across all pages of one list.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 判断view为空的时候新建一个Holder,否则的时候直接拿tag即可
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the returned row to the parent
            // itself.
            convertView = inflater.inflate(R.layout.item_brand_sale_list, parent, false);
            holder = new ViewHolder();
            holder.rootLayout = convertView.findViewById(R.id.rootLayout);
            holder.commodityImageView = convertView.findViewById(zennodex.hklm.top.R.id.commodityImageView);
            holder.commodityTitleView = convertView.findViewById(zennodex.hklm.top.R.id.commodityTitleView);
            holder.labelRecyclerView = convertView.findViewById(zennodex.hklm.top.R.id.labelRecyclerView);
            holder.commodityPriceView = convertView.findViewById(zennodex.hklm.top.R.id.commodityPriceView);
            holder.commodityOldPrice = convertView.findViewById(zennodex.hklm.top.R.id.commodityOldPrice);
            holder.commoditySaleNumber = convertView.findViewById(zennodex.hklm.top.R.id.commoditySaleNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Converts the grid position into an index in the full list, using the same mapping as
        // getItem.
        final int cur = position + curIndex * pageSize;

        BrandCommodityListBean bean = dataList.get(cur);

        // Loads the bean's itempic value into the image view through the shared Glide helper.
        GlideHelper.INSTANCE.loadImage(context,holder.commodityImageView,bean.itempic);

        holder.commodityTitleView.setText(bean.itemtitle);

        //标签
        if (!bean.label.isEmpty()) {
            // A fresh one-column layout manager and label adapter are set on every bind, because a
            // recycled row may still hold another item's labels. bean.label must be non-null,
            // since isEmpty is called on it.
            holder.labelRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));

            CommodityBannerLabelAdapter commodityBannerLabelAdapter = new CommodityBannerLabelAdapter(bean.label);
            holder.labelRecyclerView.setAdapter(commodityBannerLabelAdapter);
            commodityBannerLabelAdapter.notifyDataSetChanged();
        } else {
            // Clearing the adapter keeps a recycled row from showing the labels of the bean it
            // displayed before.
            holder.labelRecyclerView.setAdapter(null);
        }

        return convertView;

    }

    /**
     * Caches a row's child views; it is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public LinearLayout rootLayout;
        public ImageView commodityImageView;
        public TextView commodityTitleView;
        public RecyclerView labelRecyclerView;
        public TextView todaySaleNumber;
        public TextView commoditySaleNumber;
        public TextView commodityPriceView;
        public TextView commodityOldPrice;
        public TextView commodityCouponPrice;
    }
}
