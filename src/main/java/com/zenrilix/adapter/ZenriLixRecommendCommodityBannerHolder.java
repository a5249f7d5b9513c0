/*
 * Caches the root frame and the commodity image, sales, title and price views of one
 * recommended-commodity banner item, so binding code can set them without looking them up each
 * time.
 */
package com.zenrilix.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaren.cn.R;

public class ZenriLixRecommendCommodityBannerHolder extends RecyclerView.ViewHolder {

    public FrameLayout rootLayout;
    public ImageView commodityImageView;
    public TextView commoditySaleNumber;
    public TextView commodityTitleView;
    public TextView commodityPriceView;


    public ZenriLixRecommendCommodityBannerHolder(@NonNull View itemView) {
        super(itemView);
        // rootLayout is resolved through com.belsaren.cn.R, while the four commodity views below
        // use zennodex.hklm.top.R. Each lookup yields null if the inflated layout lacks that id.
        rootLayout = itemView.findViewById(R.id.rootLayout);
        commodityImageView = itemView.findViewById(zennodex.hklm.top.R.id.commodityImageView);
        commoditySaleNumber = itemView.findViewById(zennodex.hklm.top.R.id.commoditySaleNumber);
        commodityTitleView = itemView.findViewById(zennodex.hklm.top.R.id.commodityTitleView);
        commodityPriceView = itemView.findViewById(zennodex.hklm.top.R.id.commodityPriceView);
    }

}
