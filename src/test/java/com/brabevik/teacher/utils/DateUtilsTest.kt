package com.brabevik.teacher.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The month bounds that the leave filter and the teaching data ask the server for. */
class DateUtilsTest {

    @Test
    fun monthBoundsFollowTheMonthAndLeapYears() {
        assertEquals("2024-02-01", DateUtils.getFirstDayofMonth(2024, 2))
        assertEquals("2024-02-29", DateUtils.getLastDayOfMonth(2024, 2))
        assertEquals("2026-02-28", DateUtils.getLastDayOfMonth(2026, 2))
        assertEquals("2026-04-30", DateUtils.getLastDayOfMonth(2026, 4))
        assertEquals("2026-12-31", DateUtils.getLastDayOfMonth(2026, 12))
    }
}
