/*
 * Keeps ad settings (publisher id, publisher key, placement, timeout) in one lazily created
 * instance that is shared across the process. Values are written through the setters and read back
 * from getInstance(). No field has a default, so each getter returns null until its setter has
 * been called.
 */
package com.talsavia;

public final class AdConfig {
	
	private String publisherId;
	private String publisherKey;
	private String placement;
	private Integer timeout;

	private static AdConfig instance;
	
	private AdConfig() {		
	}
	
	/**
	 * Synchronized so that two threads making the first call at the same moment cannot each create
	 * their own instance.
	 */
	public static synchronized AdConfig getInstance() {
		
		if (instance == null)
			instance = new AdConfig();

		return instance;
	}
	
	public String getPublisherId() {
		return publisherId;
	}
	
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public String getPublisherKey() {
		return publisherKey;
	}

	public void setPublisherKey(String publisherKey) {
		this.publisherKey = publisherKey;
	}

	public String getPlacement() {
		return placement;
	}

	public void setPlacement(String placement) {
		this.placement = placement;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
	
}
