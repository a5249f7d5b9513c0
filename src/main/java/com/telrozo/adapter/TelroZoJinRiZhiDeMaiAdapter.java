/*
 * Shows one page of a commodity grid built from JinRIZhiDeMaiListBean entries, slicing the full
 * list by page curIndex and pageSize through the position + curIndex * pageSize mapping. getView
 * reuses rows through a tagged ViewHolder. It binds a click that opens the commodity details
 * screen for the bean's id. It also fills in the picture, title, horizontal labels, current and
 * struck-through prices, monthly and today's sales counts, and a coupon amount.
 */
package com.telrozo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrozo.activity.TelroZoCommodityDetailsActivity;
import com.telrozo.bean.JinRIZhiDeMaiListBean;
import com.telrozo.utils.TelroZoHelper;
import com.utils.GlideHelper;
import com.belsaren.cn.R;

import java.util.List;

public class TelroZoJinRiZhiDeMaiAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<JinRIZhiDeMaiListBean> dataList;
    private final int curIndex;
    private final int pageSize;
    Context context;

    public TelroZoJinRiZhiDeMaiAdapter(Context context, List<JinRIZhiDeMaiListBean> dataList, int curIndex, int pageSize) {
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
        // With 5 items and pageSize 6, page 0 gives 5 <= 6, so it shows 5 - 0 = 5 rows, and
        // everything fits on one page.
        return dataList.size() <= (curIndex + 1) * pageSize ? dataList.size() - curIndex * pageSize : pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same offset as getView, so the returned bean matches the drawn row.
        return dataList.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The absolute list index, which is unique across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 判断view为空的时候新建一个Holder,否则的时候直接拿tag即可
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_jin_ri_zhi_de, parent, false);
            holder = new ViewHolder();
            holder.rootLayout = convertView.findViewById(R.id.rootLayout);
            holder.commodityImageView = convertView.findViewById(zennodex.hklm.top.R.id.commodityImageView);
            holder.commodityTitleView = convertView.findViewById(zennodex.hklm.top.R.id.commodityTitleView);
            holder.labelRecyclerView = convertView.findViewById(zennodex.hklm.top.R.id.labelRecyclerView);
            holder.commodityPriceView = convertView.findViewById(zennodex.hklm.top.R.id.commodityPriceView);
            holder.commodityOldPrice = convertView.findViewById(zennodex.hklm.top.R.id.commodityOldPrice);
            holder.commoditySaleNumber = convertView.findViewById(zennodex.hklm.top.R.id.commoditySaleNumber);
            // The todaySaleNumber and commodityCouponPrice ids resolve through the app's R class,
            // unlike the shared ids from zennodex.hklm.top.R above.
            holder.todaySaleNumber = convertView.findViewById(R.id.todaySaleNumber);
            holder.commodityCouponPrice = convertView.findViewById(R.id.commodityCouponPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Absolute list index; the click lambda captures the bean read from it, not the position.
        final int cur = position + curIndex * pageSize;

        JinRIZhiDeMaiListBean bean = dataList.get(cur);

        // Set again on each bind, so a recycled row opens the item it now shows.
        holder.rootLayout.setOnClickListener(v -> {
            TelroZoCommodityDetailsActivity.Companion.startActivity(context,bean.getId(),"");
        });

        GlideHelper.INSTANCE.loadImage(context,holder.commodityImageView,bean.getItempic());

        holder.commodityTitleView.setText(bean.getItemtitle());

        //标签
        if (!bean.getLabel().isEmpty()) {
            // Labels lie in one horizontal row, with a fresh adapter per bind; label taps get no
            // click listener here. getLabel must be non-null.
            holder.labelRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));

            CommodityBannerLabelAdapter commodityBannerLabelAdapter = new CommodityBannerLabelAdapter(bean.getLabel());
            holder.labelRecyclerView.setAdapter(commodityBannerLabelAdapter);
            commodityBannerLabelAdapter.notifyDataSetChanged();
        } else {
            // Clearing the adapter hides labels a recycled row showed for its previous bean.
            holder.labelRecyclerView.setAdapter(null);
        }



        // The end price text is set as given; no ¥ prefix is added to it here.
        holder.commodityPriceView.setText(bean.getItemendprice());

        holder.commodityOldPrice.setText("¥" + bean.getItemprice());

        // Replaces the paint flags with strike-through plus anti-aliasing on every bind, so
        // recycled rows keep the line.
        holder.commodityOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The getSaleNumber text for itemsale is placed between 月销 and 件 to read as a monthly
        // sales count.
        holder.commoditySaleNumber.setText("月销" + TelroZoHelper.INSTANCE.getSaleNumber(bean.getItemsale()) + "件");

        // Today's count is inserted as given, with spaces around it, and is not passed through
        // getSaleNumber.
        holder.todaySaleNumber.setText("今日已抢 "+ bean.getTodaysale() + " 件");

        // The coupon amount is shown as given between 专享抵扣 and 元.
        holder.commodityCouponPrice.setText("专享抵扣" + bean.getCouponmoney() + "元");

        return convertView;

    }

    /**
     * Caches a row's child views, kept as the row's tag so recycled rows skip the lookups.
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
