/*
 * Feeds a banner carousel with a mix of video and image slides. Each bean's view type picks the
 * holder: onCreateHolder builds a video holder for type 2 and an image holder otherwise.
 * onBindView casts the holder to match, loads the bean's URL into it and caches the holder in
 * mVHMap. Callers can reach that cache through getVHMap.
 */
package com.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.bean.BannerDataBean;
import com.base.viewholder.BannerVideoHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.utils.GlideHelper;
import com.belsaren.cn.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerMultipleTypesAdapter extends BannerAdapter<BannerDataBean, RecyclerView.ViewHolder> {

    /**
     * Holders keyed by the position given to onBindView. A later bind at the same position
     * replaces the entry, and nothing here removes entries.
     */
    private SparseArray<RecyclerView.ViewHolder> mVHMap = new SparseArray<>();

    private Context context;

    public BannerMultipleTypesAdapter(Context context, List<BannerDataBean> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Type 1 and any unknown value fall through to an image holder, so unexpected types still
        // render as images.
        switch (viewType) {
            case 2:
                return new BannerVideoHolder(BannerUtils.getView(parent, R.layout.banner_video));
            case 1:
                return new BannerImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
            default:
        }
        return new BannerImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the bean. The casts in onBindView only hold if it matches
        // the mapping in onCreateHolder.
        return getRealData(position).getViewType();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerDataBean data, int position, int size) {
        switch (holder.getItemViewType()) {
            case 2:
                BannerVideoHolder videoHolder = (BannerVideoHolder) holder;
                //缓存VideoHolder,可在适当时候释放
                mVHMap.append(position, videoHolder);
                videoHolder.videoPlayer.setUp(data.getImageUrl(), true, null);
                videoHolder.videoPlayer.getBackButton().setVisibility(View.GONE);
                // A new thumbnail view is built on every bind rather than reused.
                ImageView imageView1 = new ImageView(context);
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                // Glide's frame option is in microseconds, so 4000000 takes the still at 4 seconds
                // into the same URL the player streams.
                RequestOptions options = new RequestOptions()
                        .frame(4000000L)
                        .centerCrop();
                Glide.with(context)
                        .load(data.getImageUrl())
                        .apply(options)
                        .into(imageView1);
                videoHolder.videoPlayer.setThumbImageView(imageView1);
                break;
            case 1:
                BannerImageHolder imageHolder = (BannerImageHolder) holder;
                //缓存ImageHolder
                mVHMap.append(position, imageHolder);
                GlideHelper.INSTANCE.loadImage(context, imageHolder.imageView, data.getImageUrl());
                break;
            // Types other than 1 and 2 get no binding, so their image holder stays empty.
            default:
        }
    }

    /**
     * Returns the live map, so callers see later binds and can change its entries.
     */
    public SparseArray<RecyclerView.ViewHolder> getVHMap() {
        return mVHMap;
    }
}
