/*
 * Returns the first or last calendar day of a given month as a yyyy-MM-dd string, where month runs
 * from 1 to 12.
 */
package com.brabevik.teacher.utils

import java.text.SimpleDateFormat
import java.util.Calendar

class DateUtils {

    companion object{

        fun getFirstDayofMonth(year:Int,month:Int):String{

            var cal = Calendar.getInstance()
            // Setting day 1 first stops the current day of the month from overflowing a shorter
            // target month. For example, day 31 combined with month 2 would otherwise roll over
            // into the next month.
            cal.set(Calendar.DAY_OF_MONTH,1)
            cal.set(Calendar.YEAR,year)
            // Calendar months are 0-based, so month 1 becomes JANUARY.
            cal.set(Calendar.MONTH,month-1)
            cal.set(Calendar.DAY_OF_MONTH,cal.getActualMinimum(Calendar.DAY_OF_MONTH))
            var sdf = SimpleDateFormat("yyyy-MM-dd")
            var firstDate = sdf.format(cal.time)
            return  firstDate
        }

        fun getLastDayOfMonth(year:Int,month:Int):String{

            var cal = Calendar.getInstance()
            cal.set(Calendar.DAY_OF_MONTH,1)
            cal.set(Calendar.YEAR,year)
            cal.set(Calendar.MONTH,month-1)
            // getActualMaximum accounts for month length and leap years. For example, month 2
            // gives 29 in a leap year and 28 otherwise.
            cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH))
            var sdf = SimpleDateFormat("yyyy-MM-dd")
            var lastDate = sdf.format(cal.time)

            return  lastDate

        }

    }
}
