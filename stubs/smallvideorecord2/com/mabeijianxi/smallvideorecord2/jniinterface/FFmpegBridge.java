// Stand-in for com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge (FFmpeg through JNI): reports how far the compression got.
package com.mabeijianxi.smallvideorecord2.jniinterface;

public class FFmpegBridge {
    private static FFmpegProgressListener sListener;
    /** Milliseconds of video done by the running compression. */
    private static volatile int sProgressTime;

    public static void registFFmpegProgressListener(FFmpegProgressListener listener) {
        sListener = listener;
    }

    public static void setProgressTime(int time) {
        sProgressTime = time;
    }

    /** Tells the listener the time done so far. */
    public static void callbackZipProgress() {
        if (sListener != null) sListener.getProgress(sProgressTime);
    }

    public interface FFmpegProgressListener {
        void getProgress(int time);
    }
}
