/*
 * Builds an image button for one level that, when clicked, shrinks the button at the saved level's
 * index in the shared table, enlarges itself and saves its own number as the selected level.
 */
package com.norrelio.bow.level;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Scaling;
import com.norrelio.bow.prefs.SaveData;

public final class LevelButton extends Image {
	
public LevelButton(final String text, final Table table, final TextureRegion region) {
		
		super(region, Scaling.stretch, 1, text);
		
		this.setClickListener(new ClickListener() {
			
			@Override
			public void click(Actor actor, float x, float y) {
				
				// shrink the previously selected button, enlarge this one and store the selection
				table.getActors().get(SaveData.getInstance().getSavedLevel()).action(ScaleTo.$(0.3f, 0.3f, .005f));
				actor.action(ScaleTo.$(0.35f, 0.35f, .01f));
				// The text must be a decimal number equal to this button's position in the table,
				// because the next click uses the saved value as an actor index; non-numeric text
				// throws here.
				SaveData.getInstance().setSavedLevel(Integer.valueOf(text));
				
			}
		});
		
	}

}
