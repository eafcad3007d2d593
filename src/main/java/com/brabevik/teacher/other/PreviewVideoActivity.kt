/*
 * Plays a local video for preview and, once the user confirms, compresses it and returns the
 * compressed file to the caller. onCreate sizes and starts the player, then wires the toolbar
 * buttons and a static FFmpeg progress listener. zipVideo runs the compression on a worker thread
 * while a Timer polls the bridge, and the listener posts percentages through handler to the
 * progress dialog.
 */
package com.brabevik.teacher.other

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mabeijianxi.smallvideorecord2.L
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress
import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode
import com.mabeijianxi.smallvideorecord2.model.BaseMediaBitrateConfig
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig
import com.brabevik.teacher.R
import com.brabevik.teacher.utils.Utils
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import com.xiao.nicevideoplayer.TxVideoPlayerController

import java.util.Timer
import java.util.TimerTask

/**
 * @desc 视频详情
 */
class PreviewVideoActivity : CompatHomeKeyActivity() {
    private var niceVideoPlayer: NiceVideoPlayer? = null

    private var videoPath: String = ""

    var mProgressDialog: ProgressDialog? = null

    private var tIntent: Intent? = null

    private val resultCode = 11

    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    /**
     * currentProgress holds the largest progress time seen so far. duration is the divisor for the
     * percentage, and zipVideo overwrites it before compression starts.
     */
    var currentProgress = 0
    var duration = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_video)
        tIntent = Intent()
        initData()
        initView()
    }

    private fun initData() {
        niceVideoPlayer = findViewById(R.id.player)
        // The player fills the screen width with a 3:2 frame; for example, a screen 1080 pixels
        // wide gives a player of 1080 by 720.
        val layoutParams = niceVideoPlayer!!.getLayoutParams() as RelativeLayout.LayoutParams
        layoutParams.width = Utils.getScreenWidth(this@PreviewVideoActivity);
        layoutParams.height = Utils.getScreenWidth(this@PreviewVideoActivity) * 2 / 3;
        niceVideoPlayer!!.setLayoutParams(layoutParams);
        //本地原始路径
        videoPath = intent.getStringExtra("video_url").toString()
        Log.e("path", videoPath)
        //将毫秒转成秒
        duration = intent.getIntExtra("duration", 0) / 1000


        niceVideoPlayer!!.setPlayerType(222) // IjkPlayer or MediaPlayer
        niceVideoPlayer!!.setUp(videoPath, null)
        val controller = TxVideoPlayerController(this@PreviewVideoActivity)
        controller.setTitle("")
        controller.setLenght(duration)
        val share = controller.findViewById<TextView>(R.id.share)
        share.visibility = View.GONE
        val view = controller.imageView()
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.setImageBitmap(MediaDecoder(videoPath).videoImg)
        niceVideoPlayer!!.setController(controller)

        niceVideoPlayer!!.start()
    }

    private fun initView() {
        val toolbar = findViewById<View>(com.luck.picture.lib.R.id.toolbar)
        toolbar.findViewById<TextView>(com.luck.picture.lib.R.id.toolbar_title).text = "视频预览"
        //返回
        val tv_cancel = toolbar.findViewById<View>(R.id.tv_left_top_back)
        tv_cancel.setOnClickListener {
            var intent = Intent()
            // Cancel returns result code -100 with an empty intent, so the caller can tell it
            // apart from the RESULT_OK sent after compression.
            setResult(-100, intent)
            this@PreviewVideoActivity.finish()
        }

        //完成
        val tv_ok = toolbar.findViewById<TextView>(R.id.tv_right_top_end)
        tv_ok.text = "完成"
        tv_ok.setOnClickListener {
            zipVideo(videoPath)
        }
        FFmpegBridge.registFFmpegProgressListener(object : FFmpegBridge.FFmpegProgressListener {
            override fun getProgress(time: Int ) {
                // Only a time larger than any seen before produces a message, so repeated or
                // backward reports are dropped. For example, time 2500 against duration 10000
                // gives 25, and a result above 100 is not shown.
                if (currentProgress < time) {
                    currentProgress = time
                    var progress = (time.toFloat() / duration.toFloat() * 100).toInt()
                    if (progress <= 100) {
                        val message = Message()
                        message.obj = progress
                        message.what = 1
                        // The listener may be called off the main thread, so the percentage is
                        // handed to handler instead of being written to the dialog here.
                        handler.sendMessage(message)
                    }
                }
            }
        })

    }


    /**
     * The handler is created during construction on the main thread, so handleMessage runs there
     * and can update mProgressDialog, which showProgress creates before the timer starts.
     */
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                mProgressDialog!!.setMessage("压缩中..." + msg.obj + "%")
                L.i(msg.obj.toString() + "%")
            }
        }
    }


    override fun onStop() {
        super.onStop()
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bridge is static: it must not keep this finished screen's listener.
        FFmpegBridge.registFFmpegProgressListener(null)
    }

    override fun onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) return
        super.onBackPressed()
    }


    private fun zipVideo(videoPath: String) {
        val localMediaConfig: LocalMediaConfig?

        //总时长
        duration = MediaDecoder(videoPath).vedioFileLength.toInt() * 1000

        val onlyCompressOverBean: BaseMediaBitrateConfig = AutoVBRMode()

        // Compression uses AutoVBRMode for H.264 at 20 frames per second and the original scale,
        // and captures the thumbnail at time 1.
        localMediaConfig = LocalMediaConfig.Buidler()
                .setVideoPath(videoPath)
                .captureThumbnailsTime(1)
                .doH264Compress(onlyCompressOverBean)
                .setFramerate(20)
                .setScale(1.0f)
                .build()
        // Read here: the UI-thread reset below may run before the result intent is built.
        val videoDuration = duration

        Thread {
            // The dialog and timer are started on the UI thread, while the worker goes straight on
            // into the blocking startCompress call.
            runOnUiThread {
                showProgress("", "压缩中...0%", -1)
                startTimer()
            }
            val result = LocalMediaCompress(localMediaConfig).startCompress()
            runOnUiThread {
                // Resetting the counters lets a later compression report its progress from zero
                // again.
                currentProgress = 0
                duration = 0
                mProgressDialog!!.setMessage("压缩中...100%")
                hideProgress()
                stopTimer()
            }
            val intent = Intent()
            intent.putExtra("video_url", result.videoPath)
            intent.putExtra("video_shot", result.picPath)
            intent.putExtra("video_duration", videoDuration.toString())
            // The returned intent carries the compressed video path, its thumbnail path and the
            // duration as a string.
            setResult(Activity.RESULT_OK, intent); //返回新的路径
            finish()

        }.start()
    }

    /**
     * Calls FFmpegBridge.callbackZipProgress every 100 ms, after a 200 ms delay, on the Timer's
     * own thread.
     */
    fun startTimer() {
        if (this.mTimer == null) {
            this.mTimer = Timer()
        }
        if (this.mTimerTask == null) {
            this.mTimerTask = object : TimerTask() {
                override fun run() {
                    FFmpegBridge.callbackZipProgress()
                }
            }
        }
        if (this.mTimer != null && this.mTimerTask != null) {
            this.mTimer!!.schedule(this.mTimerTask, 200, 100)
        }
    }

    /**
     * Both objects are set to null because a cancelled Timer or TimerTask cannot be scheduled
     * again; startTimer then builds fresh ones for the next run.
     */
    fun stopTimer() {

        if (this.mTimer != null) {
            this.mTimer!!.cancel()
            this.mTimer = null
        }

        if (this.mTimerTask != null) {
            this.mTimerTask!!.cancel()
            this.mTimerTask = null
        }
    }

    /**
     * The dialog is created once and then reused. A theme above zero selects the themed
     * constructor, and the -1 passed by zipVideo gives the default. The dialog cannot be cancelled
     * by touch or by the back key, so it stays until hideProgress dismisses it.
     */
    fun showProgress(title: String, message: String, theme: Int) {
        if (this.mProgressDialog == null) {
            if (theme > 0) {
                this.mProgressDialog = ProgressDialog(this, theme)
            } else {
                this.mProgressDialog = ProgressDialog(this)
            }
            this.mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            this.mProgressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.mProgressDialog!!.setCanceledOnTouchOutside(false)
            this.mProgressDialog!!.setCancelable(false)
            this.mProgressDialog!!.isIndeterminate = true
        }

        this.mProgressDialog!!.setTitle(title)
        this.mProgressDialog!!.setMessage(message)
        this.mProgressDialog!!.show()
    }

    fun hideProgress() {
        if (this.mProgressDialog != null) {
            this.mProgressDialog!!.dismiss()
        }
    }


}
