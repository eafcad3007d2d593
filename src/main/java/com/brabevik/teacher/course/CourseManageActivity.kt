/*
 * Shows a paged course list with pull-to-refresh and load-more, and opens a course detail screen
 * when a row is tapped. The activity keeps the current page number, asks the presenter for that
 * page, and receives results in getListSuccess or failures in onGetFail. Both callbacks rely on
 * the spinner state that getList sets: the spinner is on only for a page-0 refresh, which is how
 * onGetFail tells a failed load-more from a failed refresh.
 */
package com.brabevik.teacher.course

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.CourseManageAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.course.presenter.CourseManagePresenter
import com.brabevik.teacher.entity.CourseListItem
import com.brabevik.teacher.utils.RefreshHelper
import kotlinx.android.synthetic.main.activity_course_manage.*

class CourseManageActivity : BaseView<CourseManagePresenter>() {
    private lateinit var adapter: CourseManageAdapter
    // Index of the last page asked for: 0 after a refresh, and one more for each load-more.
    private var page = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("课程管理")
        initRecycle()
    }

    override fun getLayoutId(): Int =R.layout.activity_course_manage

    override fun getPresenter(): CourseManagePresenter = CourseManagePresenter()

    private fun initRecycle(){
        adapter= CourseManageAdapter(ArrayList<CourseListItem>())
        recycle.adapter=adapter
        recycle.layoutManager=LinearLayoutManager(this)

        RefreshHelper.initRefresh(refresh)
        getList(true)
        refresh.setOnRefreshListener {
            getList(true)
        }
        adapter.setOnLoadMoreListener({
            getList(false)
        },recycle)

        // Passes the row's name, subject and mode, and its course id under the key "id", as extras
        // to the detail screen.
        adapter.setOnItemClickListener{adapter,_,i->
            val bean=adapter.data[i] as CourseListItem
            startActivity(Intent(this@CourseManageActivity,
                SchoolCourseDetailActivity::class.java)
                .putExtra("courseName",bean.courseName)
                .putExtra("subject",bean.subject)
                .putExtra("mode",bean.mode)
                .putExtra("id", bean.courseId))
        }
    }

    private fun getList(isRefresh : Boolean){
        refresh.isRefreshing=isRefresh
        if (isRefresh){
            page=0
        }else{
            page++
        }
        p.getCourseList("$page")
    }
    fun getListSuccess(data:List<CourseListItem>, first: Boolean){
        // True only for page 0, asked by getList(true), so the result replaces the whole list.
        if (first){
            adapter.setNewData(data)
            refresh.isRefreshing=false
        }else{
            adapter.loadMoreComplete()
            // An empty page means there is no more data, so the footer switches to its end state;
            // adding the empty list afterwards changes nothing.
            if (data.isEmpty()){
                adapter.loadMoreEnd()
            }
            adapter.addData(data)
        }
    }

    // Clears both loading states so neither the spinner nor the load-more footer stays on after a
    // failure; a failed load-more asks for the same page again.
    override fun onGetFail() {
        if (!refresh.isRefreshing && page > 0) page--
        refresh.isRefreshing=false
        adapter.loadMoreComplete()
    }


}
