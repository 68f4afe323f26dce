// Engine stand-in (libGDX): an InputProcessor that takes nothing.
package com.badlogic.gdx;

public class InputAdapter implements InputProcessor {
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}
}
