/* Stand-in for Crashlytics, no part of it: keeps what it is given and reports nothing. */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
	private static Crashlytics sInstance;
	private final Context mContext;
	private boolean mDebugMode;

	private Crashlytics(final Context pContext) {
		this.mContext = pContext;
	}

	public static void start(final Context pContext) {
		sInstance = new Crashlytics(pContext);
	}

	public static Crashlytics getInstance() {
		return sInstance;
	}

	public void setDebugMode(final boolean pDebugMode) {
		this.mDebugMode = pDebugMode;
	}
}
