/*
 * Runs a looping horizontal carousel of round avatar images. Each run of the animator slides all
 * five images one step left, fading out the one at or left of zero and fading in the one at the
 * rightmost slot. When a run ends, any image that went below zero is wrapped back to the right and
 * the next run starts. The offset fields hold each image's translationX as captured by getOffset,
 * and every frame computes positions from them, so getOffset must run before each start. The step
 * size is startOffsetX, and the rightmost slot is three steps.
 */
package com.belsaren.cn

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.utils.GlideHelper

class SecondActivity : AppCompatActivity() {

    /**
     * Base translationX of each image at the start of the current run, refreshed by getOffset; the
     * update listener adds motion to these values rather than to the live ones.
     */
    var offset01 = 0f
    var offset02 = 0f
    var offset03 = 0f
    var offset04 = 0f
    var offset05 = 0f
    /**
     * Step size of one slide, taken from the second image's layout translationX; for example, with
     * 100 each run moves every image 100 px left and the rightmost slot is at 300.
     */
    var startOffsetX = 0f

    lateinit var animator: ValueAnimator

    /**
     * Holds eight URLs, but only indices 0 to 4 are bound to the five image views.
     */
    private val dataList = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second)
        dataList.clear()
        dataList.add("https://avatar.example/user01/132")
        dataList.add("https://avatar.example/user02/132")
        dataList.add("https://avatar.example/user03/132")
        dataList.add("https://avatar.example/user04/132")
        dataList.add("https://avatar.example/user05/132")
        dataList.add("https://avatar.example/user06/132")
        dataList.add("https://avatar.example/user07/132")
        dataList.add("https://avatar.example/user08/132")

        GlideHelper.setRoundPicture(this,findViewById(R.id.img01),dataList[0])
        GlideHelper.setRoundPicture(this,findViewById(R.id.img02),dataList[1])
        GlideHelper.setRoundPicture(this,findViewById(R.id.img03),dataList[2])
        GlideHelper.setRoundPicture(this,findViewById(R.id.img04),dataList[3])
        GlideHelper.setRoundPicture(this,findViewById(R.id.img05),dataList[4])
        // Read after the images are bound but before any animation has moved them, so it reflects
        // the layout value of the second image.
        startOffsetX = findViewById<ImageView>(R.id.img02).translationX
        // Seeds the base offsets so the first run starts from the layout positions.
        getOffset()
        // The lambda reads animator only when clicked, which is after onCreate has assigned it at
        // the line below.
        findViewById<Button>(R.id.mStart).setOnClickListener {
            animator.start()
        }

        animator = ValueAnimator.ofFloat(0F,1F)
        // The listeners and duration are attached in a posted runnable, so they are in place only
        // once the main thread runs it after onCreate returns.
        findViewById<ImageView>(R.id.img01).post {
            animator.addUpdateListener {

                val currentValue = it.animatedValue as Float
                // Fraction of one step covered so far; with startOffsetX 100 and currentValue 0.5,
                // an image based at 200 is drawn at 150, and at the end of the run it is at 100.
                val offsetSingle = startOffsetX * currentValue
                findViewById<ImageView>(R.id.img01).translationX = offset01 - offsetSingle
                findViewById<ImageView>(R.id.img02).translationX = offset02 - offsetSingle
                findViewById<ImageView>(R.id.img03).translationX = offset03 - offsetSingle
                findViewById<ImageView>(R.id.img04).translationX = offset04 - offsetSingle
                findViewById<ImageView>(R.id.img05).translationX = offset05 - offsetSingle

                // An image that starts the run at or left of zero is the one leaving, so it fades
                // from fully opaque to transparent.
                if (offset01 <= 0){
                    findViewById<ImageView>(R.id.img01).alpha = 1 - currentValue
                }
                // An image that starts the run at or beyond three steps is the one entering, so it
                // fades in from transparent as it slides into view.
                if (offset01 >= startOffsetX * 3){
                    findViewById<ImageView>(R.id.img01).alpha = currentValue
                }

                if (offset02 <= 0){
                    findViewById<ImageView>(R.id.img02).alpha = 1 - currentValue
                }
                if (offset02 >= startOffsetX * 3){
                    findViewById<ImageView>(R.id.img02).alpha = currentValue
                }

                if (offset03 <= 0){
                    findViewById<ImageView>(R.id.img03).alpha = 1 - currentValue
                }
                if (offset03 >= startOffsetX * 3){
                    findViewById<ImageView>(R.id.img03).alpha = currentValue
                }

                if (offset04 <= 0){
                    findViewById<ImageView>(R.id.img04).alpha = 1 - currentValue
                }
                if (offset04 >= startOffsetX * 3){
                    findViewById<ImageView>(R.id.img04).alpha = currentValue
                }

                if (offset05 <= 0){
                    findViewById<ImageView>(R.id.img05).alpha = 1 - currentValue
                }
                if (offset05 >= startOffsetX * 3){
                    findViewById<ImageView>(R.id.img05).alpha = currentValue
                }
            }

            animator.addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animator: Animator) {
                }
                override fun onAnimationEnd(animator: Animator) {
                    // Captures the end-of-run positions so the checks below can find the image
                    // that dropped below zero; with step 100, the image based at 0 ends at -100.
                    getOffset()
                    // An image that has moved past the left edge is moved back to the rightmost slot
                    if (offset01 < 0){
                        // The wrapped image jumps to three steps, and the translationZ values
                        // reorder which images draw above the others for the next run.
                        findViewById<ImageView>(R.id.img01).translationX = startOffsetX * 3
                        findViewById<ImageView>(R.id.img01).translationZ = 5F
                        findViewById<ImageView>(R.id.img02).translationZ = 2F
                        findViewById<ImageView>(R.id.img03).translationZ = 3F
                        findViewById<ImageView>(R.id.img04).translationZ = 4F
                        findViewById<ImageView>(R.id.img05).translationZ = 5F
                    }
                    if (offset02 < 0){
                        findViewById<ImageView>(R.id.img02).translationX = startOffsetX * 3
                        findViewById<ImageView>(R.id.img01).translationZ = 4F
                        findViewById<ImageView>(R.id.img02).translationZ = 5F
                        findViewById<ImageView>(R.id.img03).translationZ = 2F
                        findViewById<ImageView>(R.id.img04).translationZ = 3F
                        findViewById<ImageView>(R.id.img05).translationZ = 4F
                    }
                    if (offset03 < 0){
                        findViewById<ImageView>(R.id.img03).translationX = startOffsetX * 3
                        findViewById<ImageView>(R.id.img01).translationZ = 3F
                        findViewById<ImageView>(R.id.img02).translationZ = 4F
                        findViewById<ImageView>(R.id.img03).translationZ = 5F
                        findViewById<ImageView>(R.id.img04).translationZ = 2F
                        findViewById<ImageView>(R.id.img05).translationZ = 1F
                    }
                    if (offset04 < 0){
                        findViewById<ImageView>(R.id.img04).translationX = startOffsetX * 3
                        findViewById<ImageView>(R.id.img01).translationZ = 2F
                        findViewById<ImageView>(R.id.img02).translationZ = 3F
                        findViewById<ImageView>(R.id.img03).translationZ = 4F
                        findViewById<ImageView>(R.id.img04).translationZ = 5F
                        findViewById<ImageView>(R.id.img05).translationZ = 4F
                    }
                    if (offset05 < 0){
                        findViewById<ImageView>(R.id.img05).translationX = startOffsetX * 3
                        findViewById<ImageView>(R.id.img01).translationZ = 2F
                        findViewById<ImageView>(R.id.img02).translationZ = 3F
                        findViewById<ImageView>(R.id.img03).translationZ = 4F
                        findViewById<ImageView>(R.id.img04).translationZ = 4F
                        findViewById<ImageView>(R.id.img05).translationZ = 5F
                    }
                    // Re-reads the offsets after the wrap so the next run's frames start from the
                    // repositioned images, not the pre-wrap values.
                    getOffset()
                    // Restarting from onAnimationEnd makes the carousel loop with no end, until the
                    // activity is destroyed.
                    if (!isDestroyed) animator.start()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {
                }

            })
            animator.duration = 2000

        }
    }

    /**
     * Copies each image's current translationX into its offset field; the animation frames and the
     * wrap checks both rely on it having just run.
     */
    fun getOffset(){

        offset01 = findViewById<ImageView>(R.id.img01).translationX
        offset02 = findViewById<ImageView>(R.id.img02).translationX
        offset03 = findViewById<ImageView>(R.id.img03).translationX
        offset04 = findViewById<ImageView>(R.id.img04).translationX
        offset05 = findViewById<ImageView>(R.id.img05).translationX

    }

    override fun onDestroy() {
        super.onDestroy()
        // ValueAnimator.cancel also delivers onAnimationEnd, and there the isDestroyed check keeps
        // the animator from starting again.
        animator.cancel()
    }

    companion object {
        //用于Activity和Activity之间的跳转
        fun startActivity(context: Context?) {
            // With a null context the intent is still built, but the safe call skips
            // startActivity, so nothing opens.
            val intent = Intent(context,SecondActivity::class.java)
            context?.startActivity(intent)
        }
    }

}
