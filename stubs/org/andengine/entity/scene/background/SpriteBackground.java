/* Stand-in for AndEngine, no part of it: a sprite behind the scene; nothing renders. */
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground {
	/**
	 * Keeps no sprite, unlike AndEngine's SpriteBackground.
	 */
	public SpriteBackground(final Sprite pSprite) {
	}
}
