/*
 * Applies one shared three-colour spinner scheme to any SwipeRefreshLayout through a static call.
 */
package com.brabevik.teacher.utils

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshHelper {

    companion object {

        fun initRefresh(refresh: SwipeRefreshLayout) {
            // The spinner cycles through these colours in this order.
            refresh.setColorSchemeResources(
                android.R.color.holo_green_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_dark
            )
        }
    }
}
