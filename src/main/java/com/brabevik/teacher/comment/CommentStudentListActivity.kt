/*
 * Shows the students of one class session so the teacher can comment on each, above a header that
 * describes the session and can be collapsed. When the "isFromDm" extra is true the header is
 * filled later by getCompleteSuccess after the presenter's getCompleteComment call; otherwise it
 * is filled at once from a serialized CommentClassItem extra. Either way the stored task id is
 * then used to request the student list, which the presenter delivers to getListSuccess. Tapping a
 * student opens CommentDialogActivity with request code 100, and a RESULT_OK return reloads the
 * list with the same task id.
 */
package com.brabevik.teacher.comment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.CommentStudentListAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.comment.presenter.CommentStudentListPresenter
import com.brabevik.teacher.entity.CommentClassItem
import com.brabevik.teacher.entity.CommentStudentItem

class CommentStudentListActivity : BaseView<CommentStudentListPresenter>() {
    private lateinit var adapter: CommentStudentListAdapter
    private lateinit var courseNumTv: TextView
    private lateinit var dateTv: TextView
    private lateinit var timeTv: TextView
    private lateinit var teacherNameTv: TextView
    private lateinit var roomNameTv: TextView
    private lateinit var classNameTv: TextView
    private lateinit var courseNameTv: TextView
    private lateinit var shouldTv: TextView
    private lateinit var arriveTv: TextView
    private lateinit var commentedTv: TextView
    private lateinit var closeIv: ImageView
    private lateinit var openIv: ImageView
    /**
     * Set once in initHeader from either intent path and reused by onActivityResult, so reloads
     * query the same session; it stays empty until initHeader runs.
     */
    private var mtaskId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_comment_student_list
    }

    override fun getPresenter(): CommentStudentListPresenter {
        return CommentStudentListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initRecycle creates the adapter and then calls initHeader, which starts the presenter
        // requests, so the adapter exists before getListSuccess can use it.
        initRecycle()
        initToolbar("点评学员")
    }

    private fun initRecycle() {
        adapter = CommentStudentListAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.stuList_recycle).adapter = adapter
        findViewById<RecyclerView>(R.id.stuList_recycle).layoutManager = LinearLayoutManager(this)
        val headView = View.inflate(this, R.layout.layout_comment_student_list_header, null)
        adapter.addHeaderView(headView)

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // The comment detail id is sent under both "commentId" and "commentDetailId", and
            // request code 100 must match the check in onActivityResult or the list is not
            // refreshed.
            startActivityForResult(Intent(this,CommentDialogActivity::class.java).putExtra("commentId",
                item.commentDetailId.toString()
            ).putExtra("taskId",item.taskId.toString()).putExtra("commentDetailId",item.commentDetailId.toString())
                .putExtra("studentId",item.studentId.toString()).putExtra("name",item.studentName),100)
        }
        initHeader(headView)
    }

    private fun initHeader(headerView: View) {
        val isDm = intent.getBooleanExtra("isFromDm", false)
        courseNumTv=headerView.findViewById(R.id.courseNum)
        dateTv=headerView.findViewById(R.id.dateTv)
        timeTv=headerView.findViewById(R.id.timeTv)
        teacherNameTv=headerView.findViewById(R.id.teacherTv)
        courseNameTv=headerView.findViewById(R.id.courseName)
        classNameTv=headerView.findViewById(R.id.classNameTv)
        roomNameTv=headerView.findViewById(R.id.roomNameTv)

        closeIv=headerView.findViewById(R.id.closeIv)
        openIv=headerView.findViewById(R.id.pullDown)
        shouldTv=headerView.findViewById(R.id.shouldArrive)
        arriveTv=headerView.findViewById(R.id.arrive)
        commentedTv=headerView.findViewById(R.id.commented)
        if (isDm) {
            // getStringExtra returns null when the extra is absent, and toString on that null
            // gives the text "null", which is then used as the task id.
            mtaskId = intent.getStringExtra("taskId").toString()
            p.getCompleteComment(mtaskId)
        } else {
            // The cast throws if the "item" extra is missing or is not a CommentClassItem.
            val item = intent.getSerializableExtra("item") as CommentClassItem
            mtaskId = item.taskId.toString()
            courseNumTv.text=	item.studentHour.toString()
            dateTv.text=item.dateDay+" "+item.week
            timeTv.text=item.dateTime
            teacherNameTv.text="授课老师："+item.teacherName
            courseNameTv.text="课程："+item.courseName
            classNameTv.text="班级："+item.className
            roomNameTv.text="教室："+item.classRoom
            // Counts are concatenated into labels, e.g. toBeNumber 30 gives "应到 30人".
            shouldTv.text="应到 "+item.toBeNumber+"人"
            arriveTv.text="实到 "+item.actualNumber+"人"
            commentedTv.text="已点评"+item.actualCommentNumber+"人"
        }
        //请求列表数据
        p.getStudentList(mtaskId)

        // The visibility of openIv acts as the toggle state: visible means collapsed, so a tap
        // shows class, room and course plus the close icon and hides openIv, and a second tap
        // reverses it.
        fun showOrHideMore(){
            if(openIv.visibility==View.VISIBLE){
                openIv.visibility=View.GONE
                classNameTv.visibility=View.VISIBLE
                roomNameTv.visibility=View.VISIBLE
                courseNameTv.visibility=View.VISIBLE
                closeIv.visibility=View.VISIBLE
            }else {
                openIv.visibility=View.VISIBLE
                classNameTv.visibility=View.GONE
                roomNameTv.visibility=View.GONE
                courseNameTv.visibility=View.GONE
                closeIv.visibility=View.GONE
            }
        }
       openIv.setOnClickListener {
           showOrHideMore()
       }
       closeIv.setOnClickListener { showOrHideMore() }

    }

    /**
     * Clearing before adding makes each load replace the rows, so a reload after a comment dialog
     * does not duplicate students.
     */
    fun getListSuccess(datas: List<CommentStudentItem>) {
        adapter.data.clear()
        adapter.addData(datas)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used when opening
        // CommentDialogActivity, so the list is reloaded only after a comment dialog finishes
        // successfully.
        if (resultCode==Activity.RESULT_OK&&requestCode==100){
            p.getStudentList(mtaskId)
        }
    }
    /**
     * Uses the same label formatting as the non-Dm branch of initHeader, so changes to one should
     * be mirrored in the other to keep both headers alike.
     */
    fun getCompleteSuccess(data: CommentClassItem) {

        courseNumTv.text=	data.studentHour.toString()
        dateTv.text=data.dateDay+" "+data.week
        timeTv.text=data.dateTime
        teacherNameTv.text="授课老师："+data.teacherName
        courseNameTv.text="课程："+data.courseName
        classNameTv.text="班级："+data.className
        roomNameTv.text="教室："+data.classRoom
        shouldTv.text="应到 "+data.toBeNumber+"人"
        arriveTv.text="实到 "+data.actualNumber+"人"
        commentedTv.text="已点评"+data.actualCommentNumber+"人"
    }
}
