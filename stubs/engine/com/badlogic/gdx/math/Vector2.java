// Engine stand-in (libGDX): a 2D vector; add, sub and rotate change it and return it.
package com.badlogic.gdx.math;

public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public Vector2 add(Vector2 v) {
		return set(x + v.x, y + v.y);
	}

	public Vector2 sub(Vector2 v) {
		return set(x - v.x, y - v.y);
	}

	/** Rotates counter-clockwise by the given degrees. */
	public Vector2 rotate(float degrees) {
		double rad = Math.toRadians(degrees);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		return set(x * cos - y * sin, x * sin + y * cos);
	}

	public float dst(Vector2 v) {
		return (float) Math.hypot(v.x - x, v.y - y);
	}
}
