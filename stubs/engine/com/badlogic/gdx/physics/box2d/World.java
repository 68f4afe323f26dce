// Engine stand-in (libGDX Box2D): the physics world, handed on to JBox2D.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import org.jbox2d.common.Vec2;

public class World {
	private final org.jbox2d.dynamics.World world;

	public World(Vector2 gravity, boolean doSleep) {
		world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
		world.setSleepingAllowed(doSleep);
	}

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.BodyDef jdef = new org.jbox2d.dynamics.BodyDef();
		jdef.type = Body.toJBox2D(def.type);
		return new Body(world.createBody(jdef));
	}

	public Joint createJoint(WeldJointDef def) {
		org.jbox2d.dynamics.joints.WeldJointDef jdef = new org.jbox2d.dynamics.joints.WeldJointDef();
		jdef.initialize(def.bodyA.jbox2d(), def.bodyB.jbox2d(), new Vec2(def.anchor.x, def.anchor.y));
		return new Joint(world.createJoint(jdef));
	}

	public void destroyJoint(Joint joint) {
		world.destroyJoint(joint.joint);
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	public void setContactListener(final ContactListener listener) {
		// A new Contact wraps each callback here; libGDX's World reuses one Contact object for all
		// callbacks.
		world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
			public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
				listener.beginContact(new Contact(contact));
			}

			public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
				listener.endContact(new Contact(contact));
			}

			public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.collision.Manifold oldManifold) {
				listener.preSolve(new Contact(contact), new Manifold(oldManifold));
			}

			public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, org.jbox2d.callbacks.ContactImpulse impulse) {
				listener.postSolve(new Contact(contact), new ContactImpulse(impulse));
			}
		});
	}

	/**
	 * Empty here; libGDX's World frees its native world.
	 */
	public void dispose() {
	}
}
