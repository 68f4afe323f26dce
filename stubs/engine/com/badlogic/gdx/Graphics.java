// Engine stand-in (libGDX): the screen's size in pixels and the frame's time; nothing is drawn.
package com.badlogic.gdx;

import android.util.DisplayMetrics;

public class Graphics {
	private final DisplayMetrics metrics;
	/** Set by the backend before each frame; the frame count goes on across activities. */
	public float deltaTime;
	public static long frameId;

	public Graphics(DisplayMetrics metrics) {
		this.metrics = metrics;
	}

	public int getWidth() {
		return metrics.widthPixels;
	}

	public int getHeight() {
		return metrics.heightPixels;
	}

	public float getDeltaTime() {
		return deltaTime;
	}
}
