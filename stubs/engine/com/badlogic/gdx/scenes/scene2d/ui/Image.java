// Engine stand-in (libGDX scene2d): shows a region at its own size; a tap on it goes to its ClickListener.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;

public class Image extends Actor {
	private ClickListener clickListener;

	public Image(Texture texture) {
		this(new TextureRegion(texture));
	}

	public Image(TextureRegion region) {
		this(region, Scaling.none, 0, null);
	}

	public Image(TextureRegion region, Scaling scaling, int align, String name) {
		super(name);
		width = region.getRegionWidth();
		height = region.getRegionHeight();
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	protected boolean touchUp(float x, float y) {
		if (!hit(x, y)) return false;
		if (clickListener != null) clickListener.click(this, x - this.x, y - this.y);
		return true;
	}
}
