/*
 * Shows one page of a button-group grid. From the full BtnListBean list it exposes only the up to
 * pageSize entries of page curIndex, mapping each grid position to list index position + curIndex
 * * pageSize. getView reuses row views through a tagged ViewHolder. It then fills in an image
 * whose address is a base URL plus the bean's image path, a title, and a tag label that is shown
 * only when one exists.
 */
package com.telrozo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.StringHelper;
import com.main.bean.BtnListBean;
import com.utils.GlideHelper;
import com.belsaren.cn.R;

import java.util.List;

public class TelroZoBtnGroupGridViewAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<BtnListBean> dataList;
    private final int curIndex;
    private final int pageSize;
    Context context;

    public TelroZoBtnGroupGridViewAdapter(Context context, List<BtnListBean> dataList, int curIndex, int pageSize) {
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
        // For 8 items and pageSize 5, page 0 shows 5 because 8 > 5, and page 1 shows 8 - 5 = 3
        // because 8 <= 10.
        return dataList.size() <= (curIndex + 1) * pageSize ? dataList.size() - curIndex * pageSize : pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same offset as getView, so the returned item matches the row drawn at that
        // position.
        return dataList.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute index, which is unique across all pages built from the same list.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 判断view为空的时候新建一个Holder,否则的时候直接拿tag即可
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tao_shop_btn_group_grid_view_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(zennodex.hklm.top.R.id.imageView);
            // The title and label ids resolve through the app's R class, while the image id comes
            // from zennodex.hklm.top.R.
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.labelTextView = convertView.findViewById(R.id.labelTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Absolute list index for this row, so the bean below belongs to the current page.
        final int cur = position + curIndex * pageSize;

        BtnListBean bean = dataList.get(cur);

        // The image path is appended to the base URL from getTelroZoUrl, so it must be relative.
        GlideHelper.INSTANCE.loadImage(context,holder.imageView,StringHelper.INSTANCE.getTelroZoUrl(context) + bean.getImage());

        holder.titleTextView.setText(bean.getTitile());

        //有标签
        if(bean.getEvent_params() != null && bean.getEvent_params().getTag() != null && !TextUtils.isEmpty(bean.getEvent_params().getTag())){
            // The label is shown only when event params exist and the tag is non-empty. The checks
            // run left to right, so each getter is called only on a non-null object.
            holder.labelTextView.setText(bean.getEvent_params().getTag());
            holder.labelTextView.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE makes the label take no space. Setting it on every bind
            // also hides a label left over from a recycled row.
            holder.labelTextView.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Holds the three child views, so recycled rows skip the lookups.
     */
    static class ViewHolder {
        public ImageView imageView;
        public TextView titleTextView;
        public TextView labelTextView;
    }
}
