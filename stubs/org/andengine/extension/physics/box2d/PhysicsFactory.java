/* Stand-in for AndEngine's Box2D extension, no part of it: fixtures and box bodies in libgdx's Box2D. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.shape.RectangularShape;

public class PhysicsFactory {
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	/** A body centred on pShape's centre with a box of pShape's size, at 32 pixels a metre. */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape,
			final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfWidth = pShape.getWidth() / 2;
		final float halfHeight = pShape.getHeight() / 2;
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// Uses the shape's own position, so a parent's offset is not added, unlike AndEngine,
		// which uses the shape's scene centre.
		bodyDef.position.set((pShape.getX() + halfWidth) / ratio, (pShape.getY() + halfHeight) / ratio);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		final PolygonShape box = new PolygonShape();
		box.setAsBox(halfWidth / ratio, halfHeight / ratio);
		pFixtureDef.shape = box;
		body.createFixture(pFixtureDef);
		box.dispose();
		return body;
	}
}
