/*
 * Shows one growth record taken from the "item" extra: its text, the teacher's photo, name and
 * update time, the tagged students, and a three-column grid of media. initRecycle fills the views
 * and builds the media list. initRecyclerView binds that list to a grid and sends taps either to
 * the photo viewer or to the video player. When the record has a video, the video is placed first
 * in the grid. This makes each photo's grid position one higher than its index in the record's
 * photo list, so the tap handler shifts it back.
 */
package com.brabevik.teacher.growth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.PhotoAdapter
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.entity.GrowthRecord
import com.brabevik.teacher.entity.VIItem
import com.brabevik.teacher.other.PhotoActivity
import com.brabevik.teacher.other.VideoPlayActivity
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.activity_growth_detail.*

class GrowthDetailActivity : BaseActivity() {

    private fun initRecycle() {
        val growthRecord = intent.getParcelableExtra<GrowthRecord>("item")
        growthRecord?.let {
            content.text = growthRecord.growRecordVo.content
        }

        // Each student name is followed by "、", so the string ends with a trailing separator.
        val students: StringBuilder = java.lang.StringBuilder()
        aite.text = students.toString()
        growthRecord?.let {
            growthRecord.studentList.forEach {
                students.append(it.studentName).append("、")
            }
        }
        // The length check includes the separators. Past 10 characters, only the first 10 are
        // kept, followed by the total count. For example, 3 students whose names and separators
        // make 14 characters show the first 10 characters plus "等...3人".
        if (students.length > 10) {
            growthRecord?.let {
                aite.text = "${students.substring(0, 10)}等...${it.studentList.size}人"
            }
        } else {
            aite.text = students.toString()
        }

        growthRecord?.let {
            Glide.with(this)
                .load(growthRecord.growRecordVo.teacherPhoto)
                .placeholder(R.mipmap.teacher_icon_woman)
                .into(avatar)
        }

        growthRecord?.let {
            nameTv.text = growthRecord.growRecordVo.teacherName
        }
        growthRecord?.let {
            timeTv.text = Utils.timeStamp2Date(growthRecord.growRecordVo.updateTime.toString(), "yyyy-MM-dd HH:mm")
        }
        // Opens the student list screen with the whole record as its "item" extra.
        aite.setOnClickListener {
            startActivity(
                Intent(this, ChooseStudentListActivity::class.java)
                    .putExtra("item", growthRecord)
            )
        }
        if (growthRecord != null) {
            // A null or empty video field means a grid of photos only, where each photo URL
            // becomes an item of type 1.
            if (growthRecord?.growRecordVo?.view.isNullOrEmpty()) {
                val photos: MutableList<VIItem> = mutableListOf()
                for (i in 0 until growthRecord?.growRecordVo?.photo!!.size!!) {
                    photos.add(VIItem().apply {
                        type = 1
                        url = growthRecord.growRecordVo!!.photo[i]
                    })
                }

                growthRecord?.growRecordVo?.photo?.let {
                    initRecyclerView(recycle, photos, it)
                }

            } else {
                // Item 0 has type 0, carrying the cover image as url and the video address as
                // videoUrl. One type-1 item per photo follows it.
                val viewData = mutableListOf<VIItem>()
                viewData.add(VIItem().apply {
                    type = 0
                    url = growthRecord?.growRecordVo?.viewPhoto
                    videoUrl = growthRecord?.growRecordVo?.view
                })

                // For an empty photo list the range is 0..-1, so the loop runs no times and only
                // the video item remains.
                growthRecord?.growRecordVo?.photo?.indices?.first?.let {
                    growthRecord?.growRecordVo?.photo?.indices?.last?.let { lastIndex ->
                        for (i in it..lastIndex) {
                            viewData.add(VIItem().apply {
                                type = 1
                                url = growthRecord.growRecordVo?.photo?.get(i)
                            })
                        }
                    }

                }
                initRecyclerView(recycle, viewData, growthRecord!!.growRecordVo.photo)
            }
        }
    }

    private fun initRecyclerView(
        recyclerView: RecyclerView,
        viItems: List<VIItem>,
        images: List<String>
    ) {
        // Three columns, with vertical scrolling turned off so the grid does not scroll on its
        // own.
        recyclerView.layoutManager =
            object : GridLayoutManager(this@GrowthDetailActivity, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        val adapter = PhotoAdapter(R.layout.photo_layout, viItems)
        Log.e("==", "size:" + viItems.size)
        adapter.setOnItemClickListener { adapter, view, position ->
            var position = position
            val item = adapter.getItem(position) as VIItem
            // Set when the list holds a video item, which tells the handler whether photo
            // positions are offset by one.
            var checkType = false
            for (i in viItems) {
                if (i.type == 0) {
                    checkType = true
                    break
                }
            }
            // When a video leads the list, a photo tap lowers the position by one, so grid
            // position 2 opens images[1]. The tapped cell's first child is handed to the viewer as
            // its ImageView.
            if (item.type == 1) {
                if (checkType) {
                    position--
                }
                PhotoActivity.startActivity(
                    this@GrowthDetailActivity,
                    (view as ViewGroup).getChildAt(0) as ImageView,
                    images,
                    position
                )
            } else {
                // A video tap passes the video address and the cover frame URL to the player.
                val intent = Intent()
                intent.setClass(this@GrowthDetailActivity, VideoPlayActivity::class.java)
                intent.putExtra("video_url", viItems[position].videoUrl)
                intent.putExtra("frame", viItems[position].url)
                startActivity(intent)
            }
        }
        recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("详情")
        initRecycle()
    }

    override fun getLayoutId(): Int = R.layout.activity_growth_detail

}
