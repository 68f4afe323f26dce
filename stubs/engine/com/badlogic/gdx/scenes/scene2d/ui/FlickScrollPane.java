// Engine stand-in (libGDX scene2d): a pane holding one widget; flicking is not rebuilt.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class FlickScrollPane extends Group {
	public FlickScrollPane(Actor widget) {
		super(null);
		addActor(widget);
	}
}
