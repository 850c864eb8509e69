/* Stand-in for AndEngine, no part of it: creates the engine when the service is created and the game
 * when the wallpaper's first surface is, and runs the engine while the wallpaper is shown. */
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	// Inside a WallpaperService the simple name Engine is WallpaperService.Engine.
	protected org.andengine.engine.Engine mEngine;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = onCreateEngine(onCreateEngineOptions());
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine() {
			@Override
			public void onSurfaceCreated(final SurfaceHolder pSurfaceHolder) {
				super.onSurfaceCreated(pSurfaceHolder);
				if (BaseLiveWallpaperService.this.mEngine.getScene() != null) {
					return;
				}
				try {
					onCreateResources(new OnCreateResourcesCallback() {
						@Override
						public void onCreateResourcesFinished() {
						}
					});
					// onCreateScene runs even if onCreateResources never calls its callback, and
					// onPopulateScene gets a null scene if onCreateScene never calls its own.
					// AndEngine starts each stage only from the previous stage's callback.
					onCreateScene(new OnCreateSceneCallback() {
						@Override
						public void onCreateSceneFinished(final Scene pScene) {
							BaseLiveWallpaperService.this.mEngine.setScene(pScene);
						}
					});
					onPopulateScene(BaseLiveWallpaperService.this.mEngine.getScene(), new OnPopulateSceneCallback() {
						@Override
						public void onPopulateSceneFinished() {
						}
					});
				} catch (final Exception e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onVisibilityChanged(final boolean pVisible) {
				if (pVisible) {
					onResume();
				} else {
					onPause();
				}
			}
		};
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
		return this.mEngine.enableAccelerationSensor(this, pAccelerationListener);
	}

	protected synchronized void onResume() {
		onResumeGame();
	}

	protected void onPause() {
		onPauseGame();
	}

	public void onResumeGame() {
		this.mEngine.start();
	}

	public void onPauseGame() {
		this.mEngine.stop();
	}
}
