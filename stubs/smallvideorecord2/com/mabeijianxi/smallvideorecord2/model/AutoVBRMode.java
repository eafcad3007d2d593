// Stand-in for com.mabeijianxi.smallvideorecord2.model.AutoVBRMode (small-video-record library): variable bitrate chosen by the encoder.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {
}
