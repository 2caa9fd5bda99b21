/*
 * Wraps android.util.Log so that every message goes out under one tag, and drops each level unless
 * its ConfigFile switch is on.
 */
package com.torsatro.fitzer.util;

import android.util.Log;

/**
 * 日志打印类，各级别开关由ConfigFile控制
 */
public class LogUtil {

	/**
	 * The tag is read once when the class loads, so later changes in ConfigFile do not affect it.
	 */
	public static final String LOG_TAG = ConfigFile.getLogTag();

	public static void v(String logString) {
		if (ConfigFile.isOpenVerbose()) {
			Log.v(LOG_TAG, logString);
		}
	}

	public static void d(String logString) {
		if (ConfigFile.isOpenDebug()) {
			Log.d(LOG_TAG, logString);
		}
	}

	public static void i(String logString) {
		if (ConfigFile.isOpenInfo()) {
			Log.i(LOG_TAG, logString);
		}
	}

	public static void w(String logString) {
		if (ConfigFile.isOpenWarn()) {
			Log.w(LOG_TAG, logString);
		}
	}

	public static void e(String logString) {
		if (ConfigFile.isOpenError()) {
			Log.e(LOG_TAG, logString);
		}
	}
}
