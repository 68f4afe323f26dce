// Engine stand-in (libGDX): a region with its place, size, origin and rotation; drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class Sprite {
	private final TextureRegion region;
	private float x, y, width, height, originX, originY, rotation;

	public Sprite(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	/**
	 * Ignores origin and rotation, unlike libGDX's Sprite, which rotates about the origin.
	 */
	public void draw(SpriteBatch batch) {
		batch.draw(region, x, y, width, height);
	}
}
