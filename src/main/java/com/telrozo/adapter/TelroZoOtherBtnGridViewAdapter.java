/*
 * Adapter for one page of a category grid, where curIndex picks the page and pageSize sets its
 * length. Every position maps to the dataList index position + curIndex × pageSize. Each cell
 * loads its image through GlideHelper and shows the category name.
 */
package com.telrozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrozo.bean.CategoryBean;
import com.utils.GlideHelper;
import com.belsaren.cn.R;

import java.util.List;

/**
 * Paged grid of child categories; each instance shows one page of the shared dataList.
 */
public class TelroZoOtherBtnGridViewAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CategoryBean> dataList;
    private final int curIndex;
    private final int pageSize;
    Context context;

    public TelroZoOtherBtnGridViewAdapter(Context context, List<CategoryBean> dataList, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A full page returns pageSize and the last page returns the remainder: with 10 items and
        // pageSize 8, page 0 has 8 cells and page 1 has 10 - 8 = 2.
        return dataList.size() <= (curIndex + 1) * pageSize ? dataList.size() - curIndex * pageSize : pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 on page 1 with pageSize 8 is dataList index 8, and getItemId uses the same
        // absolute index.
        return dataList.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The two views are inflated and cached in a ViewHolder tag only for a new cell, and a
        // recycled convertView reuses them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tao_shop_other_category_btn, parent, false);
            holder = new ViewHolder();
            holder.iconImageView = convertView.findViewById(R.id.iconImageView);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CategoryBean bean = dataList.get(position + curIndex * pageSize);
        GlideHelper.INSTANCE.loadImage(context, holder.iconImageView, bean.getImage());
        holder.titleTextView.setText(bean.getName());

        return convertView;
    }

    static class ViewHolder {
        public ImageView iconImageView;
        public TextView titleTextView;
    }
}
