/*
 * Lists the lessons covered by a leave request, one row for each MyLeaveDetailEntity. convert
 * builds three label-and-value lines for the class time, the substitute teacher and the class
 * name. Each line is passed through changeTextSizeColor before it is set on its TextView. That
 * helper styles the first four characters as a small grey label and the rest as a larger dark
 * value.
 */
package com.brabevik.teacher.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.MyLeaveDetailEntity
import com.brabevik.teacher.utils.Utils

class MyLeaveDetailAdapter (data :MutableList<MyLeaveDetailEntity>) :
        BaseQuickAdapter<MyLeaveDetailEntity,BaseViewHolder>(R.layout.layout_my_leave_detail_item,data){
    override fun convert(helper: BaseViewHolder?, item: MyLeaveDetailEntity?) {
        // String templates turn a null field into the text "null" rather than failing. The day,
        // week and time are separated by single spaces.
        helper!!.setText(R.id.start_time,changeTextSizeColor("上课时间：${item!!.dateDay} ${item.week} ${item.dateTime}"))
        helper.setText(R.id.replace_name,changeTextSizeColor("代课老师：${item.replaceTeacher}"))
        helper.setText(R.id.class_name,changeTextSizeColor("班级名称：${item.className}"))
    }

    /**
     * The split is fixed at index 4, so the text must be at least four characters long or setSpan
     * throws. Each caller builds a four-character label plus a full-width colon. For the input
     * "班级名称：一班", indices 0 to 3 get 13 sp grey, and from index 4, which is the colon, to the end
     * get 14 sp dark.
     */
    private fun changeTextSizeColor(text:String):SpannableString {
        val spannableString = SpannableString(text)
        //1\. 设置字体大小（绝对值,单位：像素）
        val absoluteSizeSpan = AbsoluteSizeSpan(Utils.sp2px(mContext, 13f))
        // AbsoluteSizeSpan takes pixels, so the sp size is converted with the adapter's context
        // first.
        spannableString.setSpan(absoluteSizeSpan, 0, 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        //2\. 设置字体颜色
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#868686"))
        spannableString.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // The second pair of spans starts exactly where the first ends, so no character carries
        // both sizes or both colours.
        val absoluteSizeSpan2 = AbsoluteSizeSpan(Utils.sp2px(mContext, 14f))
        spannableString.setSpan(absoluteSizeSpan2, 4, text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        //2\. 设置字体颜色
        val foregroundColorSpan2 = ForegroundColorSpan(Color.parseColor("#2A4140"))
        spannableString.setSpan(foregroundColorSpan2, 4, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString

    }
}
