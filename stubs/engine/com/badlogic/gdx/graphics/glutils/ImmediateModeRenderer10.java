// Engine stand-in (libGDX): immediate-mode lines; the renderer is not rebuilt, so nothing is drawn.
package com.badlogic.gdx.graphics.glutils;

public class ImmediateModeRenderer10 {
	public void begin(int primitiveType) {
	}

	public void color(float r, float g, float b, float a) {
	}

	public void vertex(float x, float y, float z) {
	}

	public void end() {
	}
}
