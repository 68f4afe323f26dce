// Engine stand-in (libGDX): a loaded sound; play() plays nothing, it only counts.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;
import java.io.IOException;

public class Sound {
	/** How often play() was called. */
	public int plays;

	public Sound(FileHandle file) {
		try {
			file.read().close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public long play() {
		return ++plays;
	}
}
