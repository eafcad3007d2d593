/*
 * Lets the user pick principal or teacher, then opens that role's main screen as a fresh task and
 * records the choice under "role" in SpUtils. Tapping a role card updates `index` and the card
 * visuals through resetBackground; go_main then acts on `index`.
 */
package com.brabevik.teacher.login

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.brabevik.headmaster.main.PMainActivity
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseActivity
import com.brabevik.teacher.main.MainActivity
import com.brabevik.teacher.utils.SpUtils
import kotlinx.android.synthetic.main.activity_choose_role.*

//选择身份的界面
class ChooseRoleActivity : BaseActivity() {
    private var index = 0 //0代表园长，1代表老师
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        go_main.setOnClickListener {
            // CLEAR_TASK with NEW_TASK starts the main screen in a new task and drops the existing
            // task, so Back cannot return to the login screens. Only indexes 0 and 1 are handled,
            // and resetBackground sets only those values.
            when (index) {
                0 -> {
                    startActivity(Intent(this, PMainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    // The role is saved as "0" or "1", matching `index`.
                    SpUtils.getInstance(this).saveString("role", "0")
                    finish()
                }
                1 -> {
                    startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    SpUtils.getInstance(this).saveString("role", "1")
                    finish()
                }
            }
        }

        principal.setOnClickListener {
            resetBackground(0)
        }
        teacher.setOnClickListener {
            resetBackground(1)
        }
    }

    // Makes go_main visible and sets `index` from `id`. It gives the chosen card the green stroke
    // and the arrow icon and resets the other card. An `id` other than 0 or 1 only shows go_main.
    private fun resetBackground(id: Int) {
        go_main.visibility = View.VISIBLE
        when (id) {
            0 -> {
                index = 0
                principal.setBackgroundResource(R.drawable.green_stroke_white_shape)
                teacher.setBackgroundResource(R.drawable.gray_solod_conner_shape)
                p_role_arrow.setImageResource(R.mipmap.role_arrow)
                t_role_arrow.setImageResource(R.mipmap.role_normol)
            }
            1 -> {
                index = 1
                teacher.setBackgroundResource(R.drawable.green_stroke_white_shape)
                principal.setBackgroundResource(R.drawable.gray_solod_conner_shape)
                t_role_arrow.setImageResource(R.mipmap.role_arrow)
                p_role_arrow.setImageResource(R.mipmap.role_normol)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_choose_role
    }
}
