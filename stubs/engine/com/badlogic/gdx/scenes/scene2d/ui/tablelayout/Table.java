// Engine stand-in (libGDX tablelayout): lays its cells out left to right in one row, after the left padding,
// each as wide as its actor, along the table's bottom.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Table extends Group {
	private float padLeft, rowWidth;

	public Table() {
		super(null);
	}

	/**
	 * Starts no new row, unlike libGDX.
	 */
	public Cell row() {
		return new Cell();
	}

	public Table padLeft(float padLeft) {
		this.padLeft = padLeft;
		return this;
	}

	public Cell add(Actor actor) {
		actor.x = padLeft + rowWidth;
		actor.y = 0f;
		rowWidth += actor.width;
		addActor(actor);
		return new Cell();
	}
}
