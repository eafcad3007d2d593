/*
 * Pairs an integer status with a list of CourseDetailDm students.
 */
package com.brabevik.teacher.entity

data class CourseDetailAdapateBean(var status: Int, var students: List<CourseDetailDm>)
