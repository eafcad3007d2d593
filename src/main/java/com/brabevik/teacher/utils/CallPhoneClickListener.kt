/*
 * A click listener that requests the CALL_PHONE permission and, once it is granted, opens the
 * dialer with the stored number filled in. If the permission is denied, it shows a long toast
 * asking the user to grant it. The context and phone are fixed at construction and read on each
 * click.
 */
package com.brabevik.teacher.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import com.tbruyelle.rxpermissions.RxPermissions

import rx.functions.Action1

class CallPhoneClickListener : View.OnClickListener {

    var  context: Context
    var  phone: String

    constructor( context: Context,  phone: String){
        this.context = context
        this.phone = phone
    }

    override fun onClick(p0: View?) {
        val rxPermissions = RxPermissions.getInstance(context)
        if(rxPermissions.isRevoked(Manifest.permission.CALL_PHONE)){//如果用户拒绝后，则不再发起请求
            return
        }
        // The permission result arrives asynchronously. ACTION_DIAL only pre-fills the dialer, so
        // the user still places the call.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
            .subscribe(object : Action1<Boolean?> {
                override fun call(granted: Boolean?) {
                    if (granted!!) {
                        val intent =
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                        context.startActivity(intent)
                    } else {
                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

}
