/*
 * Binds a student's homework submission to a row: time, name, text, a review-status label and a
 * nested three-column grid of media tiles. The grid list is rebuilt on every bind, with an
 * optional video tile (type 0) first, followed by one picture tile (type 1) per URL. Tapping a
 * picture opens the photo viewer at that picture's index within pictureUrls, shifted by one when
 * the video tile occupies slot 0. Tapping the video starts the player with its URL and cover
 * frame.
 */
package com.brabevik.teacher.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.StudentHomeworkItem
import com.brabevik.teacher.entity.VIItem
import com.brabevik.teacher.other.PhotoActivity
import com.brabevik.teacher.other.VideoPlayActivity

class StuHomeworkAdapter(dataSource: MutableList<StudentHomeworkItem>?)
    : BaseQuickAdapter<StudentHomeworkItem, BaseViewHolder>(R.layout.layout_stuhomework_item, dataSource) {
    override fun convert(helper: BaseViewHolder?, item: StudentHomeworkItem?) {
        item!!
        helper!!
        helper?.setText(R.id.stuHomework_item_time, item?.taskTime)
        helper?.setText(R.id.stuHomework_item_name, item?.studentName)
        helper?.setText(R.id.stuHomework_item_content, item?.taskDetails)
        //点评状态（0：待点评，其他：已点评）
        if (item!!.status == 0) {
            helper?.setText(R.id.stuHomework_item_status, "待点评")
            helper?.setTextColor(R.id.stuHomework_item_status, Color.parseColor("#08AAA4"))
        } else {
            helper?.setText(R.id.stuHomework_item_status, "查看点评")
            helper?.setTextColor(R.id.stuHomework_item_status, Color.parseColor("#999999"))
        }
        // 图片,视频
        var rectView: RecyclerView = helper?.getView(R.id.stuHomework_item_recycle) as RecyclerView
        var photoAdapter: PhotoAdapter
        var list = mutableListOf<VIItem>()
        // The video tile is added only when a video URL is present, and only at index 0, which the
        // index shift in the click handler depends on; its url holds the preview picture so the
        // grid can show a thumbnail.
        if (!item?.view!!.view.isNullOrEmpty()) {
            list.add(VIItem().apply {
                type = 0
                url = item?.view?.viewPicture
                videoUrl = item?.view?.view
            })
        }
        // pictureUrls must not be null, or the !! throws; an empty list leaves the grid with at
        // most the video tile.
        for (picture in item?.pictureUrls!!) {
            list.add(VIItem().apply {
                type = 1
                url = picture
            })
        }
        // A new PhotoAdapter and GridLayoutManager are created on every bind, so a reused row
        // never shows the previous item's media.
        photoAdapter = PhotoAdapter(R.layout.photo_layout, list)
        rectView.adapter = photoAdapter
        rectView.layoutManager = GridLayoutManager(mContext, 3)
        // The listener captures item from this bind, so the photo viewer receives the URLs of the
        // row that was tapped.
        photoAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var viItem: VIItem = adapter?.getItem(position) as VIItem
                var flag = false

                // Scans the tiles for a type-0 entry to learn whether the grid position is offset
                // by the video tile.
                for (data in photoAdapter.data) {
                    if (data.type == 0) {
                        flag = true
                    }
                }
                if (viItem.type == 1) {
                    if (flag) {
                        // Example: with a video present, tapping grid position 2 opens pictureUrls
                        // index 1.
                        // The tapped tile must be a ViewGroup whose first child is an ImageView,
                        // or the cast throws.
                        PhotoActivity.startActivity(
                            mContext,
                            (view as ViewGroup).getChildAt(0) as ImageView,
                            item.pictureUrls, position - 1
                        )
                    } else {
                        // Without a video, the grid position and the pictureUrls index are the
                        // same.
                        PhotoActivity.startActivity(
                            mContext,
                            (view as ViewGroup).getChildAt(0) as ImageView,
                            item.pictureUrls, position
                        )
                    }
                } else {
                    //视频
                    var intent = Intent()
                    intent.setClass(mContext, VideoPlayActivity::class.java)
                    // Both extras come from the tapped tile: videoUrl is the stream to play and
                    // url is its cover frame.
                    intent.putExtra("video_url", photoAdapter.data[position].videoUrl)
                    intent.putExtra("frame", photoAdapter.data[position].url)
                    mContext.startActivity(intent)
                }

            }

        })
    }
}
