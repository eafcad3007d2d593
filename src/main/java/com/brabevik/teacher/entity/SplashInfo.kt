/*
 * Holds an image string, a url string and an integer version.
 */
package com.brabevik.teacher.entity

data class SplashInfo(var img: String, var url: String, var version: Int)
