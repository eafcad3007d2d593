/*
 * Takes roll call for one lesson from a student list passed in the intent and submits it through
 * the presenter. Mode type 1 submits a supplementary roll call: it lists students with status 0, 2
 * or 3 and sends SupplyDm. Any other type lists only status 0 students and sends a DmInfo batch
 * with attendance totals. Both submit paths stop with a toast while a listed student is not marked
 * 1, 2 or 3, using a return inside forEach that leaves the whole method. dmSuccess then posts an
 * EventBus message carrying isDm and closes the screen.
 */
package com.brabevik.teacher.course

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.DmAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.course.presenter.DmPresenter
import com.brabevik.teacher.entity.BatchCallOrder
import com.brabevik.teacher.entity.CallOrders
import com.brabevik.teacher.entity.CourseDetailDm
import com.brabevik.teacher.entity.CouseInfo
import com.brabevik.teacher.entity.DmInfo
import com.brabevik.teacher.entity.DmMessageEntity
import com.brabevik.teacher.entity.SupplyDm
import com.brabevik.teacher.tools.RecycleViewDivider
import com.brabevik.teacher.utils.JsonToRequestBodyFactory
import com.brabevik.teacher.utils.Utils
import kotlinx.android.synthetic.main.activity_dm.*
import org.greenrobot.eventbus.EventBus

class DmActivity : BaseView<DmPresenter>() {
    /**
     * Taken from the intent item; it stays empty when no item was passed, and supplyDm sends it as
     * it is.
     */
    private var taskId =""
    private var students=ArrayList<CourseDetailDm>()
    private lateinit var adapter : DmAdapter
    /**
     * Set before each submit so dmSuccess can report which path succeeded; it is true for the type
     * 1 path.
     */
    private var isDm=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("点名")
        initView()
    }

    override fun getLayoutId(): Int =R.layout.activity_dm

    override fun getPresenter(): DmPresenter = DmPresenter()

    private fun initView(){
        val type = intent.getIntExtra("type",0)
        students=intent.getParcelableArrayListExtra<CourseDetailDm>("students") as ArrayList<CourseDetailDm>
        val item = intent.getParcelableExtra<CouseInfo.SyllabusInfoVosBean>("item")
        item?.let {
            taskId=it.taskId.toString()
        }
        adapter= DmAdapter(ArrayList())
        recycle.adapter=adapter
        recycle.layoutManager=LinearLayoutManager(this)
        recycle.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL,Utils.dp2px(this,16f),Color.WHITE))

        // Groups by status to choose what is listed. For example, statuses [0, 1, 3] list the 0
        // and 3 students with type 1, and only the 0 student otherwise.
        val map =students.groupBy {
            it.status
        }
        if (type==1){
            if (map.containsKey(0)){
                adapter.addData(map[0]!!)
            }
            if (map.containsKey(2)){
                adapter.addData(map[2]!!)
            }
            if (map.containsKey(3)){
                adapter.addData(map[3]!!)
            }
        }else{
            if (map.containsKey(0)){
                adapter.addData(map[0]!!)
            }
        }

        confirmDm.setOnClickListener {
            if (type==1){
                isDm=true
                supplyDm()
            }else{
                isDm=false
                // With no item there is nothing to confirm, so the click does nothing.
                item?.let {
                    confirm(it)
                }

            }
        }
    }

    //补点名
    private fun supplyDm(){
        // Checks the listed students, not the full list, so an empty listing blocks submission
        // even if other students exist.
        if(adapter.data.isEmpty()){
            showToast("没有可点名学生")
            return
        }
        val dm = SupplyDm()
        val list = ArrayList<SupplyDm.CallOrdersBean>()
        //按照学生状态分组
        val map =students.groupBy {
            it.status
        }
        // Groups other than 0, 2 and 3 are sent without checks. Within those three groups each
        // student must now be 1, 2 or 3, so any student still at status 0 stops the submission
        // before anything is sent.
        map.forEach {
            if (it.key !=0 && it.key!=2 && it.key!=3){
                it.value.forEach { bean ->
                    val orders = SupplyDm.CallOrdersBean()
                    orders.status=bean.status.toString()
                    orders.consumeStatus=1
                    orders.id=bean.studentIdTrue//点名记录Id
                    orders.studentId=bean.studentId//学生Id
                    orders.leaveNumber=0//消耗次数
                    list.add(orders)
                }
            }else{
                it.value.forEach { bean ->
                    if(bean.status==1 || bean.status==2 ||bean.status==3){
                        val orders = SupplyDm.CallOrdersBean()
                        orders.status=bean.status.toString()
                        orders.consumeStatus=1
                        orders.id=bean.studentIdTrue//点名记录Id
                        orders.studentId=bean.studentId//学生Id
                        orders.leaveNumber=0//消耗次数
                        list.add(orders)
                    }else{
                        showToast("还有学生没有点名")
                        return//如果有存在未点名的学生就跳出
                    }
                }
            }
        }
        dm.taskId=taskId
        dm.callOrders=list
        p.supplyDm(JsonToRequestBodyFactory.toJson(Gson().toJson(dm)))
    }

    //确认点名
    private fun confirm(item: CouseInfo.SyllabusInfoVosBean) {
        if(adapter.data.isEmpty()){
            showToast("没有可点名学生")
            return
        }
        val dm = DmInfo()
        val order = BatchCallOrder()
        order.schoolId=item.schoolId
        order.classId=item.classId.toString()
        order.teacherId= AppCach.teacherID
        order.taskId=item.taskId.toString()
        order.courseId=item.courseId
        order.teacherHour=item.teacherHour.toString()
        order.studentHour=item.studentHour.toFloat()

        val list = ArrayList<CallOrders>()
        // the listed students form group 0 whatever they were marked since
        val map =students.groupBy {
            if (it in adapter.data) 0 else it.status
        }
        var actual=0
        var leave=0
        var absent=0
        map.forEach {
            // Group 0 is walked through adapter.data, not through the group's own list, so the
            // counts reflect what is shown. Students who are not listed keep their status and are
            // sent without being counted.
            if (it.key==0) {
                adapter.data.forEach { bean ->
                    if(!(bean.status==1 || bean.status==2 ||bean.status==3)){
                        showToast("还有学生没有点名")
                        return
                    }
                    // Example: listed statuses 1, 1, 2 give actual 2, leave 1, absent 0. An
                    // unlisted student with status 3 is still added to callOrders but not to
                    // absent.
                    if(bean.status==1){ actual++ }
                    if(bean.status==2){ leave++}
                    if(bean.status==3){ absent++}

                    val orders = CallOrders()
                    orders.consumeStatus=1
                    orders.leaveNumber=0
                    orders.status=bean.status
                    orders.studentId=bean.studentId//学生Id
                    list.add(orders)
                }
            }else{
                it.value.forEach { bean ->
                    val orders = CallOrders()
                    orders.consumeStatus=1
                    orders.leaveNumber=0
                    orders.status=bean.status
                    orders.studentId=bean.studentId//学生Id
                    list.add(orders)
                }

            }
        }
        // total comes from the lesson item rather than from the list size.
        order.total=item.toBeNumber
        order.actual=actual
        order.leave=leave
        order.absent=absent

        dm.batchCallOrder=order
        dm.callOrders=list
        p.confirmDm(JsonToRequestBodyFactory.toJson(Gson().toJson(dm)))
    }

    fun dmSuccess(){
        // Tells other screens that the roll call was saved; the second field is isDm.
        EventBus.getDefault().post(DmMessageEntity(true,isDm))
        finish()
    }
}
