/*
 * Runs the headmaster main screen, where three tab fragments share main_container and only one is
 * visible at a time, by hiding the others rather than replacing them. On create it first takes
 * back any fragments that onSaveInstanceState stored. It then copies the stored login values into
 * AppCach, shows the data tab, starts the update check and requests splash info. A changed splash
 * version starts DownloadService to fetch the new image. Pressing back twice within two seconds
 * ends the process.
 */
package com.brabevik.headmaster.main

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.brabevik.headmaster.main.fragment.EducationFragment
import com.brabevik.headmaster.main.fragment.MainDataFragment
import com.brabevik.headmaster.main.fragment.PMineFragment
import com.brabevik.headmaster.main.presenter.PMainPresenter
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.download.DownloadService
import com.brabevik.teacher.entity.SplashInfo
import com.brabevik.teacher.update.CretinAutoUpdateUtils
import com.brabevik.teacher.utils.SpUtils
import kotlinx.android.synthetic.main.activity_pmain.*
import java.io.File
import kotlin.system.exitProcess

class PMainActivity :BaseView<PMainPresenter>() {

    private val DATA_FRAGMENT_KEY: String = "dataFragment"
    private val EDUCATION_FRAGMENT_KEY: String = "educationFragment"
    private val MINE_FRAGMENT_KEY: String = "mineFragment"
    private val CURRENT = "current"
    private var dataFragment:MainDataFragment?=MainDataFragment()
    private var educationFragment:EducationFragment?=EducationFragment()
    private var mineFragment: PMineFragment?=PMineFragment()
    /**
     * Placeholder that equals no tab, so the first showFragment call hides it and shows or adds
     * its target.
     */
    private var currentFragment: Fragment= Fragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // After recreation the manager already holds the saved fragment, and a new instance
            // would put a second copy into main_container; a null result, as for a tab never
            // opened, keeps the new instance.
            dataFragment = supportFragmentManager.getFragment(it, DATA_FRAGMENT_KEY) as MainDataFragment? ?: dataFragment
            mineFragment = supportFragmentManager.getFragment(it, MINE_FRAGMENT_KEY) as PMineFragment? ?: mineFragment
            educationFragment = supportFragmentManager.getFragment(it, EDUCATION_FRAGMENT_KEY) as EducationFragment? ?: educationFragment
            currentFragment = supportFragmentManager.getFragment(it, CURRENT)?: Fragment()
        }
        initFragment()
        initTab()
        init()
        p.getSplashInfo()
    }

    /**
     * Makes an empty splash.jpg at a fixed path under artstep in the external pictures folder, or
     * in internal files when that is null, and passes its path with url and version to
     * DownloadService.
     */
    private fun staetDownload(url:String,version:Int){
        var file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file == null) {
            file = this.getFilesDir();
        }
        val artstep=  File(file, "artstep")
        if(!artstep.exists()) artstep.mkdirs()
        val fileLut = File(artstep.path, "splash.jpg")
        if(fileLut.exists()) fileLut.delete()
        fileLut.createNewFile()//新建文件
        Log.e("==","service 启动")
        startService(Intent(this, DownloadService::class.java).putExtra("downloadUrl",url).putExtra("filePath",fileLut.path).putExtra("version",version))
    }

    fun getSplashSuccess(info:SplashInfo){
        // Downloads only when the version differs from the stored splashVersion: stored 3 and
        // received 4 starts the service, while 4 and 4 does not. The web site is saved in both
        // cases.
        if(SpUtils.getInstance(this).getInt("splashVersion")!=info.version){
            staetDownload(info.img,info.version)
        }
        SpUtils.getInstance(this).saveString("webSite",info.url)
    }

    fun splashInvalid(){
        SpUtils.getInstance(this).saveString("splashPPath","")
        SpUtils.getInstance(this).saveString("webSite","")
    }
    override fun onSaveInstanceState(outState: Bundle) {
        // putFragment needs a fragment the manager holds, so the education and mine tabs are saved
        // only once added; initTab shows dataFragment on every create.
        dataFragment?.let {
            supportFragmentManager.putFragment(outState, DATA_FRAGMENT_KEY, dataFragment!!)
        }
        educationFragment?.let {
            if(it!!.isAdded){
                supportFragmentManager.putFragment(outState, EDUCATION_FRAGMENT_KEY,educationFragment!!)
            }
        }
        mineFragment?.let {
            if(it!!.isAdded){
                supportFragmentManager.putFragment(outState, MINE_FRAGMENT_KEY, mineFragment!!)
            }
        }
        // Saves the fragment shown, so onCreate can restore it as currentFragment.
        supportFragmentManager.putFragment(outState, CURRENT, currentFragment)
        super.onSaveInstanceState(outState)
    }

    override fun getLayoutId(): Int  =R.layout.activity_pmain
    override fun getPresenter(): PMainPresenter =PMainPresenter()

    /**
     * Checking the first button in code fires no click listener, so the data tab is shown
     * directly; each of the three children gets a listener holding its own index.
     */
    private fun initTab() {
        showFragment(dataFragment!!)
        val radioButton = radioGroup.getChildAt(0) as RadioButton
        radioButton.isChecked = true
        for (i in 0..2)
            radioGroup.getChildAt(i).setOnClickListener(MyTabClickListener(i))
    }

    private inner class MyTabClickListener(var index: Int):View.OnClickListener{
        override fun onClick(v: View?) {
            when(index){
                0->showFragment(dataFragment!!)
                1->showFragment(educationFragment!!)
                2->showFragment(mineFragment!!)
            }
        }
    }

    private fun initFragment() {
        AppCach.identity =SpUtils.getInstance(this).getString("identity")
        AppCach.token=SpUtils.getInstance(this).getString("token")
        AppCach.teacherID=SpUtils.getInstance(this).getString("teacherId")
        AppCach.schoolId=SpUtils.getInstance(this).getString("schoolId")
        AppCach.avatar=SpUtils.getInstance(this).getString("avatar")
        AppCach.schoolName=SpUtils.getInstance(this).getString("schoolName")
    }

    private fun init() {
        CretinAutoUpdateUtils.getInstance(this).check()
    }

    /**
     * Does nothing when the target is already shown. Otherwise one transaction hides the current
     * fragment and shows the target, adding it the first time, so each tab keeps its view between
     * switches. commitAllowingStateLoss lets a switch run after state was saved, but that switch
     * may then be lost.
     */
    private fun showFragment(fragment: Fragment) {
        if (currentFragment != fragment) {
            val  beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.hide(currentFragment)
            currentFragment = fragment
            if (fragment.isAdded) {
                beginTransaction.show(fragment).commitAllowingStateLoss()
            } else {
                beginTransaction.add(R.id.main_container, fragment).commitAllowingStateLoss()
            }
        }
    }

    fun addDeviceSuccess(){
        SpUtils.getInstance(this).saveBool("isDeviceUpload",true)
    }

    override fun onDestroy() {
        super.onDestroy()
        CretinAutoUpdateUtils.getInstance(this).destroy()
    }

    private var mExitTime: Long=0
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // repeatCount 0 ignores repeats of a held key, and returning true keeps the default back
        // handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    private fun exit() {
        // With mExitTime starting at 0, the first press shows the toast. Presses at 10000 and
        // 11500 ms differ by 1500, which is within 2000, so the process ends; presses at 10000 and
        // 12500 show the toast again and restart the timer.
        if (System.currentTimeMillis() - mExitTime <= 2000) {
            exitProcess(0)
        } else {
            showToast("再按一次退出应用")
            mExitTime = System.currentTimeMillis()
        }
    }
}
