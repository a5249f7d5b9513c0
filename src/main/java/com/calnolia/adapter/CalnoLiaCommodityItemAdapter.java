/*
 * Shows one page of a shared commodity list, the slice that starts at curIndex * pageSize and
 * holds at most pageSize items. getCount, getItem, getItemId and getView all add that same start
 * offset to the position, so they stay in step. getView reuses rows through a ViewHolder, loads
 * the picture and name, and picks a gold or cash price label. Tapping a row opens the detail
 * screen for that item's id.
 */
package com.calnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.PreferenceHelper;
import com.calnolia.activity.CalnoLiaDetailsActivity;
import com.calnolia.bean.SuperCouponCommodityListBean;
import com.utils.GlideHelper;
import com.utils.LogHelper;
import com.belsaren.cn.R;

import java.util.List;

public class CalnoLiaCommodityItemAdapter extends BaseAdapter {
    Context context;
    private final LayoutInflater inflater;
    private final List<SuperCouponCommodityListBean> dataList;
    private final int curIndex;
    private final int pageSize;

    public CalnoLiaCommodityItemAdapter(Context context, List<SuperCouponCommodityListBean> data, int curIndex,
                                        int pageSize) {
        inflater = LayoutInflater.from(context);
        this.dataList = data;
        this.curIndex = curIndex;
        this.pageSize = pageSize;

        this.context = context;
    }

    @Override
    public int getCount() {
        // The last page holds only the remainder, and every other page is full. Example with 23
        // items and pageSize 10: on curIndex 2, 23 <= 30, so it returns 23 - 20 = 3. On curIndex
        // 1, 23 <= 20 is false, so it returns 10.
        return dataList.size() <= (curIndex + 1) * pageSize ? dataList.size() - curIndex * pageSize : pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Turns the page position into an index in the whole list, so position 0 on page 2
        // (pageSize 10) reads element 20.
        return dataList.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the global index, not the position within the page.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_super_coupon_shop_commodity_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootLayout);
            viewHolder.commodityImageView = (ImageView) convertView.findViewById(zennodex.hklm.top.R.id.commodityImageView);

            viewHolder.commodityTitleView = (TextView) convertView.findViewById(zennodex.hklm.top.R.id.commodityTitleView);


            viewHolder.commodityPriceView = (TextView) convertView.findViewById(zennodex.hklm.top.R.id.commodityPriceView);

            // Stores the holder on the row so a recycled row skips the findViewById lookups in the
            // else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind, so a recycled row opens the item it now shows
        // and not the one it showed before.
        final SuperCouponCommodityListBean data = dataList.get(position + curIndex * pageSize);
        viewHolder.rootLayout.setOnClickListener(v -> {
              LogHelper.INSTANCE.i("data===","======");
              CalnoLiaDetailsActivity.Companion.startActivity(context,"show", "兑换详情", data.getId());

        });




        GlideHelper.INSTANCE.loadImage(context, viewHolder.commodityImageView, data.getImg());

        viewHolder.commodityTitleView.setText(data.getName());

        // A gold price wins over a cash price, labeled with the user's gold name. A value that
        // does not parse as a number counts as 0.
        if (parsePrice(data.getGold()) > 0){
            viewHolder.commodityPriceView.setText(PreferenceHelper.getInstance(context).getUserInfo().getGold()+"："+data.getGold());
        }else if (parsePrice(data.getMoney()) > 0){
            viewHolder.commodityPriceView.setText("付现金："+data.getMoney());
        }else {
            viewHolder.commodityPriceView.setText("");
        }

        return convertView;
    }

    private static double parsePrice(String value) {
        try {
            // Double.parseDouble throws NullPointerException for null and NumberFormatException
            // for text that is not a number, and both are caught below.
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        public LinearLayout rootLayout;
        public ImageView commodityImageView;
        public TextView commodityTitleView;
        public TextView commodityPriceView;
    }
}
