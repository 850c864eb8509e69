/* Stand-in for AndEngine, no part of it: names the texture filter; nothing renders. */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
