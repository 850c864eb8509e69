/* Stand-in for AndEngine, no part of it: a node of the scene graph. */
package org.andengine.entity;

public interface IEntity {
	/**
	 * Declares only onUpdate, a small part of AndEngine's IEntity.
	 */
	public void onUpdate(final float pSecondsElapsed);
}
