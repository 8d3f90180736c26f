/*
 * Static wrappers over Android system services: connectivity checks, the external storage root,
 * the soft keyboard, telephony and device ids, toasts, display metrics, status bar height,
 * launching the home screen and measuring a view early. Most methods take a Context. isWifi,
 * getScreenWidth, getScreenHeight and getStatusBarHeight use AppContext.getInstance() instead, and
 * only the two screen-size methods fall back to defaults (480 and 800) when it is null. The only
 * state is sdRoot, the cached storage path.
 */
package com.ralnetra.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnetra.app.AppContext;

import java.util.Calendar;

public class SystemUtils {

    /**
     * Filled on the first getSDRoot call made while storage is mounted, and reused afterwards.
     */
    private static String sdRoot = null;

    /**
     * 网络可用
     *
     *
     * @return
     */
    public static final boolean isNetworkValid(Context cxt) {
        ConnectivityManager connectivity = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Requires an active network that is connected, not only present.
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是Wifi环境
     *
     * @return
     */
    public static final boolean isWifi() {
        ConnectivityManager connManager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getActiveNetworkInfo();
        // Checks only the type of the active network, not whether it is connected.
        if (wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * ExternalStorageDirectory 可用
     *
     * @return
     */
    public static final boolean isSDValid() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取 sd 卡目录
     *
     * @return
     */
    public static final String getSDRoot() {
        String result = null;
        if (isSDValid()) {
            // The mount state is checked on every call, so null is returned while storage is
            // unmounted, even after the path has been cached.
            if (sdRoot == null) {
                sdRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            result = sdRoot;
        }
        return result;
    }

    /**
     * 隐藏软键盘
     *
     * @param cxt
     * @param token
     */
    public static void hideInputSoft(Context cxt, IBinder token) {
        // Any exception, such as one from a null service or token, is swallowed so that hiding the
        // keyboard never fails the caller.
        try {
            InputMethodManager imm = (InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0); // 隐藏键盘
        } catch (Exception e) {

        }
    }

    /**
     * 打开输入法
     *
     */
    public static void showInputSoft(EditText et) {
        InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard, so if it is already shown the call can hide it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取手机号码
     *
     * @param cxt
     * @return
     */
    public static String getPhoneNumber(Context cxt) {
        TelephonyManager tManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        String phone = tManager.getLine1Number();
        // Null is mapped to "" so callers need no null check, but the value may still be empty.
        if (phone == null)
            phone = "";
        return phone;
    }

    /**
     * Android 设备ID
     *
     * @return
     */
    public static String getDevicedId(Context cxt) {
        String id = Settings.Secure.getString(cxt.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return id;
    }

    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getSystemTime() {
        Calendar calendar = Calendar.getInstance();
        // Uses the Date.toString format in the default time zone.
        return calendar.getTime().toString();
    }

    /**
     * 短时间显示Toast
     *
     * @param cxt
     * @param resId
     */
    public static void toastShort(Context cxt, int resId) {
        // A zero id or a null context skips the toast instead of throwing.
        if (cxt != null && resId != 0)
            Toast.makeText(cxt, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示Toast
     *
     * @param cxt
     * @param text 要显示的字符串
     */
    public static void toastShort(Context cxt, String text) {
        if (cxt != null && text != null) {
            Toast.makeText(cxt, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param cxt
     * @param text 要显示的字符串
     */
    public static void toastLong(Context cxt, String text) {
        if (cxt != null && text != null) {
            Toast.makeText(cxt, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param cxt
     * @param resId
     */
    public static void toastLong(Context cxt, int resId) {
        if (cxt != null && resId != 0) {
            Toast.makeText(cxt, resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 顶部Toast
     *
     * @param context
     * @param text
     */
    public static void ToastTop(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // 设置位置，top显示时从界面顶部开始。
        toast.setGravity(Gravity.TOP, 0, 50);
        // 显示信息
        toast.show();
    }

    /**
     * 获取分辨率信息
     *
     * @param cxt
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Context cxt) {
        WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        // This default is used when the app instance is not available.
        int width = 480;
        Context context = AppContext.getInstance();
        if (context != null) {
            DisplayMetrics dm = getDisplayMetrics(context);
            width = dm.widthPixels;
        }
        return width;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getScreenHeight() {
        int height = 800;
        Context context = AppContext.getInstance();
        if (context != null) {
            DisplayMetrics dm = getDisplayMetrics(context);
            height = dm.heightPixels;
        }
        return height;
    }

    /**
     * 震动提示
     *
     * @return
     */
    public static Vibrator vibration(Context cxt) {
        // Returns the service only; the caller must call vibrate.
        return (Vibrator) cxt.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 获取顶部状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        Context context = AppContext.getInstance();
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. A resource id of 0 means it
        // was not found, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 启动桌面
     *
     * @param cxt
     */
    public static void startLuncher(Context cxt) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // This flag is required when cxt is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }

    // 在布局完成之前主动测量出 View 的高度
    public static int measureHeight(View view){
        //设置宽高值对
        int w = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED mode lets the view take the size it wants, so the result is its natural
        // height before layout has run.
        int h =  View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        //此时已经可以得到测量后的高度
        int height = view.getMeasuredHeight();
        return height;
    }
}
