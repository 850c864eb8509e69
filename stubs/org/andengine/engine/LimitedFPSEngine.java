/* Stand-in for AndEngine, no part of it: an Engine that runs at most so many frames a second. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		// Frame length is whole milliseconds, so 30 fps gives 33 ms frames.
		super(pEngineOptions, 1000 / pFramesPerSecond);
	}
}
