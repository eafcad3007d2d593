/*
 * Lets the user pick students for a lesson record from a searchable list and hands the checked
 * ones back to the caller. The lesson model, course id, hour and start time come from the
 * launching intent. A student query on p runs once at start and again after every edit of the
 * search box. Its results come back through teacher_handConsumeHour_student_query, which drops
 * students already in the model's call orders before showing the rest. Tapping a row toggles its
 * check, and confirm returns the checked items with RESULT_OK.
 */
package com.brabevik.teacher.other

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.LessonChooseAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.LessonChooseStudentItem
import com.brabevik.teacher.entity.recordlessons.LessonModel

import kotlinx.android.synthetic.main.activity_record_lesson_choose.*

import java.io.Serializable

class RecordingLessonsChooseActivity : BaseView<RecordIngLessonsChoosePresenter>() {
    private var TAG = "RecordingLessonsChooseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("选择上课学员")
        initView()
    }

    override fun getPresenter(): RecordIngLessonsChoosePresenter {
        return RecordIngLessonsChoosePresenter()
    }

    /**
     * Lazy delegates read the intent on first use, after onCreate has run. With no "model" extra,
     * both mode and callOrders are null.
     */
    private val mode by lazy { intent.getParcelableExtra<LessonModel>("model") }
    private val callOrders by lazy { mode?.callOrders }
    private val courseId by lazy { intent.getStringExtra("courseId") }
    /**
     * A missing "hour" extra falls back to 0f.
     */
    private val hour by lazy { intent.getFloatExtra("hour", 0f) }
    private val startTime by lazy { intent.getStringExtra("startTime") }
    private lateinit var adapter: LessonChooseAdapter
    /**
     * Stays null until the search box is first edited, so the query at start sends a null keyword.
     */
    private var keyWord: String? = null

    private fun initView() {
        adapter = LessonChooseAdapter(java.util.ArrayList())
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(this)

        // The check flag is kept on the adapter's own item, so it lasts only until a new query
        // result replaces the list.
        adapter.setOnItemClickListener { _, _, position ->
            val item = this.adapter.data[position]
            item.isCheck = !item.isCheck
            this.adapter.notifyDataSetChanged()
        }

        // With no "courseId" extra, no query is made, neither here nor after search edits.
        courseId?.let { p.teacher_handConsumeHour_student_query(it, keyWord, hour, startTime) }
        searchView.getInputView().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit queries again with the whole current text, not just the changed part.
                keyWord = s.toString()
                courseId?.let { p.teacher_handConsumeHour_student_query(it, keyWord, hour, startTime) }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        btn_confirm.setOnClickListener {
            val student = arrayListOf<LessonChooseStudentItem>()
            // Only items with isCheck set are returned, kept in the adapter's order.
            adapter.data.forEach { if (it.isCheck) student.add(it) }
            if (student.isEmpty()) {
                showToast("没选中任何学生，不能提交")
                return@setOnClickListener
            }
            val intent = Intent()
            // The caller reads the chosen items under the key "student".
            intent.putParcelableArrayListExtra("student", student)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    private val mDataList = mutableListOf<LessonChooseStudentItem>()
    /**
     * Receives query results and shows them minus any student whose id matches a call order's
     * studentId. For example, ids [a, b, c] with call-order studentIds [b] show [a, c].
     */
    fun teacher_handConsumeHour_student_query(data: List<LessonChooseStudentItem>) {
        Log.i(TAG, "callOrders=" + callOrders?.size)
        mDataList.clear()
        mDataList.addAll(data)
        // Drop students who already appear in the lesson's call orders
        if (callOrders != null) {
            // The loop walks the incoming data while removing from the separate copy in mDataList,
            // so no list is changed while it is being iterated.
            data.forEach { mData ->
                Log.i(TAG, "mData.id=" + mData.id)
                callOrders!!.forEach { mCallOrders ->
                    Log.i(TAG, "mCallOrders.studentId=" + mCallOrders.studentId)
                    if (mData.id == mCallOrders.studentId) {
                        mDataList.remove(mData)
                    }
                }
            }
        }

        adapter.setNewData(mDataList)
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record_lesson_choose
    }
}
