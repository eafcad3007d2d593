/*
 * Shows the activity_pmain_data layout with a plain AppCompatActivity and keeps no other state.
 */
package com.brabevik.headmaster.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brabevik.teacher.R

class PMainDataActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pmain_data)
    }

}
