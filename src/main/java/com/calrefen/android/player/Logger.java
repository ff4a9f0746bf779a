/*
 * Holds one shared logger that sends error and debug messages to android.util.Log under a single
 * fixed tag.
 */
package com.calrefen.android.player;

import android.util.Log;

/**
 * The player's one shared logger, writing to android.util.Log.
 */
final class Logger {
	private static final String TAG = "YuMePlayer";
	private static final Logger instance = new Logger();

	static Logger getInstance() {
		return instance;
	}

	final void logError(String message) {
		Log.e(TAG, message);
	}

	final void logDebug(String message) {
		Log.d(TAG, message);
	}
}
