/*
 * Builds the teacher profile page: when the view is created it asks the presenter for profile info
 * and the school list, then wires each row to open another screen. getInfoSuccess and
 * getSchoolSuccess are the public entry points for those results; they fill the header, store
 * identity and avatar in AppCach and SpUtils, and keep the school list for the dialog. onResume
 * reapplies the name, school and avatar each time the page comes back. When an account's identity
 * comes back as noAuthority, its saved token is blanked and it is sent to login.
 */
package com.brabevik.teacher.main.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.course.CourseManageActivity
import com.brabevik.teacher.entity.MineInfo
import com.brabevik.teacher.login.LoginActivity
import com.brabevik.teacher.main.SettingActivity
import com.brabevik.teacher.main.TLearnDetailActivity
import com.brabevik.teacher.main.TMineActivity
import com.brabevik.teacher.main.presenter.MinePresenter
import com.brabevik.teacher.other.SignActivity
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.view.CircleImageView

class MineFragment : BaseFragment<MinePresenter>() {
    /**
     * Only getSchoolSuccess fills this list, and each result replaces the earlier one.
     */
    private val schools = ArrayList<String>(1)

    override fun getPresenter(): MinePresenter {
        return MinePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Both requests go out before any listener is set; this runs from onViewCreated, so the
        // view already exists when getInfoSuccess calls requireView.
        p.getInfo(AppCach.token, AppCach.teacherID)
        p.getSchool()
        requireView().findViewById<Button>(R.id.learn_detail).setOnClickListener {
            Intent(activity, TLearnDetailActivity::class.java).let {
                startActivity(it)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.lin_setting).setOnClickListener {
            Intent(activity, SettingActivity::class.java).let {
                it.putExtra("from", "main")
                startActivity(it)
            }
        }
        requireView().findViewById<CircleImageView>(R.id.user_portrait).setOnClickListener {
            Intent(activity, TMineActivity::class.java).let {
                startActivity(it)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.lin_course).setOnClickListener {
            Intent(activity, CourseManageActivity::class.java).let {
                startActivity(it)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.lin_teach_sigh).setOnClickListener {
            Intent(activity, SignActivity::class.java).let {
                startActivity(it)
            }
        }

        // The switch row appears only for the PandT identity, using AppCach.identity as it stands
        // when the view is built.
        if (AppCach.identity == "PandT") {
            requireView().findViewById<LinearLayout>(R.id.lin_change).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lin_change).visibility = View.GONE
        }

        // Switch to the headmaster side of the app
        requireView().findViewById<LinearLayout>(R.id.lin_change).setOnClickListener {
            val intent = Intent()
            SpUtils.getInstance(activity).saveString("role", "0")
            // CLEAR_TASK with NEW_TASK makes PMainActivity the root of a fresh task and drops
            // every teacher screen from the back stack; the host is also finished so this activity
            // ends at once.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.let {
                intent.setClass(it as Context, PMainActivity::class.java)
            }
            intent.putExtra("from", "main")
            activity?.let {
                it.finish()
            }
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.all_school).setOnClickListener {
            showSchoolDialog()
        }
    }

    private fun showSchoolDialog() {
        // With no schools yet the tap does nothing, which also keeps the trailing-newline removal
        // below from running on an empty builder.
        if (schools.isEmpty()) return

        AlertDialog.Builder(activity!!).apply {
            setTitle("我的校区")
            val builder = StringBuilder()
            schools.forEach {
                builder.append(it).append("\n")
            }
            // Each name is followed by a newline, so dropping the last character leaves one name
            // per line with none trailing: A and B become A, newline, B.
            builder.deleteCharAt(builder.length - 1)
            setMessage(builder.toString())
            setPositiveButton("知道了") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        }.show()
    }


    fun getInfoSuccess(info: MineInfo) {
        requireView().findViewById<TextView>(R.id.schoolNum).text = "${info.schoolSize}校区"
        AppCach.avatar = info.pic
        // Identity round-trips through SpUtils, so the stored value and AppCach.identity agree.
        SpUtils.getInstance(activity).saveString("identity", info.identity)
        AppCach.identity = SpUtils.getInstance(activity).getString("identity")
        // Uses default_ava as both placeholder and error image, while onResume uses
        // teacher_icon_woman for the same view.
        Glide.with(this)
            .asBitmap()
            .placeholder(R.mipmap.default_ava)
            .error(R.mipmap.default_ava)
            .load(info.pic)
            .into(requireView().findViewById<CircleImageView>(R.id.user_portrait))
        if (info.identity == "noAuthority") {
            // CLEAR_TASK combined with NEW_TASK makes the login screen the only activity left, so
            // back cannot return here once the token is blanked.
            val intent = Intent(activity, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            SpUtils.getInstance(activity).saveString("token", "")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // School name and teacher name are read from AppCach and SpUtils on every resume, not
        // once, so the values stored last are shown each time the page returns.
        requireView().findViewById<TextView>(R.id.schoolName).text = AppCach.schoolName
        requireView().findViewById<TextView>(R.id.teacherName).text = SpUtils.getInstance(
            activity).getString("userName")
        Glide.with(this)
            .asBitmap()
            .placeholder(R.mipmap.teacher_icon_woman)
            .error(R.mipmap.teacher_icon_woman)
            .load(AppCach.avatar)
            .into(requireView().findViewById<CircleImageView>(R.id.user_portrait))
    }

    fun getSchoolSuccess(data: List<String>) {
        schools.clear()
        schools.addAll(data)
    }
}
