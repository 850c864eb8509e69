/* Stand-in for AndEngine's Box2D extension, no part of it: keeps a shape where its body is, at 32 pixels a metre. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.RectangularShape;

public class PhysicsConnector {
	private final RectangularShape mShape;
	private final Body mBody;
	private final boolean mUpdatePosition;

	public PhysicsConnector(final RectangularShape pShape, final Body pBody, final boolean pUpdatePosition,
			final boolean pUpdateRotation) {
		this.mShape = pShape;
		this.mBody = pBody;
		// pUpdateRotation is ignored here, while AndEngine's connector turns the shape with its
		// body.
		this.mUpdatePosition = pUpdatePosition;
	}

	public RectangularShape getShape() {
		return this.mShape;
	}

	/** Places the shape's top left corner so that its centre is the body's; nothing renders a rotation. */
	public void onUpdate() {
		final float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
		if (this.mUpdatePosition) {
			final Vector2 position = this.mBody.getPosition();
			this.mShape.setPosition(position.x * ratio - this.mShape.getWidth() / 2,
					position.y * ratio - this.mShape.getHeight() / 2);
		}
	}
}
