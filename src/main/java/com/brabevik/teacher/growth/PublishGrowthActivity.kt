package com.brabevik.teacher.growth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.GridImageAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.ChooseStudentItem
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.growth.presenter.PublishGrowthPresenter
import com.brabevik.teacher.other.MediaDecoder
import com.brabevik.teacher.other.PreviewVideoActivity
import com.brabevik.teacher.tools.GlideEngine
import com.brabevik.teacher.utils.JsonToRequestBodyFactory

import kotlinx.android.synthetic.main.activity_publish_growth.*

import java.io.File

/**
 * 发布成长记录：内容、图片、视频和记录的学员。先依次上传视频、视频封面和图片，再提交记录
 */
class PublishGrowthActivity : BaseView<PublishGrowthPresenter>() {
    private lateinit var picAdapter: GridImageAdapter
    private var students = ArrayList<ChooseStudentItem>()
    private var classId = ""
    private var videoPath = ""
    private var videoShot = ""
    private var videoUrl = ""
    private var videoPicUrl = ""
    private val picUrls = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.activity_publish_growth

    override fun getPresenter(): PublishGrowthPresenter = PublishGrowthPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("发布成长记录", "发布", View.OnClickListener { publish() })
        initView()
    }

    private fun initView() {
        choose_student.setOnClickListener {
            startActivityForResult(Intent(this, ChooseStudentActivity::class.java), 103)
        }
        picAdapter = GridImageAdapter(ArrayList())
        pic_recycle.adapter = picAdapter
        pic_recycle.layoutManager = GridLayoutManager(this, 3)
        picAdapter.setOnItemChildClickListener { _, _, position ->
            picAdapter.remove(position)
            add_pic.visibility = View.VISIBLE
        }
        add_pic.setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9 - picAdapter.data.size)
                .selectionMode(PictureConfig.MULTIPLE)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        add_video.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 101)
        }
        video_del.setOnClickListener {
            videoPath = ""
            videoShot = ""
            video_layout.visibility = View.GONE
            add_video.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                picAdapter.addData(PictureSelector.obtainMultipleResult(data).map { if (it.isCompressed) it.compressPath else it.path })
                if (picAdapter.data.size >= 9) add_pic.visibility = View.GONE
            }
            101 -> {
                // 选中的视频先复制到本地，再去预览、压缩
                val file = File(cacheDir, "video.mp4")
                contentResolver.openInputStream(data.data!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                startActivityForResult(Intent(this, PreviewVideoActivity::class.java)
                    .putExtra("video_url", file.path)
                    .putExtra("duration", MediaDecoder(file.path).vedioFileLength.toInt() * 1000), 102)
            }
            102 -> {
                videoPath = data.getStringExtra("video_url") ?: ""
                videoShot = data.getStringExtra("video_shot") ?: ""
                Glide.with(this).load(videoShot).into(video_img)
                video_layout.visibility = View.VISIBLE
                add_video.visibility = View.GONE
            }
            103 -> {
                @Suppress("UNCHECKED_CAST")
                students = data.getSerializableExtra("student") as ArrayList<ChooseStudentItem>
                classId = data.getStringExtra("classId") ?: ""
                student_names.text = students.joinToString("、") { it.studentName }
            }
        }
    }

    private fun publish() {
        if (content_et.text.toString().isEmpty()) {
            showToast("请输入成长记录内容")
            return
        }
        if (students.isEmpty()) {
            showToast("请选择学员")
            return
        }
        showProgress()
        uploadNext()
    }

    /**
     * 每次上传一个文件：视频、视频封面、图片依次上传，全部完成后提交记录
     */
    private fun uploadNext() {
        when {
            videoPath.isNotEmpty() && videoUrl.isEmpty() -> p.uploadVideoImage(File(videoPath))
            videoShot.isNotEmpty() && videoPicUrl.isEmpty() -> p.uploadVideoImage(File(videoShot))
            picUrls.size < picAdapter.data.size -> p.uploadImage(File(picAdapter.data[picUrls.size]))
            else -> {
                val body = mapOf(
                    "classId" to classId,
                    "content" to content_et.text.toString(),
                    "photo" to picUrls,
                    "view" to videoUrl,
                    "viewPhoto" to videoPicUrl,
                    "studentIds" to students.map { it.studentId })
                p.publish(JsonToRequestBodyFactory.toJson(Gson().toJson(body)))
            }
        }
    }

    fun uploadVideoImageSuccess(data: ImageItem) {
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
        hideProgress()
        videoUrl = ""
        videoPicUrl = ""
        picUrls.clear()
    }

    /**
     * 之后 presenter 提示“发布成功”并关闭本页；成长记录列表重新打开以显示新记录
     */
    fun publishSuccess() {
        hideProgress()
        startActivity(Intent(this, GrowthActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
