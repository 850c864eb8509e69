/* Stand-in for AndEngine, no part of it: what a TimerHandler calls. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
