/*
 * Shows a full-screen pager of images. The companion startActivity packs a list of image paths and
 * a start index into the intent. onCreate turns each path into a PhotoFragment, wraps them in
 * PhotoViewAdapter and opens the pager at the requested page.
 */
package com.brabevik.teacher.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.brabevik.teacher.R
import kotlinx.android.synthetic.main.activity_photo.*

class PhotoActivity : AppCompatActivity() {

    private lateinit var adapter: PhotoViewAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        val list = intent.getStringArrayListExtra("imgList")
        val fragments = ArrayList<Fragment>()
        // A missing imgList extra leaves the fragment list empty, so the pager opens with no
        // pages.
        list?.forEach { fragments.add(PhotoFragment.newInstance(it)) }
        adapter = PhotoViewAdapter(supportFragmentManager, fragments)
        photoVp.adapter = adapter
        photoVp.currentItem = intent.getIntExtra("position", 0)
    }

    companion object {

        fun startActivity(context: Context, view: ImageView, pics: List<String?>, position: Int) {
            val intent = Intent(context, PhotoActivity::class.java)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            intent.putExtra("left", location[0])
            intent.putExtra("top", location[1])
            intent.putExtra("height", view.height)
            intent.putExtra("width", view.width)
            intent.putExtra("position", position)
            intent.putStringArrayListExtra("imgList", pics as java.util.ArrayList<String>?)
            // The launch is followed by overridePendingTransition(0, 0), which turns off the
            // default activity transition; this requires context to be an Activity.
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(0, 0)
        }
    }
}
