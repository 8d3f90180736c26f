package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK, which no registry serves: the app only initialises it.
 */
public class SDKInitializer {
    /**
     * Empty here, while Baidu's SDKInitializer.initialize sets up the map SDK.
     */
    public static void initialize(Context context) {
    }
}
