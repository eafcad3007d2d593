// Stand-in for com.xiao.nicevideoplayer.NiceVideoPlayer: a frame that plays its video with Android's VideoView under its controller.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    /** 222: Android's own MediaPlayer, the only one here. */
    private int mPlayerType;
    private String mUrl;
    private Map<String, String> mHeaders;
    private TxVideoPlayerController mController;
    private VideoView mVideoView;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        removeView(mController);
        mController = controller;
        controller.setPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Also resumes a paused video, which the controller's tap relies on; the library's start acts
     * only from the idle state.
     */
    public void start() {
        if (mVideoView == null) {
            mVideoView = new VideoView(getContext());
            addView(mVideoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            mVideoView.setVideoURI(Uri.parse(mUrl), mHeaders);
            mVideoView.setOnPreparedListener(mp -> {
                if (mController != null) mController.onPlaying();
            });
        }
        mVideoView.start();
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
    }

    boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    void pause() {
        if (mVideoView != null) mVideoView.pause();
    }

    void release() {
        if (mVideoView == null) return;
        mVideoView.stopPlayback();
        removeView(mVideoView);
        mVideoView = null;
        if (mController != null) mController.onReleased();
    }
}
