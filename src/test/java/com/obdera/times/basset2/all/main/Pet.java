package com.obdera.times.basset2.all.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obdera.times.basset2.all.renderable.FileAnimation;
import com.obdera.times.basset2.all.sound.Sounds;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The main screen started as the system starts it: MainActivity, then its surface's callback, and
 * the engine's frames drawn on a bitmap while the clock goes on. The microphone hears silence, one
 * read every 20 ms, unless a test sets another source.
 */
class Pet {

	final MainActivity activity;
	final MySurfaceView view;
	final Bitmap screen;
	private final Canvas canvas;

	Pet() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				pause(20);
				Arrays.fill(data, offset, offset + size, (byte) 0);
				return size;
			}
		});
		activity = Robolectric.setupActivity(MainActivity.class);
		view = (MySurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		screen = Bitmap.createBitmap(view.dismetric.widthPixels, view.dismetric.heightPixels, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		view.surfaceCreated(view.getHolder());
	}

	/**
	 * Lets the clock run for millis, drawing a frame every 10 ms.
	 */
	void play(long millis) {
		for (long t = 0; t < millis; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			view.drawFrame(canvas);
		}
	}

	/**
	 * Plays the prologue to its end and waits until the pet idles, ready for touches.
	 */
	void ready() {
		play(37 * 70 + 10);
		await(() -> view.isFirstComing);
	}

	/**
	 * Waits, up to twenty seconds of real time, for what the background thread does; the condition
	 * is read under the view's lock, as the thread changes the pet under it.
	 */
	void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			pause(10);
		}
	}

	boolean holds(BooleanSupplier condition) {
		synchronized (view) {
			return condition.getAsBoolean();
		}
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	void touch(int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	static boolean playing(FileAnimation animation, String sound) {
		return animation.isPlaying() && Sounds.playing(animation.sfx, sound);
	}

	/**
	 * Ends the surface, and with it the drawing and the background thread.
	 */
	void close() {
		view.surfaceDestroyed(view.getHolder());
	}
}
