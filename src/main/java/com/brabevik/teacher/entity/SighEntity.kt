/*
 * Holds a type, leave flag, time and address; companion gives types 0 and 1.
 */
package com.brabevik.teacher.entity

data class SighEntity(var type: Int,var isLeave: Boolean, var sighTime: String, var sighAdrress: String) {
    companion object {
        val UNSIGH_TYPE = 0;
        var SIGHED_TYPE = 1;
    }
}
