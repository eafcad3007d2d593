/*
 * Runs the screen for recording a lesson by hand, filling two parallel objects: model, the request
 * sent through the presenter, and modelLocation, a readable copy handed to
 * RecordingLessonsDetailsActivity. The course, class and teacher fields share one lazy load: the
 * first tap on any of them asks the presenter for a LessonBean, and
 * teacher_handConsumeHour_query_suc then opens the popup for the field remembered in textView.
 * Students come back from RecordingLessonsChooseActivity under request code 300 and are merged
 * into mStudentsList, and model.callOrders is rebuilt from that list after every add or removal.
 * Confirm runs check_parameters, then showDialog, then the add request, and
 * teacher_handConsumeHour_add_suc leaves for the details screen.
 */
package com.brabevik.teacher.other

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.LessonClassAdapter
import com.brabevik.teacher.adapter.LessonCourseAdapter
import com.brabevik.teacher.adapter.LessonStudentAdapter
import com.brabevik.teacher.adapter.LessonTeacherAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.LessonChooseStudentItem
import com.brabevik.teacher.entity.recordlessons.LessonBean
import com.brabevik.teacher.entity.recordlessons.LessonCallOrders
import com.brabevik.teacher.entity.recordlessons.LessonClassBean
import com.brabevik.teacher.entity.recordlessons.LessonCourseBean
import com.brabevik.teacher.entity.recordlessons.LessonLocationModel
import com.brabevik.teacher.entity.recordlessons.LessonModel
import com.brabevik.teacher.entity.recordlessons.LessonTeacherBean
import com.brabevik.teacher.utils.PopUpWindowHelper
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.view.CustomDatePicker
import com.brabevik.teacher.view.DateFormatUtils

import kotlinx.android.synthetic.main.activity_record_lessons.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RecordingLessonsActivity : BaseView<RecordingLessonsPresenter>(){

    private var TAG = RecordingLessonsActivity::class.java.simpleName

    private var dialog : Dialog?=null

    /**
     * Request body for the add call; teacherId, courseId, classId, hour, startTime and callOrders
     * are written here by the pickers and the student grid.
     */
    private val model = LessonModel()

    /**
     * Display copy of the same choices (names, day, time, students) that is passed whole to the
     * details screen after a successful add.
     */
    private val modelLocation = LessonLocationModel()

    /**
     * Field whose popup should open once the presenter's query result arrives; set by the click
     * that starts the query, before teacher_handConsumeHour_query_suc reads it.
     */
    private lateinit var textView :TextView

    private var popupWindow : PopupWindow?=null

    /**
     * Null until the first query result, so a null value here is what makes a field tap start a
     * query instead of opening the popup.
     */
    private var lessonBean : LessonBean?=null

    /**
     * Lesson hours shown in tv_hour, changed in steps of 0.5 or replaced by a chosen class's hour
     * value.
     */
    private var hour : Double = 0.0

    /**
     * Chosen students in grid order, without the trailing add cell, so a tapped grid position
     * other than the last is also an index into this list.
     */
    private var mStudentsList : MutableList<LessonChooseStudentItem> = ArrayList()

    /**
     * Scratch list used by onActivityResult to merge old and new students; after a merge it also
     * gets the add cell and is handed to the adapter.
     */
    private var mStudentsCacheList : MutableList<LessonChooseStudentItem> = ArrayList()

    private var mAdapter : LessonStudentAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("记课")
        initView()
    }

    override fun getPresenter(): RecordingLessonsPresenter {
        return RecordingLessonsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record_lessons

    }

    private fun initView(){
        model.teacherId = SpUtils.getInstance(this).getString("teacherId")
        modelLocation.teacherName = SpUtils.getInstance(this).getString("userName")
        // When ifCourseTeacher is 0, the teacher field is prefilled with the logged-in user's name
        // to match the stored teacherId put into model above.
        if (SpUtils.getInstance(this).getInt("ifCourseTeacher") == 0) {
            tv_teacherId.text = SpUtils.getInstance(this).getString("userName")
        }
        // The trailing empty item is the "add student" cell
        val data: MutableList<LessonChooseStudentItem> = ArrayList()
        data.add(LessonChooseStudentItem())
        mAdapter = LessonStudentAdapter(data)
        mRecyclerView.adapter = mAdapter
        // Five cells per row; the grid always ends with the empty add cell.
        mRecyclerView.layoutManager = GridLayoutManager(this, 5)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if(position == adapter.data.size-1){
                if(TextUtils.isEmpty(model.hour)){
                    Toast.makeText(this@RecordingLessonsActivity, "请选择记课课时", Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
                if(TextUtils.isEmpty(modelLocation.time_day)){
                    Toast.makeText(this@RecordingLessonsActivity, "请选择上课日期", Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
                if(TextUtils.isEmpty(modelLocation.time_hour)){
                    Toast.makeText(this@RecordingLessonsActivity, "请选择上课时间", Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
                // Joins the picked day and time with a space, for example "yyyy-MM-dd" and "HH:mm"
                // give "yyyy-MM-dd HH:mm".
                model.startTime = modelLocation.time_day+" "+modelLocation.time_hour
                if (!TextUtils.isEmpty(model.courseId)) {
                    val intent = Intent(this@RecordingLessonsActivity, RecordingLessonsChooseActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("courseId", model.courseId)
                    // Parses the hour string; it is non-empty here, and a value such as "0.0"
                    // still passes because only emptiness is checked.
                    bundle.putFloat("hour", model.hour.toFloat())
                    bundle.putString("startTime", model.startTime)
                    bundle.putParcelable("model", model)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 300)
                }
                else{
                    Toast.makeText(this@RecordingLessonsActivity, "请选择课程", Toast.LENGTH_SHORT).show()
                }
            }else{

                // The tapped item is only logged; removal below works by position alone.
                val bean = mAdapter!!.getItem(position)

                Log.i(TAG,"getName="+bean?.name)

                if (mStudentsList.isEmpty()){
                    return@setOnItemClickListener
                }

                val mList: MutableList<LessonChooseStudentItem> = ArrayList()

                // Removes the tapped student. Example: three students plus the add cell make four
                // items, so tapping position 1 drops the second student and leaves two students
                // plus the add cell.
                mStudentsList.removeAt(position)

                modelLocation.students=mStudentsList

                Log.i(TAG,"modelLocation.students="+modelLocation.students.size)


                // callOrders is rebuilt from the students left, each marked with consumeStatus 1
                // and status 1; removing the last student leaves it empty, which check_parameters
                // rejects.
                val callOrders : MutableList<LessonCallOrders> = ArrayList()


                for (student in mStudentsList){
                    val lessonCallOrders = LessonCallOrders()
                    lessonCallOrders.studentId = student.id
                    lessonCallOrders.consumeStatus=1
                    lessonCallOrders.status=1
                    callOrders.add(lessonCallOrders)
                }

                model.callOrders=callOrders
                Log.i(TAG,"modelLocation.callOrders="+model.callOrders.size)

                Log.i(TAG,"mStudentsListSize bean="+mStudentsList.size)
                mList.clear()
                // A fresh list is given to the adapter, so the adapter's data, which ends in the
                // add cell, stays separate from mStudentsList.
                mList.addAll(mStudentsList)
                mList.add(LessonChooseStudentItem())
                mAdapter?.setNewData(mList)
            }
        }

        // All three fields use the same school-wide query, so one result fills the course, class
        // and teacher popups alike.
        tv_courseId.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (lessonBean!=null){
                    showPopWindow(tv_courseId)
                }else{
                    textView=tv_courseId
                    p.teacher_handConsumeHour_query(SpUtils.getInstance(this@RecordingLessonsActivity).getString("schoolId"))
                }
            }
        })

        tv_class.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (lessonBean!=null){
                    showPopWindow(tv_class)
                }else{
                    textView=tv_class
                    p.teacher_handConsumeHour_query(SpUtils.getInstance(this@RecordingLessonsActivity).getString("schoolId"))
                }
            }
        })

        layout_teacher.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (lessonBean!=null){
                    showPopWindow(tv_teacherId)
                }else{
                    textView=tv_teacherId
                    p.teacher_handConsumeHour_query(SpUtils.getInstance(this@RecordingLessonsActivity).getString("schoolId"))
                }
            }
        })

        // Minus only acts above zero. Example: 0.5 minus 0.5 gives 0.0, and the button is then
        // disabled and greyed until plus or a class choice re-enables it.
        hour_minus.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(hour>0){
                    hour_minus.setBackgroundColor(Color.parseColor("#F5F7FA"))
                    hour= subDouble(hour,0.5)
                    tv_hour.text= hour.toString()
                    model.hour=hour.toString()
                    if(hour<=0){
                        hour_minus.isEnabled = false
                        hour_minus.setBackgroundColor(Color.parseColor("#e0e0e0"))
                    }
                }
            }
        })

        // Plus has no upper bound and always re-enables minus.
        hour_add.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                hour= addDouble(hour,0.5)
                tv_hour.text= hour.toString()
                model.hour=hour.toString()
                hour_minus.setBackgroundColor(Color.parseColor("#F5F7FA"))
                hour_minus.isEnabled = true
            }
        })

        tv_start_day.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showDateDay()
            }
        })

        tv_start_time.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showDatePicker()
            }
        })

        btn_confirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                check_parameters()
            }
        })
    }


    /**
     * Going through each value's decimal string keeps the sum exact: 0.1 plus 0.2 gives 0.3 here,
     * not 0.30000000000000004 as plain double addition would.
     */
    fun addDouble(m1: Double, m2: Double): Double {
        val result: Double
        val b1 = BigDecimal(m1.toString())
        val b2 = BigDecimal(m2.toString())
        result = b1.add(b2).toDouble()
        return result
    }

    /**
     * Same decimal-string approach as addDouble, used for the 0.5 decrement.
     */
    fun subDouble(m1: Double, m2: Double): Double {
        val result: Double
        val b1 = BigDecimal(m1.toString())
        val b2 = BigDecimal(m2.toString())
        result = b1.subtract(b2).toDouble()
        return result
    }


    /**
     * Builds a new popup on every call and picks the list adapter from the anchor's id; nothing
     * happens while lessonBean is null.
     */
    private fun showPopWindow(anchor: TextView) {

        if (lessonBean!=null){
            val view: View = layoutInflater.inflate(R.layout.layout_recycle_popwindow,null)
            popupWindow = PopUpWindowHelper.getInstance(this, view)
            val recycle = view.findViewById<RecyclerView>(R.id.popup_recycle)
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isFocusable = true
            popupWindow?.animationStyle = R.style.pop_animation

            if(anchor.id==R.id.tv_courseId){
                val adapter = LessonCourseAdapter(lessonBean!!.getCourseList())
                recycle.adapter = adapter
                recycle.layoutManager = LinearLayoutManager(this)
                // Picking a course clears the chosen students, the grid and callOrders, since
                // those students were chosen with the previous courseId passed to the chooser.
                adapter.setOnItemClickListener { adapter, view, position ->
                    val bean = adapter.getItem(position) as LessonCourseBean
                    model.courseId = bean.getCourseId()
                    modelLocation.courseName = bean.getName()
                    anchor.text = bean.getName()
                    popupWindow?.dismiss()
                    val mList: MutableList<LessonChooseStudentItem> = ArrayList()
                    mList.add(LessonChooseStudentItem())
                    mAdapter?.setNewData(mList)
                    mStudentsList?.clear()
                    mStudentsCacheList?.clear()
                    model.callOrders= null
                }

            }else if(anchor.id==R.id.tv_class){

                val adapter = LessonClassAdapter(lessonBean!!.classList)
                recycle.adapter = adapter
                recycle.layoutManager = LinearLayoutManager(this)
                adapter.setOnItemClickListener { adapter, view, position ->
                    val bean = adapter.getItem(position) as LessonClassBean
                    model.classId = bean.getClassId()
                    // The class's hour value replaces the current hours, so later plus or minus
                    // taps step from it, and minus is re-enabled.
                    hour = bean.getHour()
                    model.hour=hour.toString()
                    hour_minus.isEnabled = true
                    hour_minus.setBackgroundColor(Color.parseColor("#F5F7FA"))
                    modelLocation.className = bean.getName()
                    modelLocation.hour = bean.getHour().toString()
                    anchor.text = bean.getName()
                    tv_hour.text=bean.getHour().toString()
                    popupWindow?.dismiss()
                }
            }else if(anchor.id==R.id.tv_teacherId){

                val adapter = LessonTeacherAdapter(lessonBean!!.teacherList)
                recycle.adapter = adapter
                recycle.layoutManager = LinearLayoutManager(this)
                adapter.setOnItemClickListener { adapter, view, position ->
                    val bean = adapter.getItem(position) as LessonTeacherBean
                    model.teacherId = bean.getTeacherId()
                    modelLocation.teacherName = bean.getName()
                    anchor.text = bean.getName()
                    popupWindow?.dismiss()
                }
            }
            // The popup opens just below the tapped field.
            popupWindow?.showAsDropDown(anchor)
        }
    }

    /**
     * Day picker limited to a range from six days ago up to now, which is seven calendar days
     * counting today.
     */
    private fun showDateDay() {
        val now = Calendar.getInstance().getTimeInMillis()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val nowDate = formatter.format(now)

        val now2 = Calendar.getInstance()
        // HOUR is the 12-hour field, so this sets it to 0 within the current AM or PM half;
        // minutes are left as they are.
        now2[Calendar.HOUR] = 0
        now2[Calendar.SECOND] = 0
        // Calendar is lenient by default, so a day-of-year below 1 rolls back into the previous
        // year.
        now2[Calendar.DAY_OF_YEAR] = now2[Calendar.DAY_OF_YEAR]-6
        val nowDate2 = now2.getTime()

        val formatter2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        val startDate = formatter2.format(nowDate2)

        val picker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                // Only the date part of the chosen timestamp is kept, in yyyy-MM-dd form.
                tv_start_day.text = DateFormatUtils.long2Str(timestamp, "yyyy-MM-dd")
                modelLocation.time_day=tv_start_day.text.toString()
            }
        }, startDate, nowDate)

        picker.setCancelable(true)
        picker.setCanShowPreciseTime(false)
        picker.setScrollLoop(true)
        picker.setCanShowAnim(true)
        picker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false))

    }

    /**
     * Time picker whose range starts six days ago at the current time and ends at a fixed bound;
     * only the HH:mm part of the choice is stored.
     */
    private fun showDatePicker() {
        val now2 = Calendar.getInstance()
        now2[Calendar.HOUR_OF_DAY] = 23
        now2[Calendar.DAY_OF_YEAR] = now2[Calendar.DAY_OF_YEAR]-1

        val nowDate = now2.getTimeInMillis()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        val now = Calendar.getInstance()
        now[Calendar.DAY_OF_YEAR] = now[Calendar.DAY_OF_YEAR]-6
        val nowDate2 = now.getTime()
        val formatter2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val startDate = formatter2.format(nowDate2)

        val picker = CustomDatePicker(this, object : CustomDatePicker.Callback {
            override fun onTimeSelected(timestamp: Long) {
                tv_start_time.text = DateFormatUtils.long2Str(timestamp, "HH:mm")
                modelLocation.time_hour=tv_start_time.text.toString()
            }
        }, startDate, "2030-10-17 18:00")

        picker.setCancelable(true)
        picker.setYearVs(true)
        picker.setScrollLoop(true)
        picker.setCanShowAnim(true)
        picker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), true))
    }

    /**
     * Full-screen confirmation dialog with a transparent background; cancel only closes it, and
     * confirm sends the request.
     */
    private fun showDialog(model : LessonModel){

        dialog = Dialog(this@RecordingLessonsActivity,R.style.dialog)
        dialog?.setContentView(R.layout.layout_dialog_tips_new);
        dialog?.setCancelable(true)
        dialog?.show()
        val window = dialog?.window
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(ContextCompat.getDrawable(this@RecordingLessonsActivity, R.color.transparent))
        val params = window?.getAttributes()
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(params)


       dialog?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(object : View.OnClickListener{
           override fun onClick(v: View?) {
               dialog?.dismiss()
           }
       })

       dialog?.findViewById<Button>(R.id.btn_comfirm)?.setOnClickListener(object : View.OnClickListener{
           override fun onClick(v: View?) {
               // startTime is rebuilt here because the day or time may have changed after the
               // student chooser was opened.
               model.startTime = modelLocation.time_day+" "+modelLocation.time_hour
               modelLocation.hour = model.hour
               // schoolId and operatorId come from stored preferences at send time, not from
               // anything picked on this screen.
               model.schoolId = SpUtils.getInstance(this@RecordingLessonsActivity).getString("schoolId")
               model.operatorId = SpUtils.getInstance(this@RecordingLessonsActivity).getString("userId")
               p.teacher_handConsumeHour_add(model)
               dialog?.dismiss()
           }
       })
    }

    /**
     * Fields are checked in this order and only the first missing one is reported. callOrders is
     * null before any student is chosen and empty once every chosen one is taken off again.
     */
    private fun check_parameters(){
        if(TextUtils.isEmpty(model.courseId)){
            Toast.makeText(this@RecordingLessonsActivity, "请选择课程信息", Toast.LENGTH_SHORT).show()
            return
        }

        if(TextUtils.isEmpty(model.classId)){
            Toast.makeText(this@RecordingLessonsActivity, "请选择记课类型", Toast.LENGTH_SHORT).show()
            return
        }

        if(TextUtils.isEmpty(model.hour)){
            Toast.makeText(this@RecordingLessonsActivity, "请选择记课课时", Toast.LENGTH_SHORT).show()
            return
        }
        if(TextUtils.isEmpty(modelLocation.time_day)){
            Toast.makeText(this@RecordingLessonsActivity, "请选择上课日期", Toast.LENGTH_SHORT).show()
            return
        }
        if(TextUtils.isEmpty(modelLocation.time_hour)){
            Toast.makeText(this@RecordingLessonsActivity, "请选择上课时间", Toast.LENGTH_SHORT).show()
            return
        }
        if(model.callOrders.isNullOrEmpty()){
            Toast.makeText(this@RecordingLessonsActivity, "请选择上课学员", Toast.LENGTH_SHORT).show()
            return
        }
        showDialog(model)
    }

    /**
     * After a successful add, the details screen receives modelLocation and this screen finishes,
     * so Back does not return to the filled form.
     */
    fun teacher_handConsumeHour_add_suc(){
        val bundle = Bundle()
        bundle.putParcelable("lessons",modelLocation)
        val intent = Intent(this,RecordingLessonsDetailsActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * Keeping the result lets later taps on any of the three fields open their popup without
     * another query.
     */
    fun teacher_handConsumeHour_query_suc(data : LessonBean?){
        lessonBean = data
        showPopWindow(textView)
    }



    /**
     * Merges returned students into the current ones in order. Example: two already chosen plus
     * three returned give five students, and the grid shows six items with the add cell.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300 && resultCode == Activity.RESULT_OK && data != null) {
            val studentList = data.getParcelableArrayListExtra<LessonChooseStudentItem>("student")

            Log.i(TAG,"onActivityResult mStudentsList.size="+mStudentsList.size)

            // The cache list starts from the current students, or empty if there are none, so
            // returned students are appended after existing ones.
            if(mStudentsList.size>0){
                mStudentsCacheList.clear()
                mStudentsCacheList.addAll(mStudentsList)
            }else{
                mStudentsCacheList.clear()
            }

            if (studentList != null) {
                mStudentsCacheList.addAll(studentList)
            }

            // If nothing is chosen and nothing came back, the grid and callOrders stay as they
            // were.
            if (mStudentsCacheList.isEmpty()){
                return
            }

            modelLocation.students=mStudentsCacheList
            Log.i(TAG,"modelLocation.students2="+modelLocation.students.size)


            val callOrders : MutableList<LessonCallOrders> = ArrayList()

            for (student in mStudentsCacheList){
                val lessonCallOrders = LessonCallOrders()
                lessonCallOrders.studentId = student.id
                lessonCallOrders.consumeStatus=1
                lessonCallOrders.status=1
                callOrders.add(lessonCallOrders)
            }

            model.callOrders=callOrders
            Log.i(TAG,"modelLocation.callOrders2="+model.callOrders.size)

            // mStudentsList is copied before the add cell is appended below, so it keeps excluding
            // that cell.
            mStudentsList.clear()
            mStudentsList.addAll(mStudentsCacheList)

            val item = LessonChooseStudentItem()
            Log.i(TAG,"mStudentsCacheListsize1="+mStudentsCacheList.size)
            mStudentsCacheList.add(item)
            mAdapter?.setNewData(mStudentsCacheList)
        }
    }
}
