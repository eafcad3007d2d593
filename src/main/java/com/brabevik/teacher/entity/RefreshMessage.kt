/*
 * Holds one needRefresh flag, which defaults to false when omitted.
 */
package com.brabevik.teacher.entity

data class RefreshMessage(var needRefresh: Boolean = false)
