/* Stand-in for AndEngine, no part of it: the camera's bounds; nothing renders. */
package org.andengine.engine.camera;

public class Camera {
	/**
	 * Keeps no bounds, unlike AndEngine's Camera.
	 */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}
}
