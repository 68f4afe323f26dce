package com.norrelio.bow.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norrelio.bow.BowGame;
import com.norrelio.bow.GameAssets;

// The loading screen that loads the assets and creates the game's screens
public final class LoadingScreen implements Screen {
	private BowGame game;
	
	private Stage stage;
	
	private Texture loadingTexture;
	private Image loadingImage;
	
	private boolean startLoad = false, loadDone = false, switchScreen = false;
	
	public LoadingScreen(BowGame game) {
		this.game = game;
		
		// A Stage of 768x512, the same virtual size LevelScreen uses.
		loadingTexture = new Texture(Gdx.files.internal("data/loading.jpg"));
		loadingImage = new Image(loadingTexture);
		
		stage = new Stage(768.0f, 512.0f, true);
		stage.addActor(loadingImage);
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
		
		// if loading is done
		if(switchScreen) {
			// Runs a frame after loading, so the loaded frame still draws the loading image.
			game.setScreen(game.menuScreen);
		}
		
		// loading starts on the frame after the loading image was first drawn
		if(startLoad) {
			// load all the assets and initialize levels
			GameAssets.getInstance().loadAssets();
	        game.menuScreen = new MenuScreen(game);
	        game.levelScreen = new LevelScreen(game);
	        game.levelSelectScreen = new LevelSelectScreen(game);
	        
	        loadDone = true;
	        switchScreen = true;
	        startLoad = false;
		}
		
		// The first frame only draws the image and arms the flag. Loading blocks the frame, so it
		// starts on the next frame once the image is on screen.
		if(!loadDone) {
			startLoad = true;
		}
	}


	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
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
		stage.dispose();
		loadingTexture.dispose(); // the stage does not free its images' textures
	}
}
