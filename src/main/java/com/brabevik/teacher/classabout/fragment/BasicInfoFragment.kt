/*
 * Shows one class's basic information as a header above a list of its course times, loading the
 * data once through the presenter. onViewCreated builds the list and header through initView, then
 * either requests the class by token, teacher ID and the activity's classId extra, or fills the
 * views again from the info already held. getInfoSuccess fills every header view, stores the
 * result and clears needLoad. It relies on initView having set the lateinit views first. needLoad
 * and info are the state that links one view creation to the next.
 */
package com.brabevik.teacher.classabout.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.BasicInfoAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.classabout.presenter.ClassBasicInfoPresenter
import com.brabevik.teacher.entity.ClassBasicInfo
import com.brabevik.teacher.utils.PgBarAnimatorUtil
import com.brabevik.teacher.utils.UIUtils
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.utils.ViewCalculateUtil
import kotlinx.android.synthetic.main.fragment_basic_info.*
import kotlin.math.roundToInt

class BasicInfoFragment : BaseFragment<ClassBasicInfoPresenter>() {

    /**
     * Stays true until getInfoSuccess runs, so onViewCreated keeps asking the presenter until a
     * load succeeds.
     */
    private var needLoad = true
    /**
     * Last successful result, kept so a view created again can be filled without another request.
     */
    private var info: ClassBasicInfo? = null
    /**
     * Set in initView; the lateinit views below are all looked up inside it, so none of them exist
     * before initView runs.
     */
    private lateinit var header: View
    private lateinit var adapter: BasicInfoAdapter
    private lateinit var classNameTv: TextView
    private lateinit var courseNameTv: TextView
    private lateinit var courseTimesTv: TextView
    private lateinit var courseTotalTv: TextView
    private lateinit var reportedStudentTv: TextView
    private lateinit var totalStudentTv: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressTv: TextView
    private lateinit var startDate: TextView
    private lateinit var schoolNameTv: TextView
    private lateinit var classStatusTv: TextView

    override fun getPresenter(): ClassBasicInfoPresenter {
        return ClassBasicInfoPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_basic_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // Loads only while visible and before any success; needLoad is cleared only in
        // getInfoSuccess, so a failed load is retried the next time the view is created, and a
        // view created again after a success is filled from the info already loaded. A missing
        // classId extra is sent as 0.
        if (userVisibleHint && needLoad) {
            p.getClassBasicInfo(
                AppCach.token,
                AppCach.teacherID,
                activity!!.intent.getLongExtra("classId", 0)
            )
        } else info?.let { getInfoSuccess(it) }

    }


    /**
     * Sets the header divider's layout from dp values converted to pixels with Utils.dip2px, so it
     * keeps the same physical size across screen densities.
     */
    private fun adapterWidth(view: View) {
        UIUtils.getInstance(activity)
        ViewCalculateUtil.setViewLayoutParam(
            view, Utils.dip2px(activity, 1f),
            Utils.dip2px(activity, 12f), 0, 0,
            Utils.dip2px(activity, 27f),
            Utils.dip2px(activity, 31f), true
        )
    }

    private fun initView() {
        // Starts empty; course-time rows arrive only through getInfoSuccess.
        adapter = BasicInfoAdapter(ArrayList())
        basicinfo_recycle.adapter = adapter
        basicinfo_recycle.layoutManager = LinearLayoutManager(activity)
        // The RecyclerView is passed as parent so the header's layout params resolve against it,
        // but it is not attached here because addHeaderView places it.
        header = activity!!.layoutInflater.inflate(
            R.layout.layout_basic_header,
            basicinfo_recycle, false
        )
        val line: View = header.findViewById(R.id.line)
        adapterWidth(line)
        // Added before any data, so the course-time rows always appear below the header.
        adapter.addHeaderView(header)
        initHeaderView()
    }


    private fun initHeaderView() {
        classNameTv = header.findViewById(R.id.classInfo_className)
        // The class name is sized to wrap its text, with dp offsets converted to pixels.
        ViewCalculateUtil.setViewLinearLayoutParam(
            classNameTv, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            Utils.dip2px(activity, 84f), 0,
            Utils.dip2px(activity, 16f), 0, false
        )
        courseNameTv = header.findViewById(R.id.classInfo_courseName)
        courseTimesTv = header.findViewById(R.id.courseTimes)
        courseTotalTv = header.findViewById(R.id.totalCourse)
        reportedStudentTv = header.findViewById(R.id.repoertedStudent)
        totalStudentTv = header.findViewById(R.id.totalStudent)
        progressBar = header.findViewById(R.id.classInfo_progress)
        progressTv = header.findViewById(R.id.classInfo_progressTv)
        startDate = header.findViewById(R.id.classInfo_start)
        schoolNameTv = header.findViewById(R.id.classInfo_schoolName)
        classStatusTv = header.findViewById(R.id.class_status)
    }


    /**
     * Fills the header from info, joining fixed labels to the values, e.g. done hours 6 with "/24
     * 次" after it. It then animates the progress bar and appends the course times. It must run
     * after initView.
     */
    fun getInfoSuccess(info: ClassBasicInfo) {
        needLoad = false
        this.info = info
        classNameTv.text = info.className
        courseNameTv.text = "班级课程：" + info.courseName
        courseTimesTv.text = info.classHoured.toString()
        courseTotalTv.text = "/" + info.classHourTotal + " 次"
        startDate.text = "开班日期  " + info.actualDate
        schoolNameTv.text = "所属校区  " + info.schoolName
        reportedStudentTv.text = info.reportedNumber.toString()
        totalStudentTv.text = "/" + info.studentTotal + " 人"

        // Converted to Double first so integer division does not truncate; e.g. 6 of 24 hours
        // gives 25.0, shown as 25%. A class with no hours yet shows 0%.
        val progress: Double =
            if (info.classHourTotal == 0) 0.0 else info.classHoured.toDouble() / info.classHourTotal * 100
        // roundToInt rounds to the nearest whole number, so 1 of 3 hours (33.33) shows 33% and 2
        // of 3 (66.67) shows 67%.
        val percent = progress.roundToInt()
        Log.e("==", "progress=" + percent)
        PgBarAnimatorUtil.showAnimator(progressBar, percent)
        progressTv.text = percent.toString() + "%"
        // Status 0 shows the pre-opening label and 3 the ended label. Any other value, including
        // an unknown code, falls through to the in-progress label and background.
        if (info.status == 0) {
            classStatusTv.text = "预开班"
            classStatusTv.setBackgroundResource(R.drawable.class_before)
        } else if (info.status == 3) {
            classStatusTv.text = "已结课"
            classStatusTv.setBackgroundResource(R.drawable.class_end)
        } else {
            classStatusTv.text = "在读"
            classStatusTv.setBackgroundResource(R.drawable.class_online)
        }
        // Appends below the header; called once per load (and once per view made again after it)
        // because needLoad stops repeat requests.
        adapter.addData(info.courseTimeVos)
    }

}
