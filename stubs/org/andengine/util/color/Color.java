/* Stand-in for AndEngine, no part of it: a colour; nothing renders. */
package org.andengine.util.color;

public class Color {
	/**
	 * Discards the values, while AndEngine keeps them with alpha 1.
	 */
	public Color(final float pRed, final float pGreen, final float pBlue) {
	}
}
