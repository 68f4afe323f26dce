// Engine stand-in (libGDX): preferences over the Android SharedPreferences of the same name.
package com.badlogic.gdx;

import android.content.SharedPreferences;

public class Preferences {
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	public Preferences(SharedPreferences prefs) {
		this.prefs = prefs;
		this.editor = prefs.edit();
	}

	public int getInteger(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putInteger(String key, int value) {
		editor.putInt(key, value);
	}

	public void flush() {
		editor.commit();
	}
}
