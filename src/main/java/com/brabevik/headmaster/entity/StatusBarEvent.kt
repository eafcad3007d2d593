/*
 * A data class carrying one mutable name that defaults to an empty string.
 */
package com.brabevik.headmaster.entity

data class StatusBarEvent(var name: String = "")
