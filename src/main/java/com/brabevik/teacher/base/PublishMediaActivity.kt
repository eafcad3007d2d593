/*
 * Collects up to nine pictures and one video, then uploads them one at a time and hands the server
 * paths to the subclass. initMedia must run after the layout is set and before any picker result
 * or upload, because it creates picAdapter. onActivityResult fills picAdapter or the video paths;
 * upload starts uploadNext, which picks the next missing file each time a success callback
 * arrives.
 */
package com.brabevik.teacher.base

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.GridImageAdapter
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.other.MediaDecoder
import com.brabevik.teacher.other.PreviewVideoActivity
import com.brabevik.teacher.tools.GlideEngine

import java.io.File

/**
 * 布置作业、发布成长记录共用：最多 9 张图片和一个视频。发布时依次上传视频、视频封面和图片，全部完成后 post 提交
 */
abstract class PublishMediaActivity<P : BasePresenter<*>> : BaseView<P>() {
    /**
     * Holds local picture paths; upload order and count both follow its data list.
     */
    protected lateinit var picAdapter: GridImageAdapter
    /**
     * videoPath and videoShot are local paths from the preview screen; empty means none chosen.
     */
    private var videoPath = ""
    private var videoShot = ""
    /**
     * videoUrl and videoPicUrl are server paths set by uploadVideoImageSuccess; empty means not
     * uploaded yet.
     */
    private var videoUrl = ""
    private var videoPicUrl = ""
    /**
     * Server paths of pictures already sent, in picAdapter order, so its size is the index of the
     * next picture to upload.
     */
    private val picUrls = ArrayList<String>()

    /**
     * Each call must end in uploadImageSuccess, uploadVideoImageSuccess or uploadFail, or the
     * upload chain stops.
     */
    abstract fun uploadImage(file: File)

    /**
     * Used for both the video and its cover; uploadVideoImageSuccess tells them apart by whether
     * videoUrl is set yet.
     */
    abstract fun uploadVideoImage(file: File)

    /**
     * Receives the live picUrls list, not a copy, so a later onGetFail also empties what was
     * passed.
     */
    abstract fun post(picUrls: List<String>, videoUrl: String, videoPicUrl: String)

    protected fun initMedia() {
        val addPic = findViewById<View>(R.id.add_pic)
        val addVideo = findViewById<View>(R.id.add_video)
        val videoLayout = findViewById<View>(R.id.video_layout)
        picAdapter = GridImageAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.pic_recycle).let {
            it.adapter = picAdapter
            it.layoutManager = GridLayoutManager(this, 3)
        }
        picAdapter.setOnItemChildClickListener { _, _, position ->
            picAdapter.remove(position)
            addPic.visibility = View.VISIBLE
        }
        // The picker is limited to the slots left: with 4 pictures already chosen, at most 5 more
        // can be picked.
        addPic.setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9 - picAdapter.data.size)
                .selectionMode(PictureConfig.MULTIPLE)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        addVideo.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 101)
        }
        // Clearing both paths makes uploadNext skip the video and its cover.
        findViewById<View>(R.id.video_del).setOnClickListener {
            videoPath = ""
            videoShot = ""
            videoLayout.visibility = View.GONE
            addVideo.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result without data leaves all state unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // Compressed pictures contribute their compressed path, others their original
                // path.
                picAdapter.addData(PictureSelector.obtainMultipleResult(data).map { if (it.isCompressed) it.compressPath else it.path })
                if (picAdapter.data.size >= 9) findViewById<View>(R.id.add_pic).visibility = View.GONE
            }
            101 -> {
                // 选中的视频先复制到本地，再去预览、压缩
                val file = File(cacheDir, "video.mp4")
                // Each pick overwrites the same cache file; the !! calls throw if the result has
                // no URI or no stream is returned.
                contentResolver.openInputStream(data.data!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                // The preview gets the copy's path and MediaDecoder's length times 1000 as
                // duration, and answers with request code 102.
                startActivityForResult(Intent(this, PreviewVideoActivity::class.java)
                    .putExtra("video_url", file.path)
                    .putExtra("duration", MediaDecoder(file.path).vedioFileLength.toInt() * 1000), 102)
            }
            102 -> {
                // A missing extra becomes an empty string, which uploadNext treats as no video or
                // no cover.
                videoPath = data.getStringExtra("video_url") ?: ""
                videoShot = data.getStringExtra("video_shot") ?: ""
                Glide.with(this).load(videoShot).into(findViewById<ImageView>(R.id.video_img))
                findViewById<View>(R.id.video_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.add_video).visibility = View.GONE
            }
        }
    }

    /**
     * Call only after initMedia, since uploadNext reads picAdapter.
     */
    protected fun upload() {
        showProgress()
        uploadNext()
    }

    /**
     * 每次上传一个文件：视频、视频封面、图片依次上传，全部完成后提交
     */
    private fun uploadNext() {
        // Branches are tried top to bottom, so a video, its cover and two pictures go out as
        // video, cover, picture 0, picture 1, then post.
        when {
            videoPath.isNotEmpty() && videoUrl.isEmpty() -> uploadVideoImage(File(videoPath))
            videoShot.isNotEmpty() && videoPicUrl.isEmpty() -> uploadVideoImage(File(videoShot))
            picUrls.size < picAdapter.data.size -> uploadImage(File(picAdapter.data[picUrls.size]))
            else -> post(picUrls, videoUrl, videoPicUrl)
        }
    }

    fun uploadVideoImageSuccess(data: ImageItem) {
        // The first video-side success is the video and the second its cover, matching the order
        // uploadNext sends them.
        if (videoUrl.isEmpty()) videoUrl = data.path else videoPicUrl = data.path
        uploadNext()
    }

    fun uploadImageSuccess(data: ImageItem) {
        picUrls.add(data.path)
        uploadNext()
    }

    fun uploadFail(msg: String) {
        onGetFail()
    }

    /**
     * 失败后清掉已上传的地址，再点发布时从头上传
     */
    override fun onGetFail() {
        // Chosen pictures and video stay; only server paths are dropped, so the next upload sends
        // every file again.
        hideProgress()
        videoUrl = ""
        videoPicUrl = ""
        picUrls.clear()
    }
}
