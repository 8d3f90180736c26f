/*
 * Keeps the app's persisted per-user state behind static helpers. Login and user profile are
 * stored as strings through SettingHelper and read back with Gson, while schedules, read news and
 * the user's conference list are stored as serialized ArrayLists through CacheManger. Every list
 * update reads the whole list, changes it in memory and writes the whole list back. Schedule and
 * read-news keys add an id suffix to a fixed prefix, so each id gets its own list. Both stores use
 * a Context captured once from AppContext when this class is first loaded, so that must happen
 * after the application's onCreate has run.
 */
package com.ralnetra.app;

import android.content.Context;

import com.ralnetra.bean.ConfBean;
import com.ralnetra.bean.LoginBean;
import com.ralnetra.bean.NewsBean;
import com.ralnetra.bean.ScheduleBean;
import com.ralnetra.bean.UserInfo;
import com.ralnetra.utils.CacheManger;
import com.ralnetra.utils.SettingHelper;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    public static final String APPID = "14";

    public static int BANNER_SIZE = 2;

    public static final String DOWNLOAD_NAME = "ease2015";

    public static final String SHARE_URL = "http://update.example/download/client/ease2015.html";

    public static final int RECOM_CONFS_COUNT = 10;

    /**
     * Filled by the static block below when the class loads; the list is public and can be changed
     * by any caller.
     */
    public static List<String> suportValues = new ArrayList<>();

    private static final String LOGIN_INFO = "login_info";

    private static final String USER_INFO = "user_info";

    private static final String CONFS_USER = "user_confs";

    private static final String MY_SCHEDULE = "mySchedule";
    private static final String NEWS_READED = "readed";

    public static final int MENU_COLUMN = 3;

    private static Gson mGson = new Gson();


    static {
        suportValues.add("http://support.example");
        suportValues.add("support@mail.example");
        suportValues.add("010-00000000");
        suportValues.add("10000000");
        suportValues.add("@ExampleOnline");
        suportValues.add("example_online");
    }

    /**
     * Read once during class initialization; if AppConfig is first used before AppContext.onCreate
     * assigns its instance, this stays null for every storage call below.
     */
    private static Context mContext = AppContext.getInstance();

    /**
     * Stored as the bean's toString(); getUserInfo reads it back with Gson, so that string must be
     * JSON that Gson can map onto UserInfo.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        save(USER_INFO, userInfo.toString());
    }

    public static UserInfo getUserInfo() {
        return mGson.fromJson(getString(USER_INFO), UserInfo.class);
    }

    public static void saveLoginInfo(LoginBean info) {
        save(LOGIN_INFO, info.toString());
    }

    /**
     * Appends to the list stored under "mySchedule_<id>" and rewrites it whole; there is no
     * duplicate check, so saving the same bean twice keeps two entries.
     */
    public static void saveSchedule(String id, ScheduleBean bean) {
        String key = MY_SCHEDULE + "_" + id;
        ArrayList<ScheduleBean> beans = getSchedule(id);
        beans.add(bean);
        saveCache(beans, key);
    }

    /**
     * Removes only the first element that ScheduleBean.equals matches, then rewrites the list even
     * if nothing matched.
     */
    public static void removeSchedule(String id, ScheduleBean bean) {
        String key = MY_SCHEDULE + "_" + id;
        ArrayList<ScheduleBean> beans = getSchedule(id);
        beans.remove(bean);
        saveCache(beans, key);
    }

    /**
     * Replaces the stored list for this id outright, without reading the old one first.
     */
    public static void saveSchedule(String id, ArrayList<ScheduleBean> beans) {
        String key = MY_SCHEDULE + "_" + id;
        saveCache(beans, key);
    }

    /**
     * Example: id "7" reads key "mySchedule_7"; with nothing cached the result is a new empty
     * list, so callers can add to it without a null check.
     */
    public static ArrayList<ScheduleBean> getSchedule(String id) {
        String key = MY_SCHEDULE + "_" + id;
        Serializable object = readCache(key);
        if (object != null)
            return (ArrayList<ScheduleBean>) object;

        return new ArrayList<ScheduleBean>();
    }

    /**
     * 保存已读的新闻
     *
     * @param confId
     * @param data
     */
    public static void saveReadedNews(String confId, ArrayList<NewsBean> data) {
        String key = NEWS_READED + "_" + confId;
        saveCache(data, key);
    }

    /**
     * 获取已读的新闻列表
     *
     * @param confId
     * @return
     */
    public static ArrayList<NewsBean> getReadedNews(String confId) {
        // Uses the same pattern as getSchedule under key "readed_<confId>"; a missing entry yields
        // an empty list.
        String key = NEWS_READED + "_" + confId;
        Serializable object = readCache(key);
        if (object != null)
            return (ArrayList<NewsBean>) object;
        return new ArrayList<>();
    }

    /**
     * 删除已读的新闻列表
     *
     * @param confId
     */
    public static void removeReadedNews(String confId) {
        // Deletes the cached entry outright, so the next getReadedNews call returns a new empty
        // list.
        String key = NEWS_READED + "_" + confId;
        removeCache(key);
    }

    /**
     * contains() relies on ConfBean.equals, which compares ids only, so a conference whose id is
     * already stored is neither added again nor updated; the cache is written only when something
     * was added.
     */
    public static void saveUserConf(ConfBean bean) {
        ArrayList<ConfBean> beans = getUserConfs();
        if (!beans.contains(bean)) {
            beans.add(bean);
            saveCache(beans, CONFS_USER);
        }

    }

    /**
     * Matches by id through ConfBean.equals; the list is written back even when the bean was
     * absent.
     */
    public static void removeUserConf(ConfBean bean) {
        ArrayList<ConfBean> beans = getUserConfs();
        if (beans.contains(bean)) {
            beans.remove(bean);
        }
        saveCache(beans, CONFS_USER);
    }

    public static ArrayList<ConfBean> getUserConfs() {
        Serializable object = readCache(CONFS_USER);
        if (object != null)
            return (ArrayList<ConfBean>) object;

        return new ArrayList<ConfBean>();
    }

    /**
     * 获取用户登录信息
     *
     * @return 登录信息
     */
    public static LoginBean getLoginInfo() {
        // getString passes "" as its default, and that value is mapped to null here so isLogined
        // can test for null.
        String info = getString(LOGIN_INFO);
        if ("".equals(info)) {
            return null;
        } else {
            return mGson.fromJson(info, LoginBean.class);
        }
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo() {
        remove(LOGIN_INFO);
    }

    /**
     * 用户是否登录
     *
     * @return 用户登录标记
     */
    public static boolean isLogined() {
        // Login state here means a stored login record exists and parses; it does not depend on
        // AppContext.user, which AppContext.isLogin tests instead.
        LoginBean info = getLoginInfo();
        return info != null;
    }

    private static void save(String key, String value) {
        SettingHelper.setEditor(mContext, key, value);
    }

    private static void remove(String key) {
        SettingHelper.remove(mContext, key);
    }

    private static String getString(String key) {
        return SettingHelper.getSharedPreferences(mContext, key, "");
    }

    /**
     * Everything stored through these helpers must be Serializable, including each list element,
     * for CacheManger to write it.
     */
    private static void saveCache(Serializable object, String key) {
        CacheManger.getCacheManger(mContext).saveCacheObject(object, key);
    }

    private static Serializable readCache(String key) {
        return CacheManger.getCacheManger(mContext).readCacheObject(key);
    }

    private static void removeCache(String key) {
        CacheManger.getCacheManger(mContext).cleanObjectCache(key);
    }
}
