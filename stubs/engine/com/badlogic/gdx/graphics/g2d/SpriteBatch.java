// Engine stand-in (libGDX): the renderer is not rebuilt, so a batch draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
	public void setProjectionMatrix(Matrix4 projection) {
	}

	public void begin() {
	}

	public void draw(TextureRegion region, float x, float y, float width, float height) {
	}

	public void end() {
	}

	public void dispose() {
	}
}
