/* Stand-in for Crashlytics, no part of it: reports nothing. */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
	private static Crashlytics sInstance;

	public static void start(final Context pContext) {
		sInstance = new Crashlytics();
	}

	public static Crashlytics getInstance() {
		return sInstance;
	}

	public void setDebugMode(final boolean pDebugMode) {
	}
}
