// Engine stand-in (libGDX scene2d): something an actor does over time.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
	protected Actor target;

	public void setTarget(Actor actor) {
		target = actor;
	}

	/** Advances the action; true once it is done. */
	public abstract boolean act(float delta);
}
