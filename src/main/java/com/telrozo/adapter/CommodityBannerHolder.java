/*
 * Looks up and caches the child views of one commodity banner page once, so binding code can reach
 * them without repeated findViewById calls.
 */
package com.telrozo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsaren.cn.R;

public class CommodityBannerHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootLayout;
    public TextView commoditySaleNumber;
    public ImageView commodityImageView;
    public TextView commodityTitleView;
    public RecyclerView labelRecyclerView;
    public TextView commodityPriceView;

    public CommodityBannerHolder(View view) {
        super(view);

        // rootLayout is resolved through the app's own R class, while the other five ids come from
        // zennodex.hklm.top.R. Any id missing from the inflated layout leaves its field null.
        rootLayout = view.findViewById(R.id.rootLayout);
        commoditySaleNumber = view.findViewById(zennodex.hklm.top.R.id.commoditySaleNumber);
        commodityImageView = view.findViewById(zennodex.hklm.top.R.id.commodityImageView);
        commodityTitleView = view.findViewById(zennodex.hklm.top.R.id.commodityTitleView);
        labelRecyclerView = view.findViewById(zennodex.hklm.top.R.id.labelRecyclerView);
        commodityPriceView = view.findViewById(zennodex.hklm.top.R.id.commodityPriceView);
    }
}
