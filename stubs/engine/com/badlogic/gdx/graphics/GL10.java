// Engine stand-in (libGDX): OpenGL ES 1.0; the renderer is not rebuilt, so these calls draw nothing.
package com.badlogic.gdx.graphics;

public class GL10 {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
	public static final int GL_LINE_STRIP = 3;

	public void glClear(int mask) {
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	public void glLineWidth(float width) {
	}
}
