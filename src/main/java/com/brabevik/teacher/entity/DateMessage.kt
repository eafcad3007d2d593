/*
 * Holds a nullable start time, end time and class id.
 */
package com.brabevik.teacher.entity

data class DateMessage(var startTime: String?, var endTime: String?, var classId: String?)
