/* Stand-in for AndEngine, no part of it: a change that runs on an item over time. */
package org.andengine.util.modifier;

public interface IModifier<T> {
	/**
	 * Returns nothing here, while AndEngine's onUpdate returns the seconds it used.
	 */
	public void onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();
}
