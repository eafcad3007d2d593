/*
 * Lets a teacher pick students from one class and hands them back to the calling screen. initView
 * asks the presenter for classes and builds the class dropdown. getClassSuccess then loads the
 * first class's students, and picking another class in the popup reloads them. getStudentSuccess
 * swaps in each new student list and clears the selection. Row taps and the toolbar select-all
 * toggle flip each item's isCheck flag and rebuild the name summary and the confirm count. Confirm
 * returns the checked items and classId through setResult, so classId and isChooseAll are the
 * state these paths share.
 */
package com.brabevik.teacher.growth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.ChooseStuentAdapter
import com.brabevik.teacher.adapter.HomeworkClassAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.ChooseStudentItem
import com.brabevik.teacher.entity.HomeworkClassItem
import com.brabevik.teacher.growth.presenter.ChooseStudentPresenter
import com.brabevik.teacher.utils.PopUpWindowHelper

class ChooseStudentActivity : BaseView<ChooseStudentPresenter>() {

    private lateinit var adapter: ChooseStuentAdapter
    private lateinit var titleTv: TextView
    private lateinit var rightTv:TextView
    private var popwindowAdapter: HomeworkClassAdapter? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Holds the id of the class whose students are shown; it stays empty until getClassSuccess or
     * a popup pick sets it, and it goes back with the result.
     */
    private var classId = ""
    /**
     * True means the next toolbar press selects everyone; chooseAllOrNot flips it and
     * getStudentSuccess resets it.
     */
    private var isChooseAll = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("","全选",View.OnClickListener { chooseAllOrNot() })
        initView()
    }

    /**
     * Selecting all checks every row and joins the names with "、", while deselecting clears every
     * flag and the summary; both paths show the new count on the confirm button.
     */
    private fun chooseAllOrNot() {
        val sb = StringBuilder("")
        if (isChooseAll) {
            isChooseAll = false
            rightTv.text = "全不选"
            adapter.data.forEach {
                it.isCheck=true
                sb.append(it.studentName+"、")
            }
            adapter.notifyDataSetChanged()
            // drop the trailing separator, if any names were added
            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.length - 1)
            }
            // Example: five three-character names join to 19 characters, so the label shows the
            // first 10 characters plus "...等5人".
            if (sb.length > 10) {
                var str = sb.substring(0, 10)
                findViewById<TextView>(R.id.studentNames).text = str + "...等" + adapter.data.size + "人"
            } else {
                findViewById<TextView>(R.id.studentNames).text = sb.toString()
            }
            findViewById<TextView>(R.id.comfirm).text = "确认(${adapter.data.size})"
        }else{
            isChooseAll = true
            rightTv.text = "全选"
            adapter.data.forEach {
                it.isCheck=false
            }
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.studentNames).text = ""
            findViewById<TextView>(R.id.comfirm).text = "确认(0)"
        }
    }

    override fun getPresenter(): ChooseStudentPresenter {
        return ChooseStudentPresenter()
    }

    private fun initView() {
        // The class request starts here, but getClassSuccess writes to popwindowAdapter and
        // titleTv, so initwindow and the toolbar lookups must have run before it is called.
        p.getClass_2()
        initwindow()
        rightTv = findViewById<View>(R.id.toolbar).findViewById(R.id.toolbar_right) as TextView
        titleTv = findViewById<View>(R.id.toolbar).findViewById(R.id.toolbar_title) as TextView
        adapter = ChooseStuentAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(this)
        // A tap flips only the tapped row, then the whole list is scanned again to rebuild the
        // summary text and the count.
        adapter.setOnItemClickListener { _, _, i ->
            if (adapter.data[i].isCheck) {
                adapter.data[i].isCheck = false
            } else {
                adapter.data[i].isCheck = true
            }
            adapter.notifyDataSetChanged()
            var sBuilder = StringBuffer("")
            var count = 0
            adapter.data.forEach {
                if (it.isCheck) {
                    count++
                    sBuilder.append(it.studentName + "、")
                }
            }
            // With nothing checked there is no trailing "、" to remove, so deleteCharAt is only
            // reached when count is above zero.
            if (count != 0) {
                sBuilder.deleteCharAt(sBuilder.length - 1)
                if (sBuilder.length > 10) {
                    var str = sBuilder.substring(0, 10)
                    findViewById<TextView>(R.id.studentNames).text = str + "...等" + count + "人"
                } else {
                    findViewById<TextView>(R.id.studentNames).text = sBuilder.toString()
                }
            } else {
                findViewById<TextView>(R.id.studentNames).text = ""
            }
            findViewById<TextView>(R.id.comfirm).text = "确认(${count})"
        }
        // Only checked rows are sent back; an empty selection shows a toast and keeps the screen
        // open.
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            var list = ArrayList<ChooseStudentItem>()
            adapter.data.forEach {
                if (it.isCheck) {
                    list.add(it)
                }
            }
            if (list.isEmpty()) {
                showToast("没选中任何学生，不能提交")
                return@setOnClickListener
            }
            var intent = Intent()
            intent.putExtra("student", list)
            intent.putExtra("classId", classId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        titleTv.setOnClickListener {
            // The popup is shown only when it is not already showing, so repeated taps do not
            // stack it.
            if (!popupWindow!!.isShowing) {
                showPopWindow()
            }
        }
    }

    /**
     * data[0] is taken as the default class; a teacher without classes keeps an empty list.
     */
    fun getClassSuccess(data: List<HomeworkClassItem>){
        if (data.isEmpty()) return
        // The first class in the list is loaded by default and becomes the returned classId until
        // another class is picked.
        p.getStudentList("${data[0].classId}")
        popwindowAdapter!!.addData(data)
        classId = "${data[0].classId}"
        var className = data[0].className
        setTitle(className)
    }

    private fun initwindow() {
        val contentView = layoutInflater.inflate(R.layout.layout_recycle_popwindow, null)
        popupWindow = PopUpWindowHelper.getInstance(this, contentView)
        val popRecycle = contentView.findViewById<RecyclerView>(R.id.popup_recycle)
        popwindowAdapter = HomeworkClassAdapter(ArrayList())
        popRecycle.adapter = popwindowAdapter
        popRecycle.layoutManager = LinearLayoutManager(this)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.animationStyle = R.style.pop_animation
        popupWindow!!.setOnDismissListener {
            findViewById<View>(R.id.darkview).visibility = View.GONE
        }
        // Picking a class closes the popup, shows that class in the title, records its id and
        // requests its students.
        popwindowAdapter!!.setOnItemClickListener { _, _, i ->
            popupWindow!!.dismiss()
            var className = popwindowAdapter!!.data[i].className
            setTitle(className)
            classId = "" + popwindowAdapter!!.data[i].classId
            p.getStudentList(classId)
            popupWindow!!.dismiss()
        }
    }

    private fun showPopWindow() {
        popupWindow!!.showAsDropDown(titleTv)
        findViewById<View>(R.id.darkview).visibility = View.VISIBLE
    }

    /**
     * Titles longer than six characters are cut; for example, an eight-character name shows its
     * first six characters followed by "...".
     */
    private fun setTitle(str:String) {
        var s = ""
        if (str.length > 6) {
            s = str.substring(0, 6)
            titleTv.text = "$s..."
        } else {
            titleTv.text = str
        }
        // setCompoundDrawables does not size the drawable itself, so bounds from its minimum size
        // are set first, or the arrow would not show.
        val drawable = resources.getDrawable(R.mipmap.arrow_down)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        titleTv.setCompoundDrawables(null, null, drawable, null)
    }

    fun getStudentSuccess(data: List<ChooseStudentItem>) {
        // The old list is cleared before adding, so students from the previous class do not
        // remain.
        adapter.data.clear()
        adapter.addData(data)
        // The new class's students come unselected: the summary, count and toggle start over.
        isChooseAll = true
        rightTv.text = "全选"
        findViewById<TextView>(R.id.studentNames).text = ""
        findViewById<TextView>(R.id.comfirm).text = "确认(0)"
    }

    override fun getLayoutId(): Int = R.layout.activity_choose_student

}
