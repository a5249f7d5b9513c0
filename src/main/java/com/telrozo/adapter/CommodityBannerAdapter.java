/*
 * Feeds a generic list of items to the banner library's pages, inflating item_commodity_banner
 * into a CommodityBannerHolder for each page.
 */
package com.telrozo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsaren.cn.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CommodityBannerAdapter<T> extends BannerAdapter<T, CommodityBannerHolder> {

    public CommodityBannerAdapter(List<T> mDatas) {
        super(mDatas);
    }

    @Override
    public CommodityBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView attaches the returned view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_banner, parent, false);
        CommodityBannerHolder holder = new CommodityBannerHolder(view);
        return holder;
    }

    /**
     * Binding is empty, so every page shows the layout as inflated and ignores the data item and
     * position.
     */
    @Override
    public void onBindView(CommodityBannerHolder holder, T data, int position, int size) {
    }
}
