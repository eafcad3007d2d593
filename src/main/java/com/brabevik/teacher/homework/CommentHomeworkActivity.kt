/*
 * Lets a teacher grade one student's homework: five seek bars score separate criteria, a star
 * rating holds the overall grade, and a text box holds free remarks. The student passed in the
 * intent sets the mode. A submission with status 1 has its saved comment loaded through the
 * presenter, shown by getCommentSuccess, and the confirm button becomes a withdraw action.
 * Otherwise the button builds a HomeWorkUploadItem from the controls and posts it as JSON.
 * Dragging a seek bar updates its score label, and the submit path reads those labels back as the
 * grades.
 */
package com.brabevik.teacher.homework

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSeekBar

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.CommentHomework
import com.brabevik.teacher.entity.HomeWorkUploadItem
import com.brabevik.teacher.entity.StudentHomeworkItem
import com.brabevik.teacher.homework.presenter.CommentHomeworkPresenter
import com.brabevik.teacher.utils.JsonToRequestBodyFactory

class CommentHomeworkActivity : BaseView<CommentHomeworkPresenter>() {

    /**
     * Sum of all five seek bars at the last touch release; only onStopTrackingTouch writes it.
     */
    private var totalScore = 0
    /**
     * Stays null until getCommentSuccess stores the loaded comment's id, which the withdraw path
     * needs.
     */
    private var commentId: String? = null
    override fun getLayoutId() = R.layout.activity_comment_homework
    override fun getPresenter(): CommentHomeworkPresenter = CommentHomeworkPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

    }

    private fun initView() {
        // Requires the launching intent to carry a StudentHomeworkItem under "student"; a missing
        // or differently typed extra makes this cast throw.
        val studentItem = intent.getSerializableExtra("student") as StudentHomeworkItem
        // Status 1 marks an already-commented submission: it fetches the saved comment and makes
        // the stars indicator-only so a tap cannot change them.
        if (studentItem.status == 1) {
            p.getCommentInfo(studentItem.taskDetailid)
            findViewById<Button>(R.id.confirm).text = "撤回点评"
            findViewById<RatingBar>(R.id.ratingbar).setIsIndicator(true);
        } else {
            findViewById<RatingBar>(R.id.ratingbar).setIsIndicator(false);
        }
        findViewById<TextView>(R.id.student_name_tv).text = studentItem.studentName
        // Each bar gets its own listener instance, but every instance handles all five bars by
        // switching on the view id.
        findViewById<AppCompatSeekBar>(R.id.seekbar1).setOnSeekBarChangeListener(MySeekBarchangeListener())
        findViewById<AppCompatSeekBar>(R.id.seekbar2).setOnSeekBarChangeListener(MySeekBarchangeListener())
        findViewById<AppCompatSeekBar>(R.id.seekbar3).setOnSeekBarChangeListener(MySeekBarchangeListener())
        findViewById<AppCompatSeekBar>(R.id.seekbar4).setOnSeekBarChangeListener(MySeekBarchangeListener())
        findViewById<AppCompatSeekBar>(R.id.seekbar5).setOnSeekBarChangeListener(MySeekBarchangeListener())

        findViewById<RatingBar>(R.id.ratingbar).setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            when (rating.toInt()) {
                0, 1 -> {
                    findViewById<TextView>(R.id.ratingTv).text = "别灰心，你已经很努力了"
                }
                2 -> findViewById<TextView>(R.id.ratingTv).text = "不错！再努力点会更棒"
                3 -> findViewById<TextView>(R.id.ratingTv).text = "真棒！作业完成的无可挑剔"
                4 -> findViewById<TextView>(R.id.ratingTv).text = "再接再厉，保持优异"
                5 -> findViewById<TextView>(R.id.ratingTv).text = "太棒啦！你是大家学习的榜样"
                else -> {

                }
            }
        }

        findViewById<Button>(R.id.confirm).setOnClickListener {
            // The button's mode is read from its current label, which is set only in initView for
            // commented submissions, so that label text and this comparison must stay identical.
            if ((it as Button).text == "撤回点评") {
                // Tapping withdraw before the comment has loaded, or after a failed load, shows a
                // data-error toast instead of deleting.
                if (commentId == null) {
                    showToast("数据异常，稍后再试")
                    return@setOnClickListener
                }

                p.deleteComment(commentId!!)
            } else {

                val item = HomeWorkUploadItem()
                // The stars shown are the grade: a drag on a seek bar sets them to a tenth of the
                // bars' sum (20+15+18+10+7 = 70 gives 7), and the teacher may set them directly.
                item.comment = findViewById<RatingBar>(R.id.ratingbar).progress

                val student = intent.getSerializableExtra("student") as StudentHomeworkItem
                item.studentId = student.studentId
                item.taskId = student.taskId
                item.taskDetailId = student.taskDetailid.toLong()
                item.teacherId = AppCach.teacherID.toLong()
                item.comentInfo = findViewById<TextInputEditText>(R.id.other_comment).text.toString()
                item.commentTaskLabels = ArrayList()
                val labelsBeans = ArrayList<HomeWorkUploadItem.CommentTaskLabelsBean>()
                // Builds the five criteria in a fixed order, seekbar1 to seekbar5, each with a
                // fixed label id. getCommentSuccess reads commentTaskLabels back by index 0 to 4,
                // so both orders must match.
                for (i in 0..4) {
                    val labelBean = HomeWorkUploadItem.CommentTaskLabelsBean()
                    when (i) {

                        0 -> {
                            labelBean.commentLabel = "知识掌握度"
                            // The grade is the score label with its unit suffix stripped, e.g.
                            // "18分" becomes "18", so it reflects the last value written by the
                            // seek bar listener.
                            labelBean.labelGrade = findViewById<TextView>(R.id.score1).text.toString().replace("分", "")
                            labelBean.commentLabelId = 54
                        }
                        1 -> {
                            labelBean.commentLabel = "作业精准度"
                            labelBean.labelGrade = findViewById<TextView>(R.id.score2).text.toString().replace("分", "")
                            labelBean.commentLabelId = 55
                        }

                        2 -> {
                            labelBean.commentLabel = "认真标准度"
                            labelBean.labelGrade = findViewById<TextView>(R.id.score3).text.toString().replace("分", "")
                            labelBean.commentLabelId = 56
                        }

                        3 -> {
                            labelBean.commentLabel = "完成按时度"
                            labelBean.labelGrade = findViewById<TextView>(R.id.score4).text.toString().replace("分", "")
                            labelBean.commentLabelId = 57
                        }

                        4 -> {
                            labelBean.commentLabel = "学习热情"
                            labelBean.labelGrade = findViewById<TextView>(R.id.score5).text.toString().replace("分", "")
                            labelBean.commentLabelId = 74
                        }
                    }
                    labelsBeans.add(labelBean)
                }

                item.commentTaskLabels = labelsBeans

                // Gson serializes the whole item to a JSON string, and JsonToRequestBodyFactory
                // wraps that string before the presenter sends it.
                p.comfirm(JsonToRequestBodyFactory.toJson(Gson().toJson(item)))
            }
        }

        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }

    }

    /**
     * An inner class, so it can look up the activity's views and write totalScore directly.
     */
    inner class MySeekBarchangeListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Android calls this for programmatic progress changes as well as drags, so only the label
         * of the bar whose id matched is rewritten.
         */
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            when (seekBar?.id) {
                R.id.seekbar1 -> findViewById<TextView>(R.id.score1).text = "${progress}分"
                R.id.seekbar2 -> findViewById<TextView>(R.id.score2).text = "${progress}分"
                R.id.seekbar3 -> findViewById<TextView>(R.id.score3).text = "${progress}分"
                R.id.seekbar4 -> findViewById<TextView>(R.id.score4).text = "${progress}分"
                R.id.seekbar5 -> findViewById<TextView>(R.id.score5).text = "${progress}分"
            }

        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        /**
         * Recomputes the total from all five bars, not just the released one, and does so only
         * when a drag ends. Progress set in code, as in getCommentSuccess, therefore never changes
         * the stars here.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            totalScore = findViewById<AppCompatSeekBar>(R.id.seekbar1).progress + findViewById<AppCompatSeekBar>(R.id.seekbar2).progress + findViewById<AppCompatSeekBar>(R.id.seekbar3).progress +
                    findViewById<AppCompatSeekBar>(R.id.seekbar4).progress + findViewById<AppCompatSeekBar>(R.id.seekbar5).progress
            // Integer division drops the remainder: a total of 69 gives 6, not 7.
            findViewById<RatingBar>(R.id.ratingbar).progress = totalScore / 10

        }

    }

    /**
     * Shows the custom confirmation toast and then closes the screen.
     */
    fun confirmSuccess() {
        showCustomToast()
        finish()
    }

    /**
     * 显示自定义Toast提示(来自res/layout/layout_custom_toast.xml)
     */
    private fun showCustomToast() {

        // A plain Toast with its view replaced by the inflated layout, centered on screen instead
        // of the default position.
        val toast = Toast(this)
        toast.setGravity(Gravity.CENTER, 0, 0)

        toast.view = View.inflate(this, R.layout.layout_custom_toast, null)

        toast.show()

    }

    /**
     * Throws if data is null. It expects at least five entries in commentTaskLabels, in the same
     * criterion order the submit path writes.
     */
    fun getCommentSuccess(data: CommentHomework?) {
        // Kept as a string because deleteComment takes the id in that form.
        commentId = data!!.commentDetailId.toString()
        findViewById<TextInputEditText>(R.id.other_comment).setText(data.commentInfo)
        // Restores the stored overall grade directly, rather than deriving it from the criteria
        // scores.
        findViewById<RatingBar>(R.id.ratingbar).progress = data.comment.toInt()
        findViewById<AppCompatSeekBar>(R.id.seekbar1).progress = data.commentTaskLabels[0].labelGrade
        // The label is set explicitly alongside the bar, so the shown score matches the bar even
        // before any drag.
        findViewById<TextView>(R.id.score1).text = "${data.commentTaskLabels[0].labelGrade}分"
        findViewById<AppCompatSeekBar>(R.id.seekbar2).progress = data.commentTaskLabels[1].labelGrade
        findViewById<TextView>(R.id.score2).text = "${data.commentTaskLabels[1].labelGrade}分"
        findViewById<AppCompatSeekBar>(R.id.seekbar3).progress = data.commentTaskLabels[2].labelGrade
        findViewById<TextView>(R.id.score3).text = "${data.commentTaskLabels[2].labelGrade}分"
        findViewById<AppCompatSeekBar>(R.id.seekbar4).progress = data.commentTaskLabels[3].labelGrade
        findViewById<TextView>(R.id.score4).text = "${data.commentTaskLabels[3].labelGrade}分"
        findViewById<AppCompatSeekBar>(R.id.seekbar5).progress = data.commentTaskLabels[4].labelGrade
        findViewById<TextView>(R.id.score5).text = "${data.commentTaskLabels[4].labelGrade}分"
    }
}
