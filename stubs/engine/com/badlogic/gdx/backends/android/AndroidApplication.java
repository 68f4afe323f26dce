// Engine stand-in (libGDX Android backend): an Activity that sets up Gdx, shows a plain View whose touches
// go to Gdx.input's processor, and runs frames on the main looper, about 60 a second, while resumed.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL10;

public class AndroidApplication extends Activity implements Application {
	private final Handler frames = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private boolean resumedBefore;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			Gdx.graphics.deltaTime = (now - lastFrame) / 1000f;
			Graphics.frameId++;
			lastFrame = now;
			listener.render();
			frames.postDelayed(this, 16);
		}
	};

	public void initialize(ApplicationListener listener, boolean useGL20) {
		this.listener = listener;
		Gdx.app = this;
		Gdx.files = new Files(getAssets());
		Gdx.graphics = new Graphics(getResources().getDisplayMetrics());
		Gdx.audio = new Audio();
		Gdx.input = new Input();
		Gdx.gl = Gdx.gl10 = new GL10();
		setContentView(new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				InputProcessor processor = Gdx.input.getInputProcessor();
				int x = (int) event.getX(), y = (int) event.getY();
				if (processor == null) return true;
				// Only the first pointer reaches the processor, always as pointer 0, because other
				// pointers' events are dropped; libGDX's backend reports each pointer with its own
				// index.
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					processor.touchDown(x, y, 0, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					processor.touchDragged(x, y, 0);
					break;
				case MotionEvent.ACTION_UP:
					processor.touchUp(x, y, 0, 0);
					break;
				}
				return true;
			}
		});
		// create() runs at once and resize() is never called here; libGDX's backend calls both
		// once the GL surface exists.
		listener.create();
	}

	public ApplicationListener getApplicationListener() {
		return listener;
	}

	public Preferences getPreferences(String name) {
		return new Preferences(getSharedPreferences(name, MODE_PRIVATE));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Gdx.input.setKeyPressed(keyCode, true);
		return (keyCode == Input.Keys.BACK && Gdx.input.isCatchBackKey()) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Gdx.input.setKeyPressed(keyCode, false);
		return (keyCode == Input.Keys.BACK && Gdx.input.isCatchBackKey()) || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumedBefore) listener.resume();
		resumedBefore = true;
		lastFrame = SystemClock.uptimeMillis();
		frames.post(frame);
	}

	@Override
	protected void onPause() {
		frames.removeCallbacks(frame);
		listener.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		listener.dispose();
		super.onDestroy();
	}
}
