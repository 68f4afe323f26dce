// Engine stand-in (libGDX Box2D): a joint over JBox2D's.
package com.badlogic.gdx.physics.box2d;

public class Joint {
	final org.jbox2d.dynamics.joints.Joint joint;

	Joint(org.jbox2d.dynamics.joints.Joint joint) {
		this.joint = joint;
	}
}
