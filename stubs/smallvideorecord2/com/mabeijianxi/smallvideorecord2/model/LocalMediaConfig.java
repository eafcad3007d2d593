// Stand-in for com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig (small-video-record library): what to compress and how.
package com.mabeijianxi.smallvideorecord2.model;

/**
 * Only the video path and picture second can be read; bitrate mode, frame rate and scale go
 * unused, whereas the library re-encodes with them.
 */
public class LocalMediaConfig {
    private String videoPath;
    private int captureThumbnailsTime;
    private BaseMediaBitrateConfig compressConfig;
    private int frameRate;
    private float scale;

    public String getVideoPath() {
        return videoPath;
    }

    /** Seconds into the video of the picture taken. */
    public int getCaptureThumbnailsTime() {
        return captureThumbnailsTime;
    }

    public static class Buidler {
        private final LocalMediaConfig config = new LocalMediaConfig();

        public Buidler setVideoPath(String videoPath) {
            config.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int time) {
            config.captureThumbnailsTime = time;
            return this;
        }

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            config.compressConfig = compressConfig;
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Buidler setScale(float scale) {
            config.scale = scale;
            return this;
        }

        public LocalMediaConfig build() {
            return config;
        }
    }
}
