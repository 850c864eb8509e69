/* Stand-in for AndEngine, no part of it: keeps the view's aspect ratio; nothing renders. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	/**
	 * Computes no size, unlike AndEngine's policy.
	 */
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
