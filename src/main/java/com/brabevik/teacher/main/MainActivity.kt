/*
 * Hosts the main screen: three tab fragments in one container switched by hide and show, plus
 * splash-image refresh, update checking and double-back exit. On a fresh start initFragment builds
 * the fragments and starts the update check; after recreation they are taken back from the saved
 * bundle. initTab then shows home, and showFragment tracks the visible fragment in
 * currentFragment, which onSaveInstanceState stores. The presenter's splash response lands in
 * getSplashSuccess, which starts DownloadService when the saved version differs.
 */
package com.brabevik.teacher.main

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.download.DownloadService
import com.brabevik.teacher.entity.SplashInfo
import com.brabevik.teacher.main.fragment.CourseFragment
import com.brabevik.teacher.main.fragment.MineFragment
import com.brabevik.teacher.main.fragment.TeachFragment
import com.brabevik.teacher.main.presenter.MainPresenter
import com.brabevik.teacher.update.CretinAutoUpdateUtils
import com.brabevik.teacher.utils.SpUtils

import kotlinx.android.synthetic.main.activity_main.*

import java.io.File

/*
* 主页
* */
class MainActivity : BaseView<MainPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getPresenter(): MainPresenter {
        return MainPresenter()
    }

    private var homeFragment: Fragment? = null
    private var courseFragment: Fragment? = null

    private var mineFragment: Fragment? = null

    private var currentFragment: Fragment? = null

    private val CURRENT = "current"
    private val HOME_FRAGMENT_KEY = "homeFragment"
    private val COURSE_FRAGMENT_KEY = "courseFragment"
    private val MINE_FRAGMENT_KEY = "mineFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestPermis()
        //未退出前系统调用销毁前保存 状态
        if (savedInstanceState != null) {
            // Home is saved whenever non-null, so it is read with `!!`; the other tabs are saved
            // only once added, so a missing one is rebuilt fresh.
            homeFragment =
                supportFragmentManager.getFragment(savedInstanceState, HOME_FRAGMENT_KEY)!!
            mineFragment =
                supportFragmentManager.getFragment(savedInstanceState, MINE_FRAGMENT_KEY) ?: MineFragment()
            courseFragment =
                supportFragmentManager.getFragment(savedInstanceState, COURSE_FRAGMENT_KEY) ?: CourseFragment()
            // A missing entry falls back to an empty placeholder Fragment, which initTab then
            // swaps for home as the current fragment.
            currentFragment =
                supportFragmentManager.getFragment(savedInstanceState, CURRENT) ?: Fragment()
        } else {
           initFragment()
        }

        initTab()

        init()

        getSplashInfo()
    }

    private fun getSplashInfo() {
        p.getSplashInfo()
    }

    private fun staetDownload(url:String,version:Int) {
        // 获取根目录
        var filePathRoot = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?: filesDir
        val file = File(filePathRoot, "artstep")
        if (!file.exists()) {
            file.mkdirs()
        }
        val splashImg = File(file.path, "splash.jpg")
        // Any previous image is removed and an empty file created, so DownloadService receives a
        // fresh target path.
        if (splashImg.exists()) {// 删除
            splashImg.delete()
        }
        splashImg.createNewFile()

        Log.e("==","service 启动")
        // URL, target path and version reach DownloadService as intent extras; the download itself
        // runs there.
        startService(
            Intent(this, DownloadService::class.java)
                .putExtra("downloadUrl",url)
                .putExtra("filePath",splashImg.path)
                .putExtra("version",version))
    }

    fun getSplashSuccess(info: SplashInfo) {
        // A download starts only when the stored splashVersion differs: stored 3 with server 4
        // triggers it, 4 with 4 does not. The website URL is saved either way.
        if(SpUtils.getInstance(this).getInt("splashVersion") != info.version){// 图片更新
            staetDownload(info.img,info.version)
        }

        SpUtils.getInstance(this).saveString("webSite",info.url)
    }

    fun splashInvalid() {
        SpUtils.getInstance(this).saveString("splashPPath","")
        SpUtils.getInstance(this).saveString("webSite","")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (homeFragment != null) {
            supportFragmentManager.putFragment(
                outState,
                HOME_FRAGMENT_KEY,
                homeFragment!!
            )
        }
        // Course and mine are only added on their first tab click, so unadded ones are not saved.
        if (courseFragment != null && courseFragment!!.isAdded) {
            supportFragmentManager.putFragment(
                outState,
                COURSE_FRAGMENT_KEY,
                courseFragment!!
            )
        }
        if (mineFragment != null && mineFragment!!.isAdded) {
            supportFragmentManager.putFragment(
                outState,
                MINE_FRAGMENT_KEY,
                mineFragment!!
            )
        }
        // The fragment shown, not the one added last. initTab shows home on every create, so `!!`
        // holds.
        val current = currentFragment
        supportFragmentManager.putFragment(
            outState,
            CURRENT,
            current!!
        )
        super.onSaveInstanceState(outState)
    }

    private fun initTab() {
        // Children 0..2 of radioGroup map to home, course and mine through the index handled in
        // MyTabClickListener.
        showFragment(homeFragment!!)
        (radioGroup.getChildAt(0) as RadioButton).isChecked = true
        for (i in 0..2)
            radioGroup.getChildAt(i).setOnClickListener(MyTabClickListener(i))
    }

    /**
     * Runs only on a fresh start, so the update check is not repeated when the activity is
     * recreated.
     */
    private fun initFragment() {
        homeFragment = TeachFragment()
        courseFragment = CourseFragment()
        mineFragment = MineFragment()
        currentFragment = Fragment()

        CretinAutoUpdateUtils.getInstance(this).check()
    }

    /**
     * index is the radioGroup child position set in initTab; values outside 0..2 do nothing.
     */
    private inner class MyTabClickListener(var index: Int):  View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> showFragment(homeFragment!!)
                1 -> showFragment(courseFragment!!)
                2 -> showFragment(mineFragment!!)
            }
        }

    }

    private fun showFragment(fragment: Fragment) {
        // Reference check, so clicking the visible tab does nothing. The old fragment is hidden,
        // not removed, keeping each tab's state; a fragment is added to main_container on first
        // show and only shown afterwards.
        if (currentFragment !== fragment) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.hide(currentFragment!!)
            currentFragment = fragment
            if (fragment.isAdded) {
                // commitAllowingStateLoss lets the switch commit even after state has been saved,
                // though such a change may not be restored.
                transaction.show(fragment).commitAllowingStateLoss()
            } else {
                transaction.add(R.id.main_container, fragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Time of the last back press that showed the hint; 0 means none yet, so the first press
     * always shows it.
     */
    private var mExitTime: Long = 0

    override fun onDestroy() {
        super.onDestroy()

        CretinAutoUpdateUtils.getInstance(this).destroy()
    }

    fun addDeviceSuccess() {
        SpUtils.getInstance(this).saveBool("isDeviceUpload",true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // repeatCount 0 skips auto-repeat events, so holding the key counts as one press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exit() {
        // A second press within 2000 ms exits: a press at 10000 ms sets mExitTime; one at 11500 ms
        // exits, while one at 12500 ms shows the hint again and resets the time.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            showToast("再按一次退出应用")
            mExitTime = System.currentTimeMillis()
        } else {
            // System.exit ends the whole process, not just this activity.
            System.exit(0)
        }
    }

    private fun init() {

    }

    private fun requestPermis() {

    }

}
