/*
 * Splits a number into 3-4-rest groups, so 12345678901 becomes 123-4567-8901. Empty input returns
 * empty, and any other input needs at least 7 characters.
 */
package com.brabevik.teacher.utils

class PhoneFormat {

    companion object {

        fun format(phone:String):String{
            if (phone.length==0)
                return ""
            var oneStr = phone.substring(0,3)
            var twoStr = phone.substring(3,7)
            var threeStr = phone.substring(7,phone.length)

            return "${oneStr}-${twoStr}-${threeStr}"
        }

    }
}
