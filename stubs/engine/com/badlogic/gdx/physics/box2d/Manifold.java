// Engine stand-in (libGDX Box2D): a contact's manifold, as JBox2D gives it.
package com.badlogic.gdx.physics.box2d;

public class Manifold {
	final org.jbox2d.collision.Manifold manifold;

	Manifold(org.jbox2d.collision.Manifold manifold) {
		this.manifold = manifold;
	}
}
