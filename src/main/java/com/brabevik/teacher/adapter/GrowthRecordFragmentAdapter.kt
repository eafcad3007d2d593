/*
 * Gives GrowthAdapter a second name, so both names refer to one class.
 */
package com.brabevik.teacher.adapter

typealias GrowthRecordFragmentAdapter = GrowthAdapter
