/*
 * Plays the system's part for the tests. show fills the four fields in a fixed order: the
 * accelerometer comes first, because the wallpaper registers for it when shown. The surface comes
 * before visibility, so the scene exists when the engine starts. LiveWallpaperServiceTest reads
 * the fields and uses layer and idle. run shows the wallpaper on its own, prints the layer counts
 * each simulated second, then hides and destroys it.
 */
package com.quatebex.android.skydivingninjas;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: Robolectric is the host, and this does the wallpaper manager's part. It gives the
 * device an accelerometer, finds the wallpaper through the manifest, creates it, gives it a surface and shows it, and
 * prints each second what the scene's layers hold. `mvn -q test -Dtest=WallpaperStart -Dseconds=20`
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
	/**
	 * The manifest entry found by show, kept with its meta-data so a WallpaperInfo can be built
	 * from it.
	 */
	ResolveInfo mResolveInfo;
	/**
	 * The controller is kept so that run can destroy the service at the end.
	 */
	ServiceController<? extends WallpaperService> mServiceController;
	LiveWallpaperService mService;
	WallpaperService.Engine mWallpaperEngine;

	void show() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// Without this sensor, getDefaultSensor finds no accelerometer and the engine's
		// enableAccelerationSensor returns false.
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// get(0) throws if the manifest declares no wallpaper service, and takes the first if it
		// declares several.
		mResolveInfo = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		// The class comes from the manifest name, and asSubclass throws ClassCastException if it
		// is no WallpaperService. create runs onCreate, which builds the AndEngine engine.
		mServiceController = Robolectric.buildService(
				Class.forName(mResolveInfo.serviceInfo.name).asSubclass(WallpaperService.class)).create();
		// This cast fails if the manifest names any class other than LiveWallpaperService.
		mService = (LiveWallpaperService) mServiceController.get();
		mWallpaperEngine = mService.onCreateEngine();
		// The surface comes first. onSurfaceCreated builds resources and the scene, and does so
		// only once, returning early when a scene already exists.
		mWallpaperEngine.onSurfaceCreated(mWallpaperEngine.getSurfaceHolder());
		// Visibility resumes the game, which starts the engine's frames.
		mWallpaperEngine.onVisibilityChanged(true);
	}

	/**
	 * Layers are scene children 0 and 1. This throws NullPointerException if no surface has been
	 * created yet, since the scene is then null.
	 */
	Entity layer(final int pIndex) {
		return (Entity) mService.getEngine().getScene().getChildByIndex(pIndex);
	}

	static void idle(final double pSeconds) {
		// Advances Robolectric's paused main looper, running the engine frames that fall due in
		// that span. The cast truncates: 0.6 gives 600 ms, 0.0005 gives 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	@Test
	public void run() throws Exception {
		show();
		// Reads the system property seconds, falling back to 20 when it is absent or not a number.
		final int seconds = Integer.getInteger("seconds", 20);
		for (int second = 1; second <= seconds; second++) {
			idle(1);
			System.out.println(second + " s: background layer " + layer(0).getChildCount()
					+ " sprites, foreground layer " + layer(1).getChildCount() + " sprites");
		}
		// Hiding stops the engine and the sensor before the service is destroyed.
		mWallpaperEngine.onVisibilityChanged(false);
		mServiceController.destroy();
	}
}
