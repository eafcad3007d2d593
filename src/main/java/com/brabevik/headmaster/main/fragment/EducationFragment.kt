/*
 * Shows the school name cached in AppCach and turns six rows of the layout into buttons that each
 * open a separate screen. onCreateView inflates the layout and onViewCreated then calls initView,
 * so every lookup in initView finds views that already exist. getPresenter returns a new
 * MinePresenter on each call.
 */
package com.brabevik.headmaster.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brabevik.headmaster.main.TimeTableActivity
import com.brabevik.headmaster.teacherabout.TeacherActivity
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.classabout.ClassListActivity
import com.brabevik.teacher.course.CourseManageActivity
import com.brabevik.teacher.main.NotificationActivity
import com.brabevik.teacher.main.presenter.MinePresenter
import com.brabevik.teacher.student.StudentListActivity

class EducationFragment : BaseFragment<MinePresenter>() {
    override fun getPresenter(): MinePresenter {
        return MinePresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the fragment host; attaching the view here as well
        // would give it a parent twice and fail.
        return inflater.inflate(R.layout.fragment_education, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Each lookup uses a safe call, so a row missing from the layout is skipped instead of
     * crashing. The school name is read only once per view, so a later change to
     * AppCach.schoolName appears only after the view is rebuilt.
     */
    private fun initView() {
        val schoolName=view?.findViewById<TextView>(R.id.school_name_tv)
        schoolName?.text= AppCach.schoolName
        // Each click starts its activity with no extras, so the target screen receives nothing
        // from this fragment.
        view?.findViewById<LinearLayout>(R.id.lin_teacher)?.setOnClickListener {
            startActivity(Intent(activity, TeacherActivity::class.java))
        }
        view?.findViewById<LinearLayout>(R.id.lin_class)?.setOnClickListener {
            startActivity(Intent(activity, ClassListActivity::class.java))
        }
        view?.findViewById<LinearLayout>(R.id.lin_student)?.setOnClickListener {
            startActivity(Intent(activity, StudentListActivity::class.java))
        }
        view?.findViewById<LinearLayout>(R.id.lin_timetable)?.setOnClickListener {
            startActivity(Intent(activity, TimeTableActivity::class.java))
        }
        view?.findViewById<LinearLayout>(R.id.lin_course)?.setOnClickListener {
            startActivity(Intent(activity, CourseManageActivity::class.java))
        }
        view?.findViewById<LinearLayout>(R.id.lin_notification)?.setOnClickListener {
            startActivity(Intent(activity, NotificationActivity::class.java))
        }
    }
}
