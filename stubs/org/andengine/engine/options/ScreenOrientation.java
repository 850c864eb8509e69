/* Stand-in for AndEngine, no part of it: the orientations the wallpaper asks for. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * Only one of AndEngine's orientations.
	 */
	PORTRAIT_FIXED
}
