// Engine stand-in (libGDX Box2D): the impulses of a solved contact, as JBox2D gives them.
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
	final org.jbox2d.callbacks.ContactImpulse impulse;

	ContactImpulse(org.jbox2d.callbacks.ContactImpulse impulse) {
		this.impulse = impulse;
	}
}
