/*
 * Application subclass that stores itself in a static context, relaxes the StrictMode VM policy on
 * newer systems, and sets up UIUtils.
 */
package com.brabevik.teacher

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.StrictMode

import androidx.multidex.MultiDex

import com.brabevik.teacher.utils.UIUtils

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
         if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            // On API 24 and above this replaces the VM policy with a freshly built one that has no
            // checks enabled.
            StrictMode.setVmPolicy(builder.build())
        }
        UIUtils.getInstance(this)
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // load.
        MultiDex.install(this)
    }


    companion object {
        /**
         * Stays null until onCreate has run.
         */
        var context: Context? = null
    }
}
