// Engine stand-in (libGDX Box2D): a body over a JBox2D body, which keeps this wrapper as its user data.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

public class Body {
	private final org.jbox2d.dynamics.Body body;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
		body.setUserData(this);
	}

	org.jbox2d.dynamics.Body jbox2d() {
		return body;
	}

	static BodyType toJBox2D(BodyDef.BodyType type) {
		return BodyType.values()[type.ordinal()];
	}

	/**
	 * Builds a new vector on each call, where libGDX's Body hands back one vector that it reuses.
	 */
	private static Vector2 toVector2(Vec2 v) {
		return new Vector2(v.x, v.y);
	}

	public Fixture createFixture(Shape shape, float density) {
		return new Fixture(body.createFixture(shape.shape, density));
	}

	public void setTransform(float x, float y, float angle) {
		body.setTransform(new Vec2(x, y), angle);
	}

	public Vector2 getPosition() {
		return toVector2(body.getPosition());
	}

	public float getAngle() {
		return body.getAngle();
	}

	public Vector2 getWorldCenter() {
		return toVector2(body.getWorldCenter());
	}

	public Vector2 getLinearVelocity() {
		return toVector2(body.getLinearVelocity());
	}

	public void setLinearVelocity(Vector2 v) {
		setLinearVelocity(v.x, v.y);
	}

	public void setLinearVelocity(float vx, float vy) {
		body.setLinearVelocity(new Vec2(vx, vy));
	}

	public void setLinearDamping(float damping) {
		body.setLinearDamping(damping);
	}

	public void setAngularVelocity(float omega) {
		body.setAngularVelocity(omega);
	}

	public void setAngularDamping(float damping) {
		body.setAngularDamping(damping);
	}

	public void applyLinearImpulse(float impulseX, float impulseY, float pointX, float pointY) {
		body.applyLinearImpulse(new Vec2(impulseX, impulseY), new Vec2(pointX, pointY));
	}

	public void setType(BodyDef.BodyType type) {
		body.setType(toJBox2D(type));
	}

	public void setBullet(boolean bullet) {
		body.setBullet(bullet);
	}

	public void setActive(boolean active) {
		body.setActive(active);
	}

	public boolean isActive() {
		return body.isActive();
	}

	public void setAwake(boolean awake) {
		body.setAwake(awake);
	}

	public void setSleepingAllowed(boolean allowed) {
		body.setSleepingAllowed(allowed);
	}
}
