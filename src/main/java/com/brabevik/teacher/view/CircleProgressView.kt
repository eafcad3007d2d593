package com.brabevik.teacher.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

class CircleProgressView(context: Context, attrs: AttributeSet?) : CircleProgress(context, attrs) {

    /**
     * The ring fills up to consum of total over duration milliseconds; -1 fills it at once.
     */
    fun setValue(consum: Number, total: Number, duration: Int) {
        clearText()
        val animator = ValueAnimator.ofFloat(0f, consum.toFloat())
        animator.duration = Math.max(duration, 0).toLong()
        animator.addUpdateListener { setSweep(it.animatedValue as Float, total.toFloat()) }
        animator.start()
    }
}
