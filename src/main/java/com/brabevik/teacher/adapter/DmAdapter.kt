/*
 * Binds each course-detail record to a row with the student's name, avatar and three mutually
 * exclusive icons (iv1, iv2, iv3) whose selection mirrors the item's status of 1, 2 or 3. Binding
 * and clicks both write the chosen status back into the item. Because each bind restores the icons
 * from that stored status, a choice survives row recycling and can be read from the data list
 * later. A makeupType of 1 reduces the row to the first icon plus a tag.
 */
package com.brabevik.teacher.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.CourseDetailDm

class DmAdapter(data: List<CourseDetailDm>) :
    BaseQuickAdapter<CourseDetailDm, BaseViewHolder>(R.layout.layout_dm_item, data) {


    override fun convert(helper: BaseViewHolder, item: CourseDetailDm) {
        helper.setText(R.id.name, item.studentName)

        Glide.with(mContext)
            .load(item.pic)
            .placeholder(R.mipmap.student_icon)
            .into(helper.getView<ImageView>(R.id.header))

        // A status of 0 is the unset default: it is stored back as 1, so the data list reports the
        // first option even for rows the user never touched.
        if (item.status == 0) {
            item.status = 1;
            helper.getView<ImageView>(R.id.iv1).isSelected = true;
            helper.getView<ImageView>(R.id.iv2).isSelected = false;
            helper.getView<ImageView>(R.id.iv3).isSelected = false;
        } else {
            when (item.status) {
                1 -> {
                    helper.getView<ImageView>(R.id.iv1).isSelected = true;
                    helper.getView<ImageView>(R.id.iv2).isSelected = false;
                    helper.getView<ImageView>(R.id.iv3).isSelected = false;
                    item.status = 1;
                }
                2 -> {
                    helper.getView<ImageView>(R.id.iv1).isSelected = false;
                    helper.getView<ImageView>(R.id.iv2).isSelected = true;
                    helper.getView<ImageView>(R.id.iv3).isSelected = false;
                    item.status = 2;
                }
                3 -> {
                    helper.getView<ImageView>(R.id.iv1).isSelected = false;
                    helper.getView<ImageView>(R.id.iv2).isSelected = false;
                    helper.getView<ImageView>(R.id.iv3).isSelected = true;
                    item.status = 3;
                }
            }

        }

        // Listeners are reattached on every bind so that each closure captures the item now shown
        // in this recycled row. Each click updates both the item and all three icons, keeping
        // exactly one selected.
        helper.getView<ImageView>(R.id.iv1).setOnClickListener {
            item.status = 1;
            helper.getView<ImageView>(R.id.iv1).isSelected = true;
            helper.getView<ImageView>(R.id.iv2).isSelected = false;
            helper.getView<ImageView>(R.id.iv3).isSelected = false;
        }

        helper.getView<ImageView>(R.id.iv2).setOnClickListener {
            item.status = 2;
            helper.getView<ImageView>(R.id.iv1).isSelected = false;
            helper.getView<ImageView>(R.id.iv2).isSelected = true;
            helper.getView<ImageView>(R.id.iv3).isSelected = false;
        }

        helper.getView<ImageView>(R.id.iv3).setOnClickListener {
            item.status = 3;
            helper.getView<ImageView>(R.id.iv1).isSelected = false;
            helper.getView<ImageView>(R.id.iv2).isSelected = false;
            helper.getView<ImageView>(R.id.iv3).isSelected = true;
        }

        // Only makeupType 0 enables iv2 and iv3, but only 1 hides them. For example, makeupType 2
        // leaves both visible yet not clickable, with the tag hidden.
        helper.getView<ImageView>(R.id.iv2).isEnabled = item.makeupType == 0;
        helper.getView<ImageView>(R.id.iv3).isEnabled = item.makeupType == 0;
        helper.getView<ImageView>(R.id.iv2).visibility = if (item.makeupType == 1) View.INVISIBLE else View.VISIBLE;
        helper.getView<ImageView>(R.id.iv3).visibility = if (item.makeupType == 1) View.INVISIBLE else View.VISIBLE;
        helper.getView<View>(R.id.tagTv).visibility =
            if (item.makeupType == 1) View.VISIBLE else View.INVISIBLE;
    }

}
