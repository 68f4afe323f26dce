// Engine stand-in (libGDX): how an image fills its bounds.
package com.badlogic.gdx.utils;

public enum Scaling {
	/**
	 * libGDX's Scaling has more constants.
	 */
	none, stretch
}
