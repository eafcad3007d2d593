/*
 * Shows one teacher's profile. On creation it reads the teacherId extra and asks the presenter for
 * details. When getInfoSuccess receives them, it fills the text views and loads the avatar from
 * the pic extra. Counts and amounts are drawn by mutipleTextSize as a large coloured number
 * followed by a small grey unit.
 */
package com.brabevik.headmaster.teacherabout

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.bumptech.glide.Glide
import com.brabevik.headmaster.entity.TeacherDetailEntity
import com.brabevik.headmaster.teacherabout.presenter.TeacherDetailPresenter
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.utils.PhoneFormat
import com.brabevik.teacher.utils.Utils

import kotlinx.android.synthetic.main.activity_teacher_detail.*

class TeacherDetailActivity : BaseView<TeacherDetailPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("老师详情")
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_detail
    }

    private fun init(){
        // With no teacherId extra, no request is made, so the screen keeps its layout defaults.
        intent.getStringExtra("teacherId")?.let {
            p.getTeacherInfo(it)
        }
    }

    override fun getPresenter(): TeacherDetailPresenter {
        return TeacherDetailPresenter()
    }

    // Splits text at length minus index: the leading part gets 22sp and the given colour, and the
    // last index characters get 11sp and grey. Example: "120元" with index 1 styles "120" large and
    // "元" small. The text must be at least index characters long, which holds because each caller
    // appends its unit.
    private fun mutipleTextSize(text:String,color:Int,index:Int = 1): SpannableString {
        val string = SpannableString(text)
        string.setSpan(AbsoluteSizeSpan(Utils.sp2px(this, 22f)),0,text.length-index,SPAN_INCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(color),0,text.length-index,SPAN_INCLUSIVE_EXCLUSIVE)

        string.setSpan(AbsoluteSizeSpan(Utils.sp2px(this, 11f)),text.length-index,text.length,SPAN_INCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(Color.parseColor("#959595")),text.length-index,text.length,SPAN_INCLUSIVE_INCLUSIVE)
        return string
    }

    fun getInfoSuccess(data:TeacherDetailEntity){

        teacherNameTv.text = data.teacherName
        // A sex value of "0" picks the first label and every other value picks the second, the
        // same split used for the icons below.
        teacherInfoTv.text = "${data.entryDate} | ${when(data.sex){
            "0" ->
                "女"
            else ->
                "男"
        }} | ${data.age}"
        phoneTv.text = "手机号 ${PhoneFormat.format(data.telephone)}"
        serviceDayTv.text = "在校服务 ${data.workDays}天"
        consumeTv.text = mutipleTextSize("${data.consumFee}元",Color.parseColor("#08AAA4"))
        classTv.text = mutipleTextSize("${data.courseNum}次",Color.parseColor("#636363"))
        // The hours are cut to a whole number, so 12.5 becomes 12. Index is 2 because this unit is
        // two characters long.
        totalhourTv.text = mutipleTextSize("${data.studentHour.toFloat().toInt()}课时",Color.parseColor("#636363"),2)
        student_total.text = "所带学员 ${data.totalStudent}人"
        online_student.text = mutipleTextSize("${data.studentOnline}人",Color.parseColor("#6EC9AA"))
        lose_student.text = mutipleTextSize("${data.studentDead}人",Color.parseColor("#636363"))

        total_class.text = "所带班级 ${data.classNum}个"
        current_class.text = mutipleTextSize("${data.classOnline}个",Color.parseColor("#7398CE"))
        end_class.text = mutipleTextSize("${data.classDead}个",Color.parseColor("#636363"))

        sort_tv.text = data.teacherType
        department_tv.text = data.department
        job_tv.text = data.positionType
        jobtype_tv.text = data.jobType
        work_status_tv.text = data.workStatus
        join_time_tv.text = data.entryDate

        when(data.sex){
            "0"-> {
                sex_iv.setImageResource(R.mipmap.woman)
                // The avatar comes from the list screen's pic extra, not from the fetched data,
                // and the placeholder follows the sex branch.
                Glide.with(this).load(intent.getStringExtra("pic"))
                    .placeholder(R.mipmap.teacher_icon_woman)
                    .into(teacherAvaIv)
            }
            else ->{
                sex_iv.setImageResource((R.mipmap.man))
                Glide.with(this).load(intent.getStringExtra("pic"))
                    .placeholder(R.mipmap.teacher_icon_man)
                    .into(teacherAvaIv)

            }
        }



    }

}
