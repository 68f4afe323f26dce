// Engine stand-in (libGDX scene2d): an actor holding others; later children lie on top.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

public class Group extends Actor {
	private final List<Actor> children = new ArrayList<Actor>();

	public Group(String name) {
		super(name);
	}

	public void addActor(Actor actor) {
		children.add(actor);
	}

	public void removeActor(Actor actor) {
		children.remove(actor);
	}

	public List<Actor> getActors() {
		return children;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (Actor child : new ArrayList<Actor>(children))
			child.act(delta);
	}

	/** Hands the touch to the topmost child under it. */
	@Override
	protected boolean touchUp(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--)
			if (children.get(i).touchUp(x - this.x, y - this.y)) return true;
		return false;
	}
}
