package com.obdera.times.basset2.all.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.obdera.times.basset2.all.sound.SFXManager;
import com.obdera.times.basset2.all.texture.Texture;
import com.obdera.times.basset2.all.texture.TextureManager;

import java.util.HashMap;

/**
 * Frames from asset files, one every delay ms, each decoded when it comes on screen and scaled to
 * width x height. Without repeat it stops after its last frame and holds that frame until stop().
 */
public class FileAnimation implements Renderable {

	/**
	 * The number of the frame on screen.
	 */
	public static int mCurrent;

	public SFXManager sfx;
	/**
	 * Frame number ("4") to the name of the sound that sfx plays when that frame shows.
	 */
	public HashMap<String, String> soundlist = new HashMap<String, String>();

	private final Context context;
	private final Texture[] frames;
	private final int width;
	private final int height;
	private final int delay;
	private boolean repeat;
	private volatile boolean playing;
	private boolean shown;
	private long startTime;
	// Frames shown since start(): the frame is step modulo the count.
	private int step;
	private int loaded = -1;
	private Bitmap bitmap;

	public FileAnimation(Context context, Texture[] frames, int width, int height, int delay, View view) {
		this.context = context;
		this.frames = frames;
		this.width = width;
		this.height = height;
		this.delay = delay;
	}

	public synchronized void start() {
		startTime = SystemClock.uptimeMillis();
		step = -1;
		playing = true;
		shown = true;
	}

	public synchronized void stop() {
		playing = false;
		shown = false;
	}

	public void setRepeat() {
		repeat = true;
	}

	/**
	 * False once stopped, or once a non-repeating animation has shown its last frame.
	 */
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public synchronized void draw(Canvas canvas) {
		if (!shown) {
			return;
		}
		if (playing) {
			int target = (int) ((SystemClock.uptimeMillis() - startTime) / delay);
			if (!repeat && target >= frames.length) {
				target = frames.length - 1;
				playing = false;
			}
			while (step < target) {
				step++;
				String sound = soundlist.get(String.valueOf(step % frames.length));
				if (sound != null) {
					sfx.play(sound);
				}
			}
		}
		int frame = step % frames.length;
		if (frame != loaded) {
			bitmap = Bitmap.createScaledBitmap(TextureManager.decode(context, frames[frame].path), width, height, true);
			loaded = frame;
		}
		mCurrent = frame;
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
}
