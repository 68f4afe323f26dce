// Engine stand-in (libGDX): the running application, as far as the game asks it.
package com.badlogic.gdx;

public interface Application {
	Preferences getPreferences(String name);
}
