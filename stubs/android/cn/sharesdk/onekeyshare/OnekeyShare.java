package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for ShareSDK's share dialog, which no registry serves. show() hands the share to one
 * platform, "Log", through the theme callback when one is set; share() logs what would be posted
 * (tag "OnekeyShare") instead of posting it, and reports completion.
 */
public class OnekeyShare {
    public static final String TAG = "OnekeyShare";
    private final HashMap<String, Object> params = new HashMap<>();
    private ThemeShareCallback themeShareCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setViewToShare(View view) {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setLatitude(float latitude) {
    }

    public void setLongitude(float longitude) {
    }

    public void setDialogMode() {
    }

    /**
     * Ignored here, like setDialogMode, so no edit page or dialog ever appears, whereas
     * OnekeyShare itself honours both.
     */
    public void setSilent(boolean silent) {
    }

    public void setThemeShareCallback(ThemeShareCallback themeShareCallback) {
        this.themeShareCallback = themeShareCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * No platform list is offered to the user, unlike OnekeyShare's own show(), which lets the
     * user pick among the configured platforms.
     */
    public void show(Context context) {
        HashMap<Platform, HashMap<String, Object>> shares = new HashMap<>();
        shares.put(new Platform("Log"), new HashMap<>(params));
        if (themeShareCallback != null) {
            themeShareCallback.doShare(shares);
        } else {
            share(shares);
        }
    }

    public void share(HashMap<Platform, HashMap<String, Object>> shares) {
        for (Map.Entry<Platform, HashMap<String, Object>> entry : shares.entrySet()) {
            Map<String, Object> share = entry.getValue();
            Log.i(TAG, entry.getKey().getName() + " title=" + share.get("title") + " text=" + share.get("text")
                    + " imagePath=" + share.get("imagePath") + " url=" + share.get("url"));
            if (callback != null) {
                callback.onComplete(entry.getKey(), 0, new HashMap<String, Object>());
            }
        }
    }
}
