/*
 * Shows one intro page, chosen by the image id in its arguments. guide4 gets a layout with sign-in
 * and apply buttons, and any other id gets a layout whose image view shows that id. The fragment
 * must be made through newInstance, because onCreateView reads the id back with a non-null
 * assertion and initView needs both that id and the inflated views.
 */
package com.brabevik.teacher.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brabevik.teacher.R
import com.brabevik.teacher.utils.SpUtils
import kotlinx.android.synthetic.main.guide_view1.*
import kotlinx.android.synthetic.main.guide_view2.*

class GuideFragment: Fragment() {
    // Holds -1 until onCreateView copies the argument in.
    private var imgId: Int = -1

    companion object {
        fun newInstance(imgId: Int): GuideFragment {
            val fragment = GuideFragment()
            val bundle = Bundle()
            bundle.putInt("imgId", imgId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        imgId = arguments!!.getInt("imgId")
        return when(imgId) {
            R.mipmap.guide4 -> {
                return inflater.inflate(R.layout.guide_view2, container, false)
            } else -> {
                inflater.inflate(R.layout.guide_view1, container, false)
            }
        }

    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        when (imgId) {
            R.mipmap.guide4 -> {
                go_login.setOnClickListener {
                    // Only this button clears the isFirst flag before it opens LoginActivity; both
                    // buttons finish the host activity, so the intro is not kept on the back
                    // stack.
                    SpUtils.getInstance(activity).saveBool("isFirst",false)
                    startActivity(Intent(activity,LoginActivity::class.java))
                    activity?.finish()
                }

                go_apply.setOnClickListener {
                    startActivity(Intent(activity,ApplyActivity::class.java))
                    activity?.finish()
                }
            }
            else->{
                img.setImageResource(imgId)
            }
        }
    }
}
