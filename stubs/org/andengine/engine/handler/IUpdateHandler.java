/* Stand-in for AndEngine, no part of it: what an entity runs on each update. */
package org.andengine.engine.handler;

/**
 * Lacks the reset method of AndEngine's IUpdateHandler.
 */
public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);
}
