/*
 * Holds one banner item view's video player widget, so a banner adapter can reach the player
 * through the holder after inflation.
 */
package com.base.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.belsaren.cn.R;

public class BannerVideoHolder extends RecyclerView.ViewHolder {

    public StandardGSYVideoPlayer videoPlayer;

    public BannerVideoHolder(@NonNull View itemView) {
        super(itemView);
        // Looked up once per holder, and null if the inflated layout lacks that id.
        videoPlayer = itemView.findViewById(R.id.videoPlayer);
    }


}
