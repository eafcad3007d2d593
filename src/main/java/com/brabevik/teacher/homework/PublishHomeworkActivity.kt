/*
 * Creates or edits homework for one lesson. It shows the class and time, loads the lesson's
 * students into a selectable list, and sends the text, the chosen student ids and the URLs from
 * the inherited upload as JSON. initView reads taskId before onCreate passes it to p.getStudent,
 * and getStudentSuccess fills the list when the students arrive. publish requires text and at
 * least one selected student before it calls upload, and publishSuccess returns to
 * HomeworkActivity.
 */
package com.brabevik.teacher.homework

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.PickStudentAdapter
import com.brabevik.teacher.base.PublishMediaActivity
import com.brabevik.teacher.entity.HomeworkItem
import com.brabevik.teacher.entity.StudentBean
import com.brabevik.teacher.homework.presenter.PublishHomeworkPresenter
import com.brabevik.teacher.utils.JsonToRequestBodyFactory

import kotlinx.android.synthetic.main.activity_publish_homework.*

import java.io.File

/**
 * 布置作业：课次的学员、作业内容、图片和视频。先依次上传视频、视频封面和图片，再提交作业
 */
class PublishHomeworkActivity : PublishMediaActivity<PublishHomeworkPresenter>() {
    private lateinit var studentAdapter: PickStudentAdapter
    /**
     * Filled from the "taskId" extra in initView. onCreate depends on that order, because it calls
     * p.getStudent(taskId) right after initView.
     */
    private var taskId = ""

    override fun getLayoutId(): Int = R.layout.activity_publish_homework

    override fun getPresenter(): PublishHomeworkPresenter = PublishHomeworkPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("布置作业", "发布", View.OnClickListener { publish() })
        initView()
        p.getStudent(taskId)
    }

    private fun initView() {
        // If the extra is missing, toString turns it into the text "null" rather than an empty
        // string, and that text is what gets sent.
        taskId = intent.getStringExtra("taskId").toString()
        // 从课次详情、作业详情进来时带着班级、上课时间和原作业内容；从作业列表进来时带着那一项
        if (intent.getBooleanExtra("isEdit", false)) {
            className_tv.text = intent.getStringExtra("className")
            classTime_tv.text = intent.getStringExtra("classTime")
            content_et.setText(intent.getStringExtra("content"))
        } else {
            // Arrives in one piece because HomeworkItem implements Serializable.
            val item = intent.getSerializableExtra("classItem") as HomeworkItem
            className_tv.text = item.className
            // Joins date, week and the time span with spaces. For schoolTime 9:00 and
            // finishClassTime 10:00, the line ends in "9:00-10:00".
            classTime_tv.text = "${item.date} ${item.week} ${item.schoolTime}-${item.finishClassTime}"
        }
        // Starts empty; getStudentSuccess fills it once the students arrive.
        studentAdapter = PickStudentAdapter(ArrayList())
        student_recycle.adapter = studentAdapter
        student_recycle.layoutManager = LinearLayoutManager(this)
        studentAdapter.setOnItemClickListener { _, _, position ->
            // 手动选过之后，到课的学员不再自动选中
            studentAdapter.isDefaultChoose = false
            // Flips the tapped row's isSelected flag and redraws only that row.
            studentAdapter.data[position].isSelected = !studentAdapter.data[position].isSelected
            studentAdapter.notifyItemChanged(position)
        }
        initMedia()
    }

    private fun publish() {
        if (content_et.text.toString().isEmpty()) {
            showToast("请输入作业内容")
            return
        }
        // Also refuses to publish while the student list has not arrived, since no row can be
        // selected yet.
        if (studentAdapter.data.none { it.isSelected }) {
            showToast("请选择学员")
            return
        }
        upload()
    }

    override fun uploadImage(file: File) = p.uploadImage(file)

    override fun uploadVideoImage(file: File) = p.uploadVideoImage(file)

    override fun post(picUrls: List<String>, videoUrl: String, videoPicUrl: String) {
        val body = mapOf(
            "taskId" to taskId,
            "content" to content_et.text.toString(),
            "pictureUrls" to picUrls,
            "view" to videoUrl,
            "viewPicture" to videoPicUrl,
            "studentIds" to studentAdapter.data.filter { it.isSelected }.map { it.studentId })
        p.uploadHomeWorkInfo(JsonToRequestBodyFactory.toJson(Gson().toJson(body)))
    }

    fun getStudentSuccess(data: List<StudentBean>) {
        // Clears the list before adding, so a repeated response replaces the rows instead of
        // appending to them.
        studentAdapter.data.clear()
        studentAdapter.addData(data)
    }

    fun publishSuccess() {
        hideProgress()
        showToast("发布成功")
        // 回到作业列表，列表在 onNewIntent 里刷新
        startActivity(Intent(this, HomeworkActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        // Closes this page even when no HomeworkActivity was below it for CLEAR_TOP to clear.
        finish()
    }
}
