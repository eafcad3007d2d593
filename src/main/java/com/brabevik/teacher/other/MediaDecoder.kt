/*
 * All the work happens in the constructor, so both values are fixed once the object is created,
 * and the retriever is released before the constructor returns.
 */
package com.brabevik.teacher.other

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

/**
 * 读取本地视频的首帧和时长（秒）
 */
class MediaDecoder(videoPath: String) {
    /**
     * frameAtTime returns null when no frame can be read.
     */
    val videoImg: Bitmap?
    val vedioFileLength: Long

    init {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        videoImg = retriever.frameAtTime
        // The duration metadata is in milliseconds, and integer division drops the remainder, so
        // 65400 ms gives 65. If the metadata is missing, the result is 0.
        vedioFileLength = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L) / 1000
        retriever.release()
    }
}
