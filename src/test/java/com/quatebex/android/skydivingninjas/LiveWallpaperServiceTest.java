/*
 * Checks the wallpaper end to end on Robolectric. Each test starts from a wallpaper that
 * WallpaperStart.show has created, given a surface and shown. The test then advances the main
 * looper with idle so the engine's frames run, and reads the scene's two sprite layers. Layer 0
 * holds two fixed sprites followed by the ninjas, and layer 1 two fixed sprites followed by the
 * clouds. So counts are written as 2 plus the spawned ones, and the newest sprite is the last
 * child. Accelerometer readings reach the registered listeners through the shadow sensor manager.
 */
package com.quatebex.android.skydivingninjas;

import static com.quatebex.android.skydivingninjas.WallpaperStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

/** The jobs, through LiveWallpaperService as the host creates and shows it. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	/**
	 * JUnit makes a new instance per test method, so each test gets its own WallpaperStart. Its
	 * fields are filled by show in the method below, which means every test begins with a shown
	 * wallpaper whose scene is built.
	 */
	private final WallpaperStart mStart = new WallpaperStart();
	private SensorManager mSensorManager;

	@Before
	public void show() throws Exception {
		mStart.show();
		// This is the application's sensor manager: the one show added the accelerometer to and
		// the one the engine registers with. So tilt and hasListener see the same listeners.
		mSensorManager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Each layer starts with its two fixed sprites at indices 0 and 1, and spawned sprites are
	 * appended after them, so index 2 is the oldest spawned one still present. The cast fails if a
	 * layer holds another kind of entity.
	 */
	private Sprite child(final int pLayer, final int pIndex) {
		return (Sprite) mStart.layer(pLayer).getChildByIndex(pIndex);
	}

	/**
	 * The last child is the latest spawn, or the second fixed sprite if nothing has spawned yet.
	 */
	private Sprite newest(final int pLayer) {
		return child(pLayer, mStart.layer(pLayer).getChildCount() - 1);
	}

	private void tilt(final float pX, final float pY) {
		// Sends x, y and 0 to every listener registered for the default accelerometer, which
		// exists only because show added it. The engine negates x, so tilt(-9.81, 0) becomes a
		// pull of 9.81 to the right on screen. A hidden wallpaper has unregistered and misses the
		// reading.
		shadowOf(mSensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { pX, pY, 0 }).build());
	}

	private static void assertAt(final Sprite pSprite, final float pX, final float pY) {
		// A delta of 0 demands the exact float value, with no tolerance.
		assertEquals(pX, pSprite.getX(), 0);
		assertEquals(pY, pSprite.getY(), 0);
	}

	@Test
	public void showsAsWallpaperWithItsScene() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The manifest must name this service and guard it with BIND_WALLPAPER, which Android
		// requires of a live wallpaper service.
		assertEquals(LiveWallpaperService.class.getName(), mStart.mResolveInfo.serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, mStart.mResolveInfo.serviceInfo.permission);
		// The WallpaperInfo constructor reads the wallpaper XML named in the service's meta-data,
		// which is why show queried with GET_META_DATA; it throws if that entry is missing.
		final WallpaperInfo info = new WallpaperInfo(context, mStart.mResolveInfo);
		assertEquals(context.getString(R.string.wallpaper_description),
				info.loadDescription(context.getPackageManager()).toString());
		assertNotNull(info.loadThumbnail(context.getPackageManager()));

		// The AndEngine engine, not the Android wallpaper engine, must be the frame-capped kind.
		assertTrue(mStart.mService.getEngine() instanceof LimitedFPSEngine);
		final Scene scene = mStart.mService.getEngine().getScene();
		assertNotNull(scene.getBackground());
		assertEquals(2, mStart.layer(0).getChildCount());
		assertAt(child(0, 0), 350, 200);
		assertEquals(226, child(0, 0).getWidth(), 0);
		assertAt(child(0, 1), 0, 550);
		assertEquals(2, mStart.layer(1).getChildCount());
		assertAt(child(1, 0), 0, 600);
		assertAt(child(1, 1), 50, 660);
		// the two layers, then roof, ground and the two side walls
		assertEquals(6, scene.getChildCount());
		// The roof and the ground are in the scene but hidden; the ground has its top edge at y
		// 760.
		assertFalse(((Entity) scene.getChildByIndex(2)).isVisible());
		assertEquals(760, ((Entity) scene.getChildByIndex(3)).getY(), 0);
		assertFalse(((Entity) scene.getChildByIndex(3)).isVisible());
	}

	@Test
	public void ninjasDropEveryHalfSecond() {
		// 0.6 s covers the first spawn at 0.5 s, so layer 0 holds its 2 fixed sprites plus 1
		// ninja.
		idle(0.6);
		assertEquals(3, mStart.layer(0).getChildCount());
		final Sprite ninja = newest(0);
		// A ninja enters at the top edge, at an x somewhere inside the 600-pixel width, and is 64
		// by 32 pixels.
		assertEquals(0, ninja.getY(), 0);
		assertTrue(ninja.getX() >= 0 && ninja.getX() < 600);
		assertEquals(64, ninja.getWidth(), 0);
		assertEquals(32, ninja.getHeight(), 0);
		// The clock now reads 2.6 s in all. Spawns at 0.5, 1.0, 1.5, 2.0 and 2.5 s give 5 ninjas,
		// and none has been removed yet.
		idle(2);
		assertEquals(2 + 5, mStart.layer(0).getChildCount());
	}

	@Test
	public void ninjasFallAndVanishOnTheGround() {
		idle(0.6);
		final Sprite first = newest(0);
		idle(1);
		// At 1.6 s, about 1.1 s after its spawn, the first ninja has fallen more than 20 pixels.
		assertTrue(first.getY() > 20);
		// those above the ground; one that spawned over the right wall is pushed off screen
		final ArrayList<Sprite> landing = new ArrayList<Sprite>();
		// Scanning starts at index 2, past the fixed sprites. A ninja whose left edge is at most
		// 536 fits inside 600 pixels with its 64-pixel width; one at x 550 would reach 614, into
		// the right wall.
		for (int i = 2; i < mStart.layer(0).getChildCount(); i++) {
			if (child(0, i).getX() <= 600 - 64) {
				landing.add(child(0, i));
			}
		}
		assertFalse(landing.isEmpty());
		// 20 ninjas arrived by now, and the first ones landed
		idle(8.4);
		// At 10 s in all, spawn times every 0.5 s up to 10.0 s have passed. So fewer than 20
		// ninjas in the layer means some have already been removed.
		assertTrue(mStart.layer(0).getChildCount() - 2 < 20);
		for (final Sprite ninja : landing) {
			// Each in-bounds ninja must be gone from both the layer, where detachChild then
			// returns false, and the physics world. A connector left registered would keep moving
			// the detached sprite on every step.
			assertFalse(mStart.layer(0).detachChild(ninja));
			assertNull(mStart.mService.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(ninja));
		}
	}

	@Test
	public void cloudsDriftLeftAndVanishAfter25Seconds() {
		// The first cloud has come by 1.25 s, so layer 1 holds its 2 fixed sprites plus 1.
		idle(1.25);
		final Sprite cloud = newest(1);
		assertEquals(3, mStart.layer(1).getChildCount());
		// The cloud enters at x 600, the right edge, at a height from 150 up to but not including
		// 650.
		assertEquals(600, cloud.getX(), 0);
		final float y = cloud.getY();
		assertTrue(y >= 150 && y < 650);
		idle(1);
		// One second later it is about 32 pixels further left, with 2 pixels allowed for frame
		// timing. It is also at exactly the same height, so it moves only sideways.
		assertEquals(600 - 32, cloud.getX(), 2);
		assertEquals(y, cloud.getY(), 0);
		// Seconds 3 to 26 take the clock from 2.25 s to 26.25 s, and at no point may layer 1 hold
		// more than 8 clouds.
		for (int second = 3; second <= 26; second++) {
			idle(1);
			assertTrue(mStart.layer(1).getChildCount() <= 2 + 8);
		}
		assertEquals(2 + 8, mStart.layer(1).getChildCount());
		// At 26.25 s the first cloud, made at 1.25 s, is 25 s old and still the oldest at index 2.
		// Half a second later it is gone and the next cloud has moved into index 2.
		assertSame(cloud, child(1, 2));
		idle(0.5);
		assertNotEquals(cloud, child(1, 2));
	}

	@Test
	public void gravityFollowsTheAccelerometer() {
		// a phone lying on its right edge pulls the ninjas right, until the right wall (8 px for a bounce);
		// the first is alone on screen until 1.05 s
		tilt(-9.81f, 0);
		idle(0.6);
		final Sprite ninja = newest(0);
		final float x = ninja.getX();
		idle(0.45);
		assertEquals(3, mStart.layer(0).getChildCount());
		// Over 0.45 s the ninja must move at least 20 pixels right, or reach 528. That limit is
		// 600 less its 64-pixel width less the 8 pixels allowed for a bounce off the wall.
		assertTrue(ninja.getX() >= Math.min(x + 20, 600 - 64 - 8));

		// a phone upside down sends them up against the roof, where 20 gather at the top and no more arrive
		tilt(0, -9.81f);
		// This brings the clock to 30 s in all. Far more than 20 spawn times have passed, yet
		// exactly 20 ninjas remain, each with its top above y 200, a quarter of 800.
		idle(28.95);
		assertEquals(2 + 20, mStart.layer(0).getChildCount());
		for (int i = 2; i < 2 + 20; i++) {
			assertTrue(child(0, i).getY() < 800 / 4);
		}
		// each goes 40 s after it came, which frees a slot
		idle(10.5);
		// At 40.5 s the first ninja, which came at about 0.5 s, is 40 s old and still at index 2;
		// by 41 s it has gone and index 2 holds the next.
		assertSame(ninja, child(0, 2));
		idle(0.5);
		assertNotEquals(ninja, child(0, 2));
	}

	@Test
	public void readingBeforeTheSceneExistsIsDropped() {
		// the wallpaper may be shown before its surface, and so its scene, has been made
		final LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		// This second service has been created but never given a surface, so its AndEngine engine
		// has no scene yet.
		final WallpaperService.Engine wallpaper = service.onCreateEngine();
		// Showing it starts the engine and registers it for the accelerometer while getScene is
		// still null.
		wallpaper.onVisibilityChanged(true);
		// The reading goes to every registered listener, this engine's among them. The test can
		// fail only through an exception thrown while that reading meets a null scene.
		tilt(-9.81f, 0);
		// The surface then builds the scene, which the earlier reading must not have prevented.
		wallpaper.onSurfaceCreated(wallpaper.getSurfaceHolder());
		assertNotNull(service.getEngine().getScene());
	}

	@Test
	public void hiddenStopsEngineAndSensorUntilShownAgain() {
		final WallpaperService.Engine wallpaper = mStart.mWallpaperEngine;
		idle(0.6);
		final Sprite ninja = newest(0);
		// Hiding stops the engine's frames and unregisters it from the sensor manager.
		wallpaper.onVisibilityChanged(false);
		assertFalse(shadowOf(mSensorManager).hasListener(mStart.mService.getEngine()));
		// Five hidden seconds bring no spawn and no physics step, so the count stays 3 and the
		// ninja keeps y 0.
		idle(5);
		assertEquals(3, mStart.layer(0).getChildCount());
		assertEquals(0, ninja.getY(), 0);

		// The engine resets its frame clock on start. So the first frame after showing steps only
		// one frame's time, not the 5 s spent hidden.
		wallpaper.onVisibilityChanged(true);
		assertTrue(shadowOf(mSensorManager).hasListener(mStart.mService.getEngine()));
		idle(1);
		assertNotEquals(0, ninja.getY(), 0);
		assertTrue(mStart.layer(0).getChildCount() > 3);
	}

	@Test
	public void settingsChangeReloadsTexturesOnNextShow() {
		final WallpaperService.Engine wallpaper = mStart.mWallpaperEngine;
		idle(0.6);
		final Object before = newest(0).getTextureRegion();

		wallpaper.onVisibilityChanged(false);
		// commit returns after the write, so the flag is stored before the next show reads it.
		mStart.mService.getSharedPreferences(LiveWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean("changed", true).commit();
		wallpaper.onVisibilityChanged(true);
		idle(0.6);
		final Object reloaded = newest(0).getTextureRegion();
		// The ninja spawned after that show uses a new texture region, so showing with the flag
		// set reloaded the textures.
		assertNotEquals(before, reloaded);

		wallpaper.onVisibilityChanged(false);
		// A second hide and show with no new change keeps the same region, so a change is acted on
		// once, not on every show.
		wallpaper.onVisibilityChanged(true);
		idle(0.6);
		assertSame(reloaded, newest(0).getTextureRegion());
	}
}
