package com.norrelio.bow;

// Services of the platform the game runs on; a service is named by its BowGame.ServiceType ordinal.
public interface Platform {
	
	/**
	 * service is an ordinal of BowGame.ServiceType, so 1 means NETWORK_CONNECTION.
	 */
	public void requestService(int service);
	
	public void startService(int service);
	
	public void reportScore(float score);
}
