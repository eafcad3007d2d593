// Stand-in for com.mabeijianxi.smallvideorecord2.LocalMediaCompress (FFmpeg compressor): keeps the video as it is and takes its picture.
package com.mabeijianxi.smallvideorecord2;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalMediaCompress {
    private final LocalMediaConfig mConfig;

    public LocalMediaCompress(LocalMediaConfig config) {
        mConfig = config;
    }

    /**
     * Returns the input video (not re-encoded) and a JPEG of its frame at the configured second, saved in the
     * temporary folder; the picture path is null when no frame can be read. Blocks until done.
     */
    public OnlyCompressOverBean startCompress() {
        String videoPath = mConfig.getVideoPath();
        String picPath = null;
        FFmpegBridge.setProgressTime(0);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(mConfig.getCaptureThumbnailsTime() * 1000000L);
            if (frame != null) {
                File pic = new File(System.getProperty("java.io.tmpdir"), new File(videoPath).getName() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(pic)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                picPath = pic.getAbsolutePath();
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) FFmpegBridge.setProgressTime(Integer.parseInt(duration));
            retriever.release();
        } catch (IOException e) {
            L.i("compress: " + e);
        }
        return new OnlyCompressOverBean(videoPath, picPath);
    }
}
