/*
 * Loads the game's textures and sounds from the data/ folder of the app's internal files into
 * public fields of one shared instance. getInstance only creates the object, and every field stays
 * null until loadAssets runs, so loadAssets must be called before anything reads them.
 */
package com.norrelio.bow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

// The game's images and sounds, loaded once from data/ in the assets.
public final class GameAssets {
	
	private static GameAssets instance = null;
	
	public TextureRegion backButtonRegion, smartWallButton, timerFrame, timerBar;
	public TextureRegion levelEndImage, retryButton, nextLevelButton;
	public TextureRegion playButton, backgroundsButton, curtainRegion;
	public TextureRegion arrow, target, peg, bow;
	/**
	 * The loop in loadAssets fills this from background0.png through background3.png, so the array
	 * length sets how many files are read.
	 */
	public TextureRegion[] backgroundRegions = new TextureRegion[4];
	
	public Sound hitSound, pegSound, shootSound;
	
	public static GameAssets getInstance() {
		if (instance == null) {
			instance = new GameAssets();
		}
		return instance;
	}
	
	public void loadAssets() {
		backButtonRegion = region("back.png");
		smartWallButton = region("smartwall.png");
		timerFrame = region("timerframe.png");
		timerBar = region("timerbar.png");
		levelEndImage = region("levelend.png");
		retryButton = region("retry.png");
		nextLevelButton = region("next.png");
		playButton = region("play.png");
		backgroundsButton = region("backgrounds.png");
		curtainRegion = region("curtain.png");
		arrow = region("arrow.png");
		target = region("target.png");
		peg = region("peg.png");
		bow = region("bow.png");
		for (int i = 0; i < backgroundRegions.length; i++) {
			backgroundRegions[i] = region("background" + i + ".png");
		}
		
		hitSound = Gdx.audio.newSound(Gdx.files.internal("data/hit.wav"));
		pegSound = Gdx.audio.newSound(Gdx.files.internal("data/peg.wav"));
		shootSound = Gdx.audio.newSound(Gdx.files.internal("data/shoot.wav"));
	}
	
	/**
	 * Each region spans the whole of its own texture, so every image file becomes one separate
	 * texture.
	 */
	private static TextureRegion region(String name) {
		return new TextureRegion(new Texture(Gdx.files.internal("data/" + name)));
	}
}
