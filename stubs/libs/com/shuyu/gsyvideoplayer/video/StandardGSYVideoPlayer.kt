// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (library not served): plays the setUp URL in Android's VideoView.
// The thumbnail and a play button show until the play button is tapped; tapping the video pauses it.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val videoView = VideoView(context)
    private val thumbLayout = FrameLayout(context)
    private val startButton = ImageView(context)
    private val backButton = ImageView(context)
    private var url: String? = null
    private var pausedByOwner = false
    private var videoAllCallBack: VideoAllCallBack? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(thumbLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        startButton.setImageResource(android.R.drawable.ic_media_play)
        addView(startButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        backButton.setImageResource(android.R.drawable.ic_menu_revert)
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.TOP))
        startButton.setOnClickListener { play() }
        videoView.setOnClickListener {
            if (videoView.isPlaying) {
                videoView.pause()
                startButton.visibility = View.VISIBLE
            }
        }
        videoView.setOnCompletionListener { showCover() }
        GSYVideoManager.players.add(this)
    }

    /**
     * This stub ignores cacheWithPlay and title and always returns true. GSYVideoPlayer can cache
     * the stream while playing and shows the title in its title bar.
     */
    fun setUp(url: String?, cacheWithPlay: Boolean, title: String?): Boolean {
        this.url = url
        return true
    }

    fun getBackButton(): View = backButton

    fun setThumbImageView(view: View) {
        thumbLayout.removeAllViews()
        thumbLayout.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun onVideoPause() {
        if (videoView.isPlaying) {
            videoView.pause()
            pausedByOwner = true
        }
    }

    fun onVideoResume() {
        if (pausedByOwner) {
            pausedByOwner = false
            videoView.start()
        }
    }

    /**
     * The callback is stored but never called in this stub. GSYVideoPlayer reports playback events
     * through it.
     */
    fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
        videoAllCallBack = callBack
    }

    internal fun release() {
        videoView.stopPlayback()
        pausedByOwner = false
        showCover()
    }

    private fun play() {
        if (thumbLayout.visibility == View.VISIBLE) {
            videoView.setVideoPath(url)
            thumbLayout.visibility = View.GONE
        }
        startButton.visibility = View.GONE
        videoView.start()
    }

    private fun showCover() {
        thumbLayout.visibility = View.VISIBLE
        startButton.visibility = View.VISIBLE
    }
}
