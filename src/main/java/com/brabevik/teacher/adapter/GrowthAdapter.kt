/*
 * Binds growth records to feed rows showing the teacher's name and avatar, the update time, the
 * text and a shortened "@" list of tagged students. Each row builds its own non-scrolling media
 * grid of VIItem tiles: type 1 for photos, and type 0 for a video cover that always comes first.
 * Tapping a photo opens PhotoActivity over the record's full photo list. Tapping the video tile
 * opens VideoPlayActivity, and tapping the student line opens ChooseStudentListActivity with the
 * whole record.
 */
package com.brabevik.teacher.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.GrowthRecord
import com.brabevik.teacher.entity.VIItem
import com.brabevik.teacher.growth.ChooseStudentListActivity
import com.brabevik.teacher.other.PhotoActivity
import com.brabevik.teacher.other.VideoPlayActivity
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.view.GridDivider

class GrowthAdapter(data: List<GrowthRecord>) :
    BaseQuickAdapter<GrowthRecord, BaseViewHolder>(
        R.layout.layout_growth_item,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: GrowthRecord) {
        var growRecordVo = item.growRecordVo
        helper.setText(R.id.name, growRecordVo.teacherName)
        helper.setText(
            R.id.createTime,
            Utils.timeStamp2Date(growRecordVo.updateTime.toString(), "yyyy-MM-dd HH:mm")
        )
        helper.setText(R.id.content, growRecordVo.content)
        Glide.with(mContext)
            .asBitmap()
            .load(growRecordVo.teacherPhoto)
            .placeholder(R.mipmap.teacher_icon_woman)
            .into(helper.getView<ImageView>(R.id.head))

        helper.getView<View>(R.id.number_studnet).setOnClickListener {
            mContext.startActivity(
                Intent(mContext, ChooseStudentListActivity::class.java).putExtra(
                    "item",
                    item
                )
            )
        }

        // Registers more_btn as a child view, so its taps reach the host's item-child click
        // listener rather than being handled here.
        helper.addOnClickListener(R.id.more_btn)

        // Names are joined as "@name name " and cut to 10 characters. For example, "@Alice Bob
        // Carol " (17 characters) becomes "@Alice Bob...等". An empty student list shows just "@".
        var stringBuffer = StringBuilder()
        stringBuffer.append("@")
        for (bean in item.studentList) {
            stringBuffer.append(bean.studentName).append(" ");
        }
        if (stringBuffer.length > 10) {
            helper.setText(
                R.id.number_studnet,
                StringBuilder().append(stringBuffer.toString().substring(0, 10))
                    .append("...等").toString()
            )
        } else {
            helper.setText(R.id.number_studnet, stringBuffer.toString())
        }

        // Without a video, up to 9 photos fill the 3-column grid. With a video, its cover takes
        // the first tile and at most 8 photos follow, so the grid never exceeds 9 tiles.
        if (growRecordVo.view.isNullOrEmpty()) {
            // 没有视频，只有图片
            var listPhoto = arrayListOf<VIItem>()
            if (growRecordVo.photo.size > 9) {
                for (i in 0..8) {
                    listPhoto.add(VIItem().apply {
                        type = 1
                        url = growRecordVo.photo.get(i)
                    })
                }
            } else {
                growRecordVo.photo.forEach {
                    listPhoto.add(VIItem().apply {
                        type = 1
                        url = it
                    })
                }
            }
            val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
            initRecyclerView(recyclerView, listPhoto, growRecordVo.photo, 0)
        } else {
            //有视频,图片显示8张，第一张为视频封面
            var listPhoto = arrayListOf<VIItem>()
            listPhoto.add(VIItem().apply {
                type = 0
                url = growRecordVo.viewPhoto
                videoUrl = growRecordVo.view
            })
            if (growRecordVo.photo.size > 8) {
                for (i in 0..7) {
                    listPhoto.add(VIItem().apply {
                        type = 1
                        url = growRecordVo.photo.get(i)
                    })
                }
            } else {
                growRecordVo.photo.forEach {
                    listPhoto.add(VIItem().apply {
                        type = 1
                        url = it
                    })
                }
            }
            val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
            initRecyclerView(recyclerView, listPhoto, growRecordVo.photo, 1)
        }
    }


    /**
     * Builds a fresh PhotoAdapter on every bind. Disabling vertical scrolling lets the nested grid
     * take its full height inside the outer list instead of scrolling on its own.
     */
    private fun initRecyclerView(
        recyclerView: RecyclerView,
        viItems: List<VIItem>,
        images: List<String>,
        type: Int,
    ) {
        recyclerView.layoutManager =
            object : GridLayoutManager(mContext, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        val adapter = PhotoAdapter(R.layout.photo_layout, viItems)
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as VIItem
            // When a video tile is present it sits at position 0, so photo positions are shifted
            // down by one to index into images. For example, tapping position 2 opens image 1.
            // Passing the full images list lets the viewer page past the 9 tiles shown.
            var hasVideo = false
            for (vIItem in viItems) {
                if (vIItem.type == 0) {
                    hasVideo = true
                    break
                }
            }
            // The clicked tile's first child is cast to an ImageView, so photo_layout's root must
            // be a ViewGroup whose first child is an ImageView.
            if (item.type == 1) {
                // 为图片类型
                PhotoActivity.startActivity(
                    mContext,
                    (view as ViewGroup).getChildAt(0) as
                            ImageView, images,
                    if (hasVideo) position - 1 else position
                )
            } else {
                // Passes the video address together with its cover image, sent as "frame".
                val intent = Intent()
                intent.setClass(mContext, VideoPlayActivity::class.java)
                intent.putExtra("video_url", viItems[position].videoUrl)
                intent.putExtra("frame", viItems[position].url)
                mContext.startActivity(intent)
            }
        }
        recyclerView.adapter = adapter
        // A recycled row keeps the divider it got on its first bind
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(GridDivider(mContext, 2))
    }
}
