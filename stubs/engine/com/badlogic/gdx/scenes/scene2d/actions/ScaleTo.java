// Engine stand-in (libGDX scene2d): scales an actor from its scale at the start to the given one, evenly
// over the duration.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScaleTo extends Action {
	private float scaleX, scaleY, duration, startX, startY, taken;

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		ScaleTo action = new ScaleTo();
		action.scaleX = scaleX;
		action.scaleY = scaleY;
		action.duration = duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		super.setTarget(actor);
		startX = actor.scaleX;
		startY = actor.scaleY;
	}

	@Override
	public boolean act(float delta) {
		taken = Math.min(taken + delta, duration);
		float alpha = duration > 0 ? taken / duration : 1f;
		target.scaleX = startX + (scaleX - startX) * alpha;
		target.scaleY = startY + (scaleY - startY) * alpha;
		return taken >= duration;
	}
}
