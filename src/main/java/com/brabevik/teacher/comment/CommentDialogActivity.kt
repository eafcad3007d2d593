/*
 * Shows a dialog-style screen where a teacher gives a student's task a star rating, picks tags and
 * writes a comment, or views an existing comment and can cancel it. onCreate runs init, which
 * sizes the window and uses the commentId extra to ask the presenter for either the saved comment
 * or the label catalogue, setting flag. initView then reads flag to choose between the buttons.
 * The presenter's results come back through getLableSuccess and getCommentSuccess, which set the
 * rating and build the tag layout via initFlowLaoyout and initAdapter. Confirm serialises a
 * CommentUpload with Gson and hands it to the presenter, and setResult closes the screen with
 * RESULT_OK.
 */
package com.brabevik.teacher.comment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.google.gson.Gson
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.comment.presenter.CommentDialogPresenter
import com.brabevik.teacher.entity.CommentLable
import com.brabevik.teacher.entity.CommentStudentInfo
import com.brabevik.teacher.entity.CommentUpload
import com.brabevik.teacher.tag.FlowLayout
import com.brabevik.teacher.tag.TagAdapter
import com.brabevik.teacher.tag.TagFlowLayout
import com.brabevik.teacher.utils.JsonToRequestBodyFactory
import com.brabevik.teacher.utils.Utils

import kotlinx.android.synthetic.main.activity_comment_dialog.*

class CommentDialogActivity : BaseView<CommentDialogPresenter>() {
    override fun getPresenter(): CommentDialogPresenter = CommentDialogPresenter()

    private var adapter: TagAdapter<String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init must run before initView, because it sets flag, which initView reads to choose
        // between the cancel and confirm buttons.
        init()
        initView()
    }

    private fun init() {
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        // Example: on a 2000 px tall screen the window is 2000 * 9 / 10 = 1800 px high.
        // Multiplying before dividing keeps integer truncation to the last step.
        lp.height = Utils.getScreenHeight(this) * 9 / 10
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        val commentId = intent.getStringExtra("commentId")
        // Any id other than "0", including a missing extra, puts the screen in view mode. Only a
        // non-null id triggers a fetch of the saved comment.
        if (commentId != "0") {
            if (commentId != null) {
                p.getInfo(commentId)
            }
            flag = true
        } else {
            p.getLables()
            flag = false
        }
    }

    // True in view mode; read by initView and initFlowLaoyout. Its initializer runs at
    // construction, before init assigns it.
    private var flag: Boolean = false
    private fun initView() {
        name_tv.text = intent.getStringExtra("name")
        if (flag) {
            cancle_btn.visibility = View.VISIBLE
            btn_confirm.visibility = View.GONE
        } else {
            cancle_btn.visibility = View.GONE
            btn_confirm.visibility = View.VISIBLE
        }
        // Confirm starts disabled at half opacity. The watcher below enables it at full opacity
        // only while the comment text is non-empty.
        btn_confirm.isEnabled = false
        btn_confirm.alpha = 0.5f
        commentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    btn_confirm.isEnabled = false
                    btn_confirm.alpha = 0.5f
                } else {
                    btn_confirm.isEnabled = true
                    btn_confirm.alpha = 1f
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

        })
        cancle_btn.setOnClickListener {
            p.cancleComment(intent.getStringExtra("commentDetailId").toString())
        }
        // Each rating change rebuilds the tag list for that star count, which also drops any tags
        // picked under the previous rating. Ratings 0 and 1 share one message.
        ratingbar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            initFlowLaoyout(rating.toInt())
            if (rating.toInt() in 0..1) {
                ratingTv.text = "别灰心，你已经很努力了"
            } else if (rating.toInt() == 2) {
                ratingTv.text = "不错！再努力点会更棒"
            } else if (rating.toInt() == 3) {
                ratingTv.text = "真棒！作业完成的无可挑剔"
            } else if (rating.toInt() == 4) {
                ratingTv.text = "再接再厉，保持优异"
            } else if (rating.toInt() == 5) {
                ratingTv.text = "太棒啦！你是大家学习的榜样"
            }
        }
        btn_confirm.setOnClickListener {
            val mCommentUpload = CommentUpload().apply {
                // The taskId and studentId extras are forced with !! and parsed with toLong, so a
                // missing or non-numeric extra throws here. comment takes the bar's progress
                // value, not its rating.
                taskId = intent.getStringExtra("taskId")!!.toLong()
                comment = ratingbar.progress
                taskDetailId = intent.getStringExtra("commentDetailId")
                studentId = intent.getStringExtra("studentId")!!.toLong()
                teacherId = AppCach.teacherID.toLong()
                comentInfo = commentEt.text.toString()
                // This list is cleared when the rating changes and refilled by the tag select
                // listener, so it holds the selection at click time.
                commentCourseStudentLabels = mCommentStudentLabelsBeans
            }
            val json = Gson().toJson(mCommentUpload)

            p.comment(JsonToRequestBodyFactory.toJson(json))
        }
    }

    // values and idValues run parallel to the adapter's list: index i holds the text and id of the
    // tag at flow position i. The select listener relies on this.
    private val values: MutableList<String> = ArrayList()
    private var idValues = ArrayList<Long>()
    private var mCommentStudentLabelsBeans = mutableListOf<CommentUpload.CommentCourseStudentLabelsBean>()
    private var selectPos: MutableList<Int> = ArrayList()
    private var lable: CommentLable? = null
    private fun initFlowLaoyout(rating: Int) {
        val list = ArrayList<String>()
        values.clear()
        idValues.clear()
        // the tags of another rating are no longer shown, so none of them stays picked
        mCommentStudentLabelsBeans.clear()
        // Only the bucket matching rating is used. A rating outside 0..5, or lable still null
        // before the labels arrive, leaves the lists empty and shows no tags.
        when (rating) {
            0 -> {
                lable?.zero?.forEach {
                    list.add(it.commentLabel)
                    idValues.add(it.commentLabelId)
                    values.add(it.commentLabel)
                }
            }
            1 -> {
                lable?.one?.forEach {
                    list.add(it.commentLabel)
                    idValues.add(it.commentLabelId)
                    values.add(it.commentLabel)
                }
            }
            2 -> {
                lable?.two?.forEach {
                    list.add(it.commentLabel)
                    idValues.add(it.commentLabelId)
                    values.add(it.commentLabel)
                }
            }
            3 -> {
                lable?.three?.forEach {
                    list.add(it.commentLabel)
                    idValues.add(it.commentLabelId)
                    values.add(it.commentLabel)
                }
            }
            4 -> {
                lable?.four?.forEach {
                    list.add(it.commentLabel)
                    idValues.add(it.commentLabelId)
                    values.add(it.commentLabel)
                }
            }
            5 -> {
                lable?.five?.forEach {
                    list.add(it.commentLabel)
                    idValues.add(it.commentLabelId)
                    values.add(it.commentLabel)
                }
            }
        }
        // In view mode the tags cannot be checked.
        flowLayout.setChildCheckable(!flag)
        // The listener receives the full set of selected positions, so the upload list is rebuilt
        // from scratch each time rather than patched. Example: selecting positions 0 and 2 yields
        // two beans, built from values[0]/idValues[0] and values[2]/idValues[2].
        flowLayout.setOnSelectListener { set ->
            mCommentStudentLabelsBeans.clear()
            for (position in set) {
                mCommentStudentLabelsBeans.add(CommentUpload.CommentCourseStudentLabelsBean().apply {
                    commentLabel = values[position]
                    commentLabelId = idValues[position]
                })
            }
        }
        initAdapter(list)
        commentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: 12 typed characters show "字数： 12/200".
                countTv.text = "字数： " + s.toString().length + "/200"
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

        })
    }

    private fun initAdapter(list: ArrayList<String>) {
        adapter = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val view = LayoutInflater.from(this@CommentDialogActivity)
                    .inflate(
                        R.layout.layout_flowlayout_item,
                        flowLayout, false
                    ) as TextView
                view.text = t
                return view
            }

            // Returns false for every position.
            override fun setSelected(
                position: Int,
                t: String
            ): Boolean {
                return false
            }
        }
        flowLayout.adapter = adapter
    }

    fun getLableSuccess(data: CommentLable?) {
        // New comments default to five stars. lable is assigned after progress is set, so the tags
        // are built with the loaded data by the explicit initFlowLaoyout(5) call.
        ratingbar.progress = 5
        lable = data
        initFlowLaoyout(5)

    }


    fun getCommentSuccess(data: CommentStudentInfo?) {
        // data is asserted non-null, so a null result throws. The saved labels are shown as plain
        // tags. initAdapter runs after progress is set, so it replaces any list the rating
        // listener built.
        ratingbar.progress = data!!.comment.toInt()
        val list=ArrayList<String>()
        data.commentStudentLabels.forEach {
            list.add(it.commentLabel)
        }
        initAdapter(list)
        commentEt.setText(data.commentInfo)
    }

    // Reports RESULT_OK to the starting activity and closes this screen.
    fun setResult(){
        setResult(Activity.RESULT_OK)
        finish()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_comment_dialog
    }

}
