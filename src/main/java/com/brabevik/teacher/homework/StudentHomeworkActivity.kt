/*
 * Shows one student's submissions for a single homework task, taking the task id, student id,
 * student name and phone from the launching Intent's extras. The list loads in onResume and on
 * pull-to-refresh through StudentHomeworkPresenter. The presenter then calls back
 * getHomeworkSuccess, or onGetFail to stop the spinner. Tapping a row opens
 * CommentHomeworkActivity, and returning from it runs onResume again, so the list reloads after a
 * comment is made.
 */
package com.brabevik.teacher.homework

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.StuHomeworkAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.StudentHomeworkItem
import com.brabevik.teacher.homework.presenter.StudentHomeworkPresenter
import com.brabevik.teacher.utils.CallPhoneClickListener
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.view.CardListItemDecoration

import kotlinx.android.synthetic.main.activity_student_homework.*

class StudentHomeworkActivity : BaseView<StudentHomeworkPresenter>() {

    // Created in initRecycle, which onCreate runs before the first load in onResume, so
    // getHomeworkSuccess and onGetFail can rely on it.
    private lateinit var adapter: StuHomeworkAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_student_homework
    }

    override fun getPresenter(): StudentHomeworkPresenter {
        return StudentHomeworkPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("作业详情")
        initView()
        initRecycle()
    }

    private fun initView() {
        RefreshHelper.initRefresh(refresh)
        // The spinner is switched on here because the first load starts in onResume, not through
        // the refresh listener.
        refresh.isRefreshing = true
        refresh.setOnRefreshListener {
            // toString on a missing extra yields the text "null", which is then sent as the id.
            p.getHomeworkList(intent.getStringExtra("taskId").toString(), intent.getStringExtra("studentId").toString())
        }
        toolbar_title.text = intent.getStringExtra("studentName") + "的作业"
        toolbar_left.setOnClickListener {
            finish()
        }
        // The call button is hidden when the stored int "auth" is 0; the listener below is still
        // attached, but a gone view cannot be tapped.
        if (SpUtils.getInstance(this).getInt("auth") == 0){
            toolbar_right.visibility = View.GONE
        }
        toolbar_right.setOnClickListener(CallPhoneClickListener(this, intent.getStringExtra("phone").toString()))
    }

    private fun initRecycle() {
        adapter = StuHomeworkAdapter(arrayListOf())
        stuHomework_recycle.adapter = adapter
        stuHomework_recycle.layoutManager = LinearLayoutManager(this)
        stuHomework_recycle.addItemDecoration(CardListItemDecoration(Utils.dp2px(this, 16f)))
        // The tapped item is passed whole as an extra, so StudentHomeworkItem must be Parcelable
        // or Serializable for this putExtra overload to accept it.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter?.getItem(position) as StudentHomeworkItem
            startActivity(Intent(this@StudentHomeworkActivity, CommentHomeworkActivity::class.java).putExtra("student", item))
        }
    }

    fun getHomeworkSuccess(data: List<StudentHomeworkItem>) {
        refresh.isRefreshing = false
        // Clearing first makes every load replace the list instead of appending to what an earlier
        // load left.
        adapter.data.clear()
        data.forEach {
            // Each item gets the student name from the Intent, so the copy handed to
            // CommentHomeworkActivity carries it.
            it.studentName = intent.getStringExtra("studentName")
        }
        adapter.addData(data)
    }

    override fun onResume() {
        super.onResume()
        p.getHomeworkList(intent.getStringExtra("taskId").toString(), intent.getStringExtra("studentId").toString())
    }

    override fun onGetFail() {
        refresh.isRefreshing = false
        adapter.loadMoreComplete()
    }

}
