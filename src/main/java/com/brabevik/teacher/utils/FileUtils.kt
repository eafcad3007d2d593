/*
 * Resolves two storage paths: the external storage root, and an avatar image directory under the
 * app's own pictures folder. The avatar directory is created on demand.
 */
package com.brabevik.teacher.utils

import android.content.Context
import android.os.Environment

import java.io.File

class FileUtils {

    companion object {

        /**
         * 获取SD 卡的路径
         */
        val sdPath: String
            get() {
                var sdDir: String? = null
                var sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
                if (sdCardExist) {
                    sdDir = Environment.getExternalStorageDirectory().toString()
                    return sdDir
                }
                // An unmounted card yields an empty string rather than null, so callers must check
                // for an empty result.
                return ""
            }

        /**
         * 头像存储位置
         */
        fun getImageSavePath(context: Context): String {
            // This falls back to the internal filesDir when getExternalFilesDir returns null
            // because external app storage is unavailable.
            val externalFilesDirBase = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir

            val tmpAvaFile = File(externalFilesDirBase, "brabevik/avator")
            return if (!tmpAvaFile.exists()) {
                // If the subfolder can't be created, the base directory's path is returned
                // instead, so the caller still gets a path and no error is raised.
                if (tmpAvaFile.mkdirs()) {
                    tmpAvaFile.path
                } else {
                    externalFilesDirBase.path
                }
            } else {
                tmpAvaFile.path
            }
        }
    }




}
