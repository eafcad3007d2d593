/*
 * Mutable holder for one download's state; numbers start at 0, file and error at null.
 */
package com.brabevik.teacher.download

import java.io.File

/**
 * 下载进度：文件、总大小、速度（字节/秒）、百分比、已下载大小和出错原因
 */
class DownloadInfo {
    var file: File? = null
    var fileSize: Long = 0
    var speed: Long = 0
    var progress = 0
    var currentSize: Long = 0
    var errorMsg: Exception? = null
}
