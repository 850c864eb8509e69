/* Stand-in for AndEngine, no part of it: holds what it is given; nothing renders. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mWidthRatio;
	private final float mHeightRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mWidthRatio = pWidthRatio;
		this.mHeightRatio = pHeightRatio;
	}
}
