/*
 * Collects the record text and the chosen students, runs the inherited upload, and sends the
 * result as JSON. Students and classId come back from ChooseStudentActivity through
 * onActivityResult. publish checks the text and the student list before calling upload. post
 * builds the body from the URLs it is given plus the kept students and classId, and publishSuccess
 * then reopens GrowthActivity.
 */
package com.brabevik.teacher.growth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.brabevik.teacher.R
import com.brabevik.teacher.base.PublishMediaActivity
import com.brabevik.teacher.entity.ChooseStudentItem
import com.brabevik.teacher.growth.presenter.PublishGrowthPresenter
import com.brabevik.teacher.utils.JsonToRequestBodyFactory

import kotlinx.android.synthetic.main.activity_publish_growth.*

import java.io.File

/**
 * 发布成长记录：内容、图片、视频和记录的学员。先依次上传视频、视频封面和图片，再提交记录
 */
class PublishGrowthActivity : PublishMediaActivity<PublishGrowthPresenter>() {
    /**
     * Replaced wholesale by each picker result. It stays empty until the first result arrives, and
     * publish refuses to go on while it is empty.
     */
    private var students = ArrayList<ChooseStudentItem>()
    /**
     * Stays empty until a picker result arrives. A result without the "classId" extra also leaves
     * it empty.
     */
    private var classId = ""

    override fun getLayoutId(): Int = R.layout.activity_publish_growth

    override fun getPresenter(): PublishGrowthPresenter = PublishGrowthPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("发布成长记录", "发布", View.OnClickListener { publish() })
        initView()
    }

    private fun initView() {
        choose_student.setOnClickListener {
            // onActivityResult accepts only request code 103, so the two values must match.
            startActivityForResult(Intent(this, ChooseStudentActivity::class.java), 103)
        }
        initMedia()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other requests, cancelled picks and results without data, keeping the earlier
        // selection.
        if (requestCode != 103 || resultCode != Activity.RESULT_OK || data == null) return
        @Suppress("UNCHECKED_CAST")
        students = data.getSerializableExtra("student") as ArrayList<ChooseStudentItem>
        classId = data.getStringExtra("classId") ?: ""
        // Names are joined with 、, so students A and B show as "A、B".
        student_names.text = students.joinToString("、") { it.studentName }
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
        upload()
    }

    override fun uploadImage(file: File) = p.uploadImage(file)

    override fun uploadVideoImage(file: File) = p.uploadVideoImage(file)

    override fun post(picUrls: List<String>, videoUrl: String, videoPicUrl: String) {
        val body = mapOf(
            "classId" to classId,
            "content" to content_et.text.toString(),
            "photo" to picUrls,
            "view" to videoUrl,
            "viewPhoto" to videoPicUrl,
            "studentIds" to students.map { it.studentId })
        // Gson serializes the map, so picUrls and studentIds become JSON arrays, for example
        // "studentIds":["s1","s2"].
        p.publish(JsonToRequestBodyFactory.toJson(Gson().toJson(body)))
    }

    /**
     * 之后 presenter 提示“发布成功”并关闭本页；成长记录列表重新打开以显示新记录
     */
    fun publishSuccess() {
        hideProgress()
        // CLEAR_TOP removes the activities above an existing GrowthActivity in the task, instead
        // of stacking a second copy on top.
        startActivity(Intent(this, GrowthActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
