/*
 * A banner adapter for recommended commodities. onCreateHolder inflates one item layout for each
 * holder and wraps it in the commodity holder, and the data list given at construction goes to
 * BannerAdapter.
 */
package com.zenrilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsaren.cn.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 兑换商城 推荐商品 轮播图
 */
public class ZenriLixRecommendCommodityBannerAdapter<T> extends BannerAdapter<T, ZenriLixRecommendCommodityBannerHolder> {

    /**
     * Passes mData straight to the BannerAdapter constructor.
     */
    public ZenriLixRecommendCommodityBannerAdapter(List<T> mData){
        super(mData);
    }

    @Override
    public void onBindView(ZenriLixRecommendCommodityBannerHolder holder, T data, int position, int size) {

    }

    @Override
    public ZenriLixRecommendCommodityBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so parent only supplies layout params and the recycler attaches
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_shop_recommend_commodity_banner, parent, false);
        return new ZenriLixRecommendCommodityBannerHolder(view);
    }

}
