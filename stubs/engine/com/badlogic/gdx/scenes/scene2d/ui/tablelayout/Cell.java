// Engine stand-in (libGDX tablelayout): a cell's layout settings, which the one-row Table does not use.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

public class Cell {
	public Cell e() {
		return this;
	}

	public Cell b() {
		return this;
	}
}
