/*
 * Lists classes in a paged, pull-to-refresh RecyclerView with a search box, and opens
 * ClassDetailActivity for a tapped class. The stored role picks the request: role "0" calls
 * getPclassList, and any other role calls getList with the cached token and teacher ID. The
 * presenter answers through getListSuccess or onGetFail.
 */
package com.brabevik.teacher.classabout

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.ClassListAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.classabout.presenter.ClassListPresenter
import com.brabevik.teacher.entity.ClassList
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_class_list.*

class ClassListActivity : BaseView<ClassListPresenter>() {
    override fun getPresenter(): ClassListPresenter {
        return ClassListPresenter()
    }

    private lateinit var adapter: ClassListAdapter
    // This is a zero-based page index, sent as a string. Refreshes and searches reset it to 0, and
    // each load-more adds one.
    private var page = 0
    // This holds the current search filter, where an empty string means no filter.
    private var keyWord = ""
    private var role = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_class_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar("班级")
        initView()
        initRefresh()
        initSearch()
    }

    private fun initSearch() {
        searchView.getInputView().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit starts a new first-page search at once, so typing three letters sends
                // three requests.
                keyWord = s.toString()
                search()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun initView() {
        role = SpUtils.getInstance(this).getString("role")
        //设置Adapter
        adapter = ClassListAdapter(R.layout.layout_class_item, arrayListOf())
        student_recycle.adapter = adapter
        //设置管理器
        val manager = LinearLayoutManager(this)
        student_recycle.layoutManager = manager
        adapter.emptyView = EmptyViewHelper.getEmptyView(this, "暂无班级", Utils.dp2px(this, 100f))

        adapter.setOnItemClickListener { adapter1, view, i ->
            val data = adapter1.getItem(i) as ClassList
            startActivity(
                Intent(
                    this@ClassListActivity,
                    ClassDetailActivity::class.java
                ).putExtra("classId", data.classId)
            )
        }
        // The adapter fires this when the list scrolls to its end, and getData(false) then asks
        // for the next page.
        adapter.setOnLoadMoreListener({ getData(false) }, student_recycle)

        getData(true)

        refresh.setOnRefreshListener { getData(true) }
    }

    private fun search() {
        // Unlike a refresh, a search keeps keyWord and only resets the page.
        refresh.isRefreshing = true
        page = 0

        if (role == "0") {
            p.getPclassList(page.toString(), keyWord)
        } else {
            p.getList(AppCach.token, AppCach.teacherID, page.toString(), keyWord)
        }
    }

    private fun getData(isRefrsh: Boolean) {
        refresh.isRefreshing = isRefrsh
        if (isRefrsh) {
            page = 0
            // Clearing keyWord means a pull-to-refresh reloads all classes, even if the search box
            // still holds text.
            keyWord = ""
        } else {
            // For example, after the first load the page is 0, the first load-more sends "1" and
            // the next sends "2".
            page++
        }

        if (role == "0") {
            p.getPclassList(page.toString(), keyWord)
        } else {
            p.getList(AppCach.token, AppCach.teacherID, page.toString(), keyWord)
        }
    }

    private fun initRefresh() {
        refresh.setColorSchemeResources(
            android.R.color.holo_green_dark,
            android.R.color.holo_blue_dark,
            android.R.color.holo_orange_dark
        )
    }

    override fun onGetFail() {
        refresh.isRefreshing = false
        // A failure ends load-more, so scrolling down stops requesting further pages.
        adapter.loadMoreEnd()
    }

    fun getListSuccess(list: List<ClassList>, first: Boolean) {
        adapter.loadMoreComplete()
        // A first-page result (of a refresh or a search, however many were asked at once) replaces
        // the data, later pages are appended.
        if (first) {
            refresh.isRefreshing = false
            adapter.setNewData(list)
        } else {
            adapter.loadMoreComplete()
            // An empty later page marks the end of the list.
            if (list.isEmpty()) adapter.loadMoreEnd()
            adapter.addData(list)
        }
    }
}
