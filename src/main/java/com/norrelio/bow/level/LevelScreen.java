package com.norrelio.bow.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.norrelio.bow.BowGame;
import com.norrelio.bow.GameAssets;
import com.norrelio.bow.prefs.SaveData;

// The 12 levels of the Bow game.
public final class LevelScreen extends InputAdapter implements Screen {
	
	/**
	 * Owning game; supplies the platform services and the screens this one switches to.
	 */
	private BowGame game;
	
	private OrthographicCamera camera;
	private Stage stage; // stage that holds the buttons

	private SpriteBatch batch;
	
	private Image backButton;
	private Image smartWallButton;
	private Image timerFrame;
	private Image timerBar;
	private Image levelEndImage;
	private Image retryButton;
	private Image nextLevelButton;
	private ClickListener nextLevelListener; // sets up the level after this one
	
	private BitmapFont font;
	
	private World world; // physics world
	
	private Body target;
	private Body pegs[] = new Body[3];
	
	private Vector2 hitPoint = new Vector2(), launchVelocity = new Vector2();
	private Fixture arrowFixture;
	private int hitIndex;
	private Vector3 touchPoint = new Vector3();
	private Vector2 aimPoint = new Vector2(-15.031f, 16.0f);
	private float aimAngle, pullLength;
	private Vector2 anchor = new Vector2();// pivot the bow and its string rotate around
	private Vector2 upperRopeBase = new Vector2(), lowerRopeBase = new Vector2(); // upper and lower ends of the bowstring
	private Vector2 upperRopeTip = new Vector2(), lowerRopeTip = new Vector2();
	private float lastAngle = 0.0f;
	
	private ImmediateModeRenderer10 lineRenderer;
	
	// sprites
	private Sprite arrowSprite, targetSprite, pegSprites[] = new Sprite[3], bowSprite;
	
	public int score = 0;
	private int arrowsLeft = 10;
	private Body contactBodyA = null, contactBodyB = null;
	
	private Array<Body> arrows = new Array<Body>(10);
	private Array<Joint> joints = new Array<Joint>(10);
	private WeldJointDef attachJointDef = new WeldJointDef();
	
	private int level = 1;
	private boolean movingTarget = false, timedLevel = false, levelOver = false, levelEndShown = false, hitPending = false, playPegSound = false;
	private boolean pegsMoved = false;
	private float shrinkTimer = 0.0f, jumpTimer = 0.0f, timeElapsed = 0.0f;
	
	public LevelScreen(final BowGame game) {
		
		this.game = game;
		
		// 48x32 world units centred at y 16, so the view spans x -24..24 and y 0..32; the arrow
		// bounds check in render uses these same edges. The stage's 768x512 is 16 pixels per world
		// unit.
		camera = new OrthographicCamera(48.0f, 32.0f); // width and height in world units
		camera.position.set(0.0f, 16.0f, 0.0f);
		
		// initialize the stage
		stage = new Stage(768.0f, 512.0f, true);
		
		//sprite batch
		batch = new SpriteBatch();
		
		// leave the level
		backButton = new Image(GameAssets.getInstance().backButtonRegion); 
		backButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				game.setScreen(game.menuScreen);
			}});
		backButton.x = 0.0f;
		backButton.y = 0.0f;
		stage.addActor(backButton);
		
		// smartwall button
		smartWallButton = new Image(GameAssets.getInstance().smartWallButton);
		smartWallButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				// request the smartwall service
				game.platform.requestService(BowGame.ServiceType.AIRPUSH_SMARTWALL.ordinal());
			}});
		smartWallButton.x = 150.0f;
		smartWallButton.y = 10.0f;
		stage.addActor(smartWallButton);

		timerFrame = new Image(GameAssets.getInstance().timerFrame);
		timerFrame.x = 400.0f;
		timerFrame.y = 480.0f;
		timerFrame.scaleY = 1.6f;
		timerFrame.scaleX = 1.6f;
		
		this.timerBar = new Image(GameAssets.getInstance().timerBar);
		timerBar.x = 402.0f;
		timerBar.y = 481.0f;
		timerBar.scaleX = 1.59f;
		timerBar.scaleY = 1.5f;
		
		// image shown when the level is over
		levelEndImage = new Image(GameAssets.getInstance().levelEndImage);
		levelEndImage.x = 100.0f;
		levelEndImage.y = 50.0f;
		
		// button to restart the level
		retryButton = new Image(GameAssets.getInstance().retryButton);
		retryButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				// start the level over
				restartLevel();
			}});
		retryButton.x = 450;
		retryButton.y = 100.0f;
		
		// button to select next level
		nextLevelButton = new Image(GameAssets.getInstance().nextLevelButton);
        nextLevelButton.setClickListener(nextLevelListener = new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				
				// remove the level-end image and the retry button from stage
				stage.removeActor(levelEndImage);
				stage.removeActor(retryButton);
				
				// increment to next level
				level++;
				
				shrinkTimer = 0.0f;
				
				// start new level
				levelOver = false;
				levelEndShown = false;
				arrowsLeft = 10;
				
				// Fired arrows are hidden; their bodies stay in the world and are reused by index.
				for(Body body : arrows) {
					body.setActive(false);
				}
				
				// get rid of each joint and break contact
				for(Joint joint : joints) {
					// Each slot is nulled before its joint is destroyed, so no entry is left
					// pointing at a destroyed joint.
					if(joint != null) {
						joints.set(joints.indexOf(joint, false), null);
						world.destroyJoint(joint);
					}
				}
				
				// level commands
				switch(level) {
				
				// level 1 & 7 levels
				case 1: case 7:
					launchVelocity = new Vector2();
					target.setTransform(19.0f, 13.5f, 0.0f);
					break;
					
				// level 2, 4, 8, & 10 levels
				case 2: case 4: case 8: case 10:
					// Upward speed from 5 up to 7 units per second; render bounces the target
					// between y 0 and 27.
					launchVelocity = new Vector2(0.0f, 5.0f + (float)Math.random() * 2.0f);
					target.setTransform(19.0f, 13.5f, 0.0f);
					break;
					
				// level 3, 5,9,& 11 levels
				case 3: case 5: case 9: case 11:
					// Adds a sideways speed of 2 to 3, reversed whenever x leaves 14..23.5.
					launchVelocity = new Vector2(((float)Math.random() + 2.0f), 5.0f + (float)Math.random() * 2.0f);
					target.setTransform(19.0f, 13.5f, 0.0f);
					break;
					
				case 6: case 12:
					launchVelocity = new Vector2();
					// Random spot with x in 14..23.5 and y in 0..27, the same box render keeps the
					// target inside.
					target.setTransform(14.0f + (float)Math.random() * 9.5f, (float)Math.random() * 27.0f, 0.0f);
					break;
				}
				target.setLinearDamping(0.0f);
				target.setLinearVelocity(launchVelocity);
				
				// if this is level 7 - 12
				if(level > 6) {
					timedLevel = true; // make the level timed
					
					timeElapsed = 0.0f;
					
					// add the timer frame and bar to the stage
					stage.addActor(timerFrame);
					stage.addActor(timerBar);
				}
				else {
					timedLevel = false;
					
					stage.removeActor(timerFrame);
					stage.removeActor(timerBar);
					
					
				}
				
				// if this is level 6 or 12
				if((level == 6) || (level == 12)) {
					movingTarget = true;
					jumpTimer = 0.0f; // reset the jump timer
				}
				else {
					movingTarget = false;
				}
				
				// if this is level 4, 5, 10, or 11
				if((level == 4) || (level == 5) || (level == 10) || (level ==11)) {
					// put the pegs in front of the target
					pegsMoved = true;
					
					for(int i = 0; i < 3; i++) {
						// Pegs sit at y 5, 14 and 23 (9*(i+1)-4), in front of the target at x 19.
						pegs[i].setTransform(12.5f, 9*(i+1) - 4, 0.0f);
					}
				}
				else {
					// move the pegs out of the view screen
					pegsMoved = false;
					
					for(int i = 0; i < 3; i++) {
						// Same heights as in the level, but at x -30, off to the left of the view.
						pegs[i].setTransform(-30.0f, 9*(i+1) - 4, 0.0f);
					}
				}
				
				// remove the next level button
				stage.removeActor(nextLevelButton);
			}});
		nextLevelButton.x = 180.0f;
		nextLevelButton.y = 100.0f;
		
		font = new BitmapFont(Gdx.files.internal("data/theFont.fnt"), Gdx.files.internal("data/theFont.png"), false); // create bitmap font
		font.setScale(0.5f); // scale font size down
		font.setColor(Color.toFloatBits(200, 50, 50, 255));
		
		// create the physics world with downward gravity
		world = new World(new Vector2(0.0f, -10.0f), true);
				
		// create ten arrow bodies
		for(int i = 0; i < 10; i++) {
			BodyDef arrowBodyDef = new BodyDef();
			arrowBodyDef.type = BodyDef.BodyType.DynamicBody;
			Body arrow = world.createBody(arrowBodyDef);
			PolygonShape arrowPolyShape = new PolygonShape();
			// Rotating the triangle by -90 degrees points its tip along the body's +x axis, so the
			// body angle is the flight direction. The -0.7 offset shifts it back from the body
			// origin.
			Transform arrowTransform = new Transform(new Vector2(-0.7f, 0.0f), -1.570796327f);
			arrowPolyShape.set(new Vector2[] {arrowTransform.mul(new Vector2(-0.01f, 0.0f)), arrowTransform.mul(new Vector2(0.01f, 0.0f)), arrowTransform.mul(new Vector2(0.0f, 1.0f))});
			// High density makes the arrow heavy, which is why the launch impulse in touchUp is in
			// the tens of thousands.
			arrowFixture = arrow.createFixture(arrowPolyShape, 500.0f);
			arrowPolyShape.dispose();
			arrow.setBullet(true);
			arrow.setActive(true);
			arrow.setAwake(true);
			arrow.setSleepingAllowed(true);
			arrow.setLinearDamping(0.1f);
			arrows.add(arrow);
			// Keeps joints the same length as arrows: joints[i] holds the weld for arrows[i], or
			// null while that arrow is not stuck.
			joints.add(null);
		}
		
		EdgeShape targetShape = new EdgeShape();

		// the target body
		BodyDef targetBodyDef = new BodyDef();
		targetBodyDef.type = BodyDef.BodyType.KinematicBody;
		// The target is a 5-unit vertical edge from its origin, so its centre is origin.y + 2.5,
		// as used for scoring.
		targetShape.set(new Vector2(0.0f, 0.0f), new Vector2(0.0f, 5.0f));
		target = world.createBody(targetBodyDef);
		target.createFixture(targetShape, 0.0f);
		targetShape.dispose();
		target.setTransform(19.0f, 13.5f, 0.0f);
		
		EdgeShape pegShape = new EdgeShape();
		BodyDef pegBodyDef = new BodyDef();
		pegBodyDef.type = BodyDef.BodyType.StaticBody;
		pegShape.set(new Vector2(0.0f, 0.0f), new Vector2(0.0f, 4.0f));
		
		// create three peg bodies, all off-screen for now
		for(int i = 0; i < 3; i++) {
			// Pegs are built from targetBodyDef.
			pegs[i] = world.createBody(targetBodyDef);
			pegs[i].createFixture(pegShape, 0.0f);
			pegs[i].setTransform(-30.0f, 9*(i+1) - 4, 0.0f);
		}
		pegShape.dispose();
		
		// respond to a collision
		world.setContactListener(new ContactListener() {

			@Override
			public void beginContact(Contact contact) {
			}

			@Override
			public void endContact(Contact contact) {
			}

			// Only records the hit. Box2D locks the world during a step, so the weld joint is
			// created later in render.
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
				contactBodyA = contact.getFixtureA().getBody();
				contactBodyB = contact.getFixtureB().getBody();
				
				// if an arrow hits the target
				if(arrows.contains(contactBodyA, false) && contactBodyB.equals(target)) {
					hitPending = true;
					// The first manifold point is taken as where the arrow struck.
					hitPoint = contact.getWorldManifold().getPoints()[0];
					hitIndex = arrows.indexOf(contactBodyA, false);
				}
				else 
					// if the target hits an arrow
					if(arrows.contains(contactBodyB, false) && contactBodyA.equals(target)) {
						hitPending = true;
						hitPoint = contact.getWorldManifold().getPoints()[0];
						hitIndex = arrows.indexOf(contactBodyB, false);
					}
					else {
						// else if an arrow hits a peg
						for(int i = 0; i < 3; i++) {
							// Only pegs in the peg loop set playPegSound; a target hit takes the
							// branches above.
							if(arrows.contains(contactBodyA, false) && contactBodyB.equals(pegs[i]) || arrows.contains(contactBodyB, false) && contactBodyA.equals(pegs[i])) {
								playPegSound = true;
								break;
							}
						}
					}
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
					
		});
		
		// initialize the arrow sprite, a picture drawn to the arrow body
		arrowSprite = new Sprite(GameAssets.getInstance().arrow);
		arrowSprite.setSize(6.25f, 0.4f);
		arrowSprite.setOrigin(0f, 0.2f);
		
		// same for the target
		targetSprite = new Sprite(GameAssets.getInstance().target);
		targetSprite.setSize(2.5f, 5.0f);
		targetSprite.setOrigin(0f, 2.5f);
		
		for(int i = 0; i < 3; i++) {
			pegSprites[i] = new Sprite(GameAssets.getInstance().peg);
			pegSprites[i].setSize(0.4f, 4.0f);
			pegSprites[i].setOrigin(0.2f, 2.0f);
		}
		
		// bow
		bowSprite = new Sprite(GameAssets.getInstance().bow);
		bowSprite.setSize(2.0f, 6.56f);
		bowSprite.setOrigin(1.5f, 3.28f);
		bowSprite.setPosition(-15.0f, 12.72f);
		
		// Pivot the bow and string rotate around; pull length is measured from here.
		anchor.set(-13.5f, 16.0f);
		
		lowerRopeBase.set(-15.031f, 12.69f);
		lowerRopeTip.set(lowerRopeBase);
		
		upperRopeBase.set(-15.031f, 19.31f);
		upperRopeTip.set(upperRopeBase);
		
		// create line renderer for the bowstring
		lineRenderer = new ImmediateModeRenderer10();
					
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Runs after glClear, so this colour applies to the next frame's clear.
		Gdx.gl.glClearColor(0.3f, 0.3f, 0.0f, 1.0f);
        
		if(hitPending) {
			// Loses one point per 0.25 units between the hit and the target centre. For example,
			// 1.0 units off gives 10 - 4 = 6, and more than 2.5 units off gives a negative amount.
			score += 10 - (int)(hitPoint.dst(new Vector2(target.getPosition().x, target.getPosition().y + 2.5f)) / 0.25f);
			GameAssets.getInstance().hitSound.play();
			
			// Welds at the target position, so the arrow keeps its offset and then moves with the
			// kinematic target.
			attachJointDef.initialize(target, arrows.get(hitIndex), target.getPosition());
			joints.set(hitIndex, world.createJoint(attachJointDef));
			
			hitPending = false;
		}
		else if(playPegSound) {
			// an arrow hit a peg
			GameAssets.getInstance().pegSound.play();
			
			playPegSound = false;
		}
		
		// step the physics simulation
		if(!levelOver) {
			// Simulation stops once the level is over, which freezes arrows and target in place.
			world.step(delta, 3, 3);
		}
		else {
			if(!levelEndShown) {
				// The level-end flag makes this block run once per level end, not every frame.
				game.platform.requestService(BowGame.ServiceType.NETWORK_CONNECTION.ordinal());
				
				// show the level end image
				stage.addActor(levelEndImage);
				
				// if this is below level 12
				if(level < 12) {
					// show the next level button and retry buttons
					stage.addActor(nextLevelButton);
					stage.addActor(retryButton);
				}
				else {
					// add only the retry button
					retryButton.x = 300.0f;
					retryButton.y = 100.0f;
					stage.addActor(retryButton);
					
					// send a high score update
					game.platform.reportScore(score);
				}
				
				levelEndShown = true;
			}
		}
        // update the camera
        camera.update();
        camera.apply(Gdx.gl10);
        
        // set the batch to now draw in the cameras coordinate system
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(GameAssets.getInstance().backgroundRegions[SaveData.getInstance().getSavedLevel()], -camera.viewportWidth / 2, 0.0f, camera.viewportWidth, camera.viewportHeight);
        
        // if all the arrows are used up and the last arrow is inactive or stuck in the target
        if((arrowsLeft <= 0) && ((!arrows.get(9).isActive()) || (joints.get(9) != null))) {
        	levelOver = true; // level is over
        }
        
        // a timed level ends after 15 seconds; the target is then neither moved nor drawn
        boolean timeUp = false;
        if(timedLevel) {
        	timeElapsed += delta;
        	if(timeElapsed > 15.0f) {
        		levelOver = true;
        		timeUp = true;
        	}
        }
            
        if(!timeUp) {
	        // if we have a moving target
	        if(movingTarget) {
	        	jumpTimer += delta;
	        	if(jumpTimer > 1.5f) {
	        		// move to a new location
	        		target.setTransform(14.0f + (float) Math.random() * 9.5f, (float)Math.random() * 27.0f, 0.0f);
	        		target.setLinearVelocity(0.001f, 0.001f);
	        		jumpTimer = 0.0f;
	        	}
	        }
	        else {
		        // check boundaries for target and reverse velocity if needed
				if(target.getPosition().x > 23.5f || target.getPosition().x < 14.0f) {
					// Flipping x velocity keeps the target between x 14 and 23.5.
					target.setLinearVelocity(target.getLinearVelocity().x * -1.0f, target.getLinearVelocity().y);
				}
				// The top is clamped at 27 so the 5-unit edge never passes y 32, the top of the
				// view.
				if(target.getPosition().y > 27.0f) {
						target.setTransform(target.getPosition().x, 27.0f, 0.0f);
						target.setLinearVelocity(target.getLinearVelocity().x, target.getLinearVelocity().y * -1.0f);
				}
				if(target.getPosition().y < 0.0f) {
						target.setTransform(target.getPosition().x, 0.0f, 0.0f);
						target.setLinearVelocity(target.getLinearVelocity().x, target.getLinearVelocity().y * -1.0f);	
				}
	        }
	        
			targetSprite.setPosition(target.getPosition().x, target.getPosition().y);
			targetSprite.draw(batch);
        }
		
		// if the time bar is shown
		if(timedLevel) {
			shrinkTimer += delta;
			// Shrinks linearly over 15 seconds. For example, at 7.5 s the scale is 1.59 * 0.5 =
			// 0.795, and it is floored at 0 below.
			timerBar.scaleX = 1.59f * (1.0f - (shrinkTimer / 15.0f));
			
			if(timerBar.scaleX < 0) {
				timerBar.scaleX = 0.0f;
			}
		}
		
		if(pegsMoved) {
			for(int i = 0; i < 3; i++) {
				pegSprites[i].setPosition(pegs[i].getPosition().x, pegs[i].getPosition().y);
				pegSprites[i].draw(batch);
			}
		}
        
		// use the world to get and set position of all arrow bodies and sprites
		for(Body body : arrows) {
			// check to see if arrow goes out of bounds
			if((body.getPosition().x > 24.0f) || (body.getPosition().x < -24.0f) || (body.getPosition().y > 32.0f) || (body.getPosition().y < 0.0f)) {
				// Stuck arrows stay active even outside the view so they ride with the target.
				if(joints.get(arrows.indexOf(body, false)) == null) {
					body.setActive(false);
				}
			}
			
			if(body.isActive()) {
				// Shifts the sprite 5.95 units back along the arrow's angle so its drawn tip
				// matches the body; the 0.2 matches the sprite's origin height.
				arrowSprite.setPosition((float) (body.getPosition().x - 5.95f * Math.cos(body.getAngle())), (float) (body.getPosition().y - 0.2 - 5.95f * Math.sin(body.getAngle())));
				arrowSprite.setRotation((float) Math.toDegrees(body.getAngle()));
				arrowSprite.draw(batch);
			}
		}
		
		// draw the bow
		bowSprite.draw(batch);
		
		batch.end();
        
		Gdx.gl10.glLineWidth(2);
		// Draws the string as two segments from the nocking point to each end; the second aimPoint
		// vertex repeats the first to start the lower segment.
		lineRenderer.begin(GL10.GL_LINE_STRIP);
		lineRenderer.color(0.9f, 0.0f, 0.0f, 1.0f);
		lineRenderer.vertex(aimPoint.x, aimPoint.y, 0.0f);
		lineRenderer.color(0.9f, 0.0f, 0.0f, 1.0f);
		lineRenderer.vertex(upperRopeTip.x, upperRopeTip.y, 0.0f);
		lineRenderer.color(0.9f, 0.0f, 0.0f, 1.0f);
		lineRenderer.vertex(aimPoint.x, aimPoint.y, 0.0f);
		lineRenderer.color(0.9f, 0.0f, 0.0f, 1.0f);
		lineRenderer.vertex(lowerRopeTip.x, lowerRopeTip.y, 0.0f);
		lineRenderer.end();
		
		
		// draw stage
        stage.draw();
        
        stage.getSpriteBatch().begin();
        font.draw(stage.getSpriteBatch(), "score  " + score, 10.0f, 500.0f);
        font.draw(stage.getSpriteBatch(), "arrows  " + arrowsLeft, 10.0f, 460.0f);
        if(timedLevel) {
        	font.draw(stage.getSpriteBatch(), "time  ", 290.0f, 500.0f);
        }
        stage.getSpriteBatch().end();
        
		if(Gdx.input.isKeyPressed(Keys.BACK)) {
			game.setScreen(game.menuScreen);
		}
        
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// move the restart level button into place
		retryButton.x = 450.0f;
		retryButton.y = 100.0f;
		
		Gdx.input.setCatchBackKey(true); // capture the back button
		// The stage gets input first so buttons react before aiming. Both handlers return false,
		// so a touch also reaches this screen.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, this));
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
		batch.dispose();
		stage.dispose();
		world.dispose();
		font.dispose();
	}

	/**
	 * Aiming only happens while the touch is left of the bow (x < -15.05). There the anchor minus
	 * the touch has positive x, so atan gives an angle between -90 and 90 degrees pointing back
	 * toward the target.
	 */
	private void aimAt(int screenX, int screenY) {
		touchPoint.set(screenX, screenY, 0.0f);
		camera.unproject(touchPoint);
		aimPoint.set(touchPoint.x, touchPoint.y);
		
		if(touchPoint.x < -15.05f) {
			aimAngle = (float)Math.atan((anchor.y - touchPoint.y) / (anchor.x - touchPoint.x));
			
			bowSprite.setRotation((float) Math.toDegrees(aimAngle));
			
			// The pull is capped at 5.8. The excess is taken off along the aim line, so aimPoint
			// slides toward the anchor.
			pullLength = aimPoint.dst(anchor);
			if(pullLength > 5.8) {
				aimPoint.set((float)(touchPoint.x + (pullLength - 5.8)*Math.cos(aimAngle)), (float)(touchPoint.y + (pullLength - 5.8)*Math.sin(aimAngle)));
				pullLength = 5.8f;
			}
			
				// The next unfired arrow is index 10 - arrowsLeft: 0 when 10 remain, 9 when 1
				// remains. Its body sits 5.95 units ahead of the nocking point.
				arrows.get(10 - arrowsLeft).setTransform((float) (aimPoint.x + Math.cos(aimAngle) * 5.95f), (float)(aimPoint.y + Math.sin(aimAngle) * 5.95f), aimAngle);
				
				if(!arrows.get(10 - arrowsLeft).isActive()) {
					arrows.get(10 - arrowsLeft).setActive(true);
				}
				
				// rotate upper rope
				upperRopeTip.set(upperRopeBase.sub(anchor).rotate((float)Math.toDegrees(aimAngle - lastAngle)).add(anchor));
				
				// rotate lower rope
				lowerRopeTip.set(lowerRopeBase.sub(anchor).rotate((float)Math.toDegrees(aimAngle - lastAngle)).add(anchor));
				
				upperRopeBase.set(upperRopeTip);
				lowerRopeBase.set(lowerRopeTip);
				// Stored so the next call rotates only by the difference.
				lastAngle = aimAngle;
		}
		else {
			// rest the string midway between its two ends
			aimPoint.set((upperRopeTip.x + lowerRopeTip.x) / 2, (upperRopeTip.y + lowerRopeTip.y) / 2);
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if(arrowsLeft > 0) {
			aimAt(screenX, screenY);
			
			// Static while aimed so gravity does not pull the nocked arrow away; touchUp makes it
			// dynamic again.
			arrows.get(10 - arrowsLeft).setType(BodyDef.BodyType.StaticBody);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if(arrowsLeft > 0) {
			aimAt(screenX, screenY);
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		touchPoint.set(x, y, 0.0f);
		camera.unproject(touchPoint);
		if(touchPoint.x < -15.05f) {
			if(arrowsLeft > 0) {
				arrows.get(10 - arrowsLeft).setType(BodyDef.BodyType.DynamicBody);
				// The x impulse is 0 at a 1.5 pull and 90000 at the 5.8 maximum. y = x *
				// tan(angle), so the impulse points along the aim angle.
				arrows.get(10 - arrowsLeft).applyLinearImpulse((float) (90000 * (pullLength - 1.5) / 4.3), (float) (90000 * (pullLength - 1.5) / 4.3 * Math.tan(aimAngle)), arrows.get(10 - arrowsLeft).getWorldCenter().x, arrows.get(10 - arrowsLeft).getWorldCenter().y);
				// Zeroes any spin left from aiming, and angular damping keeps the arrow from
				// tumbling.
				arrows.get(10 - arrowsLeft).setAngularVelocity(0.0f);
				arrows.get(10 - arrowsLeft).setAngularDamping(5.0f);
				aimPoint.set((upperRopeTip.x + lowerRopeTip.x) / 2, (upperRopeTip.y + lowerRopeTip.y) / 2);
				GameAssets.getInstance().shootSound.play();
				arrowsLeft--;
			}
		}
		return false;
	}
	
	// replaces this level with a fresh one at the same level and leaves it
	private void restartLevel() {
		// This instance is disposed and a fresh one at this level goes into levelScreen; the screen
		// shown next is menuScreen, whose play button shows the fresh one.
		dispose();  	// dispose of the current level
		LevelScreen restarted = new LevelScreen(game);	// create another level to show
		restarted.level = level - 1;	// its next-level step counts back up to this level
		restarted.nextLevelListener.click(restarted.nextLevelButton, 0.0f, 0.0f);
    	game.levelScreen = restarted;
    	game.platform.requestService(BowGame.ServiceType.AIRPUSH_SMARTWALL.ordinal());
    	game.platform.requestService(BowGame.ServiceType.TAPCONTEXT.ordinal());
    	game.setScreen(game.menuScreen);
	}
}
