/* Stand-in for AndEngine, no part of it: one accelerometer reading in screen terms. */
package org.andengine.input.sensor.acceleration;

/**
 * Holds only X and Y, while AndEngine's AccelerationData also gives Z.
 */
public class AccelerationData {
	private final float mX;
	private final float mY;

	public AccelerationData(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}
}
