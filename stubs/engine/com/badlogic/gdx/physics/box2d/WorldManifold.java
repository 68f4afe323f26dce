// Engine stand-in (libGDX Box2D): a contact's points in world units.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class WorldManifold {
	private final Vector2[] points;

	WorldManifold(org.jbox2d.collision.WorldManifold manifold) {
		points = new Vector2[manifold.points.length];
		for (int i = 0; i < points.length; i++)
			points[i] = new Vector2(manifold.points[i].x, manifold.points[i].y);
	}

	public Vector2[] getPoints() {
		return points;
	}
}
