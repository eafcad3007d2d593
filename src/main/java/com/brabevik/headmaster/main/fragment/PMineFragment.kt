/*
 * Builds the user's profile screen. On start it calls p.getInfo with the cached token and teacher
 * id, and it links the settings, portrait and detail entries. It shows a role-switch row only when
 * AppCach.identity equals "PandT". getInfoSuccess receives a MineInfo, stores its avatar and
 * identity in AppCach and SpUtils, and loads the portrait. If the identity is "noAuthority", it
 * sends the user back to login. onResume redraws the school name, user name and portrait from
 * these cached values, so the portrait shown depends on what AppCach.avatar holds at that moment.
 */
package com.brabevik.headmaster.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.brabevik.headmaster.main.LearnDetailActivity
import com.brabevik.headmaster.main.presenter.PMinePresenter
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseFragment
import com.brabevik.teacher.entity.MineInfo
import com.brabevik.teacher.login.LoginActivity
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.main.SettingActivity
import com.brabevik.teacher.main.UserInfoActivity
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.view.CircleImageView

class PMineFragment : BaseFragment<PMinePresenter>() {
    override fun getPresenter(): PMinePresenter {
        return PMinePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  =
        inflater.inflate(R.layout.fragment_pmine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    private fun initView() {
        // Uses the AppCach token and teacher id as they are at this moment, before any listener is
        // set.
        p.getInfo(AppCach.token,AppCach.teacherID)
        view?.findViewById<Button>(R.id.learn_detail)?.setOnClickListener {
            startActivity(Intent(activity,LearnDetailActivity::class.java))
        }
        view?.findViewById<LinearLayout>(R.id.lin_setting)?.setOnClickListener {
            startActivity(Intent(activity,SettingActivity::class.java))
        }
        view?.findViewById<CircleImageView>(R.id.user_portrait)?.setOnClickListener {
            startActivity(Intent(activity,UserInfoActivity::class.java))
        }
        // Visibility is decided only once, here. If getInfoSuccess later changes the identity, the
        // row keeps its old state until initView runs again.
        if (AppCach.identity=="PandT"){
            view?.findViewById<LinearLayout>(R.id.lin_change)?.visibility=View.VISIBLE
        }else{
            view?.findViewById<LinearLayout>(R.id.lin_change)?.visibility=View.GONE
        }
        // Saves role "1" and restarts MainActivity. CLEAR_TASK together with NEW_TASK removes
        // every activity in the current task, so Back does not return to this screen.
        view?.findViewById<LinearLayout>(R.id.lin_change)?.setOnClickListener {
            val intent = Intent()
            SpUtils.getInstance(activity).saveString("role", "1")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK // 为组件设置标记
            // If the fragment is detached, activity is null and no target class is set, so
            // startActivity gets an intent without a destination.
            activity?.let {
                intent.setClass(it, MainActivity::class.java)
            }
            startActivity(intent)
        }
    }

    fun getInfoSuccess(info: MineInfo) {
        AppCach.avatar=info.pic
        SpUtils.getInstance(activity).saveString("identity",info.identity)
        // The identity is read back from SpUtils instead of being taken from info, so AppCach
        // holds exactly what was stored.
        AppCach.identity=SpUtils.getInstance(activity).getString("identity")
        Glide.with(this).asBitmap().placeholder(R.mipmap.default_ava)
            .error(R.mipmap.default_ava).load(info.pic)
            .into(view!!.findViewById<CircleImageView>(R.id.user_portrait));
        // The stored token is blanked before login opens, so the old session is not reused. The
        // two flags empty the task before LoginActivity starts.
        if (info.identity == "noAuthority") {
            val intent: Intent = Intent(activity, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            SpUtils.getInstance(activity).saveString("token", "")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<TextView>(R.id.schoolName)?.text = AppCach.schoolName
        view?.findViewById<TextView>(R.id.teacherName)?.text =  SpUtils.getInstance(activity).getString("userName")
        // Uses a different placeholder from getInfoSuccess. If AppCach.avatar is null, Glide shows
        // the error image, which is the same default avatar used there.
        Glide.with(this).asBitmap().placeholder(R.mipmap.teacher_icon_woman)
            .error(R.mipmap.default_ava).load(AppCach.avatar)
            .into(view!!.findViewById<CircleImageView>(R.id.user_portrait));
    }



}
