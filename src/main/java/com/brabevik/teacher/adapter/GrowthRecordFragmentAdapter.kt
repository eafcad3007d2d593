// Stands in for the missing adapter of a student's growth records (adapter.GrowthRecordFragmentAdapter): the same rows as the teacher's growth list.
package com.brabevik.teacher.adapter

typealias GrowthRecordFragmentAdapter = GrowthAdapter
