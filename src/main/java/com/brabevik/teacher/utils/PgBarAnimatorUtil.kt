/*
 * Animates a ProgressBar linearly from 0 to the target value over 500 ms.
 */
package com.brabevik.teacher.utils

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar

class PgBarAnimatorUtil {
    companion object {

        fun showAnimator(progressBar: ProgressBar, progress:Int) {
            val animator = ValueAnimator.ofInt(0,progress)
            animator.interpolator = LinearInterpolator()
            animator.duration = 500
            animator.addUpdateListener {
                // Each frame writes the current animated value, so the bar always restarts from 0,
                // whatever it showed before.
                progressBar.progress = it.animatedValue as Int
            }
            animator.start()
        }
    }
}
