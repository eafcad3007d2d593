/*
 * Shows a paged, searchable list of teachers and opens a detail screen for the one tapped.
 * Pull-to-refresh, typing in the search box and load-more share the page counter and the keyword,
 * and each asks the presenter for a page. The presenter answers through getListSuccess or
 * onGetFail. Whether a reply replaces or extends the list depends on the refresh spinner's state,
 * so every request sets that flag before it goes out.
 */
package com.brabevik.headmaster.teacherabout

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.headmaster.adapter.TeacherAdapter
import com.brabevik.headmaster.entity.TeacherListEntity
import com.brabevik.headmaster.teacherabout.presenter.TeacherPresenter
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.tools.RecycleViewDivider
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.Utils

import kotlinx.android.synthetic.main.activity_teacher.*

class TeacherActivity : BaseView<TeacherPresenter>() {

    // Search text sent with every page request; a pull-to-refresh clears it back to empty.
    private var keyword : String = ""
    // Zero-based page that was last requested; load-more increments it before asking, and
    // onGetFail rolls a failed load-more back.
    private var page:Int = 0
    private lateinit var adapter: TeacherAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("老师")
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher
    }

    override fun getPresenter(): TeacherPresenter {
        return TeacherPresenter()
    }

    private fun initView(){
        searchView.setInputHint("搜索老师姓名/昵称")
        refresh.apply {
            RefreshHelper.initRefresh(this)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                        getList(true)
                }
            })
        }
        // First load when the screen opens: page 0 with no keyword.
        getList(true)

        searchView.getInputView().addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                keyword = s.toString()
                // The refresh flag doubles as the marker that getListSuccess checks, so a search
                // result replaces the list instead of being appended. The search starts again at
                // page "0", and so does the page counter that load-more goes on from.
                refresh.isRefreshing = true
                page = 0
                p.getTeacherList("0",keyword)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        adapter = TeacherAdapter(ArrayList())
        recycle.apply {
            adapter = this@TeacherActivity.adapter
            layoutManager = LinearLayoutManager(this@TeacherActivity)
            addItemDecoration(RecycleViewDivider(this@TeacherActivity,LinearLayoutManager.VERTICAL,Utils.dp2px(this@TeacherActivity,12f), Color.parseColor("#F6F9FA")))
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
               // Passes the id as a string, plus the image path, which the detail screen loads as
               // the avatar.
               startActivity(Intent(this@TeacherActivity,TeacherDetailActivity::class.java)
                   .putExtra("teacherId","${(this@TeacherActivity.adapter.data[position] as TeacherListEntity).id}")
                   .putExtra("pic",(this@TeacherActivity.adapter.data[position] as TeacherListEntity).imagePath)
               )
            }

        })
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                    // Keeps the current keyword, so a search result pages on with the same filter.
                    getList(false)
            }

        },recycle)
    }



    // The spinner chooses between replacing and appending: it is on for a refresh or search and
    // off for load-more. An empty page in append mode ends load-more, while an empty refresh just
    // shows an empty list.
    fun getListSuccess(data:List<TeacherListEntity>){
        if(refresh.isRefreshing){
            adapter.setNewData(data)
            refresh.isRefreshing = false
        }else{
            adapter.loadMoreComplete()
            if(data.isEmpty()){
                adapter.loadMoreEnd()
            }
            adapter.addData(data)
        }
    }

    private fun getList(isRefresh:Boolean){
        // Set first so that getListSuccess sees the mode this request was made in.
        refresh.isRefreshing = isRefresh
        if(isRefresh){
            page = 0
            keyword = ""
        }else{
            // Example: after pages 0 and 1 are shown, the next load-more asks for page "2".
            page++
        }
        p.getTeacherList("$page",keyword)
    }

    // Both the pull-to-refresh spinner and the load-more footer are stopped, since either kind of
    // request may have failed. A failed load-more page (no spinner) is asked for again next time.
    override fun onGetFail() {
        refresh?.let {
            if (!refresh.isRefreshing) page--
            refresh.isRefreshing = false
        }
        adapter?.let {
            adapter.loadMoreComplete()
        }

    }

}
