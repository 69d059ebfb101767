/*
 * Checks two engine pieces under Robolectric: the timing, sound cue and stop or repeat of
 * FileAnimation, and the hit test of Sprite. Animation checks move time by advancing the shadow
 * system clock and then drawing onto a small off-screen canvas, so each draw sees exactly the
 * elapsed time the test chose. FileAnimation.mCurrent is read as a static, so it tells the frame
 * of whichever animation drew last.
 */
package com.obdera.times.basset2.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obdera.times.basset2.all.renderable.FileAnimation;
import com.obdera.times.basset2.all.renderable.Sprite;
import com.obdera.times.basset2.all.sound.SFXManager;
import com.obdera.times.basset2.all.sound.Sounds;
import com.obdera.times.basset2.all.texture.Texture;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The 24x40 bitmap matches the width and height passed to each FileAnimation below.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(24, 40, Bitmap.Config.ARGB_8888));
	private final Texture[] frames = { new Texture("animation/speak/speak_000.jpg"),
			new Texture("animation/speak/speak_001.jpg"), new Texture("animation/speak/speak_002.jpg") };

	/**
	 * The clock must move before the draw, since the draw decides the frame from the time that has
	 * passed.
	 */
	private void drawAfter(FileAnimation animation, long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		animation.draw(canvas);
	}

	@Test
	public void animationShowsAFrameEachDelayPlaysItsSoundAtItsFrameAndStopsAfterTheLast() {
		// Each sound file reports a 300 ms length with no preparation delay, so the shadow
		// MediaPlayer can play sounds without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		FileAnimation once = new FileAnimation(context, frames, 24, 40, 100, null);
		once.sfx = new SFXManager(context);
		once.sfx.addSound("HEAD", "sounds/head.mp3");
		// The key is the frame index as a string, so HEAD starts when frame 1 shows and not at
		// frame 0, as the next asserts check.
		once.soundlist.put("1", "HEAD");
		once.start();
		drawAfter(once, 0);
		assertEquals(0, FileAnimation.mCurrent);
		assertFalse(Sounds.playing(once.sfx, "HEAD"));
		drawAfter(once, 100);
		assertEquals(1, FileAnimation.mCurrent);
		assertTrue(Sounds.playing(once.sfx, "HEAD"));
		// 150 ms passes one 100 ms delay but not two, so only one step: the last frame, 2, shows
		// and the animation still plays.
		drawAfter(once, 150);
		assertEquals(2, FileAnimation.mCurrent);
		assertTrue(once.isPlaying());
		// The last frame's delay passes; without repeat the animation stays on frame 2 and stops.
		drawAfter(once, 100);
		assertEquals(2, FileAnimation.mCurrent);
		assertFalse(once.isPlaying());

		FileAnimation loop = new FileAnimation(context, frames, 24, 40, 100, null);
		loop.setRepeat();
		loop.start();
		// 350 ms holds three whole delays of 100 ms; with three frames, three steps from frame 0
		// wrap back to 0, and a repeating animation keeps playing.
		drawAfter(loop, 350);
		assertEquals(0, FileAnimation.mCurrent);
		assertTrue(loop.isPlaying());
		loop.stop();
		assertFalse(loop.isPlaying());
	}

	@Test
	public void pointOnSpriteIsTrueInsideItsTextureOnly() {
		Texture texture = new Texture("drawable/game.png");
		// Placed at (10, 20), the 60x40 bitmap covers x 10 to 69 and y 20 to 59 inclusive; the
		// asserts probe one pixel inside and outside each edge.
		texture.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		Sprite sprite = new Sprite(texture, 10, 20);
		assertTrue(sprite.pointOnSprite(10, 20));
		assertTrue(sprite.pointOnSprite(69, 59));
		assertFalse(sprite.pointOnSprite(9, 30));
		assertFalse(sprite.pointOnSprite(70, 30));
		assertFalse(sprite.pointOnSprite(30, 19));
		assertFalse(sprite.pointOnSprite(30, 60));
	}
}
