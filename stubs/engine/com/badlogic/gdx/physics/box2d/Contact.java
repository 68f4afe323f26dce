// Engine stand-in (libGDX Box2D): a contact between two fixtures, over JBox2D's.
package com.badlogic.gdx.physics.box2d;

public class Contact {
	private final org.jbox2d.dynamics.contacts.Contact contact;

	Contact(org.jbox2d.dynamics.contacts.Contact contact) {
		this.contact = contact;
	}

	public Fixture getFixtureA() {
		return (Fixture) contact.getFixtureA().getUserData();
	}

	public Fixture getFixtureB() {
		return (Fixture) contact.getFixtureB().getUserData();
	}

	/**
	 * A fresh manifold on each call; libGDX's Contact reuses one.
	 */
	public WorldManifold getWorldManifold() {
		org.jbox2d.collision.WorldManifold manifold = new org.jbox2d.collision.WorldManifold();
		contact.getWorldManifold(manifold);
		return new WorldManifold(manifold);
	}
}
