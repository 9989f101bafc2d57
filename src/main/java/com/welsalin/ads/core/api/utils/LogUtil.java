package com.welsalin.ads.core.api.utils;

import android.util.Log;

import app.StringLookup;

import com.welsalin.ads.core.api.WelsaLinAds;

/**
 * 日志工具类，提供统一日志输出，可基于环境变量关闭Logcat输出日志，减少线上日志输出。<br/>
 * Log tool class, providing unified log output, based on environment variable close Logcat output logs, reducing online log output.
 */
public final class LogUtil {
	
	public static final String TAG = StringLookup.decode("");
	public static final String PREFIX = StringLookup.decode("");
	
	
	public static boolean isLogEnabled() {
		return WelsaLinAds.getDefault().isLogEnable();
	}

	/**
	 * Send a VERBOSE log message.
	 * <p>根据{@link Log#isLoggable(String, int)} VERBOSE 级别判断是否输出流水日志。</p>
	 * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void v(String tag, String msg) {
		if (!isLogEnabled() && !Log.isLoggable(TAG, Log.VERBOSE)) {
			return;
		}
		Log.v(PREFIX + tag, msg, null);
	}

	/**
	 * Send a DEBUG log message.
	 * <p>根据{@link Log#isLoggable(String, int)} DEBUG 级别判断是否输出流水日志。</p>
	 * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		if (!isLogEnabled() && !Log.isLoggable(TAG, Log.DEBUG)) {
			return;
		}
		Log.d(PREFIX + tag, msg, null);
	}

	/**
	 * Send an INFO log message.
	 * <p>根据{@link Log#isLoggable(String, int)} INFO 级别判断是否输出流水日志。</p>
	 * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void i(String tag, String msg) {
		if (!Log.isLoggable(TAG, Log.INFO)) {
			return;
		}
		Log.i(PREFIX + tag, msg);
	}

	/**
	 * Send a WARN log message.
	 * <p>根据{@link Log#isLoggable(String, int)} WAR 级别判断是否输出流水日志。</p>
	 * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void w(String tag, String msg) {
		if (!Log.isLoggable(TAG, Log.WARN)) {
			return;
		}
		Log.w(PREFIX + tag, msg);
	}

	/**
	 * Send an ERROR log message.
	 * <p>根据{@link Log#isLoggable(String, int)} ERROR 级别判断是否输出流水日志。</p>
	 * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void e(String tag, String msg) {
		e(tag, msg, null);
	}

	/**
	 * Send an ERROR log message.
	 * <p>根据{@link Log#isLoggable(String, int)} ERROR 级别判断是否输出流水日志。</p>
	 * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (!Log.isLoggable(TAG, Log.ERROR)) {
			return;
		}
		Log.e(PREFIX + tag, msg, tr);
	}
}
