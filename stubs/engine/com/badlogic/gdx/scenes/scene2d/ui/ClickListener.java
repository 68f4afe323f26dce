// Engine stand-in (libGDX scene2d): told when an image is tapped, with the tap in the image's units.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ClickListener {
	void click(Actor actor, float x, float y);
}
