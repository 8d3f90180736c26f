/*
 * Application subclass that holds process-wide state in static fields: the logged-in UserInfo, a
 * conference list, and a self-reference that other classes reach through getInstance. onCreate
 * stores that reference first, then applies the saved language and initializes the image loader,
 * the map SDK and Fresco. Until onCreate has run, getInstance returns null, and getReString,
 * getResourcesId and getAssetManager fail on it. The role checks all go through isLogin, so each
 * is false whenever user is null. It also keeps activities handed in by callers and offers helpers
 * for version, app name, resource lookup and red highlighting.
 */
package com.ralnetra.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.support.multidex.MultiDexApplication;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.baidu.mapapi.SDKInitializer;
import com.ralnetra.bean.ConfBean;
import com.ralnetra.bean.UserInfo;
import com.ralnetra.utils.LanguageSetting;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

/**
 * @Description 自定义application统一管理全局变量等
 */
public class AppContext extends MultiDexApplication {

    /**
     * Null means logged out for isLogin and for every role check built on it.
     */
    public static UserInfo user = null;

    /**
     * Holds whatever list setConfs last stored; null until then.
     */
    public static List<ConfBean> mConfs = null;

    /**
     * Assigned in onCreate; the static helpers here and AppConfig's captured Context depend on it.
     */
    private static AppContext appContext = null;
    /**
     * 当前运行的activity
     */
    private Activity currentRunningActivity = null;
    private Activity activity = null;

    public static List<ConfBean> getConfs() {
        return mConfs;
    }

    public static void setConfs(List<ConfBean> mConfs) {
        AppContext.mConfs = mConfs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers below so that getInstance already works while they run.
        appContext = this;
        LanguageSetting.changeLanguage(this, LanguageSetting.getLanguage(this));
        initImageLoader();
        SDKInitializer.initialize(this);
        Fresco.initialize(this);
    }

    private void initImageLoader() {
        StorageUtils.getCacheDirectory(this);
        // The memory cache is an LRU of 5 MB (5 × 1024 × 1024 = 5,242,880 bytes), and the disk
        // cache is capped at 50 MB and 100 files; LIFO runs the most recently queued image tasks
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(5 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static AppContext getInstance() {
        return appContext;
    }

    public static boolean isLogin() {
        return user != null;
    }

    public static boolean isAdmin() {
        // The && short-circuit ensures user.isAdmin() is reached only when user is non-null.
        return isLogin() && user.isAdmin();
    }

    public static boolean isRegister() {
        return isLogin() && user.isRegister();
    }

    public static boolean isJoin() {
        // True for a logged-in user who is either an admin or registered.
        return isLogin() && (user.isAdmin() || user.isRegister());
    }

    public static String getReString(int id) {
        return appContext.getResources().getString(id);
    }

    public Activity getCurrentRunningActivity() {
        return currentRunningActivity;
    }

    public void setCurrentRunningActivity(Activity currentRunningActivity) {
        this.currentRunningActivity = currentRunningActivity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        // Keeps the first activity ever passed; later calls have no effect while the field is
        // non-null.
        if (this.activity == null)
            this.activity = activity;
    }

    public String getVersionName() {
        String versionName;
        try {
            // Falls back to "V1.0" if the package manager cannot find this app's own package.
            versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "V1.0";
        }

        return versionName;
    }

    public String getAppName() {
        String app_name = getPackageManager()
                .getApplicationLabel(getApplicationInfo()).toString();
        return app_name;
    }

    public static void exit() {
        // 关闭所有Activity
        AppManager.getAppManger().finishAllActivity();
    }

    public static int getResourcesId(String msgId) {
        // With a null type and package, getIdentifier needs a fully qualified "package:type/entry"
        // name, and it returns 0 when no resource matches.
        return AppContext.getInstance().getResources()
                .getIdentifier(msgId, null, null);
    }

    public static AssetManager getAssetManager() {
        return AppContext.getInstance().getAssets();
    }

    /**
     * 高亮词
     *
     * @param spannableString
     * @param args
     * @return
     */
    public static SpannableString highLight(SpannableString spannableString, String args) {
        // Only the first occurrence is colored red, and the passed object itself gets the span;
        // for example, "ab" in "xabyab" gives index 1 and a span over 1 to 3.
        int index = spannableString.toString().indexOf(args);
        if (index != -1) {
            ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(styleSpan, index, index + args.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

}
