/*
 * Collects a teacher's leave request: a type from a fixed list, start and end times from a date
 * picker, a reason, and one substitute teacher per affected lesson in a list. Once both time
 * fields hold text, MyTextWatcher calls p.getClassInfoOnTime, and getInfoSuccess replaces the list
 * rows with the returned lessons. The confirm button validates the form, builds an
 * ApplyLeaveRequest, serializes it with Gson and passes it to p.confrimLeave, staying disabled
 * until confirmFail runs. startTime and endTimeStamp hold millisecond picks shared between the
 * picker callback and the 30-day check, and leaving with any typed time or reason first shows a
 * discard dialog.
 */
package com.brabevik.teacher.leave

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.ChooseReplaceAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.ApplyLeaveRequest
import com.brabevik.teacher.entity.LeaveClassInfo
import com.brabevik.teacher.leave.presenter.ApplyLeavePresenter
import com.brabevik.teacher.utils.JsonToRequestBodyFactory
import com.brabevik.teacher.view.CustomDatePicker
import com.brabevik.teacher.view.DateFormatUtils

import kotlinx.android.synthetic.main.activity_apply_leave.*

import okhttp3.RequestBody

class ApplyLeaveActivity : BaseView<ApplyLeavePresenter>() {
    /**
     * Set only by the picker callback for the start field and left at 0 until then; the request
     * itself sends the field text, so this value feeds only the duration check.
     */
    private var startTime: Long = 0
    private var endTimeStamp: Long = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_apply_leave
    }

    override fun getPresenter(): ApplyLeavePresenter {
        return ApplyLeavePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Assigned in initView during onCreate, so getInfoSuccess and the dialogs must not run before
     * that.
     */
    private lateinit var adapter: ChooseReplaceAdapter

    private fun initView() {
        typeTv.setOnClickListener {
            showTypeDialog("请选择请假类型")
        }
        backTv.setOnClickListener {
            onBackPressed()
        }
        startTimeTv.setOnClickListener {
            showDatePicker(startTimeTv)
        }
        endTimeTv.setOnClickListener {
            showDatePicker(endTimeTv)
        }

        // Each field gets its own watcher, but both read both fields, so any change in either
        // re-runs the lesson query once both are filled.
        startTimeTv.addTextChangedListener(MyTextWatcher())
        endTimeTv.addTextChangedListener(MyTextWatcher())

        adapter = ChooseReplaceAdapter(mutableListOf())
        recycle.adapter = adapter
        // This layout manager refuses vertical scrolling, so the list does not scroll on its own.
        recycle.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Only a tap on the teacher name view opens the picker, and position indexes adapter.data
        // for that row.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.item_replace_teacherName -> {
                    showTeacherDialog(adapter.data[position] as LeaveClassInfo,position)
                }
            }
        }

        confirmBtn.setOnClickListener {
            if (typeTv.text.toString().isEmpty()) {
                showToast("请选择请假类型")
                return@setOnClickListener
            }
            if (startTimeTv.text.isEmpty()) {
                showToast("请选择开始时间")
                return@setOnClickListener
            }
            if (endTimeTv.text.isEmpty()) {
                showToast("请选择结束时间")
                return@setOnClickListener
            }
            if (reasonTv.text.isEmpty()) {
                showToast("请输入请假事由")
                return@setOnClickListener
            }
            // Both values are cut to whole seconds first, and 2592000 seconds is 30 days: a start
            // of 0 and an end of 2592000000 ms gives exactly 2592000 and passes, while one more
            // second fails.
            if ((endTimeStamp / 1000 - startTime / 1000 )> 2592000) {
                showToast("请假时间不能超过30天")
                return@setOnClickListener
            }

            val infoRequest = ApplyLeaveRequest()
            infoRequest.startTime = startTimeTv.text.toString()
            infoRequest.endTime = endTimeTv.text.toString()
            infoRequest.reason = reasonTv.text.toString()
            // The labels map to codes 0 to 3 in the order showTypeDialog lists them; text matching
            // none leaves the type unset.
            when(typeTv.text.toString()) {
                "事假" -> { infoRequest.type = 0 }
                "病假" -> { infoRequest.type = 1 }
                "调休" -> { infoRequest.type = 2 }
                "其他" -> { infoRequest.type = 3 }
            }
            val replaceTeacherList = mutableListOf<ApplyLeaveRequest.ReplaceTeacherIdInfoBean>()
            // Cleared as soon as any row has no selectedName, so one unpicked lesson blocks
            // sending; an empty list leaves it true and sends an empty substitute list.
            var isFullLessonNum = true
            adapter.data.forEach {
                val bean = ApplyLeaveRequest.ReplaceTeacherIdInfoBean()
                if (it.selectedName.isNullOrEmpty()) { isFullLessonNum = false}
                bean.taskId = it.taskId
                bean.teacherId = it.selectedId
                replaceTeacherList.add(bean)
            }
            infoRequest.replaceTeacherIdInfo = replaceTeacherList
            if (isFullLessonNum) {
                // Disabling before the call blocks repeated submits; here only confirmFail turns
                // the button back on.
                confirmBtn.isEnabled = false
                confirmBtn.alpha = 0.5f
                val toJson = Gson().toJson(infoRequest)
                p.confrimLeave(JsonToRequestBodyFactory.toJson(toJson))
            } else {
                showToast("请选择代课老师")
            }
        }
    }

    private fun showTipDialog(titleMessage: String, requestBody: RequestBody) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(titleMessage)
        builder.setMessage("        请假期间有未选择代课老师的课次，提交后系统视为该课次由您自己上课，或者临时找非本学校的老师代课，您也可以申请管理员在电脑上操作取消上课。")
        builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                confirmBtn.isEnabled = false
                confirmBtn.alpha = 0.5f
                p.confrimLeave(requestBody)
            }
        })
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    private fun showTeacherDialog(item: LeaveClassInfo,selectPosition: Int) {
        // Names are stored at the same index as teacherInfo, so the tapped index yields both the
        // name and the matching teacherId.
        val itemList = arrayOfNulls<String>(item.teacherInfo.size)
        for (i in item.teacherInfo.indices) {
            itemList[i] = item.teacherInfo[i].teacherName
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        // Index 0 is only shown as checked; nothing is stored on the row until an item is tapped.
        builder.setSingleChoiceItems(itemList, 0, DialogInterface.OnClickListener{dialog, which ->
            Log.e("whichi",which.toString())
            adapter.data[selectPosition].selectedName = itemList[which]
            adapter.data[selectPosition].selectedId = adapter.data[selectPosition].teacherInfo[which].teacherId.toString()
            // The whole list is redrawn so the row shows its new selectedName.
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        })
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    private fun showTypeDialog(title: String) {
        // This order must stay in step with the label-to-code mapping in the confirm handler.
        val itemList = arrayOf<CharSequence>("事假","病假","调休","其他")
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setSingleChoiceItems(itemList, 0, DialogInterface.OnClickListener{dialog, which ->
            typeTv.text = itemList[which]
            dialog.dismiss()
        })
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    /**
     * Clears the rows before adding, so each new time range replaces the earlier lessons and any
     * substitute picks made for them.
     */
    fun getInfoSuccess(data: List<LeaveClassInfo>) {
        adapter.data.clear()
        adapter.addData(data)
    }

    private fun showDatePicker(textView: TextView) {
        // The current time is the earliest selectable moment and also the initial selection; the
        // latest is the fixed string passed below.
        val time = DateFormatUtils.long2Str(System.currentTimeMillis(), true)

        val cp = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                // The view id decides which field gets the timestamp; any view other than
                // startTimeTv is treated as the end field.
                if (textView.id == R.id.startTimeTv) {
                    startTime = timestamp
                } else {
                    endTimeStamp = timestamp
                }
                // The timestamp is stored before the text changes, and the text change then fires
                // MyTextWatcher and may start the lesson query.
                textView.text = DateFormatUtils.long2Str(timestamp, true)
            }
        }, time, "2030-10-17 18:00")

        cp.setCancelable(true)
        cp.setCanShowPreciseTime(true)
        cp.setScrollLoop(true)
        cp.setCanShowAnim(true)
        cp.show(DateFormatUtils.long2Str(System.currentTimeMillis(), true))
    }

    /**
     * The negative button closes the dialog and finishes the activity, discarding input, while the
     * positive button only closes the dialog and keeps the form open.
     */
    private fun showDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        val dialog_view = View.inflate(this, R.layout.layout_dialog_tips, null)

        builder.setView(dialog_view)
        builder.setCancelable(true)
        val show = builder.show()
        val window = show.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog_view.findViewById<View>(R.id.negative).setOnClickListener { v ->
            show.dismiss()
            finish()
        }
        dialog_view.findViewById<View>(R.id.positive).setOnClickListener { show.dismiss() }
    }

    /**
     * Returns true after showing the dialog so onBackPressed skips the default back action; a
     * chosen type or substitute alone does not count as input here.
     */
    private fun checkIsshowDialog(): Boolean{
        if (reasonTv.text.toString().isNotEmpty() ||
                startTimeTv.text.toString().isNotEmpty() ||
                endTimeTv.text.toString().isNotEmpty()) {
            showDialog()
            return true
        }
        return false
    }

    override fun onBackPressed() {
        if (checkIsshowDialog()) {

        } else {
            super.onBackPressed()
        }

    }

    inner class MyTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        /**
         * The query needs both fields, so clearing or first filling one field does nothing until
         * the other is set.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (startTimeTv.text.isNotEmpty() && endTimeTv.text.isNotEmpty()) {
                p.getClassInfoOnTime(startTimeTv.text.toString(),endTimeTv.text.toString())
            }
        }

    }

    /**
     * Undoes the disabled state set by the confirm handler so the user can submit again.
     */
    fun confirmFail() {
        confirmBtn.isEnabled = true
        confirmBtn.alpha = 1f
    }
}
