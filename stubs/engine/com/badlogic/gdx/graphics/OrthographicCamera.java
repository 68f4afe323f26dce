// Engine stand-in (libGDX): an orthographic camera over world units, with the screen's size in pixels.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
	public final Vector3 position = new Vector3();
	public final Matrix4 combined = new Matrix4();
	public float viewportWidth, viewportHeight;

	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	/** Projection times view: maps the visible world box to -1..1. */
	public void update() {
		float[] m = combined.val;
		java.util.Arrays.fill(m, 0f);
		m[0] = 2f / viewportWidth;
		m[5] = 2f / viewportHeight;
		m[10] = -1f;
		m[12] = -position.x * m[0];
		m[13] = -position.y * m[5];
		m[15] = 1f;
	}

	/**
	 * Sets no GL matrices, unlike libGDX, which loads them into GL10.
	 */
	public void apply(GL10 gl) {
	}

	/** Turns screen pixels (0,0 at the top left) into world units. */
	public void unproject(Vector3 point) {
		point.set(position.x + (point.x / Gdx.graphics.getWidth() - 0.5f) * viewportWidth,
				position.y + (0.5f - point.y / Gdx.graphics.getHeight()) * viewportHeight, position.z);
	}
}
