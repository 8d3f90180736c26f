/*
 * Reads and switches the locale held in the app's Resources configuration, and stores a language
 * code and a display name in the default SharedPreferences under separate keys. Every change path
 * funnels into changeLanguage(Context, Locale), which updates resources only when the language
 * code differs.
 */
package com.ralnetra.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageSetting {
	private static final String LANGUAGE = "language";//多语言设置
	private static final String LANGUAGE_NAME = "language_name";//多语言名称
	
	/**
	 * 获取当前资源配置中的语言
	 * @param context
	 * @return
	 */
	public static String getLanguage(Context context){
		Locale locale = getLocale(context);
		return locale.getLanguage();
	}
	
	/**
	 * 重置并更改默认语言
	 * @param context
	 */
	public static void resetLanguage(Context context){
		changeLanguage(context, Locale.getDefault());
	}
	
	public static String getLanuageName(Context context){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Without a saved name, this falls back to the display name of the device's default
		// locale, written in that locale's language.
		String language = sharedPreferences.getString(LANGUAGE_NAME, Locale.getDefault().getDisplayLanguage());
		return language;
	}
	
	/**
	 * 获取语言
	 * @param lang
	 * @return
	 */
	public static Locale getLocale(String lang){
		// lang is used as a language code only, so no country or variant is set.
		Locale locale = new Locale(lang);
		return locale;
	}
	
	/**
	 * 更改语言
	 * @param context
	 * @param lang
	 */
	public static void changeLanguage(Context context, String lang){
		if(lang !=null){
			Locale locale = getLocale(lang);
			changeLanguage(context, locale);
		}
	}
	
	/**
	 * 获取语言
	 * @param context
	 * @return
	 */
	public static Locale getLocale(Context context){
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		Locale currentLocale = config.locale;
		return currentLocale;
	}
	
	/**
	 * 更改语言
	 * @param context
	 * @param locale
	 */
	public static void changeLanguage(Context context, Locale locale){
        // 本地语言设置
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        String currentLanguage = locale.getLanguage();
        // Only language codes are compared, so switching between two locales that share a language
        // but differ in country does nothing. The Configuration returned by resources is modified
        // in place before updateConfiguration applies it.
        if(!config.locale.getLanguage().equals(currentLanguage)){
	        config.locale = locale;
	        DisplayMetrics dm = resources.getDisplayMetrics();
	        resources.updateConfiguration(config, dm);
        }
    }
	
	/**
	 * 保存语言设置
	 * @param context
	 * @param language
	 */
	public static void saveLanguage(Context context,String language){
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(LANGUAGE, language);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}
	
	/**
	 * 保存语言名称设置
	 * @param context
	 * @param language
	 */
	public static void saveLanguageName(Context context,String language){
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(LANGUAGE_NAME, language);
		editor.commit();
	}
}
