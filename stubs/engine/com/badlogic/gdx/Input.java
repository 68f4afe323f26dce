// Engine stand-in (libGDX): the keys held down now, the BACK key's catching and the input processor.
package com.badlogic.gdx;

import java.util.HashSet;
import java.util.Set;

public class Input {
	public static class Keys {
		public static final int BACK = 4;
	}

	private final Set<Integer> pressed = new HashSet<Integer>();
	private InputProcessor processor;
	private boolean catchBackKey;

	public boolean isKeyPressed(int key) {
		return pressed.contains(key);
	}

	/** Called by the backend as a key goes down or up. */
	public void setKeyPressed(int key, boolean down) {
		if (down) pressed.add(key);
		else pressed.remove(key);
	}

	public void setCatchBackKey(boolean catchBack) {
		catchBackKey = catchBack;
	}

	public boolean isCatchBackKey() {
		return catchBackKey;
	}

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public InputProcessor getInputProcessor() {
		return processor;
	}
}
