package com.norrelio.bow;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.norrelio.bow.level.LoadingScreen;

// The Bow game: starts on the loading screen, which creates the other screens.
public final class BowGame extends Game {
	
	/**
	 * Platform calls name a service by its ordinal here, so reordering these constants changes
	 * which service a number asks for.
	 */
	public enum ServiceType {
		AIRPUSH_SMARTWALL,
		NETWORK_CONNECTION,
		TAPCONTEXT
	}
	
	public final Platform platform;
	
	public Screen menuScreen;		// the menu every other screen returns to
	public Screen levelScreen;		// the shooting level
	public Screen levelSelectScreen;	// the background picker
	
	public BowGame(Platform platform) {
		this.platform = platform;
	}
	
	@Override
	public void create() {
		setScreen(new LoadingScreen(this));
	}
}
