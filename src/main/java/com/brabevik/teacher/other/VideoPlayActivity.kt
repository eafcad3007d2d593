/*
 * Plays one video at full screen width, taking its address from the "video_url" extra and its
 * cover image from the "frame" extra. init sizes the player, sets it up, attaches a
 * TxVideoPlayerController with the share button hidden, and starts playback at once. The shared
 * NiceVideoPlayerManager then releases the player on stop and gets the first chance to handle back
 * presses.
 */
package com.brabevik.teacher.other

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.utils.Utils
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import com.xiao.nicevideoplayer.TxVideoPlayerController

/**
 * 视频播放
 */
class VideoPlayActivity : BaseActivity() {

    private lateinit var videoPath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("视频浏览")
        init()
    }

    private fun init() {
        val layoutParams = findViewById<NiceVideoPlayer>(R.id.player)
                .layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = Utils.getScreenWidth(this)
        // The height is two thirds of the screen width, so a screen 1080 pixels wide gives a 1080
        // x 720 player.
        layoutParams.height = Utils.getScreenWidth(this) * 2 / 3
        findViewById<NiceVideoPlayer>(R.id.player).layoutParams = layoutParams
        //准备播放地址
        videoPath = intent.getStringExtra("video_url").toString()
        findViewById<NiceVideoPlayer>(R.id.player).setPlayerType(222)
        findViewById<NiceVideoPlayer>(R.id.player).setUp(videoPath, null)

        val controller = TxVideoPlayerController(this)
        controller.setTitle("")
        controller.findViewById<TextView>(R.id.share).visibility = View.GONE
        Glide.with(this)
                .load(intent.getStringExtra("frame"))
                .into(controller.imageView())

        findViewById<NiceVideoPlayer>(R.id.player).setController(controller)
        findViewById<NiceVideoPlayer>(R.id.player).start()
    }

    override fun onStop() {
        super.onStop()
        // Releasing the player here stops playback once the activity is hidden. init runs only
        // from onCreate, so coming back to the activity does not set up or start the player again.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    override fun onBackPressed() {
        // When the manager reports that it handled the press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return
        super.onBackPressed()
    }

    override fun getLayoutId() = R.layout.activity_video_play
}
