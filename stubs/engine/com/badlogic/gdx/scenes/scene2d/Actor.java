// Engine stand-in (libGDX scene2d): a thing on a stage, placed in its parent's units; scale is about
// its bottom left corner.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

public abstract class Actor {
	public final String name;
	public float x, y, width, height, scaleX = 1f, scaleY = 1f;
	private final List<Action> actions = new ArrayList<Action>();

	public Actor(String name) {
		this.name = name;
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	/** Runs the actions; a finished one is dropped. */
	public void act(float delta) {
		for (Action action : new ArrayList<Action>(actions))
			if (action.act(delta)) actions.remove(action);
	}

	/** True when (x, y), in the parent's units, falls on this actor. */
	protected boolean hit(float x, float y) {
		return x >= this.x && y >= this.y && x < this.x + width * scaleX && y < this.y + height * scaleY;
	}

	/** A touch released at (x, y), in the parent's units; true when this actor takes it. */
	protected abstract boolean touchUp(float x, float y);
}
