// Engine stand-in (libGDX): the device's audio, which plays nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class Audio {
	public Sound newSound(FileHandle file) {
		return new Sound(file);
	}
}
