/*
 * Shows a flickable row of four level buttons over a background, with a back button that goes to
 * the menu screen. The constructor makes a fixed 768 by 512 stage and builds all actors once; show
 * sends input to that stage and starts a platform service, and render advances and draws it each
 * frame.
 */
package com.norrelio.bow.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.norrelio.bow.BowGame;
import com.norrelio.bow.GameAssets;

public final class LevelSelectScreen implements Screen {

	private BowGame game;

    private Stage stage;
    private Image background;
    
    private Table      levelTable;
    private FlickScrollPane scrollPane;
    private LevelButton levelButton;
	private Image backButton;
    
	public LevelSelectScreen(final BowGame game) {
		
		this.game = game;
		
        // Fixed virtual size; every position set below is in these units.
        this.stage = new Stage(768f, 512f, true);
        
        this.background = new Image(GameAssets.getInstance().curtainRegion);
        // Added first so it is drawn behind all other actors.
        this.stage.addActor(background);
        
        buildUi();

    }
	
	private void buildUi() {
		
	    this.backButton = new Image(GameAssets.getInstance().backButtonRegion);
	    this.backButton.setClickListener(new ClickListener() {

	        @Override
	        public void click(Actor actor, float x, float y) {
	            // Goes to game.menuScreen, not back to the previous screen.
	            game.setScreen(game.menuScreen);
	        }

	      });
	    backButton.y = 0f;
	    backButton.x = 0f;
	    
		this.levelTable = new Table();
		
		this.scrollPane = new FlickScrollPane(levelTable);
		this.scrollPane.x = 0f;
		this.scrollPane.y = 170f;
		this.scrollPane.width = 768f;
		this.scrollPane.height = 512f;
		this.stage.addActor(scrollPane);

		this.levelTable.row().e();
		this.levelTable.padLeft(250);

		// Button i gets text i and region i, so its table index equals its level number, which the
		// click handler relies on; backgroundRegions needs at least four entries.
		for (int i = 0; i < 4; i++) {
			levelButton = new LevelButton(String.valueOf(i), levelTable, GameAssets.getInstance().backgroundRegions[i]);
			this.levelTable.add(levelButton).b();
			// Every button starts at the 0.3 unselected scale.
			levelButton.action(ScaleTo.$(0.3f, 0.3f, .01f));
		}
		
		// Added last so it draws above the scroll pane and receives touches first.
		this.stage.addActor(backButton);
		
	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
        stage.draw();

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {

		// Set on each show so this stage gets touches again after another screen took input.
		Gdx.input.setInputProcessor(stage);
		game.platform.startService(BowGame.ServiceType.AIRPUSH_SMARTWALL.ordinal());
		
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		this.stage.dispose();
	}

}
