// Engine stand-in (libGDX Box2D): a position and a rotation.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class Transform {
	private final Vector2 position;
	private final float cos, sin;

	public Transform(Vector2 position, float angle) {
		this.position = position;
		this.cos = (float) Math.cos(angle);
		this.sin = (float) Math.sin(angle);
	}

	/** Rotates the vector, then moves it by the position; changes it and returns it. */
	public Vector2 mul(Vector2 v) {
		return v.set(cos * v.x - sin * v.y + position.x, sin * v.x + cos * v.y + position.y);
	}
}
