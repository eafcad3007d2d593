/*
 * Binds each contact of a student to a list row that shows the relationship, a formatted phone
 * number and a call button.
 */
package com.brabevik.http

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevik.teacher.R
import com.brabevik.teacher.entity.StudentInfo
import com.brabevik.teacher.utils.CallPhoneClickListener
import com.brabevik.teacher.utils.PhoneFormat

class ContactsAdapter(dataResource:MutableList<StudentInfo.ContactsBean>) : BaseQuickAdapter<StudentInfo.ContactsBean, BaseViewHolder>(R.layout.layout_contacts_item, dataResource) {

    override fun convert(helper: BaseViewHolder?, item: StudentInfo.ContactsBean) {
        helper!!.setText(R.id.contacts_item_relation,item.relationship)
        // The displayed number goes through PhoneFormat, but the call listener gets the raw
        // telephone value.
        helper.setText(R.id.contacts_item_phone, PhoneFormat.format(item.telephone))
        helper.getView<ImageView>(R.id.contacts_item_call).setOnClickListener(CallPhoneClickListener(mContext, item.telephone))
    }
}
