/*
 * Drives the main activity's menu dialogs, the back-key exit question and the reminder service,
 * with a Pet fixture built before and closed after each test. Dialogs are opened by clicking menu
 * items through the activity's shadow and fetched as the latest dialog; started activities and
 * services are read back from the shadow's queues. Reminder checks build RemindService with
 * Robolectric, run RemindTask by hand, and read notification slot 1 and the "Basset" preferences,
 * where the count is kept under "time".
 */
package com.obdera.times.basset2.all.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.enjoymob.talkidewfewfew.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Rate, more apps, about and info, exit, reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private Pet pet;
	private MainActivity activity;
	/**
	 * The same "Basset" store the activity and the service write, read directly by the asserts.
	 */
	private SharedPreferences preferences;

	@Before
	public void start() {
		pet = new Pet();
		activity = pet.activity;
		preferences = activity.getSharedPreferences("Basset", 0);
	}

	@After
	public void close() {
		// Ends the surface and with it the background thread the fixture started.
		pet.close();
	}

	private Dialog menu(int item) {
		shadowOf(activity).clickMenuItem(item);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Failing here points at the menu item instead of a later null or hidden dialog.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void rateOpensThisAppsStorePageOrCloses() {
		Dialog rate = menu(R.id.rate);
		rate.findViewById(R.id.rateBtn).performClick();
		assertEquals("market://details?id=com.enjoymob.talkidewfewfew",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(rate.isShowing());

		// With this set, starting an activity that nothing resolves throws, so this click takes
		// the path where no store can open; the dialog must still close.
		shadowOf(activity.getApplication()).checkActivities(true);
		rate = menu(R.id.rate);
		rate.findViewById(R.id.rateBtn).performClick();
		assertFalse(rate.isShowing());

		rate = menu(R.id.rate);
		rate.findViewById(R.id.closeBtn).performClick();
		assertFalse(rate.isShowing());
		// Null shows that neither the close button nor the failed attempt left a started activity
		// in the queue.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void moreAppsOpensTheClickedAppsStorePage() {
		shadowOf(activity).clickMenuItem(R.id.more);
		// The menu item only starts an intent; the test builds DialogActivity from that intent as
		// the system would.
		DialogActivity more = Robolectric
				.buildActivity(DialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Gallery gallery = (Gallery) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(12, gallery.getCount());
		gallery.performItemClick(null, 3, 3);
		assertEquals("market://details?id=com.example.apps.dragon1",
				shadowOf(more).getNextStartedActivity().getDataString());
		// Position 12 is one past the last of the 12 items: it starts nothing but still sets
		// pictureIndex to 12.
		gallery.getOnItemClickListener().onItemClick(gallery, null, 12, 12);
		assertNull(shadowOf(more).getNextStartedActivity());
		assertEquals(12, more.pictureIndex);
		gallery.setSelection(5);
		// Idling the main looper lets the selection listener run before pictureIndex is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, more.pictureIndex);
	}

	@Test
	public void aboutAndInfoCloseOnAClick() {
		Dialog about = menu(R.id.about);
		about.findViewById(R.id.about).performClick();
		assertFalse(about.isShowing());
		Dialog info = menu(R.id.info);
		info.findViewById(R.id.info).performClick();
		assertFalse(info.isShowing());
	}

	private AlertDialog back() {
		// Only a key-down is sent; the exit question is expected as the latest dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void backAsksThenOkStoresTheTimeStartsTheRemindersAndExits() {
		AlertDialog question = back();
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(question.isShowing());
		// Cancelling must not write closeTime, which the positive button stores.
		assertFalse(preferences.contains("closeTime"));

		question = back();
		SecurityManager system = System.getSecurityManager();
		// The positive button ends in System.exit, which would end the test JVM; this manager
		// turns the exit into an exception carrying the status, and its empty checkPermission lets
		// every other call, including putting the old manager back, go through.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if the click did not exit.
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Put back even when the assert fails, so later tests run with the usual manager.
			System.setSecurityManager(system);
		}
		// Before exiting, the app stored closeTime and started RemindService flagged as started by
		// the activity.
		assertTrue(preferences.contains("closeTime"));
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(RemindService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getBooleanExtra("isStartActivity", false));
	}

	private RemindService remindService() {
		Intent start = new Intent(activity, RemindService.class).putExtra("isStartActivity", true);
		// startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, with the same extra
		// the exit path sends.
		return Robolectric.buildService(RemindService.class, start).create().startCommand(0, 1).get();
	}

	@Test
	public void remindersNotifyOnTicksTwoFourEightToSixtyFourThenClearAllButTime() {
		RemindService service = remindService();
		ShadowNotificationManager notices = shadowOf(service.mNotificationManager);
		RemindTask task = new RemindTask(service);
		// Counting from 0 makes the 64 runs of the task ticks 1 to 64.
		service.notifTime = 0;
		List<Integer> notified = new ArrayList<Integer>();
		for (int tick = 1; tick <= 64; tick++) {
			task.run();
			Notification notice = notices.getNotification(1);
			if (notice != null) {
				notified.add(tick);
				Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
				assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
				// Clearing the slot means the next tick's check sees a notice only if that tick
				// posted one.
				service.mNotificationManager.cancelAll();
			}
		}
		// Notices come only on powers of two; after the last, "time" holds 32 and is the only key
		// left in the store.
		assertEquals(Arrays.asList(2, 4, 8, 16, 32, 64), notified);
		assertEquals(32, preferences.getInt("time", 0));
		assertEquals(1, preferences.getAll().size());
	}

	@Test
	public void theServiceKeepsItsCountByItsRulesAndReopeningTheAppResetsIt() {
		// Opening the activity already stored isStopActivity and stopped the service.
		assertTrue(preferences.getBoolean("isStopActivity", false));
		assertEquals(RemindService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		preferences.edit().putLong("closeTime", System.currentTimeMillis()).commit();
		RemindService service = remindService();
		service.notifTime = 40;
		service.onDestroy();
		// With closeTime just stored, onDestroy writes 1 rather than notifTime 40, and clears
		// isStopActivity.
		assertEquals(1, preferences.getInt("time", 0));
		assertFalse(preferences.getBoolean("isStopActivity", true));

		// Pairs of notifTime and the stored "time": the largest power of two strictly below
		// notifTime, so 9 gives 8 but 8 gives 4.
		int[][] counts = { { 2, 1 }, { 3, 2 }, { 8, 4 }, { 9, 8 }, { 32, 16 }, { 63, 32 }, { 64, 32 } };
		for (int[] count : counts) {
			service.notifTime = count[0];
			service.onDestroy();
			assertEquals(count[1], preferences.getInt("time", 0));
		}

		// The system restarts a killed service with no intent, and a start may carry no extras.
		RemindService restarted = Robolectric.buildService(RemindService.class).create().get();
		// With no intent, notifTime is read back from the stored 32 left by the last pair, and
		// isStartActivity defaults to false.
		restarted.onStartCommand(null, 0, 1);
		assertEquals(32, restarted.notifTime);
		assertFalse(restarted.isStartActivity);
		restarted.onStartCommand(new Intent(restarted, RemindService.class), 0, 2);
		assertFalse(restarted.isStartActivity);
		restarted.onDestroy();
	}
}
