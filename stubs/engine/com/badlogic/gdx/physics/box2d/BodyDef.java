// Engine stand-in (libGDX Box2D): what a new body is made of.
package com.badlogic.gdx.physics.box2d;

public class BodyDef {
	/** In JBox2D's order. */
	public enum BodyType {
		StaticBody, KinematicBody, DynamicBody
	}

	public BodyType type = BodyType.StaticBody;
}
