// Engine stand-in (libGDX Box2D): two bodies to weld together at an anchor in world units.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class WeldJointDef {
	public Body bodyA, bodyB;
	public final Vector2 anchor = new Vector2();

	public void initialize(Body bodyA, Body bodyB, Vector2 anchor) {
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		this.anchor.set(anchor);
	}
}
