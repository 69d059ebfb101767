package com.obdera.times.basset2.all.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;

/**
 * Named sounds from the assets, one prepared MediaPlayer each.
 */
public class SFXManager {

	private final Context context;
	final HashMap<String, MediaPlayer> sounds = new HashMap<String, MediaPlayer>();

	public SFXManager(Context context) {
		this.context = context;
	}

	public void addSound(String name, String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
		} catch (IOException e) {
			throw new IllegalStateException(path, e);
		}
		sounds.put(name, player);
	}

	/**
	 * Plays the sound from its start.
	 */
	public void play(String name) {
		MediaPlayer player = sounds.get(name);
		player.seekTo(0);
		player.start();
	}

	/**
	 * Stops the sound if it is playing; it plays from its start next time.
	 */
	public void stop(String name) {
		MediaPlayer player = sounds.get(name);
		if (player.isPlaying()) {
			player.pause();
			player.seekTo(0);
		}
	}
}
