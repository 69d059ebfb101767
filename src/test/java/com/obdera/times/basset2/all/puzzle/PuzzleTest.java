/*
 * Exercises PuzzleActivity and its PuzzleView with native graphics, opening a fresh activity
 * before each test and idling the main looper so posted work has run. The view is read through the
 * static PuzzleActivity.mJigsawView. Pieces are checked for size, position and shuffle, and a move
 * is a touch down on one piece and up on another. A timer thread runs GameRunable beside the UI,
 * so tests that depend on it poll with waitWhile or find it by its stack frames.
 */
package com.obdera.times.basset2.all.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.enjoymob.talkidewfewfew.ApplicationBitmap;
import com.enjoymob.talkidewfewfew.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The puzzle with the current picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {

	private PuzzleActivity puzzle;
	private PuzzleView view;

	@Before
	public void open() {
		puzzle = Robolectric.setupActivity(PuzzleActivity.class);
		idle();
		// Read only after idling, once the activity has set the static view.
		view = PuzzleActivity.mJigsawView;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits up to 20 s for background threads, running the main looper meanwhile.
	 */
	private static void waitWhile(BooleanSupplier busy) throws InterruptedException {
		// Sleeps 100 ms, then idles the looper so work posted by background threads runs; after 20
		// s it just returns and the caller's assert fails.
		for (long end = System.currentTimeMillis() + 20000; busy.getAsBoolean() && System.currentTimeMillis() < end; idle()) {
			Thread.sleep(100);
		}
	}

	private void click(int id) {
		puzzle.findViewById(id).performClick();
		idle();
	}

	/**
	 * The view's pieces are cut rows x cols from the picture, and shuffled.
	 */
	private void assertCut(int rows, int cols) {
		assertEquals(rows * cols, view.pictures.length);
		int width = view.getWidth() / cols;
		// Integer division, so a piece may be a few pixels short of the view's exact share.
		int height = view.getHeight() / rows;
		boolean[] slots = new boolean[rows * cols];
		boolean solved = true;
		for (Picture picture : view.pictures) {
			assertEquals(width, picture.bitamp.getWidth());
			assertEquals(height, picture.bitamp.getHeight());
			// value is the slot, laid out row by row: with 3 columns, value 5 sits in column 2,
			// row 1, at x 2 * width and y height.
			assertEquals(picture.value % cols * width, picture.x);
			assertEquals(picture.value / cols * height, picture.y);
			slots[picture.value] = true;
			// oValue is the home slot; the puzzle counts as shuffled when any piece is away from
			// home.
			solved &= picture.value == picture.oValue;
		}
		assertFalse(Arrays.toString(slots), Arrays.asList(slots).contains(false));
		assertFalse(solved);
	}

	@Test
	public void opensWithThePictureAndCutsItByTheLevelFromTheSpinnerOrTheDialog() {
		ApplicationBitmap application = (ApplicationBitmap) puzzle.getApplication();
		assertSame(application.getmBitmap(),
				((BitmapDrawable) puzzle.findViewById(R.id.mainId).getBackground()).getBitmap());
		assertCut(3, 3);
		((Spinner) puzzle.findViewById(R.id.main_level_spinner)).setSelection(1);
		idle();
		assertCut(3, 4);

		// This button opens a list of four levels; the fourth cuts 4x4 and closes the list.
		click(19089041);
		AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(4, levels.getListView().getCount());
		levels.getListView().performItemClick(null, 3, 3);
		idle();
		assertCut(4, 4);
		assertFalse(levels.isShowing());
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	private void move(Picture from, Picture to) {
		// The +1 puts each touch just inside the top-left corner of its piece.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.x + 1, from.y + 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.x + 1, to.y + 1, 0));
	}

	@Test
	public void playShufflesThenMovesCountStepsAndTheSolvedPuzzleStopsTheTimer() throws Exception {
		// Non-zero step and time show that play resets both.
		view.setStep(7);
		puzzle.second = 100;
		click(1193049);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals("0", ((TextView) puzzle.findViewById(R.id.jigsaw_stepNum_tv)).getText().toString());
		// The timer thread from the start may tick once between the reset and the label.
		assertTrue(((TextView) puzzle.findViewById(R.id.jigsaw_time_tv)).getText().toString().matches("0:0[01]"));
		assertCut(3, 3);

		Picture first = view.pictures[0];
		Picture second = view.pictures[1];
		int x = first.x;
		move(first, second);
		assertEquals(1, view.getStep());
		// The move swaps the two pieces, so the second takes the first's x and the step count goes
		// to 1.
		assertEquals(x, second.x);
		assertTrue(shadowOf(PuzzleActivity.vibrator).isVibrating());

		// Each misplaced piece is moved onto the piece in its home slot, which puts it home; the
		// displaced piece was not at home either, so one pass solves the puzzle.
		for (Picture picture : view.pictures) {
			for (Picture there : view.pictures) {
				if (picture.value != picture.oValue && there.value == picture.oValue) {
					move(picture, there);
				}
			}
		}
		assertFalse(view.isGameing());
		assertTrue(PuzzleActivity.isSuccess);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Solved"));
		// The next tick of the timer thread ends the timer.
		waitWhile(() -> puzzle.isGaming);
		assertFalse(puzzle.isGaming);
		int steps = view.getStep();
		// Once solved, moves are no longer counted.
		move(view.pictures[0], view.pictures[1]);
		assertEquals(steps, view.getStep());
	}

	private static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				// A timer thread is known by a GameRunable frame in its stack.
				if (frame.getClassName().equals(PuzzleActivity.GameRunable.class.getName())) {
					timers.add(thread);
				}
			}
		}
		return timers;
	}

	@Test
	public void closingThePuzzleInAGameEndsItsTimer() throws Exception {
		// Timers already running, such as the one from the activity opened before the test, are
		// left out of the count.
		Set<Thread> timers = timers();
		ActivityController<PuzzleActivity> closed = Robolectric.buildActivity(PuzzleActivity.class).setup();
		Set<Thread> started = new HashSet<Thread>();
		waitWhile(() -> {
			started.addAll(timers());
			started.removeAll(timers);
			return started.isEmpty();
		});
		// Exactly one new timer started; destroying its activity must end it.
		assertEquals(1, started.size());
		closed.pause().stop().destroy();
		Thread timer = started.iterator().next();
		waitWhile(timer::isAlive);
		assertFalse(timer.isAlive());
	}

	@Test
	public void viewShowsThePictureUntilAClick() {
		// This button shows the current picture in a dialog.
		click(19089040);
		Dialog picture = ShadowDialog.getLatestDialog();
		View image = picture.findViewById(R.id.ViewImages);
		assertSame(((ApplicationBitmap) puzzle.getApplication()).getmBitmap(),
				((BitmapDrawable) image.getBackground()).getBitmap());
		image.performClick();
		assertFalse(picture.isShowing());
	}

	@Test
	public void menuSavesThePictureAndShares() throws Exception {
		// A relative path in the working directory; its files go first, as only an empty directory
		// can be deleted.
		File sdcard = new File("mnt/sdcard");
		// With no storage the save fails, and says so.
		if (sdcard.isDirectory()) {
			for (File old : sdcard.listFiles()) {
				old.delete();
			}
		}
		sdcard.delete();
		shadowOf(puzzle).clickMenuItem(R.id.save);
		assertEquals("Could not save to the photo album", ShadowToast.getTextOfLatestToast());
		sdcard.mkdirs();
		for (File old : sdcard.listFiles()) {
			old.delete();
		}
		shadowOf(puzzle).clickMenuItem(R.id.save);
		File[] saved = sdcard.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith("Talking Pet"));
		// The first four bytes of a PNG file signature.
		byte[] png = Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 4);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, png);
		assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());

		shadowOf(puzzle).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(puzzle).getNextStartedActivity();
		// The chooser carries the share intent in EXTRA_INTENT; its stream extra must be set.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Talking Pet  Picture", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNotEquals(null, share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void timeParserWritesMinutesAndTwoDigitSeconds() {
		// Minutes are not folded into hours, so 3600 s gives 60:00, and seconds are padded to two
		// digits.
		assertEquals("0:09", puzzle.timeParser(9));
		assertEquals("2:05", puzzle.timeParser(125));
		assertEquals("60:00", puzzle.timeParser(3600));
	}
}
