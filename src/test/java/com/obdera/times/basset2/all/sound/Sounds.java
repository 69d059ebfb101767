package com.obdera.times.basset2.all.sound;

/**
 * Tells the tests whether a named sound of an SFXManager is playing.
 */
public class Sounds {

	public static boolean playing(SFXManager sfx, String name) {
		return sfx.sounds.get(name).isPlaying();
	}
}
