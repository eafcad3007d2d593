// Stand-in for com.mabeijianxi.smallvideorecord2.L (small-video-record library): its log.
package com.mabeijianxi.smallvideorecord2;

import android.util.Log;

public class L {
    public static void i(String msg) {
        Log.i("smallvideorecord2", msg);
    }
}
