// Engine stand-in (libGDX scene2d): actors in a virtual size stretched over the screen. A touch released
// over an actor goes to the topmost one there; the stage never consumes an event, so the processors after
// it see it too.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Stage extends InputAdapter {
	private final float width, height;
	private final Group root = new Group("root");
	private final SpriteBatch batch = new SpriteBatch();

	/**
	 * Ignores stretch; libGDX keeps aspect ratio when it is false.
	 */
	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void removeActor(Actor actor) {
		root.removeActor(actor);
	}

	public void act(float delta) {
		root.act(delta);
	}

	public void draw() {
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public void dispose() {
		batch.dispose();
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		root.touchUp(x * width / Gdx.graphics.getWidth(), (Gdx.graphics.getHeight() - y) * height / Gdx.graphics.getHeight());
		return false;
	}
}
