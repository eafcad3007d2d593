/*
 * Shows read-only details of one recorded lesson, passed in the intent under "lessons". The
 * course, class, hour, teacher, day and time go into text views, and the lesson's students fill a
 * five-column grid. If the extra is absent, the texts are set to null and the grid stays empty.
 */
package com.brabevik.teacher.other

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.LessonStudent2Adapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.recordlessons.LessonLocationModel

import kotlinx.android.synthetic.main.activity_record_lessons_details.*

class RecordingLessonsDetailsActivity : BaseView<RecordingLessonsPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("记课详情")
        initView()
    }

    // Read lazily on first use in initView, after the intent is available.
    private val lessons by lazy { intent.getParcelableExtra<LessonLocationModel>("lessons") }

    override fun getPresenter(): RecordingLessonsPresenter {
        return RecordingLessonsPresenter()
    }

    private var adapter: LessonStudent2Adapter? = null
    private fun initView() {
        adapter = LessonStudent2Adapter(ArrayList())
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = GridLayoutManager(this, 5)

        if (lessons?.students != null) {
            // Students with a null or empty name are left out of the grid.
            adapter?.setNewData(lessons?.students?.filter { !TextUtils.isEmpty(it.name) })
        }

        tv_courseId.text = lessons?.courseName
        tv_class.text = lessons?.className
        tv_hour.text = lessons?.hour
        tv_teacherId.text = lessons?.teacherName
        tv_start_day.text = lessons?.time_day
        tv_start_time.text = lessons?.time_hour
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record_lessons_details
    }


}
