/*
 * Runs a teacher check-in screen that lists a day's sign records and, for today, a footer showing
 * the current address, a live clock, whether the device is inside an attendance area, and a tap
 * target that submits a sign. An AMap location client delivers updates every two seconds; each
 * update recomputes the in-range flag against the sign points of the chosen school, taken from the
 * info stored by getSignInfoSuccess. A ticker thread posts a message every second to the
 * main-thread handler, which refreshes the clock and the arrival/leave label from the last list
 * row. The date picker switches between today's info and a history query for another day.
 * getSignInfoSuccess, getHistorySuccess and signSuccess fill the list, the school dialog and the
 * sign cooldown.
 */
package com.brabevik.teacher.other

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabevik.teacher.Constant.AppCach
import com.brabevik.teacher.R
import com.brabevik.teacher.adapter.SchoolDialogAdapter
import com.brabevik.teacher.adapter.SighAdapter
import com.brabevik.teacher.base.BaseView
import com.brabevik.teacher.entity.SighEntity
import com.brabevik.teacher.entity.SighInfoEntity
import com.brabevik.teacher.entity.SignHistory
import com.brabevik.teacher.utils.SpUtils
import com.brabevik.teacher.utils.ToJsonFactory
import com.brabevik.teacher.utils.Utils
import com.brabevik.teacher.utils.Utils.timeStamp2Date

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import com.tbruyelle.rxpermissions.RxPermissions

import kotlinx.android.synthetic.main.activity_sign.*

class SignActivity : BaseView<SighPresenter>() {
    // Message code the ticker posts and the handler matches to refresh the clock.
    private val TIME_MSG = 100
    private lateinit var adapter: SighAdapter
    // Sent as schoolId with each sign; set from the loaded info or from the school dialog.
    var schooldId:String=""
    // Copied from the info's type; sent as clockType and, in the success dialog, 0 picks the
    // arrival text and any other value the leave text.
    var clockType: Int=0
    private lateinit var footer: View
    // Starts false and only the date picker changes it, so the footer visibility in the two
    // callbacks follows the last date picked.
    var isToday=false



    private lateinit var attendanceTv: TextView
    private lateinit var addressTv:TextView
    private lateinit var timeTv:TextView
    private lateinit var statusTv:TextView
    // Filled once, when initSchoolDialog first builds the dialog.
    internal var schoolAdapter = SchoolDialogAdapter(ArrayList())
    // Built lazily by initSchoolDialog and reused afterwards; null until the first info arrives.
    internal var dialog: BottomSheetDialog? = null
    // Index into the info's schools list, read by getSignInfoSuccess and the location listener; 0
    // until a school is picked.
    var schoolIndex:Int=0

    // Volatile because the main thread writes it and the ticker thread reads it in its loop
    // condition.
    @Volatile
    private var threadRun: Boolean = false
    // Volatile so the ticker sees the newest thread when it compares itself against this field.
    @Volatile
    private var timeThread: Thread? = null

    override fun onResume() {
        super.onResume()
        threadRun = true
        // Each resume starts a new ticker thread. onPause stops it by clearing threadRun, and a
        // ticker replaced by a newer one stops too, even if it slept through the pause.
        timeThread = Thread(TimeThread())
        timeThread?.start()

    }

    override fun onPause() {
        super.onPause()
        // The ticker only checks the flag after its sleep, so it may still post one more tick
        // after the pause.
        threadRun = false
    }

    // initRecycle must run before locations arrive, since it looks up the footer TextViews the
    // listener writes; initLocation must run before startLocation or the null client skips the
    // start.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar("签到")
        initRecycle()
        initLocation()
        
        // 检查并请求位置权限
        if (hasLocationPermission()) {
            locationClient?.startLocation()
        } else {
            showLocationPermissionExplainDialog()
        }
    }

    /**
     * 检查是否有位置权限
     */
    private fun hasLocationPermission(): Boolean {
        // Either the coarse or the fine permission is enough to start locating.
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 显示权限说明对话框
     */
    private fun showLocationPermissionExplainDialog() {
        // If the user cancels, location is never started, so isIn stays false and tapping the
        // footer only shows the out-of-range toast.
        AlertDialog.Builder(this)
            .setTitle("位置权限说明")
            .setMessage("用于在签到时获取您当前的位置，判断是否在考勤范围内并记录签到地点。\n\n我们不会将位置信息用于与签到无关的用途。")
            .setCancelable(false)
            .setPositiveButton("去授权") { _, _ ->
                RxPermissions.getInstance(this).request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ).subscribe { granted ->
                    if (granted == true) {
                        // With several permissions, RxPermissions emits true only when all of them
                        // were granted.
                        locationClient?.startLocation()
                    } else {
                        // Denial only informs; locating is not started and nothing retries.
                        AlertDialog.Builder(this)
                            .setTitle("未获得位置权限")
                            .setMessage("未授权位置权限将无法完成签到定位。您可以在系统设置中开启位置权限后继续使用签到功能。")
                            .setCancelable(false)
                            .setPositiveButton("我知道了") { d, _ -> d.dismiss() }
                            .show()
                    }
                }
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun getPresenter(): SighPresenter {
        return SighPresenter()
    }

    // Fills the header (name, today's date, avatar), sets up the list with the footer, wires the
    // sign tap and requests today's info.
    private fun initRecycle() {
        teacherName.text=SpUtils.getInstance(this).getString("userName")
        dateTv.text=timeStamp2Date(System.currentTimeMillis().toString(),"yyyy-MM-dd")
        Glide.with(this).load(SpUtils.getInstance(this).getString("avatar")).placeholder(R.mipmap.teacher_icon_woman).into(sigh_avatar)
        dateTv.setOnClickListener {
            showDatePickDialog() }
        adapter=SighAdapter(ArrayList())
        sigh_recycle.adapter=adapter
        sigh_recycle.layoutManager=LinearLayoutManager(this)
        // Inflated without a parent and added as the adapter's footer; its four TextViews are
        // cached for the location listener and the clock handler.
        footer=View.inflate(this,R.layout.layout_sigh_footer,null)
        adapter.addFooterView(footer)
        attendanceTv=footer.findViewById(R.id.attendance)
        addressTv=footer.findViewById(R.id.address)
        timeTv=footer.findViewById(R.id.time)
        statusTv=footer.findViewById(R.id.signStatus)

        footer.findViewById<RelativeLayout>(R.id.rl).setOnClickListener {
            // Two gates: isIn from the latest location update, and at least 15 seconds since the
            // last success. With signTime 1000, a tap at 1010 gives 10 and only toasts, while 1016
            // gives 16 and signs; signTime starts at 0, so the first tap passes the interval
            // check.
            if(isIn) {
                Log.e("==", "${System.currentTimeMillis() / 1000 - signTime}")
                if (System.currentTimeMillis() / 1000 - signTime > 15) {
                    val params = HashMap<String, String>()
                    params["teacherId"] = AppCach.teacherID
                    // The address is whatever the footer shows, which the listener overwrites on
                    // each successful update.
                    params["address"] = addressTv.text.toString()
                    params["clockType"] = clockType.toString()
                    params["longitude"]=longitude.toString()
                    // The "dimension" key carries the latitude; the listener reads a sign point's
                    // dimension as latitude too.
                    params["dimension"]=latitude.toString()
                    // Falls back to an empty string when the platform returns no ANDROID_ID.
                    params["phoneCode"]=Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)?:""
                    params["schoolId"]=schooldId
                    val body = ToJsonFactory.toJson(params)
                    p.sign(body)
                } else {
                    showToast("打卡间隔需超过15秒")
                }
            }else{
                showToast("未进入考勤范围，不能打卡")
            }
        }
        p.getSighInfo()
    }

    // Opens a date picker preset to today; the choice decides between today's info and a history
    // query.
    private fun showDatePickDialog() {
        val calender=Calendar.getInstance()
        val year: Int=  calender.get(Calendar.YEAR)
        val month :Int = calender.get(Calendar.MONTH)
        val day :Int= calender.get(Calendar.DAY_OF_MONTH)
        val dialog=DatePickerDialog(this, DatePickerDialog.OnDateSetListener { datePicker, selectedYear, selectedMonth, selectedDay ->
            val monthText=if(selectedMonth <9){
               "0${selectedMonth+1}"
            }else{
                "${selectedMonth+1}"
            }
            val dayText=if(selectedDay <10){
               "0${selectedDay}"
            }else {
               "${selectedDay}"
            }
            dateTv.text="${selectedYear}-${monthText}-${dayText}"
            val dateFormat= SimpleDateFormat("yyyy-MM-dd")
            // Today is formatted with the same pattern as the label so the two strings can be
            // compared directly.
            val date=dateFormat.format(Date())

            // Today reloads the live info and restores the school switch button; any other date
            // drops the button and asks for that day's history.
            if(date== dateTv.text.toString()){
               isToday=true
                p.getSighInfo()
                initToolbar("签到","切换校区",object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        showSchoolDialog()
                    }
                })
            }else{
                isToday=false
                initToolbar("签到")
                p.getSignHistoryRecord(dateTv.text.toString())
            }
        },year,month,day)
        dialog.show()
    }

    // Replaces the list with the history records, marking a record as leave when its clockType is
    // 1, and hides the footer unless today mode is on.
    fun getHistorySuccess(datas: List<SignHistory>) {
        if(!isToday){
            footer.visibility=View.GONE
        }
        val items=ArrayList<SighEntity>()
        datas.forEach {
            items.add(SighEntity(0,it.clockType==1,"打卡时间"+timeStamp2Date(it.clockTime.toString(),"HH:mm"),it.address))
        }
        adapter.setNewData(items)
    }

    // Shows the footer in today mode, builds the school dialog on first use, and stores the info
    // for the location listener, which needs it to evaluate isIn.
    fun getSignInfoSuccess(data:SighInfoEntity) {
        if(isToday){
            footer.visibility=View.VISIBLE
        }
        initSchoolDialog(data)
        sighEntity=data
        clockType=data.type
        val items=ArrayList<SighEntity>()
        // Type 0 carries a list of schools and keeps the one picked in the school dialog (the
        // first by default), so schools must not be empty here. Other types carry a single school
        // and get no switch button.
        if(data.type==0){
            // Keeps the previously picked school index across reloads.
            schooldId=data.schools[schoolIndex].schoolId
            initToolbar("签到","切换校区",object :View.OnClickListener{
                override fun onClick(v: View?) {
                    showSchoolDialog()
                }
            })

        }else{
            schooldId=data.school.schoolId
            initToolbar("签到")
        }
        data.signs.forEach {
            items.add(SighEntity(0,it.type==1,"打卡时间"+timeStamp2Date(it.clockTime.toString(),"HH:mm"),it.address))
        }
        adapter.setNewData(items)
        // Appends a blank row whose isLeave is the opposite of the last record: after an arrival
        // (false) it is true, and with no records it is false. The clock handler reads this last
        // row, so the footer label shows the next expected sign.
        if(adapter.data.isNotEmpty()){
            adapter.addData(SighEntity(0, !adapter.data[adapter.data.size - 1].isLeave,"", ""))
        }else{
            adapter.addData(SighEntity(0,false,"",""))
        }

    }

    // The do-while posts at least one tick, one second after start, before it checks whether it
    // should keep going.
    inner class TimeThread : Runnable {
        override fun run() {
            do {
                Thread.sleep(1000)
                // After onDestroy the handler is null, so ticks stop being delivered while the
                // thread winds down.
                val msg = handler?.obtainMessage()
                msg?.what = TIME_MSG  //每秒通知主线程刷新时间
                if (msg != null) {
                    handler?.sendMessage(msg)
                }
            } while (threadRun && timeThread === Thread.currentThread())
        }
    }
    // Coordinates of the latest successful location update, sent with the sign request.
    private var latitude:Double=0.toDouble()
    private var longitude:Double=0.toDouble()
    private var isIn:Boolean=false
    var sighEntity: SighInfoEntity? = null

    // Failed updates change nothing, so isIn and the address keep their last successful values.
    private val locationListener = object : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            amapLocation?.let { amapLocation ->
                if (amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                    addressTv.text = amapLocation.district + amapLocation.street + amapLocation.streetNum
                    longitude=amapLocation.longitude
                    latitude= amapLocation.latitude
                    // Reset on every successful update; it stays false while the info has not
                    // loaded yet.
                    isIn=false
                    if (sighEntity != null) {
                        if (sighEntity!!.type == 0) {
                            val school = sighEntity!!.schools[schoolIndex]
                            school.signDetails.forEach {
                                // Distance in meters divided by the point's validRange; 80 m with
                                // range 100 gives 0.8 and counts as inside, 120 m gives 1.2 and
                                // does not. Any one point within range is enough.
                                if(AMapUtils.calculateLineDistance(LatLng(latitude,longitude),LatLng(it.dimension,it.longitude))/it.validRange<=1){
                                    isIn=true
                                }
                            }
                        }else{
                            // Single-school info: a missing school or missing point list leaves
                            // isIn false.
                            sighEntity?.school?.let {
                                it.signDetails?.forEach {
                                    if(AMapUtils.calculateLineDistance(LatLng(latitude,longitude),LatLng(it.dimension,it.longitude))/it.validRange<=1){
                                        isIn=true
                                    }
                                }
                            }
                        }
                    }

                    if(isIn){
                        attendanceTv.text = "已进入考勤范围"
                    }else{
                        attendanceTv.text = "未进入考勤范围"
                    }


                }
            }
        }
    }


    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null


    // Creates the client on the application context and attaches the options and listener without
    // starting it; onCreate or the permission result starts it.
    private fun initLocation() {
        //定位类的初始化
        locationClient = AMapLocationClient(applicationContext)
        //位置参数的类
        locationOption = getDefaultOption()
        //定位参数的配置
        locationClient?.setLocationOption(locationOption)
        //监听返回数据
        locationClient?.setLocationListener(locationListener)

    }
    // Continuous high-accuracy locating with GPS first every 2 seconds, with reverse-geocoded
    // addresses, which the listener needs for district, street and number.
    private fun getDefaultOption(): AMapLocationClientOption {
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        option.isGpsFirst = true//可选，设置是否gps优先，只在高精度模式下有效
        option.httpTimeOut = 15000//可选，设置网络请求超时时间
        option.interval = 2*1000//可选，设置定位间隔
        option.isNeedAddress = true//可选，设置是否返回逆地理地址信息
        option.isOnceLocation = false//可选，设置是否单次定位
        option.isOnceLocationLatest = false//可选，设置是否等待wifi刷新
        // Set through a static call, so it applies to the client class as a whole, not only this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP) //可选，设置网络请求的协议
        option.isSensorEnable = false//可选，设置是否使用传感器
        option.isWifiScan = true //可选，设置是否开启wifi扫描
        option.isLocationCacheEnable = true //可选，设置是否使用缓存定位
        return option
    }

    // Builds only when no dialog exists, so later info reloads do not refresh the school list.
    private fun initSchoolDialog(data: SighInfoEntity) {
        if(dialog==null) {
            dialog= BottomSheetDialog(this, R.style.Theme_dialog)
            val view = View.inflate(this, R.layout.layout_school_dialog, null)
            val recycle=view.findViewById<RecyclerView>(R.id.sheet_recycle)
            recycle.adapter=schoolAdapter
            recycle.layoutManager=LinearLayoutManager(this)

            schoolAdapter.addData(data.schools)
            schoolAdapter.addHeaderView(View.inflate(this, R.layout.layout_school_dialog_header, null))
            val footer=View.inflate(this, R.layout.layout_school_dialog_footer, null)
            schoolAdapter.addFooterView(footer)
            dialog?.setContentView(view)

            footer.setOnClickListener {
                dialog?.dismiss()
            }
            // The parent exists only after setContentView, which is why the behavior is fetched
            // here.
            val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
            bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A swipe-hidden sheet is dismissed and reset to collapsed so it is not still
                    // hidden the next time it is shown.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog?.dismiss()
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })

            // A pick updates the school id and index, which the next location update uses for
            // isIn, restores the info and type captured when the dialog was built, and puts the
            // school name on the toolbar button.
            schoolAdapter.setOnItemClickListener { adapter, view, position ->
                schooldId=schoolAdapter.data[position].schoolId
                schoolIndex=position
                sighEntity=data
                clockType=data.type
               dialog?.dismiss()
                initToolbar("签到",schoolAdapter.data[position].schoolName,object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        showSchoolDialog()
                    }
                })
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    // Does nothing until getSignInfoSuccess has built the dialog.
    fun showSchoolDialog(){
        dialog?.show()
    }

    // Nulling the handler turns any later ticker posts into no-ops.
    override fun onDestroy() {
        super.onDestroy()
        //销毁定位客户端，同时销毁本地定位服务。
        locationClient?.onDestroy()
        locationClient =null
        locationOption=null
        handler=null
    }

    // Seconds since the epoch of the last successful sign; 0 until one succeeds.
    private var signTime:Long=0
    // Records the time used by the 15-second gate and shows the confirmation; the list itself is
    // not reloaded here.
    fun signSuccess() {
        signTime=System.currentTimeMillis()/1000
        showSuccessDialog()
    }

    private fun showSuccessDialog() {
        val builder=AlertDialog.Builder(this)
        builder.setCancelable(true)
        val view=View.inflate(this,R.layout.layout_sigh_dialog,null)
        val time=view.findViewById<TextView>(R.id.sign_time)
        val type=view.findViewById<TextView>(R.id.sign_type)
        val address=view.findViewById<TextView>(R.id.sign_address)
        val cancle=view.findViewById<View>(R.id.cancle_dialog)
        time.text=SimpleDateFormat("HH:mm").format(Date(System.currentTimeMillis()))
        type.text= if(clockType==0) "到校签到成功" else "离校签到成功"
        address.text=addressTv.text.toString()

        builder.setView(view)
        val dia=builder.create()
        dia.show()
        // A no-argument ColorDrawable is transparent, so only the inflated layout's own background
        // shows.
        dia.window?.setBackgroundDrawable(ColorDrawable())
        var params=dia.window?.attributes
        params.let {
            // The width is set after show and is three quarters of the screen: 1080 px gives 810
            // px.
            it?.width=Utils.getScreenWidth(this) *3/4
        }
        dia.window?.attributes=params
        cancle.setOnClickListener {
            dia.dismiss()
        }
    }

   // Created on the main thread during construction, so messages from the ticker run on the UI
   // thread.
   private var handler: Handler?=@SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TIME_MSG -> {
                    val time = System.currentTimeMillis()
                    val sdf = SimpleDateFormat("HH:mm:ss")
                    val date = Calendar.getInstance()
                    date.timeInMillis = time
                    val strTime = sdf.format(date.time)
                    timeTv.text=strTime
                    // Reads the last row, which in today mode is the blank row added by
                    // getSignInfoSuccess, to label the next sign as arrival or leave.
                    if(adapter.data.isNotEmpty()){
                        if(adapter.data[adapter.data.size-1].isLeave){
                            statusTv.text="离校签到"
                        }else{
                            statusTv.text="到校签到"
                        }
                    }
                }
            }
        }
    }


    override fun getLayoutId(): Int {
       return R.layout.activity_sign
    }
}
