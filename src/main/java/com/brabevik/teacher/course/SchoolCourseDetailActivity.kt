/*
 * Shows one school course. The name, subject and mode labels come straight from the launching
 * intent. The fee list, photo grid and description are filled later, when the presenter's getInfo
 * call returns through getInfoSuccess. onCreate sets up both lists in initRecycle and
 * initPhotoRecycle, after initView has already sent the request. A tapped photo passes its image
 * view, the full URL list and its position to PhotoActivity.
 */
package com.brabevik.teacher.course

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.PhotoAdapter
import com.brabevik.teacher.adapter.SchoolCourseDetailAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.course.presenter.ShoolCourseDetailPresenter
import com.brabevik.teacher.entity.SchoolCourseDetailEntity
import com.brabevik.teacher.entity.VIItem
import com.brabevik.teacher.other.PhotoActivity

import kotlinx.android.synthetic.main.activity_school_course_detail.*

class SchoolCourseDetailActivity : BaseView<ShoolCourseDetailPresenter>() {

    // Fee rows start empty, and setNewData replaces all of them at once when the detail arrives.
    private val adapter = SchoolCourseDetailAdapter(mutableListOf())

    // Pictures are added with addData, and nothing in this class clears this list.
    private val photoAdapter = PhotoAdapter(R.layout.photo_layout, ArrayList())

    override fun getPresenter() = ShoolCourseDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("")
        initView()
        initRecycle()
        initPhotoRecycle()
    }

    private fun initView() {

        // Without an id no request is sent, but the three labels are still set from the other
        // extras.
        val id = intent.getStringExtra("id")
        val courseName = intent.getStringExtra("courseName")
        val subject = intent.getStringExtra("subject")
        val mode = intent.getStringExtra("mode")
        id?.run {
            p.getInfo(id)
        }
        course_name.text = courseName
        subject_name.text = "科目：$subject"
        mode_tv.text = "模式：${mode}"
    }

    private fun initRecycle() {
        recycle.adapter = adapter
        // Because canScrollVertically returns false, this list never scrolls vertically on its
        // own.
        recycle.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    private fun initPhotoRecycle() {
        photo_recycle.adapter = photoAdapter
        // The photo grid has three columns.
        photo_recycle.layoutManager = GridLayoutManager(this, 3)
    }

    fun getInfoSuccess(data: SchoolCourseDetailEntity) {
        adapter.setNewData(data.courseFee)

        // Each picture URL becomes a VIItem with type 1 and an empty video URL, so two URLs give
        // two image items in the same order.
        val photoList = mutableListOf<VIItem>()
        data.picList.forEach { url->
            val bean = VIItem().apply {
                type = 1
                this.url = url
                this.videoUrl = ""
            }
            photoList.add(bean)
        }
        photoAdapter.addData(photoList)
        description_tv.text = data.memo
        // position is used as an index into data.picList, which matches the grid because each URL
        // was added in order; the cast expects the item root's first child to be the ImageView.
        photoAdapter.setOnItemClickListener { _, view, position ->
            PhotoActivity.startActivity(this, (view as ViewGroup).getChildAt(0) as ImageView,
                data.picList, position)

        }
    }

    override fun getLayoutId() = R.layout.activity_school_course_detail
}
