// Stand-in for com.mabeijianxi.smallvideorecord2.model.BaseMediaBitrateConfig (small-video-record library): how the video is re-encoded.
package com.mabeijianxi.smallvideorecord2.model;

public abstract class BaseMediaBitrateConfig {
}
