/* Stand-in for AndEngine, no part of it: a part of a texture, of the size of its image. */
package org.andengine.opengl.texture.region;

/**
 * AndEngine's region also gives its texture position and UV coordinates.
 */
public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}
