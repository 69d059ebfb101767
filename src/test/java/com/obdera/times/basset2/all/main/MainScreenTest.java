/*
 * Runs the main screen through the Pet fixture with native graphics, stepping the clock and
 * drawing frames onto Pet's bitmap so tests can read pixels, states and playing animations.
 * Touches are down and up pairs at fixed screen points, followed by enough frames for the chosen
 * animation and its sound to start; flings send down, move and up along one horizontal line.
 * PointingStick is also checked alone on a made-up 400x800 display.
 */
package com.obdera.times.basset2.all.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.enjoymob.talkidewfewfew.ApplicationBitmap;
import com.obdera.times.basset2.all.puzzle.PuzzleActivity;
import com.obdera.times.basset2.all.renderable.FileAnimation;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, touches, flings, the photo and the game button, on Robolectric's 320x470 screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	/**
	 * Stays null if a test fails before building it, hence the guard in close.
	 */
	private Pet pet;

	@After
	public void close() {
		if (pet != null) {
			pet.close();
		}
	}

	/**
	 * Compares the three low bytes of the expected and drawn colours, each within 11 levels, and
	 * ignores alpha; 0x5e against 0x68 differs by 10 and passes. The failure message is the drawn
	 * pixel in hex.
	 */
	static void assertColor(int rgb, int pixel) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Integer.toHexString(pixel), Math.abs((rgb >> shift & 0xff) - (pixel >> shift & 0xff)) < 12);
		}
	}

	@Test
	public void prologuePlaysWithItsSoundThenThePetIdles() {
		pet = new Pet();
		assertEquals(State.PROLOGUE, pet.view.mStatus);
		// Still false during the prologue; ready() waits for it to turn true.
		assertFalse(pet.view.isFirstComing);
		pet.play(150);
		assertTrue(Pet.playing(pet.view.petAni_prologue, "PROLOGUE"));
		pet.ready();
		// Read under the view's lock because the background thread changes mStatus; any of the
		// three idle states passes.
		assertTrue(pet.holds(() -> Arrays.asList(State.IDLE1, State.IDLE2, State.IDLE3).contains(pet.view.mStatus)));
		assertFalse(pet.view.petAni_prologue.isPlaying());
	}

	@Test
	public void aFrameShowsBackgroundPetAndButtonsOverIt() {
		pet = new Pet();
		pet.play(10);
		assertColor(0x5e35b1, pet.screen.getPixel(160, 235)); // the prologue's pet
		assertColor(0xcfe3f0, pet.screen.getPixel(160, 20)); // around it, in its frame
		assertColor(0x1565c0, pet.screen.getPixel(20, 300)); // Act 1, on top
		assertColor(0x2e7d32, pet.screen.getPixel(270, 32)); // Game
		assertColor(0xb71c1c, pet.screen.getPixel(20, 32)); // Photo
		// With the animation stopped, the screen's centre shows the background colour where the
		// pet was.
		pet.view.stopAnimation();
		pet.play(10);
		assertColor(0xcfe3f0, pet.screen.getPixel(160, 235)); // the background alone
	}

	@Test
	public void touchesPlayTheirAnimationsAndSounds() {
		pet = new Pet();
		pet.ready();
		MySurfaceView v = pet.view;
		// The zones of PointingStick, then the buttons where MySurfaceView puts them.
		Object[][] touches = { { 160, 140, v.petAni_head, "HEAD", State.TOUCH_HEAD },
				{ 160, 260, v.petAni_laugh, "LAUGH", State.TOUCH_BELLY },
				{ 130, 360, v.petAni_left, "LEFT", State.TOUCH_FEET1 },
				{ 190, 360, v.petAni_right, "RIGHT", State.TOUCH_FEET2 },
				{ 10, 300, v.petAni_action1, "ACTION1", State.ACTION1 },
				{ 10, 350, v.petAni_action2, "ACTION2", State.ACTION2 },
				{ 10, 400, v.petAni_action3, "ACTION3", State.ACTION3 },
				{ 270, 300, v.petAni_action4, "ACTION4", State.ACTION4 },
				{ 270, 350, v.petAni_action5, "ACTION5", State.ACTION5 } };
		for (Object[] touch : touches) {
			pet.touch((Integer) touch[0], (Integer) touch[1]);
			// 770 ms of frames, drawn every 10 ms, before the state and the sound are checked.
			pet.play(11 * 70);
			assertEquals(touch[4], v.mStatus);
			assertTrue((String) touch[3], Pet.playing((FileAnimation) touch[2], (String) touch[3]));
		}
		// A touch outside every zone and button leaves the running animation and state as they
		// are.
		pet.touch(160, 20);
		assertEquals(State.ACTION5, v.mStatus);
		assertTrue(v.petAni_action5.isPlaying());
	}

	@Test
	public void flingsTurnThePet() {
		pet = new Pet();
		pet.ready();
		// Right to left, 250 to 100, turns the pet left; the opposite fling turns it right and
		// stops the left turn.
		fling(250, 100);
		assertEquals(State.TURN_LEFT, pet.view.mStatus);
		assertTrue(pet.view.petAni_trunl.isPlaying());
		fling(100, 250);
		assertEquals(State.TURN_RIGHT, pet.view.mStatus);
		assertTrue(pet.view.petAni_trunr.isPlaying());
		assertFalse(pet.view.petAni_trunl.isPlaying());
	}

	private void fling(int from, int to) {
		// y stays at 47 and the events are 10 ms apart, so the gesture moves only horizontally.
		pet.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 47, 0));
		pet.view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 47, 0));
		pet.view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 47, 0));
	}

	@Test
	public void photoShowsTheFrameOnScreenAndKeepsItForThePuzzle() {
		pet = new Pet();
		pet.ready();
		pet.touch(10, 300);
		// Action 1 runs for 845 ms before the photo button at (10, 10) is touched; the intent
		// names frame 12's file as the picture on screen.
		pet.play(12 * 70 + 5);
		pet.touch(10, 10);
		Intent photo = shadowOf(pet.activity).getNextStartedActivity();
		assertEquals("animation/action1/action1_012.jpg", photo.getStringExtra("bmpValue"));
		// Building PopActivity from that intent stores the picture in the application, where the
		// puzzle reads it; the pixel shows it is the action frame.
		Robolectric.buildActivity(PopActivity.class, photo).setup();
		Bitmap picture = ((ApplicationBitmap) pet.activity.getApplication()).getmBitmap();
		assertColor(0xe53935, picture.getPixel(120, 200));
	}

	@Test
	public void gameButtonOpensThePuzzle() {
		pet = new Pet();
		pet.ready();
		pet.touch(270, 10);
		Intent game = shadowOf(pet.activity).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), game.getComponent().getClassName());
		// The game button also clears isFirstComing, which ready() had waited to see true.
		assertFalse(pet.view.isFirstComing);
	}

	@Test
	public void touchLocaleFindsHeadBellyAndFeet() {
		DisplayMetrics dismetric = new DisplayMetrics();
		dismetric.widthPixels = 400;
		dismetric.heightPixels = 800;
		// Codes: 0 none, 1 head, 2 belly, 3 and 4 the two feet split at x 200. The probes sit on
		// the edges: x 100 and 300 are a quarter and three quarters of 400, y 160 and 680 are a
		// fifth and 0.85 of 800.
		PointingStick ps = new PointingStick(dismetric);
		assertEquals(1, ps.touchLocale(100, 160));
		assertEquals(0, ps.touchLocale(99, 160));
		assertEquals(0, ps.touchLocale(200, 159));
		assertEquals(2, ps.touchLocale(299, 320));
		assertEquals(0, ps.touchLocale(300, 320));
		assertEquals(3, ps.touchLocale(199, 560));
		assertEquals(4, ps.touchLocale(200, 679));
		assertEquals(0, ps.touchLocale(200, 680));
	}
}
