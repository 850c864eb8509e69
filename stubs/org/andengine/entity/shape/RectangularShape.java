/* Stand-in for AndEngine, no part of it: an entity with a width and a height, which the physics moves. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;

public class RectangularShape extends Entity {
	/**
	 * Width and height are fixed here; AndEngine's shapes can be resized.
	 */
	protected final float mWidth;
	protected final float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
