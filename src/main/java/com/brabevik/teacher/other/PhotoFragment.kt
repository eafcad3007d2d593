/*
 * newInstance puts the URL into the fragment's arguments rather than a constructor, so the system
 * can recreate the fragment with the same URL. onCreateView reads the URL back and has Glide load
 * it into a plain ImageView.
 */
package com.brabevik.teacher.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

/**
 * 大图浏览的一页，显示一张图片
 */
class PhotoFragment : Fragment() {

    companion object {
        fun newInstance(url: String): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val imageView = ImageView(inflater.context)
        // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when the
        // fragment goes away.
        Glide.with(this).load(arguments?.getString("url")).into(imageView)
        return imageView
    }
}
