/*
 * Renders each NotificationItem as a card with its time, school name, title, summary and a
 * picture. Tapping the card's detail button opens WebActivity with the item's fields. convert runs
 * for each bound row and reattaches the click listener every time. Because of that, a recycled
 * view always opens the item it currently shows.
 */
package com.brabevik.teacher.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.NotificationItem
import com.brabevik.teacher.main.WebActivity

class NotificationAdapter(data:List<NotificationItem>) : BaseQuickAdapter<NotificationItem, BaseViewHolder>(R.layout.layout_notification_item,data) {
    override fun convert(helper: BaseViewHolder?, item: NotificationItem?) {
        helper!!.setText(R.id.notify_time,item!!.dateTime)
        helper.setText(R.id.notify_school,item.name)
        helper.setText(R.id.notify_title,item.title)
        // The placeholder image is shown until Glide finishes loading item.pic.
        Glide.with(mContext).load(item.pic).placeholder(R.mipmap.teacher_icon_woman).into(helper.getView<ImageView>(R.id.notify_teacherAvatar))
        helper.setText(R.id.notify_content,item.summary)
        helper.getView<View>(R.id.look_detail).setOnClickListener {
            // src is passed under the key "url", name under "schoolName" and dateTime under
            // "date"; title and pic keep their own names.
            mContext.startActivity(Intent(mContext,WebActivity::class.java)
                    .putExtra("title",item.title).putExtra("url",item.src).putExtra("pic",item.pic)
                    .putExtra("schoolName",item.name).putExtra("date",item.dateTime))
        }
    }
}
