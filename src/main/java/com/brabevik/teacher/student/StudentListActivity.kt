/*
 * Shows a paged student list that can be filtered by class, age, class hours and binding status,
 * or searched by text. Each of the four tabs in menu_layout opens a dropdown. Picking an entry
 * stores a filter string in a field and calls getList(true), which asks the presenter for page 0
 * with every current filter. The presenter replies through getStudentList, getClassListSuccess or
 * onGetFail. refresh.isRefreshing is shared state, set before each request, that tells
 * getStudentList whether to replace the list or append to it. The stored role chooses which pair
 * of presenter calls is used.
 */
package com.brabevik.teacher.student

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.HomeworkClassAdapter
import com.brabevik.teacher.adapter.MenuAdapter
import com.brabevik.teacher.adapter.StudentListAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.entity.MenuItem
import com.brabevik.teacher.entity.StudentItem
import com.brabevik.teacher.student.presenter.StudentPresenter
import com.brabevik.teacher.utils.EmptyViewHelper
import com.brabevik.teacher.utils.PopUpWindowHelper
import com.brabevik.teacher.utils.RefreshHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.activity_student_list.*

class StudentListActivity : BaseView<StudentPresenter>() {
    // Filter values sent to the presenter as strings; an empty string is what the "all" entry at
    // position 0 of each dropdown sets.
    private var classId = ""
    private var age = ""
    private var classHour = ""
    private var bind = ""
    private var role = ""
    private lateinit var popupWindow: PopupWindow
    private lateinit var popClassAdapter: HomeworkClassAdapter
    private lateinit var adapter: StudentListAdapter
    private lateinit var menuAdapter: MenuAdapter
    private lateinit var menuAdapter2: MenuAdapter
    private lateinit var menuAdapter3: MenuAdapter
    // Zero-based page index. A refresh or search resets it to 0, each load-more adds one, and a
    // failed load-more takes one back.
    private var page = 0
    private var keyWord = ""
    override fun getPresenter(): StudentPresenter {
        return StudentPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_student_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("学员")
        initView()
        initRecycle()
        initPopcllassWindow()
    }

    // Builds a new PopupWindow on every call, while the class dropdown is built once in
    // initPopcllassWindow. The three menu adapters are fields, so entries and selection carry over
    // between openings.
    private fun showMenu(index: Int) {
        val contentView: View = layoutInflater.inflate(R.layout.layout_recycle_popwindow, null)
        val popWindow = PopUpWindowHelper.getInstance(this, contentView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.popup_recycle)
        when(index) {
            1->recyclerView.adapter = menuAdapter
            2->recyclerView.adapter = menuAdapter2
            3->recyclerView.adapter = menuAdapter3
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Must run after the adapter is attached. It seeds the items and rebinds the click
        // listener to this popWindow, so a click dismisses the window now showing.
        setDataResouce(index, popWindow)
        popWindow.isOutsideTouchable = true
        popWindow.isFocusable = true
        popWindow.animationStyle = R.style.pop_animation
        // The dark overlay is shown when the popup opens and hidden here, so it also clears when
        // the popup closes on an outside touch.
        popWindow.setOnDismissListener {
            val darkView = findViewById<View>(R.id.darkview)
            darkView.visibility = View.GONE
        }
        popWindow.showAsDropDown(menu_layout)
        val darkView = findViewById<View>(R.id.darkview)
        darkView.visibility = View.VISIBLE
    }

    private fun setDataResouce(index: Int, popupWindow: PopupWindow) {
        when (index) {
            1 -> {
                // Seeds the entries only while the adapter is empty, so reopening the menu neither
                // duplicates them nor resets the selection.
                if (menuAdapter.data.isNullOrEmpty()) {
                    menuAdapter.addData(MenuItem("年龄", true))
                    menuAdapter.addData(MenuItem("6岁以下", false))
                    menuAdapter.addData(MenuItem("6-8岁", false))
                    menuAdapter.addData(MenuItem("8-12岁", false))
                    menuAdapter.addData(MenuItem("12-18岁", false))
                    menuAdapter.addData(MenuItem("18岁已上", false))
                }
                // The age filter is the position shifted down by one: position 0 gives "", and
                // position 2 ("6-8岁") gives "1".
                menuAdapter.setOnItemClickListener { adapter, view, position ->
                    this.age = if (position == 0) "" else "${position - 1}"
                    for (menu in menuAdapter.data) {
                        menu.setSelected(false)
                    }
                    menuAdapter.data[position].setSelected(true)
                    menuAdapter.notifyDataSetChanged()
                    popupWindow.dismiss()
                    getList(true)
                    // The tab's child index equals the menu number because child 0 is the class
                    // tab, so index 1 labels the age tab.
                    val textView = menu_layout.getChildAt(index) as TextView
                    textView.text = menuAdapter.data[position].content
                }
            }
            2 -> {
                if (menuAdapter2.data.isNullOrEmpty()) {
                    menuAdapter2.addData(MenuItem("课时", true))
                    menuAdapter2.addData(MenuItem("少于15", false))
                    menuAdapter2.addData(MenuItem("少于10", false))
                    menuAdapter2.addData(MenuItem("少于5", false))
                }
                // For example, position 1 sets classHour to "15", and position 0 clears it.
                menuAdapter2.setOnItemClickListener { adapter, view, position ->
                    // Drop the two-character prefix so only the number remains
                    this.classHour =
                        if (position == 0) "" else menuAdapter2.data[position].content.substring(2)
                    for (menu in menuAdapter2.data) {
                        menu.setSelected(false)
                    }
                    menuAdapter2.data[position].setSelected(true)
                    menuAdapter2.notifyDataSetChanged()
                    popupWindow.dismiss()
                    getList(true)
                    val textView = menu_layout.getChildAt(index) as TextView
                    textView.text = menuAdapter2.data[position].content
                }

            }
            3 -> {
                if (menuAdapter3.data.isNullOrEmpty()) {
                    menuAdapter3.addData(MenuItem("家校", true))
                    menuAdapter3.addData(MenuItem("已绑定艺步app", false))
                    menuAdapter3.addData(MenuItem("未绑定艺步app", false))
                }
                // Position 1 (bound) sends "1", position 2 (not bound) sends "0", and position 0
                // sends "" for no filter.
                menuAdapter3.setOnItemClickListener { adapter, view, position ->
                    this.bind = if (position == 0) "" else if (position == 1) "1" else "0"
                    for (menu in menuAdapter3.data) {
                        menu.setSelected(false)
                    }
                    menuAdapter3.data[position].setSelected(true)
                    menuAdapter3.notifyDataSetChanged()
                    val textView = menu_layout.getChildAt(index) as TextView
                    textView.text = menuAdapter3.data[position].content
                    popupWindow.dismiss()
                    getList(true)
                }
            }
        }

    }

    private fun initView() {
        menuAdapter = MenuAdapter(arrayListOf())
        menuAdapter2 = MenuAdapter(arrayListOf())
        menuAdapter3 = MenuAdapter(arrayListOf())
        // A role of "1" uses getClassList and getStudentList; any other value, including an empty
        // one, uses the P-prefixed calls. Every later request checks the same field.
        role = SpUtils.getInstance(this).getString("role")
        if (role == "1") {
            // The answer lands in getClassListSuccess, which writes into popClassAdapter. That
            // adapter is created later in onCreate, inside initPopcllassWindow.
            p.getClassList()
        } else {
            p.getPclassList()
        }
        searchView.setInputHint("搜索学员姓名/昵称")
        searchView.setBgColor()
        RefreshHelper.initRefresh(refresh)
        menu_layout.getChildAt(0).setOnClickListener { showListPopWindow() }
        menu_layout.getChildAt(1).setOnClickListener { showMenu(1) }
        menu_layout.getChildAt(2).setOnClickListener { showMenu(2) }
        menu_layout.getChildAt(3).setOnClickListener { showMenu(3) }
        // Each keystroke calls search() and sends a new request, and each reply replaces the list
        // because search marks the view as refreshing.
        searchView.getInputView().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                keyWord = s.toString()
                search()
            }

        })
    }

    private fun initPopcllassWindow() {
        val contentView: View = layoutInflater.inflate(R.layout.layout_recycle_popwindow, null)
        popupWindow = PopUpWindowHelper.getInstance(this, contentView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.popup_recycle)
        popClassAdapter = HomeworkClassAdapter(arrayListOf())
        recyclerView.adapter = popClassAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.animationStyle = R.style.pop_animation
        popupWindow.setOnDismissListener {
            val darkView = findViewById<View>(R.id.darkview)
            darkView.visibility = View.GONE
        }
        // Position 0 is the "班级" entry that getClassListSuccess puts first, so it clears classId;
        // any other position sends that item's classId.
        popClassAdapter.setOnItemClickListener { adapter, view, position ->
            popupWindow.dismiss()
            classId = if (position == 0) {
                ""
            } else {
                "${popClassAdapter.data[position].classId}"
            }
            // Only one item stays selected: all flags are cleared, and then the clicked item is
            // marked.
            for (item in popClassAdapter.data) {
                item.isSelected = false
            }
            popClassAdapter.data[position].isSelected = true
            popClassAdapter.notifyDataSetChanged()
            getList(true)
            val textView = menu_layout.getChildAt(0) as TextView
            textView.text = popClassAdapter.data[position].className
        }
    }

    private fun showListPopWindow() {
        popupWindow.showAsDropDown(menu_layout)
        val darkView = findViewById<View>(R.id.darkview)
        darkView.visibility = View.VISIBLE
    }

    private fun initRecycle() {
        // Starts the first request before the adapter is created; getStudentList uses adapter when
        // the reply arrives.
        getList(true)
        student_recycle.layoutManager = LinearLayoutManager(this)
        adapter = StudentListAdapter(arrayListOf())
        student_recycle.adapter = adapter
        adapter.emptyView = EmptyViewHelper.getEmptyView(this, "暂无学员", Utils.dp2px(this, 100f))
        // The lambda's adapter parameter hides the field, so the row data is read through
        // this.adapter.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    this@StudentListActivity,
                    StudentDetailActivity::class.java
                ).putExtra("studentId", "${this.adapter.data[position].id}")
                    .putExtra("number", "${this.adapter.data[position].number}")
            )
        }
        // Load-more asks for the next page, and getStudentList appends it because isRefreshing was
        // set to false.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getList(false)
            }
        }, student_recycle)
        refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getList(true)
            }
        })
    }

    // Unlike getList(true), this keeps keyWord, so the typed text goes out with page 0 and all
    // current filters.
    private fun search() {
        refresh.isRefreshing = true
        this.page = 0
        if (role == "1") {
            p.getStudentList(classHour, age, classId, bind, this.page.toString(), keyWord)
        } else {
            p.getPstudentList(classHour, age, classId, bind, this.page.toString(), keyWord)
        }
    }

    // Setting isRefreshing first is how the reply is later routed. getList(false) moves page 0 to
    // 1, and getList(true) sets page back to 0 and clears keyWord, so filter changes and
    // pull-to-refresh send no search text.
    private fun getList(isRefresh: Boolean) {
        refresh.isRefreshing = isRefresh
        if (isRefresh) {
            this.page = 0
            this.keyWord = ""
        } else {
            this.page++
        }
        if (role == "1") {
            p.getStudentList(classHour, age, classId, bind, this.page.toString(), keyWord)
        } else {
            p.getPstudentList(classHour, age, classId, bind, this.page.toString(), keyWord)
        }
    }

    // A reply to a refresh or search replaces the data and stops the spinner; any other reply is
    // treated as load-more and appended.
    fun getStudentList(students: List<StudentItem>) {
        if (refresh.isRefreshing) {
            adapter.setNewData(students)
            refresh.isRefreshing = false
        } else {
            adapter.loadMoreComplete()
            // An empty page ends load-more, so scrolling to the bottom stops asking for further
            // pages.
            if (students.isEmpty()) {
                adapter.loadMoreEnd()
            }
            adapter.addData(students)
        }
    }

    // Puts a synthetic "班级" entry, selected by default, ahead of the server classes, so position 0
    // means all classes. addData appends, so a second call would add the entries again.
    fun getClassListSuccess(data: List<HomeworkClassItem>) {
        val allhomeworkClass=HomeworkClassItem().apply {
            className="班级"
            isSelected=true
        }
        popClassAdapter.addData(allhomeworkClass)
        popClassAdapter.addData(data)
    }

    // A failure stops both the spinner and the load-more indicator. Without this, the next
    // response would be treated as a refresh. A failed load-more gives its page back, so the
    // next load-more asks for it again.
    override fun onGetFail() {
        // For example, if loading page 3 fails, page goes back to 2, and the next getList(false)
        // asks for page 3 again.
        if (!refresh.isRefreshing) page--
        refresh.isRefreshing = false
        adapter.loadMoreComplete()
    }
}
