package com.brabevik.teacher.homework

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.PickStudentAdapter
import com.brabevik.teacher.adapter.GridImageAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.HomeworkItem
import com.brabevik.teacher.entity.ImageItem
import com.brabevik.teacher.entity.StudentBean
import com.brabevik.teacher.homework.presenter.PublishHomeworkPresenter
import com.brabevik.teacher.other.MediaDecoder
import com.brabevik.teacher.other.PreviewVideoActivity
import com.brabevik.teacher.tools.GlideEngine
import com.brabevik.teacher.utils.JsonToRequestBodyFactory

import kotlinx.android.synthetic.main.activity_publish_homework.*

import java.io.File

/**
 * 布置作业：课次的学员、作业内容、图片和视频。先依次上传视频、视频封面和图片，再提交作业
 */
class PublishHomeworkActivity : BaseView<PublishHomeworkPresenter>() {
    private lateinit var studentAdapter: PickStudentAdapter
    private lateinit var picAdapter: GridImageAdapter
    private var taskId = ""
    private var videoPath = ""
    private var videoShot = ""
    private var videoUrl = ""
    private var videoPicUrl = ""
    private val picUrls = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.activity_publish_homework

    override fun getPresenter(): PublishHomeworkPresenter = PublishHomeworkPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("布置作业", "发布", View.OnClickListener { publish() })
        initView()
        p.getStudent(taskId)
    }

    private fun initView() {
        taskId = intent.getStringExtra("taskId").toString()
        // 从课次详情、作业详情进来时带着班级、上课时间和原作业内容；从作业列表进来时带着那一项
        if (intent.getBooleanExtra("isEdit", false)) {
            className_tv.text = intent.getStringExtra("className")
            classTime_tv.text = intent.getStringExtra("classTime")
            content_et.setText(intent.getStringExtra("content"))
        } else {
            val item = intent.getSerializableExtra("classItem") as HomeworkItem
            className_tv.text = item.className
            classTime_tv.text = "${item.date} ${item.week} ${item.schoolTime}-${item.finishClassTime}"
        }
        studentAdapter = PickStudentAdapter(ArrayList())
        student_recycle.adapter = studentAdapter
        student_recycle.layoutManager = LinearLayoutManager(this)
        studentAdapter.setOnItemClickListener { _, _, position ->
            // 手动选过之后，到课的学员不再自动选中
            studentAdapter.isDefaultChoose = false
            studentAdapter.data[position].isSelected = !studentAdapter.data[position].isSelected
            studentAdapter.notifyItemChanged(position)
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
        }
    }

    private fun publish() {
        if (content_et.text.toString().isEmpty()) {
            showToast("请输入作业内容")
            return
        }
        if (studentAdapter.data.none { it.isSelected }) {
            showToast("请选择学员")
            return
        }
        showProgress()
        uploadNext()
    }

    /**
     * 每次上传一个文件：视频、视频封面、图片依次上传，全部完成后提交作业
     */
    private fun uploadNext() {
        when {
            videoPath.isNotEmpty() && videoUrl.isEmpty() -> p.uploadVideoImage(File(videoPath))
            videoShot.isNotEmpty() && videoPicUrl.isEmpty() -> p.uploadVideoImage(File(videoShot))
            picUrls.size < picAdapter.data.size -> p.uploadImage(File(picAdapter.data[picUrls.size]))
            else -> {
                val body = mapOf(
                    "taskId" to taskId,
                    "content" to content_et.text.toString(),
                    "pictureUrls" to picUrls,
                    "view" to videoUrl,
                    "viewPicture" to videoPicUrl,
                    "studentIds" to studentAdapter.data.filter { it.isSelected }.map { it.studentId })
                p.uploadHomeWorkInfo(JsonToRequestBodyFactory.toJson(Gson().toJson(body)))
            }
        }
    }

    fun getStudentSuccess(data: List<StudentBean>) {
        studentAdapter.data.clear()
        studentAdapter.addData(data)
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

    fun publishSuccess() {
        hideProgress()
        showToast("发布成功")
        // 回到作业列表，列表在 onNewIntent 里刷新
        startActivity(Intent(this, HomeworkActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
