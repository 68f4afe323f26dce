/*
 * Keeps the selected level in a named preferences store, flushing it to storage on every change.
 */
package com.norrelio.bow.prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class SaveData {

    /**
     * Assigned only inside getInstance, so getInstance must run before either static level method.
     */
    private static Preferences prefs;
    static SaveData instance = null;

    public static SaveData getInstance() {

        if (instance == null) {
            instance = new SaveData();
            prefs = Gdx.app.getPreferences("bowShooterFreeData");
        }

        return instance;

    }

    public static int getSavedLevel() {

        return prefs.getInteger("B", 0);

    }

    public static void setSavedLevel(int level) {
        
        prefs.putInteger("B", level);
        prefs.flush();

    }

}
