/*
 * Shows a student's profile, contacts and course-hour summary in a list whose header view holds
 * the profile fields. onViewCreated builds the list and header, and initHeader binds the header's
 * views to the lateinit fields. Then, on first visible creation, getData requests contacts and
 * basic info for the studentId taken from the hosting activity's intent. getContractsSuccess and
 * getInfoSuccess take the fetched data, fill those fields and append course rows, so they must
 * only run after initHeader. When there are more than two contacts, only two are shown at first,
 * with a tappable footer that reveals the full list.
 */
package com.brabevik.teacher.student.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brabevik.http.ContactsAdapter
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.StudentInfoAdapter
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.entity.StudentBasicInfo
import com.brabevik.teacher.entity.StudentInfo
import com.brabevik.teacher.student.presenter.BasicInfoPresenter
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.Utils

class StudentBasicInfoFragment : BaseFragment<BasicInfoPresenter>() {
    /**
     * Guards the one-time load in onViewCreated; it is cleared after the first request so a
     * recreated view does not fetch again.
     */
    private var needLoad = true

    private lateinit var adapter: StudentInfoAdapter

    private lateinit var contactsAdapter: ContactsAdapter

    private lateinit var remainHourTv: TextView

    private lateinit var leaveFee: TextView

    private lateinit var courseHour: TextView

    private lateinit var courseKind: TextView

    private lateinit var totalFeeTv: TextView

    private lateinit var totalCourseTv: TextView

    private lateinit var consumeCourseTv: TextView

    private lateinit var studentNameTv: TextView
    private lateinit var studentAgeTv: TextView
    private lateinit var joinTimeTv: TextView
    private lateinit var stuNoTv: TextView
    private lateinit var avatar: ImageView
    private lateinit var sexIv: ImageView
    override fun getPresenter() = BasicInfoPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_student_basic_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycle()

        // The data is requested only if the fragment is visible when its view is created;
        // otherwise nothing is fetched here.
        if (userVisibleHint && needLoad) {
            getData()
            needLoad = false
        }
    }

    private fun initRecycle() {

        adapter = StudentInfoAdapter(mutableListOf())
        view!!.findViewById<RecyclerView>(R.id.studentInfo_recycle).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.studentInfo_recycle).layoutManager = LinearLayoutManager(activity)

        val header = View.inflate(activity, R.layout.layout_student_info_header,null)
        // The contact section is shown only when the stored flag "checkPhoneLimits" is true; if
        // the flag was never stored, the default false hides it.
        if (SpUtils.getInstance(activity).getBool("checkPhoneLimits",false)){
            header.findViewById<LinearLayout>(R.id.contact_container).visibility = View.VISIBLE
        }else{
            header.findViewById<LinearLayout>(R.id.contact_container).visibility = View.GONE
        }
        // initHeader must follow the inflate, because every lateinit view field is assigned from
        // this header.
        adapter.addHeaderView(header)
        initHeader(header)
    }

    fun getContractsSuccess(info: StudentInfo){
        studentNameTv.text = info.name
        val sexInt = info.sex
        var sex = "女"
        // Only 0 maps to the girl icon and 女; every other value, including unexpected codes, gives
        // the boy icon and 男.
        if (sexInt == 0){//女
            sexIv.setImageResource(R.mipmap.girl)
            sex = "女"
        }else{//男
            sexIv.setImageResource(R.mipmap.boy)
            sex = "男"
        }
        // For example, birthday "2015-03-01", sex 0 and age 8 give "生日 2015-03-01 | 女 | 8岁".
        studentAgeTv.text = "生日 "+info.birthday+" | "+sex+" | "+info.age+"岁"
        joinTimeTv.text = "入学时间 "+info.schoolTime
        // This replaces the number that initHeader took from the intent extra.
        stuNoTv.text = "学号 "+info.number
        Glide.with(activity!!).asBitmap().load(info.pic)
                .placeholder(R.mipmap.student_icon).into(avatar)
        // With 5 contacts, the first 2 are added along with the footer, and a tap shows all 5.
        // With 2 or fewer, every contact is added and no footer is created.
        if (info.contacts.size > 2){
            contactsAdapter.addData(info.contacts.subList(0,2))
            val moreView = createMoreView()
            contactsAdapter.addFooterView(moreView)

            moreView.setOnClickListener {
                // The backing list is cleared first so the two contacts already shown are not
                // listed twice after all contacts are added.
                contactsAdapter.data.clear()
                contactsAdapter.addData(info.contacts)
            }
        }else contactsAdapter.addData(info.contacts)

    }

    private fun initHeader(header: View){
        leaveFee = header.findViewById(R.id.studentInfo_leaveFee)
        courseHour = header.findViewById(R.id.studentInfo_courseHour)
        courseKind = header.findViewById(R.id.studentInfo_courseKind)

        totalFeeTv = header.findViewById(R.id.studentInfo_totalFee)
        totalCourseTv = header.findViewById(R.id.studentInfo_totalCourse)
        consumeCourseTv = header.findViewById(R.id.studentInfo_consumeCourse)
        studentNameTv = header.findViewById(R.id.studentInfo_name)
        studentAgeTv = header.findViewById(R.id.studentInfo_age)
        joinTimeTv = header.findViewById(R.id.studentInfo_joinTime)
        avatar = header.findViewById(R.id.studentInfo_avatar)
        sexIv = header.findViewById(R.id.studentInfo_sex)
        remainHourTv = header.findViewById(R.id.remain_hour)
        stuNoTv = header.findViewById(R.id.studentinfo_stuno)
        // Shows the intent's "number" extra until the contacts data arrives; if the extra is
        // absent, string concatenation yields "学号 null".
        stuNoTv.text = "学号 "+activity!!.intent.getStringExtra("number")

        contactsAdapter = ContactsAdapter(mutableListOf())
        header.findViewById<RecyclerView>(R.id.contacts_recycle).adapter = contactsAdapter
        // Vertical scrolling is switched off so this nested list does not scroll inside the outer
        // list's header.
        header.findViewById<RecyclerView>(R.id.contacts_recycle).layoutManager = object : LinearLayoutManager(activity){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    private fun getData(){
        // Both requests use the same studentId extra and the cached token; if the extra is
        // missing, neither request is made.
        activity!!.intent.getStringExtra("studentId")?.let {
            p.getContracts(AppCach.token, it)
        }


        activity!!.intent.getStringExtra("studentId")?.let {
            p.getBasicInfo(AppCach.token, it)
        }
    }

    /**
     * Builds the footer row in code: full width, height wrapping its content, with the arrow image
     * centred horizontally.
     */
    private fun createMoreView(): View {
        val rlMore = RelativeLayout(activity)
        rlMore.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val ivAdd = ImageView(activity)
        val imageParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        ivAdd.setImageResource(R.mipmap.more_arrow)
        rlMore.addView(ivAdd, imageParams)
        return rlMore
    }

    /**
     * For example, changeText "12" and text "课时" give "12课时". Span [0,2) is 20sp in the given
     * color and span [2,4) is 12sp in #98A0A0.
     */
    private fun changeTextSizeColor(changeText: String, text: String, color: String) : SpannableString {
        val ss = SpannableString(changeText + text)
        ss.setSpan(AbsoluteSizeSpan(Utils.sp2px(activity,20f)), 0, changeText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor(color)), 0, changeText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(Utils.sp2px(activity,12f)), changeText.length, (changeText + text).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#98A0A0")), changeText.length, (changeText + text).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return ss
    }

    fun getInfoSuccess(info: StudentBasicInfo){
        // The remaining hours get their own color, while the consumed hours, total hours and
        // course count share #646464.
        remainHourTv.text = changeTextSizeColor(info.remainHour, "课时", "#6EC9AA")
        leaveFee.text = changeTextSizeColor(info.consumHour,"课时", "#646464")
        courseHour.text = changeTextSizeColor(info.totalHour,"课时", "#646464")
        courseKind.text = changeTextSizeColor(info.courseNum.toString(),"门", "#646464")

        totalFeeTv.text = "总交费：" + info.totalPrvice
        // These plain-text totals repeat the totalHour and consumHour values already styled above.
        totalCourseTv.text = "总课时："+ info.totalHour
        consumeCourseTv.text = "已上课时："+ info.consumHour

        // Course rows are appended below the header, so a second call adds duplicates rather than
        // replacing the rows.
        adapter.addData(info.studentCourseInfoVos)
    }
}
