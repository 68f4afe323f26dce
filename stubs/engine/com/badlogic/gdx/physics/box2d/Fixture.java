// Engine stand-in (libGDX Box2D): a shape attached to a body; the JBox2D fixture keeps this wrapper.
package com.badlogic.gdx.physics.box2d;

public class Fixture {
	private final org.jbox2d.dynamics.Fixture fixture;

	Fixture(org.jbox2d.dynamics.Fixture fixture) {
		this.fixture = fixture;
		fixture.setUserData(this);
	}

	public Body getBody() {
		return (Body) fixture.getBody().getUserData();
	}
}
