package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's hook that edits each platform's share before it is sent.
 */
public interface ThemeShareCallback {
    void doShare(HashMap<Platform, HashMap<String, Object>> platformHashMap);
}
