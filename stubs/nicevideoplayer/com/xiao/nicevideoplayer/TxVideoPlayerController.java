// Stand-in for com.xiao.nicevideoplayer.TxVideoPlayerController: the cover, title, share and length shown over the player; a tap plays or pauses.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mLength;
    private NiceVideoPlayer mPlayer;

    public TxVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = text(context, Gravity.TOP | Gravity.START);
        mLength = text(context, Gravity.BOTTOM | Gravity.END);
        // the library's layout id "share", which callers find as their own R.id.share
        TextView share = text(context, Gravity.TOP | Gravity.END);
        share.setId(getResources().getIdentifier("share", "id", context.getPackageName()));
        share.setText("分享");
        setOnClickListener(v -> {
            if (mPlayer == null) return;
            if (mPlayer.isPlaying()) mPlayer.pause();
            else mPlayer.start();
        });
    }

    private TextView text(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** The cover shown until the video plays. */
    public ImageView imageView() {
        return mImage;
    }

    /** @param length the video's length in seconds */
    public void setLenght(int length) {
        mLength.setText(String.format("%02d:%02d", length / 60, length % 60));
    }

    void setPlayer(NiceVideoPlayer player) {
        mPlayer = player;
    }

    void onPlaying() {
        mImage.setVisibility(GONE);
    }

    void onReleased() {
        mImage.setVisibility(VISIBLE);
    }
}
