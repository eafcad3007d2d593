/*
 * Shows one student-evaluation task in three parts: a header built from the StudentEvaItem passed
 * in the "item" extra, a summary block filled when the presenter returns a TeacherEvaEntity, and
 * StudentEvaDetailItem rows appended below the header. initRecycle sets up the adapter and header,
 * and starts both presenter requests for the task id. It also stores the header views that
 * getDataSuccess later writes to, while getListSuccess only adds rows.
 */
package com.brabevik.teacher.comment

import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.StudentEvaDetailAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.comment.presenter.StudentEvaDetailPresenter
import com.brabevik.teacher.entity.StudentEvaDetailItem
import com.brabevik.teacher.entity.StudentEvaItem
import com.brabevik.teacher.entity.TeacherEvaEntity
import com.brabevik.teacher.view.SportProgressView

import kotlinx.android.synthetic.main.activity_student_eva_detail.*

class StudentEvaDetailActivity : BaseView<StudentEvaDetailPresenter>() {
    // These header views are assigned in initRecycle from the inflated header, so getDataSuccess
    // must not run before that assignment.
    private lateinit var sportView: SportProgressView
    private lateinit var commentStudentTv: TextView
    private lateinit var commentTimesTv: TextView
    private lateinit var commentRateTv: TextView
    private lateinit var ratingBar: RatingBar
    private lateinit var adapter: StudentEvaDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("学员评价")
        initRecycle()
    }

    override fun getPresenter() = StudentEvaDetailPresenter()

    private fun initRecycle() {
        val header = View.inflate(this, R.layout.layout_student_eva_detail_header, null)
        adapter = StudentEvaDetailAdapter(arrayListOf())
        recycle.adapter = adapter
        recycle.layoutManager = LinearLayoutManager(this)
        adapter.addHeaderView(header)
        // The extra may be absent; then item?.taskId is null and toString() sends the text "null"
        // to both requests, and each header template below shows "null" for its fields.
        val item = intent.getParcelableExtra<StudentEvaItem?>("item")
        p.getData(item?.taskId.toString())
        p.getList(item?.taskId.toString())
        val timeTv: TextView = header.findViewById(R.id.timeTv)
        val classNameTv: TextView = header.findViewById(R.id.classNameTv)
        val classRoomTv: TextView = header.findViewById(R.id.classRoomTv)
        val numInfo: TextView = header.findViewById(R.id.numInfo)
        sportView = header.findViewById(R.id.sportview)
        commentStudentTv = header.findViewById(R.id.commentStudent)
        commentTimesTv = header.findViewById(R.id.commentTimes)
        commentRateTv = header.findViewById(R.id.commentRate)
        ratingBar = header.findViewById(R.id.ratingbar)
        timeTv.text = "${item?.dateDay} ${item?.week}"
        classNameTv.text = "上课班级 ${item?.className} | 授课老师 ${item?.teacherName}"
        classRoomTv.text = item?.classRoom
        numInfo.text = "应到${item?.toBeNumber}人 | 到课${item?.actualNumber}人 | 已点评${item?.actualCommentNumber}人"
    }

    // Receives the summary for the task and fills the block whose views initRecycle saved.
    fun getDataSuccess(data: TeacherEvaEntity) {
        sportView.setProgress(data.commentGrep, data.commentGrep)
        ratingBar.rating = data.comment.toFloat()
        commentStudentTv.text = "评分学员：${data.studentNum}"
        commentTimesTv.text = "评分次数：${data.commentNum}"
        commentRateTv.text = "评分率：${data.commentRate}"
    }

    fun getListSuccess(data: List<StudentEvaDetailItem>) {
        // Rows are appended after the header and earlier rows are never cleared here, so a second
        // response adds to the existing list.
        adapter.addData(data)
    }
    override fun getLayoutId() = R.layout.activity_student_eva_detail
}
