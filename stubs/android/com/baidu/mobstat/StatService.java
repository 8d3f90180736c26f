package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics service, which no registry serves: page views are not sent.
 */
public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
