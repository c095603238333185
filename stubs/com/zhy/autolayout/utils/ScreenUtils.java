// Stand-in for AutoLayout's ScreenUtils, which is not served.
package com.zhy.autolayout.utils;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    // The platform's status bar height, or 0 where it defines none.
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
