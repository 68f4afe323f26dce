// Engine stand-in (libGDX): what the backend calls on the game.
package com.badlogic.gdx;

/**
 * Unlike libGDX's ApplicationListener, this one declares no resize(int, int).
 */
public interface ApplicationListener {
	void create();

	void render();

	void pause();

	void resume();

	void dispose();
}
