/*
 * Holds two mutable Boolean flags, needRefresh and isDm, together.
 */
package com.brabevik.teacher.entity

data class DmMessageEntity(var needRefresh: Boolean, var isDm: Boolean)
