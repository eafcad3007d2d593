/*
 * Maps a rating from 0 to 5 to a hint text shown on a TextView. setText gives encouragement for a
 * student's homework score, and setTeacherText gives a verdict on a teacher's lessons.
 */
package com.brabevik.teacher.utils

import android.widget.TextView

class RatingbarHintUtils {

    companion object {

        fun setText(rating: Int, textView: TextView) {
            // Ratings 0 and 1 share the lowest text. Any value outside 0 to 5 leaves the
            // TextView's current text unchanged.
            when (rating) {
                0,1 -> {
                    textView.text = "别灰心，你已经很努力了"
                }
                2 -> {
                    textView.text = "不错！再努力点会更棒"
                }
                3 -> {
                    textView.text = "真棒！作业完成的无可挑剔"
                }
                4 -> {
                    textView.text = "再接再厉，保持优异"
                }
                5 -> {
                    textView.text = "太棒啦！你是大家学习的榜样"
                }
            }
        }

        fun setTeacherText(rating: Int, textView: TextView){
            // This uses the same bands as setText: 0 and 1 share one text, and out-of-range values
            // change nothing.
            when (rating) {
                0,1 -> {
                    textView.text = "没营养、没价值"
                }
                2 -> {
                    textView.text = "专业度有待提高"
                }
                3 -> {
                    textView.text = "课程丰富有趣，孩子很喜欢"
                }
                4 -> {
                    textView.text = "教学很精彩，受益良多!"
                }
                5 -> {
                    textView.text = "王者级别的教学"
                }
            }
        }


    }
}
