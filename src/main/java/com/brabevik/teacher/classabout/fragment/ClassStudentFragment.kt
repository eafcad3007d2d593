/*
 * Lists the students of the class named by the activity's classId extra, with pull-to-refresh and
 * a tap that opens a student's detail screen. The first load is lazy: setUserVisibleHint starts it
 * only once the view exists and the page is visible, and needLoad stops it repeating. Later loads
 * come only from swiping. Results reach getStudentList, which replaces the list, and onGetFail
 * only hides the spinners.
 */
package com.brabevik.teacher.classabout.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.ClassStudentAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.classabout.presenter.ClassStudentPresenter
import com.brabevik.teacher.entity.ClassStudentItem
import com.brabevik.teacher.student.StudentDetailActivity
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.fragment_class_student.*

class ClassStudentFragment : BaseFragment<ClassStudentPresenter>() {

    private lateinit var adapter: ClassStudentAdapter
    // Cleared right after the first automatic refresh is sent, whether or not it succeeds, so a
    // failed first load is retried only by swiping.
    private var needLoad = true
    // Set at the end of onViewCreated, so setUserVisibleHint never touches the refresh layout or
    // adapter before they exist.
    private var isInit = false

    override fun getPresenter(): ClassStudentPresenter {
        return ClassStudentPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_class_student, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycle()
        initRefresh()
        isInit = true
    }

    private fun initRefresh() {
        refresh.setColorSchemeResources(
            android.R.color.holo_green_dark, android.R.color.holo_blue_dark,
            android.R.color.holo_orange_dark
        )
        refresh.setOnRefreshListener {
            refresh()
        }
    }

    private fun refresh() {
        // Shows the spinner itself, so the automatic first load looks the same as a swipe. A
        // missing classId is sent as 0.
        refresh.isRefreshing = true
        p.getStudentList(activity!!.intent.getLongExtra("classId", 0))
    }


    private fun initRecycle() {
        adapter = ClassStudentAdapter(ArrayList())
        classStudent_recycle.adapter = adapter
        classStudent_recycle.layoutManager = LinearLayoutManager(activity)
        // The lambda's own adapter parameter shadows the field, hence this.adapter; position i
        // indexes the adapter's current data.
        adapter.setOnItemClickListener { adapter, view, i ->
            startActivity(
                Intent(
                    activity,
                    StudentDetailActivity::class.java
                ).putExtra(
                    "studentId",
                    this.adapter.data[i].studentId
                )
            )

        }
        // Shown whenever the data is empty, e.g. after a result with no students.
        adapter.emptyView = EmptyViewHelper.getEmptyView(
            activity as Context, "暂无学员", Utils.dp2px(
                activity as Context, 60f
            )
        )

    }

    fun getStudentList(students: List<ClassStudentItem>) {
        // Cleared before adding, so each refresh replaces the list rather than appending to it.
        adapter.data.clear()
        stopRefresh()
        adapter.addData(students)
    }

    override fun stopRefresh() {
        super.stopRefresh()
        refresh.isRefreshing = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // All three checks are needed: visible, not yet loaded, and view created.
        if (userVisibleHint && needLoad && isInit) {
            refresh()
            needLoad = false
        }
    }

    override fun onGetFail() {
        refresh.isRefreshing = false
        // Also resets the adapter's load-more state; the list already shown is kept.
        adapter.loadMoreComplete()
    }


}
