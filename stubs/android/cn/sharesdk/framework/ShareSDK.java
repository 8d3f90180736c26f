package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK social sharing service, which no registry serves.
 */
public class ShareSDK {
    /**
     * Does nothing here, while ShareSDK's own initSDK sets up the SDK for the app.
     */
    public static void initSDK(Context context) {
    }
}
