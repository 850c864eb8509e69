/* Stand-in for AndEngine, no part of it: there are no vertex buffers without a renderer. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
