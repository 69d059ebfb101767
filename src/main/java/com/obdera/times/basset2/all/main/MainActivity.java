package com.obdera.times.basset2.all.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.enjoymob.talkidewfewfew.R;

/**
 * The launcher: the main screen full screen, its menu, the exit question, and the microphone and
 * replay that the pet's listening needs.
 */
public class MainActivity extends Activity {

	private AudioRecord record;
	private AudioTrack track;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Opening the app ends the reminders; RemindService.onDestroy reads this flag.
		SharedPreferences.Editor editor = getSharedPreferences("Basset", MODE_PRIVATE).edit();
		editor.putBoolean("isStopActivity", true);
		editor.commit();
		stopService(new Intent(this, RemindService.class));

		DisplayMetrics dismetric = getResources().getDisplayMetrics();
		GameUtil.bitmpScaleX = dismetric.widthPixels / 480.0f;
		GameUtil.bitmpScaleY = dismetric.heightPixels / 800.0f;
		MySurfaceView view = new MySurfaceView(this, dismetric);
		new GlideScreen(this, view);
		view.setOnTouchListener(new ScreenTouchListener());
		setContentView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.more:
			startActivity(new Intent(this, DialogActivity.class));
			return true;
		case R.id.rate:
			new RateDialog(this).show();
			return true;
		case R.id.about:
			new AboutDialog(this).show();
			return true;
		case R.id.info:
			new InfoDialog(this).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage(R.string.exit)
					.setPositiveButton(android.R.string.ok, new ExitClickListener(this))
					.setNegativeButton(android.R.string.cancel, new MainDismissListener(this))
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the microphone: mono 16-bit PCM at GameBackGroundThread.RATE.
	 */
	public synchronized void startRecord() {
		stopRecord();
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, GameBackGroundThread.RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				GameBackGroundThread.RATE * 2);
		record.startRecording();
	}

	/**
	 * Reads what the microphone hears into the buffer; -1 when it is closed.
	 */
	synchronized int readRecord(byte[] buffer) {
		return record == null ? -1 : record.read(buffer, 0, buffer.length);
	}

	/**
	 * Plays a recording back faster than it was made, so in a higher voice.
	 */
	synchronized void replay(byte[] pcm) {
		stopRecord();
		track = new AudioTrack(AudioManager.STREAM_MUSIC, GameBackGroundThread.RATE * 3 / 2,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, pcm.length,
				AudioTrack.MODE_STATIC);
		track.write(pcm, 0, pcm.length);
		track.play();
	}

	/**
	 * Stops and releases the microphone and any replay under way.
	 */
	public synchronized void stopRecord() {
		if (record != null) {
			record.stop();
			record.release();
			record = null;
		}
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}
	}
}
