/*
 * Reads application meta-data from the package manifest, and the app's version code and name,
 * through PackageManager. readMetaData and readMetaDataWithoutPrefix both delegate to
 * readMetaDataWithPrefix with no channel prefix. That method strips an optional channel prefix,
 * then the prefix_ marker, then surrounding whitespace. Each method falls back to an empty string
 * or 0 when the package lookup fails.
 */
package com.tormelin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppMetaData {
	
	public static final String PREFIX = "prefix_";
	
	/**
	 * 读取AndroidManifest.xml的MetaData数据，并去除 prefix_ 前缀
	 */
	public static String readMetaData(Context context, String key) {
	    return readMetaDataWithPrefix(context, key, null);
	}
	
	/**
	 * 读取AndroidManifest.xml的MetaData数据，并去除 prefix_ 前缀
	 */
	public static String readMetaDataWithoutPrefix(Context context, String key) {
	    return readMetaDataWithPrefix(context, key, null);
	}

	/**
	 * 读取AndroidManifest.xml的MetaData数据，并去除渠道前缀和 prefix_ 前缀
	 * 
	 * @param key meta-data的key
	 * @param channelPrefix 渠道前缀
	 * @return 没有对应的meta-data或读取失败时返回""
	 */
	public static String readMetaDataWithPrefix(Context context, String key, String channelPrefix) {
		String packageName = context.getPackageName();
		String value = "";
		try {
			// Any meta-data type is turned into text with String.valueOf, so an integer entry
			// comes back as its digits.
			ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A package without meta-data has a null metaData, which gives "".
            if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey(key)) {
            	value = String.valueOf(applicationInfo.metaData.get(key));
            	// Example: with channelPrefix " ch_" and value ch_prefix_main, the trimmed prefix
            	// ch_ is cut first, then prefix_, giving main. Prefixes are only removed when they
            	// sit at the very start.
            	value = TextUtils.isEmpty(channelPrefix) ? value : value.startsWith(channelPrefix.trim()) ? value.substring(channelPrefix.trim().length()) : value;
            	value = value.startsWith(PREFIX) ? value.substring(PREFIX.length()) : value;
            } else {
            	value = "";
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The final trim runs after the prefixes are removed, so leading spaces in the stored
		// value stop both prefixes from matching.
		return null == value ? "" : value.trim();
	}
	
	/**
	 * 获取当前应用的版本号
	 * @return 获取当前应用的版本号失败时返回结果为0
	 */
	public static int getVersionCode(Context context){
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 获取当前应用的版本名称
	 * @return 获取当前应用的版本名称失败时返回结果为""
	 */
	public static String getVersionName(Context context){
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		String version = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// versionName may be null when the manifest does not set it, so null maps to an empty
		// string.
		return null == version ? "" : version;
	}
	
}
