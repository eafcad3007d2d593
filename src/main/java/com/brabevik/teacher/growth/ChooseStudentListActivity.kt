/*
 * Shows a read-only list of the students attached to one growth record. The record arrives as the
 * parcelable "item" extra, and its student list and class name are handed to
 * ChooseStudentListAdapter. Rows are shown in a vertical list with dividers.
 */
package com.brabevik.teacher.growth

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.ChooseStudentListAdapter
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.entity.GrowthRecord
import com.brabevik.teacher.tools.RecycleViewDivider

class ChooseStudentListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("全部@")
        initRecycle()
    }

    private fun initRecycle() {
        // The activity needs the "item" extra; without it, the !! below throws when the screen
        // opens.
        val item = intent.getParcelableExtra<GrowthRecord>("item")
        val className = item!!.growRecordVo.className
        val list = item!!.studentList
        val adapter = ChooseStudentListAdapter(className ,list)
        findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_choose_student_list

}
