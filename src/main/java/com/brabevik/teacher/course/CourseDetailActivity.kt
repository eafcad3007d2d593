/*
 * Shows one lesson's details and its roll-call state, taken from the "item" parcelable in the
 * launching intent, with a list of students grouped by status. initView fills the header, wires
 * the roll-call, make-up roll-call, comment and homework buttons, and picks which action rows show
 * from appointmentStatus, isCallStatus and status. It then requests a student list. getListSuccess
 * takes a student list, keeps it for goDm, builds the adapter groups and enables or disables
 * make-up roll call. An EventBus DmMessageEntity clears the screen and requests the list again.
 */
package com.brabevik.teacher.course

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.CourseDetailAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.comment.CommentStudentListActivity
import com.brabevik.teacher.course.presenter.CourseDetailPresenter
import com.brabevik.teacher.entity.CourseDetailAdapateBean
import com.brabevik.teacher.entity.CourseDetailDm
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.entity.DmMessageEntity
import com.brabevik.teacher.homework.HomeworkDetailActivity
import com.brabevik.teacher.homework.PublishHomeworkActivity
import com.brabevik.teacher.utils.TimeUtil

import kotlinx.android.synthetic.main.activity_course_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDetailActivity : BaseView<CourseDetailPresenter>() {
    /**
     * Assigned in initView from the "item" extra. Every later use depends on initView having run
     * first.
     */
    private lateinit var item: CouseInfo.SyllabusInfoVosBean
    /**
     * Starts as item.isTaskStatus and is later replaced by message.isDm. It decides whether the
     * homework button opens the homework detail or the publish screen.
     */
    private var status: Boolean = false
    private var TAG = "CourseDetailActivity"
    private lateinit var adapter : CourseDetailAdapter
    /**
     * Holds the last non-empty list given to getListSuccess. An empty list leaves the previous
     * value, which goDm then still uses.
     */
    private var datas: List<CourseDetailDm> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with the unregister in onDestroy, so needRefresh is only
        // delivered while this screen exists.
        EventBus.getDefault().register(this)
        initToolbar("")
        initView()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_course_detail
    }

    override fun getPresenter(): CourseDetailPresenter {
        return CourseDetailPresenter()
    }


    private fun initView() {
        // A missing extra makes this cast throw, because a null cannot be cast to the non-null
        // type.
        item = intent.getParcelableExtra("item") as CouseInfo.SyllabusInfoVosBean
        status = item.isTaskStatus
        classNameTv.text = item.className
        classTimeTv.text = "${item.date} ${item.week} ${item.schoolTime}-${item.finishClassTime}"
        teacherInfoTv.text =
            "授课：${item.teacherName} ${if (item.assistantName.isNullOrEmpty()) "" else ("助教：${item.assistantName}")}"
        courseNameTv.text = "课程：${item.courseName}"
        studentNumTv.text = "班级人数：${item.studentNum}人"
        courseNumTv.text = item.courseNum
        roomNameTv.text = "教室：${item.classRoomName}"
        // goDm type 0 is a normal roll call. bdTv below passes type 1 for a make-up roll call.
        dmButton.setOnClickListener {
            // 点名
            goDm(0)
        }
        bdTv.setOnClickListener {
            // 补点名
            goDm(1)
        }
        commentTv.setOnClickListener {
            startActivity(
                Intent(this,CommentStudentListActivity::class.java)
                .putExtra("isFromDm",true)
                .putExtra("taskId",""+item.taskId))
        }
        homeworkTv.setOnClickListener {
            // true opens the existing homework. false opens the publish screen in edit mode with
            // empty content, reusing the header's class name and time text.
            if(status){
                startActivity(Intent(this, HomeworkDetailActivity::class.java)
                    .putExtra("isFromDm",true)
                    .putExtra("taskId",""+item.taskId))
            }else{
                startActivity(Intent(this, PublishHomeworkActivity::class.java).putExtra("isEdit", true)
                    .putExtra("className", classNameTv.text.toString())
                    .putExtra("classTime", classTimeTv.text.toString())
                    .putExtra("content","")
                    .putExtra("taskId",item.taskId.toString()))
            }
        }
        // In appointment mode lin1 is always hidden. lin2 shows only when status is neither 0 nor
        // 2, and then layout_bd is hidden inside it.
        if(item.appointmentStatus==1){
            //点名方式
            lin1.visibility=View.GONE
            when(item?.status){
                0->{
                    lin2.visibility=View.GONE
                }
                2->{
                    lin2.visibility=View.GONE
                }
                else->{
                    lin2.visibility=View.VISIBLE
                    layout_bd.visibility=View.GONE
                }
            }
            p.getAppointmentList(item.taskId.toString())
        }else{
            // The list is requested before the visibility is set. The visibility here depends only
            // on the item, not on the list result.
            p.getList(item.taskId.toString())
            if(item.isCallStatus){
                //可补点,点名按钮可点击
                when(item?.status){
                    0->{
                        lin1.visibility=View.VISIBLE
                        lin2.visibility=View.GONE
                        dmButton.isEnabled=true
                        dmButton.alpha= 1f
                    }
                    2->{
                        lin1.visibility=View.VISIBLE
                        lin2.visibility=View.GONE
                        dmButton.isEnabled=true
                        dmButton.alpha= 1f
                    }
                    else->{
                        lin1.visibility=View.GONE
                        lin2.visibility=View.VISIBLE
                        bdTv.isEnabled=true
                        bdTv.alpha= 1f
                    }
                }
            }else{
                // When the call is not allowed, both rows are hidden. Status 0 disables dmButton
                // and any other status disables bdTv, each dimmed to half alpha.
                when(item?.status){
                    0->{
                        lin1.visibility=View.GONE
                        lin2.visibility=View.GONE
                        //吧点名按钮设不可
                        dmButton.isEnabled=false
                        dmButton.alpha=0.5f
                    }else->{
                    lin2.visibility=View.GONE
                    lin1.visibility=View.GONE
                    //吧补点名按钮设不可
                    bdTv.isEnabled=false
                    bdTv.alpha=0.5f
                }

                }
            }
        }

        // The title shows the class name only once the offset passes below minus the toolbar
        // height. For example, with a 56 px toolbar, an offset of -57 shows the name and -56
        // clears it.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            //verticalOffset小于0
            if (verticalOffset < -toolbar.height) {
                //toolbar 完全收缩
                initToolbar(classNameTv.text.toString())
            } else {
                //toolbar 没有完全收缩
                initToolbar("")
            }
        })
        adapter = CourseDetailAdapter(ArrayList())
        recycle.adapter = adapter
        recycle.layoutManager = LinearLayoutManager(this)
    }


    private fun goDm(type: Int){
        // The copy is needed because putParcelableArrayListExtra requires an ArrayList, while
        // datas is a List.
        val studentList : ArrayList<CourseDetailDm> = ArrayList()
        studentList.addAll(datas)
        if(studentList.isEmpty()){
            showToast("当前没有可点名学生")
            return
        }
        startActivity(Intent(this,DmActivity::class.java).putParcelableArrayListExtra("students",studentList)
            .putExtra("item",item).putExtra("type",type))

    }


    fun getListSuccess(data: List<CourseDetailDm>) {
        // An empty list hides both action rows but keeps the previous adapter contents and the
        // previous datas.
        if(data.isEmpty()) {
            lin1.visibility = View.GONE
            lin2.visibility = View.GONE
            return
        } else {
            datas = data
            val sortData =
                data.filter { it.makeupType == 0 }.groupBy { it.status }.toMutableMap()// 按照status分组
            var isBdCl = false
            // Key 200 is set even when no make-up students exist. The isNotEmpty check below then
            // drops that empty group.
            sortData[200] = data.filter { it.makeupType==1}.toList()
            val currentData = ArrayList<CourseDetailAdapateBean>()
            // isBdCl is true when any regular student has status 0, 2 or 3.
            if (sortData.containsKey(0) || sortData.containsKey(2) || sortData.containsKey(3)) {
                isBdCl = true
            }
            for ((k,v) in sortData) {
                if (v.isNotEmpty()) {
                    currentData.add(CourseDetailAdapateBean(k,v))
                }
            }


            // layout_bd becomes visible in every branch. bdTv keeps its enabled state only when
            // finishTime is within 24 by getSpaceTime and isBdCl is true; otherwise it is disabled
            // and dimmed.
            if(TimeUtil.getSpaceTime(item.finishTime)>24){// 超过24小时 补点名不可用
                layout_bd.visibility = View.VISIBLE
                bdTv.isEnabled=false
                bdTv.alpha=0.5f
            } else if(isBdCl){
                layout_bd.visibility = View.VISIBLE
            } else {
                layout_bd.visibility = View.VISIBLE
                bdTv.isEnabled=false
                bdTv.alpha=0.5f
            }
            //将列表按状态排序
            if (currentData.size>1){
                // An ascending sort places the 200 group last, before it is moved below.
                currentData.sortBy { it.status }
            }
            //将补点名放到 status 为1（没有则为0）的分组后面
            //找到是否有补点名的数据
            val bdBeanLast = currentData.findLast {
                it.status==200
            }
            // Example: groups with statuses 0, 1, 3 and 200 sort to 0,1,3,200. Removing 200 leaves
            // 1 at index 1, so 200 is inserted at index 2, giving 0,1,200,3. With neither a 1 nor
            // a 0 group, it goes first.
            if(bdBeanLast!=null){
                //移除 原先的补点名
                currentData.remove(bdBeanLast)
                var idx1 = currentData.indexOfFirst {
                    it.status==1
                }
                if(idx1==-1){
                    idx1 = currentData.indexOfFirst {
                        it.status==0
                    }
                }
                currentData.add(if(idx1==-1) 0 else idx1+1,bdBeanLast)
            }
            // The existing data is cleared before addData, so the new groups replace the old ones
            // rather than being appended.
            adapter.data.clear()
            adapter.addData(currentData)
        }
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun needRefresh(message: DmMessageEntity) {
        if (message.needRefresh) {

            // The list is cleared and lin2 shown before the reload. lin2 stays shown if the new
            // list comes back non-empty, since getListSuccess only hides rows on an empty list.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            lin1.visibility = View.GONE
            lin2.visibility = View.VISIBLE
            // the same list as at the start: the appointment list where appointments are on
            if (item.appointmentStatus == 1) p.getAppointmentList(item.taskId.toString()) else p.getList(item.taskId.toString())
            // status is updated after the request is issued. The homework button then follows the
            // new roll-call state.
            status = message.isDm
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from calling needRefresh on a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
