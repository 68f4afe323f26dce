/*
 * Shows the curtain backdrop and two clickable images on a scene2d stage, and switches the game's
 * current screen when one of them is clicked. Each click reads game.levelScreen or
 * game.levelSelectScreen at that moment, so those fields may be set or replaced after this screen
 * is built. show gives the stage the input, and dispose frees the stage.
 */
package com.norrelio.bow.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norrelio.bow.BowGame;
import com.norrelio.bow.GameAssets;

// The menu every other screen returns to: leads into the level and into the background picker.
public final class MenuScreen implements Screen {

	private BowGame game;

	private Stage stage;
	private Image background;
	private Image playButton;
	private Image backgroundsButton;

	public MenuScreen(final BowGame game) {
		
		this.game = game;
		
		// The true flag stretches the 768 by 512 stage over any display, so the button positions
		// below stay in these units.
		this.stage = new Stage(768f, 512f, true);
		
		this.background = new Image(GameAssets.getInstance().curtainRegion);
		this.stage.addActor(background);
		
		// into the level
		this.playButton = new Image(GameAssets.getInstance().playButton);
		this.playButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				game.setScreen(game.levelScreen);
			}
		});
		// Stage y counts up from the bottom, so play sits above the backgrounds button at y 160,
		// and both are at x 304.
		playButton.x = 304f;
		playButton.y = 280f;
		this.stage.addActor(playButton);
		
		// into the background picker
		this.backgroundsButton = new Image(GameAssets.getInstance().backgroundsButton);
		this.backgroundsButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				game.setScreen(game.levelSelectScreen);
			}
		});
		backgroundsButton.x = 304f;
		backgroundsButton.y = 160f;
		this.stage.addActor(backgroundsButton);
	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Routes touches to this stage; until this runs, clicks reach whichever input processor
		// was set before.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		this.stage.dispose();
	}
}
