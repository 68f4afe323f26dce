// Engine stand-in (libGDX): a bitmap font that draws nothing but keeps the strings of the current frame,
// so a run can print what the screen shows.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BitmapFont {
	private static final List<String> frameTexts = new ArrayList<String>();
	private static long textsFrame = -1;

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		try {
			fontFile.read().close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		new Texture(imageFile);
	}

	/**
	 * Ignored here; libGDX scales every later draw by it.
	 */
	public void setScale(float scale) {
	}

	public void setColor(float color) {
	}

	public void draw(SpriteBatch batch, CharSequence str, float x, float y) {
		if (textsFrame != Graphics.frameId) {
			frameTexts.clear();
			textsFrame = Graphics.frameId;
		}
		frameTexts.add(str.toString());
	}

	/** The strings drawn in the latest frame, in order. */
	public static List<String> getFrameTexts() {
		return textsFrame == Graphics.frameId ? new ArrayList<String>(frameTexts) : Collections.<String>emptyList();
	}

	public void dispose() {
	}
}
