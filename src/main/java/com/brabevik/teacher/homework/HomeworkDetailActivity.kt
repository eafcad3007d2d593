/*
 * Shows one homework task to a teacher: a collapsible header with class time, publisher, submit
 * and review counts, task text and a grid of the task's pictures plus an optional video, above a
 * list of students. When isFromDm is set the header is filled by getCompleteSuccess after
 * completeInfo is requested; otherwise it is filled straight from launch extras. getHomeworkDetail
 * is requested on both paths, and getDataSuccess then fills the task text, media grid and student
 * list. The taskId, className, classTime and content fields collected on the way are what toEdite
 * forwards to PublishHomeworkActivity.
 */
package com.brabevik.teacher.homework

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.HomeworkDetailAdapter
import com.brabevik.teacher.adapter.PhotoAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.HomeworkItem
import com.brabevik.teacher.entity.HomeworkDetailEntity
import com.brabevik.teacher.entity.VIItem
import com.brabevik.teacher.homework.presenter.HomeworkDetailPresenter
import com.brabevik.teacher.other.PhotoActivity
import com.brabevik.teacher.other.VideoPlayActivity

class HomeworkDetailActivity : BaseView<HomeworkDetailPresenter>() {
    private lateinit var homeworkAdapter: HomeworkDetailAdapter
    private lateinit var homeDetail: RelativeLayout
    private lateinit var homeDetail_teacherName: TextView
    private lateinit var homeDetail_publisher: TextView
    private lateinit var homeDetail_publishTime: TextView
    private lateinit var homeDetail_comment: TextView
    private lateinit var homeDetail_submit: TextView
    private lateinit var homeDetail_open: TextView
    private lateinit var homeDetail_close: TextView
    private lateinit var homeDetail_time: TextView
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var pic_recycle: RecyclerView
    /**
     * Holds picture URLs only, in the same order as the picture items in photoAdapter, so a
     * picture tap can index into it once any video item is skipped.
     */
    private var images = ArrayList<String>()
    /**
     * These four strings start empty and are filled by initView, getDataSuccess or
     * getCompleteSuccess; tapping edit before then forwards empty values.
     */
    private var taskId = ""
    private var className = ""
    private var classTime = ""
    private var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar's right-hand action opens the editor for this task.
        initToolbar("作业详情", "编辑", object : View.OnClickListener {
            override fun onClick(v: View?) {
                toEdite()
            }
        })
        // initRecycle must run first because it inflates the header and assigns the lateinit
        // header views that initView and initHomeworkDetail use; running either earlier throws
        // UninitializedPropertyAccessException.
        initRecycle()
        initView()
        initHomeworkDetail()
    }

    override fun getPresenter(): HomeworkDetailPresenter {
        return HomeworkDetailPresenter()
    }

    /**
     * Opens the publish screen in edit mode, seeded with the current task id, class time, class
     * name and task text.
     */
    private fun toEdite() {
        startActivity(
            Intent(this, PublishHomeworkActivity::class.java)
                .putExtra("taskId", taskId)
                .putExtra("classTime", classTime)
                .putExtra("className", className)
                .putExtra("content", content)
                .putExtra("isEdit", true)
        )
    }

    private fun initView() {
        if (intent.getBooleanExtra("isFromDm", false)) {
            // On this path the header text is left for getCompleteSuccess, so nothing is read from
            // the other extras.
            p.completeInfo(intent.getStringExtra("taskId").toString())
        } else {
            val date = intent.getStringExtra("date")
            val week = intent.getStringExtra("week")
            val schoolTime = intent.getStringExtra("schoolTime")
            val finishClassTime = intent.getStringExtra("finishClassTime")
            homeDetail_time.text = date + " " + week + " " + schoolTime + "-" + finishClassTime
            // Same layout as the displayed time, e.g. date D, week W, 08:00 and 08:45 give "D W
            // 08:00-08:45"; a missing extra appears as "null" in the string.
            classTime = date + " " + week + " " + schoolTime + "-" + finishClassTime
            homeDetail_teacherName.text = intent.getStringExtra("teacherName")
            homeDetail_publisher.text = "布置作业老师：${intent.getStringExtra("teacherName")}"
            homeDetail_publishTime.text = "布置作业时间：${intent.getStringExtra("time")}"
            homeDetail_submit.text = "提交${intent.getStringExtra("commit")}/${intent.getStringExtra("total")}"
            homeDetail_comment.text = "点评${intent.getStringExtra("comment")}/${intent.getStringExtra("total")}"
        }
        // toString on a missing extra gives the text "null", not an empty string, and that value
        // is sent to getHomeworkDetail and later to the editor.
        taskId = intent.getStringExtra("taskId").toString()
        p.getHomeworkDetail(taskId)

        // The first call flips whatever visibility the layout starts with; after that the open and
        // close texts both just toggle between the collapsed and expanded states.
        openAndClose()
        homeDetail_open.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openAndClose()
            }
        })
        homeDetail_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openAndClose()
            }
        })
    }

    private fun initHomeworkDetail() {
        photoAdapter = PhotoAdapter(R.layout.photo_layout, ArrayList())
        pic_recycle.adapter = photoAdapter
        pic_recycle.layoutManager = GridLayoutManager(this, 3)
        photoAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Items with type 1 are pictures and open the photo viewer; any other type is the
                // video built by getDataSuccess and opens the player.
                val viItem = adapter.getItem(position) as VIItem
                var hasAdd = false
                for (i in photoAdapter.data) {
                    if (i.type == 0) {
                        hasAdd = true
                    }
                }
                // Example: a video plus three pictures gives items [video, pic, pic, pic]; tapping
                // position 2 opens images[1].
                var newPosition = position
                if (viItem.type == 1) {
                    // A video item in the list is not part of images, so shift the index past it
                    if (hasAdd) {
                        newPosition -= 1
                    }
                    val childAt = (view as ViewGroup).getChildAt(0) as ImageView
                    PhotoActivity.startActivity(
                        this@HomeworkDetailActivity,
                        childAt,
                        images,
                        newPosition
                    )
                } else {
                    // The video's cover image URL is passed as frame alongside the stream URL.
                    var intent: Intent = Intent()
                    intent.setClass(this@HomeworkDetailActivity, VideoPlayActivity::class.java);
                    intent.putExtra("video_url", photoAdapter.data.get(position).videoUrl)
                    intent.putExtra("frame", photoAdapter.data.get(position).url)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * These views live in the inflated header, not the activity layout, so they must be looked up
     * on top rather than with the activity's findViewById.
     */
    private fun initHeader(top: View) {
        homeDetail_submit = top.findViewById<TextView>(R.id.homeDetail_submit)
        homeDetail_comment = top.findViewById<TextView>(R.id.homeDetail_comment)
        homeDetail_time = top.findViewById<TextView>(R.id.homeDetail_time)
        homeDetail_publisher = top.findViewById<TextView>(R.id.homeDetail_publisher)
        homeDetail_teacherName = top.findViewById<TextView>(R.id.homeDetail_teacherName)
        homeDetail_publishTime = top.findViewById<TextView>(R.id.homeDetail_publishTime)
        pic_recycle = top.findViewById<RecyclerView>(R.id.pic_recycle)
        homeDetail_open = top.findViewById<TextView>(R.id.homeDetail_open)
        homeDetail = top.findViewById<RelativeLayout>(R.id.homeDetail)
        homeDetail_close = top.findViewById<TextView>(R.id.homeDetail_close)
    }

    private fun initRecycle() {
        homeworkAdapter = HomeworkDetailAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.homeDetail_recycle).adapter = homeworkAdapter
        findViewById<RecyclerView>(R.id.homeDetail_recycle).layoutManager = LinearLayoutManager(this)
        // Inflated without a parent so the adapter can attach it as the list header.
        val top = View.inflate(this, R.layout.layout_homework_detail_header, null)
        homeworkAdapter.addHeaderView(top)
        initHeader(top)
        homeworkAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Only students whose status is 1 can be opened; taps on other rows do nothing.
                if (homeworkAdapter.data[position].status == 1) {
                    startActivity(
                        Intent(this@HomeworkDetailActivity, StudentHomeworkActivity::class.java)
                            .putExtra("studentId", homeworkAdapter.data[position].studentId)
                            .putExtra("taskId", taskId)
                            .putExtra("phone", homeworkAdapter.data[position].telephone)
                            .putExtra("studentName", homeworkAdapter.data[position].studentName)
                    )
                }
            }
        })
    }

    /**
     * Shows exactly one of homeDetail_open and the homeDetail block at a time; homeDetail_close's
     * own visibility is not changed here.
     */
    private fun openAndClose() {
        if (homeDetail_open.visibility == View.VISIBLE) {
            homeDetail_open.visibility = View.GONE
            homeDetail.visibility = View.VISIBLE
        } else {
            homeDetail_open.visibility = View.VISIBLE
            homeDetail.visibility = View.GONE
        }
    }

    /**
     * Receives the full task: it sets class name and text, rebuilds the media grid and adds the
     * student rows.
     */
    fun getDataSuccess(data: HomeworkDetailEntity) {
        findViewById<TextView>(R.id.homeDetail_className).text = data.className
        findViewById<TextView>(R.id.homeDetail_content).text = data.taskInfo.taskInfo
        content = data.taskInfo.taskInfo
        className = data.className
        var photoList = ArrayList<VIItem>()
        // The cast throws ClassCastException if pictureUrls is not an ArrayList.
        images = data.taskInfo.pictureUrls as ArrayList<String>
        // When a video is present it goes first as a type 0 item carrying its cover picture, and
        // the pictures follow; otherwise the grid holds only pictures.
        if (!data.taskInfo.view.isNullOrEmpty()) {
            var view = VIItem()
            view.type = 0
            view.url = data.taskInfo.viewPicture
            view.videoUrl = data.taskInfo.view
            photoList.add(view)
            for (i in data.taskInfo.pictureUrls) {
                val item = VIItem()
                item.type = 1
                item.url = i
                photoList.add(item)
            }
        } else {
            for (i in data.taskInfo.pictureUrls) {
                val item = VIItem()
                item.type = 1
                item.url = i
                photoList.add(item)
            }
        }
        // Clearing first means a repeated call replaces the grid rather than growing it.
        photoAdapter.data.clear()
        photoAdapter.addData(photoList)
        // Students are appended without clearing, so each call adds its rows after any already
        // shown.
        homeworkAdapter.addData(data.students)
    }

    /**
     * Fills the header and the edit fields from a HomeworkItem, using the same time format and
     * count labels as the extras path in initView.
     */
    fun getCompleteSuccess(data: HomeworkItem) {
        content = data.task
        className = data.className
        classTime = data.date + " " + data.week + " " + data.schoolTime + "-" + data.finishClassTime
        homeDetail_time.text =
            data.date + " " + data.week + " " + data.schoolTime + "-" + data.finishClassTime
        findViewById<TextView>(R.id.homeDetail_className).text = data.className
        findViewById<TextView>(R.id.homeDetail_content).text = data.task
        homeDetail_teacherName.text = data.teacherName
        homeDetail_publisher.text = "布置作业老师：${data.teacherName}"
        homeDetail_publishTime.text = "布置作业时间：${data.taskTime}"
        homeDetail_submit.text = "提交${data.finishNum}/${data.numberTotal}"
        homeDetail_comment.text = "点评${data.remarkNum}/${data.numberTotal}"
        var photoList = ArrayList<VIItem>()
        // Replaces the picture list that photo taps index into with this item's picPaths.
        images = data.picPaths as ArrayList<String>
        if (!data.view.isNullOrEmpty()) {
            var view = VIItem()
            view.type = 0
            view.url = data.viewPicture
            view.videoUrl = data.view
            photoList.add(view)
            for (i in data.picPaths) {
                val item = VIItem()
                item.type = 1
                item.url = i
                photoList.add(item)
            }
        } else {
            for (i in data.picPaths) {
                val item = VIItem()
                item.type = 1
                item.url = i
                photoList.add(item)
            }
        }
    }

    /**
     * The activity layout holds the class name, task text and student list; the header views come
     * from a separate layout inflated in initRecycle.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_homework_detail
    }
}
