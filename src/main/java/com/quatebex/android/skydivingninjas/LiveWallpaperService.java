/*
 * Runs a live wallpaper that draws a fixed night skyline and fills it with falling sprites driven
 * by Box2D physics and clouds drifting right to left. The engine lifecycle calls
 * onCreateEngineOptions, onCreateEngine, onCreateResources (loads every texture) and then
 * onCreateScene, which builds two draw layers, the physics world, two repeating spawn timers and
 * the boundary walls. Each spawned ninja or cloud gets a body tagged with SpriteUserData and a
 * DelayModifier that removes it later; a ninja is also removed when the contact listener sees it
 * touch the ground body. All removals run through runOnUpdateThread and decrement the shared
 * counters that the spawn timers cap. Accelerometer readings replace the world's gravity, and a
 * preference change only sets a flag that makes onResume reload the textures.
 */
package com.quatebex.android.skydivingninjas;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Acts as its own accelerometer listener and preference listener, so the same instance is
 * registered with the sensor and with the preferences store.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService implements
		IAccelerationListener, SharedPreferences.OnSharedPreferenceChangeListener {

	/*-------
	 * Constants
	 -------*/

	public static final String TAG = "LiveWallpaperService";

	// ids
	private final static String NINJA_ID = "ninja";
	/**
	 * Cloud bodies carry this tag, but the contact listener only matches ninja against ground, so
	 * clouds leave the scene solely through their delay timer.
	 */
	private final static String CLOUD_ID = "cloud";
	/**
	 * Set on the ground body's user data; the contact listener compares tags with equals, so these
	 * strings must match exactly.
	 */
	private final static String GROUND_ID = "ground";

	// background
	private final static int BACKGROUND_WIDTH = 600;
	/**
	 * Matches the 600x800 camera, so the background image loaded at atlas origin fills the view.
	 */
	private final static int BACKGROUND_HEIGHT = 800;

	// building dimensions
	private final static int BACK_BUILDING_WIDTH = 560;
	private final static int BACK_BUILDING_HEIGHT = 220;
	private final static int FRONT_BUILDING_WIDTH = 500;
	private final static int FRONT_BUILDING_HEIGHT = 146;
	private final static int STREET_LIGHTS_WIDTH = 470;
	private final static int STREET_LIGHTS_HEIGHT = 127;

	// moon dimensions
	private final static int MOON_WIDTH = 226;
	private final static int MOON_HEIGHT = 180;

	// cloud dimensions
	private final static int CLOUD_01_WIDTH = 72;
	private final static int CLOUD_01_HEIGHT = 32;
	private final static int CLOUD_02_WIDTH = 72;
	private final static int CLOUD_02_HEIGHT = 32;
	private final static int CLOUD_03_WIDTH = 132;
	private final static int CLOUD_03_HEIGHT = 32;
	private final static int CLOUD_04_WIDTH = 200;
	private final static int CLOUD_04_HEIGHT = 50;
	private final static int CLOUD_05_WIDTH = 132;
	private final static int CLOUD_05_HEIGHT = 32;
	private final static int CLOUD_06_WIDTH = 150;
	private final static int CLOUD_06_HEIGHT = 40;

	// ninja dimensions
	private final static int NINJA_WIDTH = 64;
	private final static int NINJA_HEIGHT = 32;

	// ninja settings
	private final static int MAX_NINJAS_ONSCREEN = 20;
	/**
	 * Seconds the DelayModifier waits before a ninja is removed, if it has not already reached the
	 * ground.
	 */
	private final static int SPRITE_DISAPPEAR_AFTER = 40;

	// clouds settings
	private final static int MAX_CLOUDS_ONSCREEN = 8;
	/**
	 * Seconds before a cloud is removed; at -1 m/s and the default 32 pixels per metre a cloud
	 * moves 32 px/s, so it travels 800 px from its start at x = 600 to x = -200, past the left
	 * edge even for the 200 px wide cloud.
	 */
	private final static int CLOUDS_DISAPPEAR_AFTER = 25;

	// camera constants
	private static int CAMERA_WIDTH = 600;
	/**
	 * Camera size in scene pixels; also used for the resolution policy, spawn ranges and wall
	 * placement.
	 */
	private static int CAMERA_HEIGHT = 800;

	// frame rate constants
	private static final int MAX_FRAMES_PER_SECOND = 16;

	// shared preferences constants
	public static final String SHARED_PREFS_NAME = "preferences";

	/*------------
	 * Declarations
	 ------------*/

	// physics
	PhysicsWorld mPhysicsWorld;

	// scene
	private Scene mScene;
	/**
	 * Ninjas and the moon go here; this layer is attached before the foreground, so everything in
	 * the foreground draws over it.
	 */
	private Entity mBackgroundLayer;
	/**
	 * Front buildings, street lights and clouds; drawn on top of falling ninjas.
	 */
	private Entity mForegroundLayer;

	/**
	 * Obtained in onCreate and kept so this service stays registered as its change listener.
	 */
	private SharedPreferences mSharedPreferences;

	private Camera mCamera;

	// textures and TextureRegions
	private BitmapTextureAtlas bgTextureAtlas;
	private ITextureRegion bgTextureRegion;

	private BitmapTextureAtlas backBuildingTextureAtlas;
	private ITextureRegion backBuildingTextureRegion;
	private BitmapTextureAtlas frontBuildingTextureAtlas;
	private ITextureRegion frontBuildingTextureRegion;
	private BitmapTextureAtlas streetLightsTextureAtlas;
	private ITextureRegion streetLightsTextureRegion;
	private BitmapTextureAtlas moonTextureAtlas;
	private ITextureRegion moonTextureRegion;

	private BitmapTextureAtlas cloud1TextureAtlas;
	private ITextureRegion cloud1TextureRegion;
	private BitmapTextureAtlas cloud2TextureAtlas;
	private ITextureRegion cloud2TextureRegion;
	private BitmapTextureAtlas cloud3TextureAtlas;
	private ITextureRegion cloud3TextureRegion;
	private BitmapTextureAtlas cloud4TextureAtlas;
	private ITextureRegion cloud4TextureRegion;
	private BitmapTextureAtlas cloud5TextureAtlas;
	private ITextureRegion cloud5TextureRegion;
	private BitmapTextureAtlas cloud6TextureAtlas;
	private ITextureRegion cloud6TextureRegion;

	/**
	 * Parallel to mTextureRegionArray: region i is cut from atlas i.
	 */
	private ArrayList<BitmapTextureAtlas> mTextureAtlasArray;
	private ArrayList<ITextureRegion> mTextureRegionArray;

	/**
	 * Raised by the ninja timer, lowered by each removal runnable; the timer stops spawning while
	 * it equals MAX_NINJAS_ONSCREEN.
	 */
	private int mCurrentNinjasCount = 0;
	/**
	 * Same scheme as the ninja counter, capped by MAX_CLOUDS_ONSCREEN.
	 */
	private int mCurrentCloudsCount = 0;

	// preferences
	private boolean mSettingsChanged = false;

	// collision listener
	private ContactListener createContactListener() {
		// Removes a ninja as soon as its body starts touching the ground; other contacts are
		// ignored.
		return new ContactListener() {

			@Override
			public void beginContact(Contact contact) {
				final Fixture fixtureA = contact.getFixtureA();
				final Fixture fixtureB = contact.getFixtureB();

				// Fixtures can be missing from a contact, so nothing is read until both are
				// present.
				if (fixtureA != null && fixtureB != null) {
					final Body bodyB = fixtureB.getBody();
					final Body bodyA = fixtureA.getBody();
					// Every body with user data must hold a SpriteUserData or this cast fails;
					// roof and side walls have none, hence the null check below.
					final SpriteUserData dataB = (SpriteUserData) bodyB
							.getUserData();
					final SpriteUserData dataA = (SpriteUserData) bodyA
							.getUserData();

					if (dataA != null && dataB != null) {
						// Box2D does not fix which fixture is A and which is B, so both orderings
						// of ninja and ground are handled.
						if (dataB.getTag().equals(NINJA_ID)
								&& dataA.getTag().equals(GROUND_ID)) {
							// Contact callbacks run inside the world step, when Box2D forbids
							// destroying bodies, so removal is deferred to the update thread.
							mEngine.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									// The connector is unregistered before the body is destroyed
									// so no later update reads a body that no longer exists.
									mPhysicsWorld
											.unregisterPhysicsConnector(mPhysicsWorld
													.getPhysicsConnectorManager()
													.findPhysicsConnectorByShape(
															dataB.getSprite()));
									mPhysicsWorld.destroyBody(bodyB);
									mBackgroundLayer.detachChild(dataB
											.getSprite());
									// Frees a slot for the ninja spawn timer.
									mCurrentNinjasCount--;
								}
							});
						} else if (dataA.getTag().equals(NINJA_ID)
								&& dataB.getTag().equals(GROUND_ID)) {

							mEngine.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									mPhysicsWorld
											.unregisterPhysicsConnector(mPhysicsWorld
													.getPhysicsConnectorManager()
													.findPhysicsConnectorByShape(
															dataA.getSprite()));
									mPhysicsWorld.destroyBody(bodyA);
									mBackgroundLayer.detachChild(dataA
											.getSprite());
									mCurrentNinjasCount--;
								}
							});
						}
					}
				}
			}

			// The remaining callbacks are required by ContactListener and do nothing here.
			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		};
	}

	@Override
	public void onCreate() {

		// Crash reporting starts before super.onCreate builds the engine, so failures there are
		// reported too.
		Crashlytics.start(this);
		Crashlytics.getInstance().setDebugMode(true);

		mSharedPreferences = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		// Registered before the engine starts; changes only mark mSettingsChanged and are acted on
		// in onResume.
		mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

		// Creates the engine and drives the onCreate* callbacks below.
		super.onCreate();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displaymetrics);

		windowManager.getDefaultDisplay().getRotation();

		// The camera is always 600x800 in scene units; the ratio policy scales it to the device
		// while keeping the 3:4 aspect ratio.
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// First argument turns on full screen; orientation is fixed to portrait.
		return new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback createResourcesCallback) throws Exception {

		// The sensor may deliver readings before onCreateScene has built the physics world, which
		// is why onAccelerationChanged checks for null.
		enableAccelerationSensor(this);

		// create all textures and textureregions
		populateTextureArrays();

		// The engine does not move on to onCreateEngine and scene creation until this callback is
		// made.
		createResourcesCallback.onCreateResourcesFinished();

	}

	/*-----------------------------------------------------
	 * Creates the texture regions for the entity textures
	 -----------------------------------------------------*/
	private void populateTextureArrays() {
		// background texture
		bgTextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				BACKGROUND_WIDTH, BACKGROUND_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each image is placed at atlas position (0,0), so each atlas must be at least as large as
		// its image.
		bgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bgTextureAtlas, this, "gfx/background.png", 0,
						0);
		// Loading hands the atlas to the texture manager so it is sent to the GPU before sprites
		// use it.
		getEngine().getTextureManager().loadTexture(bgTextureAtlas);

		// back buildings texture
		backBuildingTextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				BACK_BUILDING_WIDTH, BACK_BUILDING_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backBuildingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(backBuildingTextureAtlas, this,
						"gfx/building_back.png", 0, 0);
		getEngine().getTextureManager().loadTexture(backBuildingTextureAtlas);

		// front buildings texture
		frontBuildingTextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				FRONT_BUILDING_WIDTH, FRONT_BUILDING_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		frontBuildingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(frontBuildingTextureAtlas, this,
						"gfx/building_front.png", 0, 0);
		getEngine().getTextureManager().loadTexture(frontBuildingTextureAtlas);

		// street lights texture
		streetLightsTextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				STREET_LIGHTS_WIDTH, STREET_LIGHTS_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		streetLightsTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(streetLightsTextureAtlas, this,
						"gfx/street_lights_01.png", 0, 0);
		getEngine().getTextureManager().loadTexture(streetLightsTextureAtlas);

		// moon texture
		moonTextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				MOON_WIDTH, MOON_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		moonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(moonTextureAtlas, this, "gfx/moon.png", 0, 0);
		getEngine().getTextureManager().loadTexture(moonTextureAtlas);

		// clouds textures
		cloud1TextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				CLOUD_01_WIDTH, CLOUD_01_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cloud1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(cloud1TextureAtlas, this, "gfx/cloud_01.png",
						0, 0);
		getEngine().getTextureManager().loadTexture(cloud1TextureAtlas);

		cloud2TextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				CLOUD_02_WIDTH, CLOUD_02_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cloud2TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(cloud2TextureAtlas, this, "gfx/cloud_02.png",
						0, 0);
		getEngine().getTextureManager().loadTexture(cloud2TextureAtlas);

		cloud3TextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				CLOUD_03_WIDTH, CLOUD_03_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cloud3TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(cloud3TextureAtlas, this, "gfx/cloud_03.png",
						0, 0);
		getEngine().getTextureManager().loadTexture(cloud3TextureAtlas);

		cloud4TextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				CLOUD_04_WIDTH, CLOUD_04_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cloud4TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(cloud4TextureAtlas, this, "gfx/cloud_04.png",
						0, 0);
		getEngine().getTextureManager().loadTexture(cloud4TextureAtlas);

		cloud5TextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				CLOUD_05_WIDTH, CLOUD_05_HEIGHT,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cloud5TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(cloud5TextureAtlas, this, "gfx/cloud_05.png",
						0, 0);
		getEngine().getTextureManager().loadTexture(cloud5TextureAtlas);

		// This method also runs again from onResume, so existing lists are emptied rather than
		// appended to.
		if (mTextureAtlasArray != null && mTextureAtlasArray.size() > 0)
			mTextureAtlasArray.clear();
		else
			mTextureAtlasArray = new ArrayList<BitmapTextureAtlas>();

		if (mTextureRegionArray != null && mTextureRegionArray.size() > 0)
			mTextureRegionArray.clear();
		else
			mTextureRegionArray = new ArrayList<ITextureRegion>();

		// skydiving ninja texture
		for (int i = 0; i < 1; i++) {
			// The loop runs once, for i = 0, and loads "gfx/ninja_skydivers_01.png"; get(i)
			// returns the atlas just added only because the lists were emptied above.
			BitmapTextureAtlas newTexture = new BitmapTextureAtlas(
					getTextureManager(), NINJA_WIDTH, NINJA_HEIGHT,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mTextureAtlasArray.add(newTexture);

			ITextureRegion newTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mTextureAtlasArray.get(i), this,
							"gfx/ninja_skydivers_0" + (i + 1) + ".png", 0, 0);
			mTextureRegionArray.add(newTextureRegion);

			getEngine().getTextureManager().loadTexture(
					mTextureAtlasArray.get(i));
		}

	}

	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Caps rendering and updates at 16 frames per second.
		return new LimitedFPSEngine(pEngineOptions, MAX_FRAMES_PER_SECOND);
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback createSceneCallback)
			throws Exception {

		this.mScene = new Scene();

		mBackgroundLayer = new Entity();
		mForegroundLayer = new Entity();

		// The scene is rebuilt from scratch here, so the ninja and cloud counts restart with it.
		mCurrentNinjasCount = 0;
		mCurrentCloudsCount = 0;

		// place items on screen
		// background
		SpriteBackground bg = new SpriteBackground(new Sprite(0, 0,
				bgTextureRegion, mEngine.getVertexBufferObjectManager()));
		// The background sprite sits at (0,0) and, being 600x800, covers the whole camera.
		mScene.setBackground(bg);

		// moon
		Sprite moonSprite = new Sprite(350, 200,
				moonTextureRegion, mEngine.getVertexBufferObjectManager());
		// Scene y grows downward, so the moon sits in the upper part of the view at (350, 200).
		mBackgroundLayer.attachChild(moonSprite);

		Sprite backBuildingsSprite = new Sprite(0, 550,
				backBuildingTextureRegion,
				mEngine.getVertexBufferObjectManager());
		// Back buildings start at y = 550, behind the front row that starts at y = 600.
		mBackgroundLayer.attachChild(backBuildingsSprite);

		Sprite frontBuildingsSprite = new Sprite(0, 600,
				frontBuildingTextureRegion,
				mEngine.getVertexBufferObjectManager());
		// In the foreground layer, so falling ninjas pass behind the front buildings.
		mForegroundLayer.attachChild(frontBuildingsSprite);

		Sprite streetLightsSprite = new Sprite(50, 660,
				streetLightsTextureRegion,
				mEngine.getVertexBufferObjectManager());
		// Street lights at (50, 660) are drawn over the front buildings because they are attached
		// later to the same layer.
		mForegroundLayer.attachChild(streetLightsSprite);

		// setup physics
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 4), true);
		// Gravity starts at 4 m/s² downward (positive y) until the first accelerometer reading
		// replaces it; the listener is set before any body is created so no contact is missed.
		mPhysicsWorld.setContactListener(createContactListener());
		// Registering the world as an update handler steps the simulation every frame.
		this.mScene.registerUpdateHandler(mPhysicsWorld);

		// add timer handler for adding new ninjas
		this.mScene.registerUpdateHandler(new TimerHandler(0.5f, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// Runs every 0.5 s; spawning pauses while 20 ninjas are present.
						if (mCurrentNinjasCount != MAX_NINJAS_ONSCREEN) {

							// get random X position to begin at
							Random r = new Random();
							int Low = 0;
							int High = CAMERA_WIDTH;
							// nextInt(600) gives a left edge x from 0 to 599.
							final int randomXPos = r.nextInt(High - Low) + Low;

							// get random ninja texture
							Low = 0;
							High = 1;
							// nextInt(1) always returns 0, which indexes the single ninja region.
							int randNinjaId = r.nextInt(High - Low) + Low;

							// create new sprite
							final Sprite newSprite = new Sprite(randomXPos, 0,
									mTextureRegionArray.get(randNinjaId),
									mEngine.getVertexBufferObjectManager());

							// add new sprite to background
							mBackgroundLayer.attachChild(newSprite);

							// create a new physics body
							final FixtureDef PLAY_FIXTURE_DEF = PhysicsFactory
									.createFixtureDef(10, 0.2f, 0f);
							// Box body sized from the 64x32 sprite, with density 10, elasticity
							// 0.2 and friction 0; dynamic so gravity pulls it down.
							final Body newSpriteBody = PhysicsFactory
									.createBoxBody(mPhysicsWorld, newSprite,
											BodyDef.BodyType.DynamicBody,
											PLAY_FIXTURE_DEF);
							// The tag lets the contact listener recognise this body as a ninja.
							newSpriteBody.setUserData(new SpriteUserData(
									NINJA_ID, newSprite));

							// remove the ninja after a delay

							newSprite.registerEntityModifier(new DelayModifier(
									SPRITE_DISAPPEAR_AFTER,
									new IEntityModifier.IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											// Removal is deferred to the update thread, as in the
											// contact listener.
											mEngine.runOnUpdateThread(new Runnable() {
												private String TAG = "onModifierFinished";

												@Override
												public void run() {
													// Same unregister, destroy and detach order as the
													// ground-contact path.
													mPhysicsWorld
															.unregisterPhysicsConnector(mPhysicsWorld
																	.getPhysicsConnectorManager()
																	.findPhysicsConnectorByShape(
																			newSprite));
													mPhysicsWorld
															.destroyBody(newSpriteBody);
													mBackgroundLayer
															.detachChild(newSprite);
													mCurrentNinjasCount--;
												}
											});
										}
									}));
							// register the connector which links the
							// sprite to its body
							mPhysicsWorld
									.registerPhysicsConnector(new PhysicsConnector(
											newSprite, newSpriteBody, true,
											true));

							// Counted only after the sprite, body, timer and connector all exist.
							mCurrentNinjasCount++;
						}
					}

				}));

		// add timer handler for adding new clouds
		this.mScene.registerUpdateHandler(new TimerHandler(1.2f, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// Runs every 1.2 s; spawning pauses while 8 clouds are present.
						if (mCurrentCloudsCount != MAX_CLOUDS_ONSCREEN) {

							// get random Y position to begin at
							Random r = new Random();
							int Low = 150;
							int High = CAMERA_HEIGHT - 150;
							// nextInt(500) + 150 gives a top edge y from 150 to 649, keeping
							// clouds off the top and bottom 150 px bands.
							int randomYPos = r.nextInt(High - Low) + Low;

							// get random cloud texture
							Low = 0;
							High = 5;
							// nextInt(5) returns 0 to 4; the switch below maps that index to one
							// of the cloud regions.
							int randCloudId = r.nextInt(High - Low) + Low;

							// Default region in case the switch matches no case.
							ITextureRegion cloudRegion = cloud1TextureRegion;

							switch (randCloudId) {
							case 0:
								cloudRegion = cloud1TextureRegion;
								break;
							case 1:
								cloudRegion = cloud2TextureRegion;
								break;
							case 2:
								cloudRegion = cloud3TextureRegion;
								break;
							case 3:
								cloudRegion = cloud4TextureRegion;
								break;
							case 4:
								cloudRegion = cloud5TextureRegion;
								break;
							case 5:
								cloudRegion = cloud6TextureRegion;
								break;
							}

							// create new sprite
							final Sprite newCloudSprite = new Sprite(
									CAMERA_WIDTH, randomYPos, cloudRegion,
									mEngine.getVertexBufferObjectManager());

							// add new sprite to foreground
							mForegroundLayer.attachChild(newCloudSprite);

							// create a new physics body
							final FixtureDef PLAY_FIXTURE_DEF = PhysicsFactory
									.createFixtureDef(10, 0.2f, 0f);
							// A kinematic body ignores gravity and forces, so the cloud moves only
							// at the velocity set below.
							final Body newCloudSpriteBody = PhysicsFactory
									.createBoxBody(mPhysicsWorld,
											newCloudSprite,
											BodyDef.BodyType.KinematicBody,
											PLAY_FIXTURE_DEF);
							// One metre per second leftward; clouds start at x = 600, just past
							// the right edge.
							newCloudSpriteBody.setLinearVelocity(-1, 0);

							// set body to sensor so it doesn't collide
							for (int i = 0; i < newCloudSpriteBody
									.getFixtureList().size; i++) {
								// Sensor fixtures report contacts but produce no collision
								// response, so ninjas fall through clouds.
								Fixture fixture = newCloudSpriteBody
										.getFixtureList().get(i);
								fixture.setSensor(true);
							}

							// Tagged as a cloud; the contact listener does not act on this tag.
							newCloudSpriteBody.setUserData(new SpriteUserData(
									CLOUD_ID, newCloudSprite));

							// remove the cloud after a delay

							newCloudSprite
									.registerEntityModifier(new DelayModifier(
											CLOUDS_DISAPPEAR_AFTER,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													// Deferred to the update thread for the same reason
													// as ninja removal.
													mEngine.runOnUpdateThread(new Runnable() {
														private String TAG = "onModifierFinished";

														@Override
														public void run() {
															// Unregisters the connector before destroying the
															// body, then detaches the sprite from the foreground
															// layer.
															mPhysicsWorld
																	.unregisterPhysicsConnector(mPhysicsWorld
																			.getPhysicsConnectorManager()
																			.findPhysicsConnectorByShape(
																					newCloudSprite));
															mPhysicsWorld
																	.destroyBody(newCloudSpriteBody);
															mForegroundLayer
																	.detachChild(newCloudSprite);
															// Frees a slot for the cloud spawn timer.
															mCurrentCloudsCount--;
														}
													});
												}
											}));
							// register the connector which links the
							// sprite to its body
							mPhysicsWorld
									.registerPhysicsConnector(new PhysicsConnector(
											newCloudSprite,
											newCloudSpriteBody, true, false));

							// The cloud connector updates position only, so clouds never rotate.
							mCurrentCloudsCount++;
						}
					}

				}));

		// add layers to scene
		mScene.attachChild(mBackgroundLayer);
		// Attach order sets draw order: foreground after background.
		mScene.attachChild(mForegroundLayer);

		// Walls need mPhysicsWorld, so they are created after it exists.
		createWalls();

		createSceneCallback.onCreateSceneFinished(this.mScene);
	}

	/**
	 * Builds four thin static bodies around the view: a roof above the top edge, a ground line,
	 * and side walls just outside the left and right edges.
	 */
	private void createWalls() {
		// add walls and ground
		final FixtureDef WALL_FIX = PhysicsFactory.createFixtureDef(0, 0, 0);
		// roof

		Rectangle roof = new Rectangle(0, -10, CAMERA_WIDTH, 1,
				mEngine.getVertexBufferObjectManager());
		// The colour has no visible effect because the roof is hidden on the next line.
		roof.setColor(new Color(255, 0, 0));
		roof.setVisible(false);
		// Static body with zero density, friction and elasticity; it stops bodies moving up past y
		// = -10 when gravity is tilted.
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, roof,
				BodyDef.BodyType.StaticBody, WALL_FIX);
		this.mScene.attachChild(roof);

		// ground
		Rectangle ground = new Rectangle(0, CAMERA_HEIGHT - 40, CAMERA_WIDTH, 1,
				this.mEngine.getVertexBufferObjectManager());

		ground.setColor(new Color(255, 0, 0));
		ground.setVisible(false);
		// The ground line sits at y = 760, 40 px above the bottom, so a ninja is removed once it
		// touches there.
		Body groundBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld,
				ground, BodyDef.BodyType.StaticBody, WALL_FIX);
		// The sprite is null here; the contact listener only reads the sprite of the ninja side.
		groundBody.setUserData(new SpriteUserData(GROUND_ID, null));
		this.mScene.attachChild(ground);

		// left hand wall
		Rectangle leftHandWall = new Rectangle(-1, 0, 1, CAMERA_HEIGHT,
				mEngine.getVertexBufferObjectManager());
		// Placed at x = -1 with width 1, it lies just outside the camera, so it is not seen even
		// though it is not hidden.
		leftHandWall.setColor(new Color(255, 0, 0));
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, leftHandWall,
				BodyDef.BodyType.StaticBody, WALL_FIX);
		this.mScene.attachChild(leftHandWall);

		// right hand wall
		Rectangle rightHandWall = new Rectangle(CAMERA_WIDTH, 0, 1,
				CAMERA_HEIGHT, mEngine.getVertexBufferObjectManager());
		// Starts at x = 600, the first column past the right edge, keeping ninjas inside the 600
		// px width.
		rightHandWall.setColor(new Color(255, 0, 0));
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, rightHandWall,
				BodyDef.BodyType.StaticBody, WALL_FIX);
		this.mScene.attachChild(rightHandWall);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// All content is built in onCreateScene, but the callback must still be made for the
		// engine to start.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Required by IAccelerationListener; accuracy changes are ignored.
	 */
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		// The sensor is on before the scene has made the physics world; the next reading sets gravity.
		if (this.mPhysicsWorld == null) {
			return;
		}
		// Device tilt maps straight onto gravity; the pooled vector goes back to the pool right
		// after setGravity, so it must not be kept past this call.
		final Vector2 gravity = Vector2Pool.obtain(
				pAccelerationData.getX(), pAccelerationData.getY());
		this.mPhysicsWorld.setGravity(gravity);
		Vector2Pool.recycle(gravity);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only flags the change; textures are reloaded in onResume, not on this callback.
		mSettingsChanged = true;
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		// Stops sensor readings while the wallpaper is paused; onResume turns them back on.
		mEngine.disableAccelerationSensor(this);
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		// Re-enables readings so gravity again follows device tilt.
		enableAccelerationSensor(this);

		if (mSettingsChanged) {
			// Reloads every texture, and the flag is cleared so the next resume without a
			// preference change skips the reload.
			populateTextureArrays();
			mSettingsChanged = false;
		}
	}
}
