/*
 * Checks the listen and repeat loop: a microphone source feeds the background thread voice or
 * silence, and a ShadowAudioTrack listener records each buffer written for replay and the track
 * that played it. Setup adds the listener before Pet starts, so no write is missed, then waits
 * until the pet idles; teardown closes the surface before removing the listener. Checks on the
 * pet's state go through Pet.holds or await, under the view's lock.
 */
package com.obdera.times.basset2.all.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The pet listens and repeats what it heard in a higher voice.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

	private Pet pet;
	/**
	 * Copy-on-write because the background thread adds while the test thread reads.
	 */
	private final List<byte[]> replayed = new CopyOnWriteArrayList<byte[]>();
	private final List<AudioTrack> tracks = new CopyOnWriteArrayList<AudioTrack>();
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
		// Each replay must play at 1.5 times the recording rate, which gives the higher voice.
		assertEquals(GameBackGroundThread.RATE * 3 / 2, format.getSampleRate());
		tracks.add(track);
		replayed.add(data);
	};

	@Before
	public void start() {
		ShadowAudioTrack.addAudioDataListener(listener);
		pet = new Pet();
		pet.ready();
	}

	@After
	public void close() {
		pet.close();
		ShadowAudioTrack.removeAudioDataListener(listener);
	}

	/**
	 * From now on the microphone hears a voice for this many reads of 100 ms, then silence.
	 */
	private void hear(int voiceReads) {
		AtomicInteger reads = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				Pet.pause(20);
				// Counts reads from the moment this source is set; samples are 16-bit
				// little-endian, so only each high byte carries the voice level.
				byte high = (byte) (reads.getAndIncrement() < voiceReads ? 0x10 : 0);
				for (int i = offset; i < offset + size; i += 2) {
					data[i] = 0;
					data[i + 1] = high;
				}
				return size;
			}
		});
	}

	@Test
	public void thePetListensThenRepeatsWhatItHeardInAHigherVoice() {
		hear(20);
		pet.await(() -> pet.view.petAni_listen.isPlaying());
		pet.await(() -> !replayed.isEmpty());
		assertTrue(pet.holds(() -> pet.view.mStatus == State.SPEAK && pet.view.petAni_speak.isPlaying()));
		byte[] pcm = replayed.get(0);
		// The replay keeps the 20 voice reads plus GameBackGroundThread.SILENCE reads of silence,
		// each RATE / 5 bytes; byte 1 is the first sample's high byte, and the last byte is
		// silence.
		assertEquals((20 + GameBackGroundThread.SILENCE) * GameBackGroundThread.RATE / 5, pcm.length);
		assertEquals(0x10, pcm[1]);
		assertEquals(0, pcm[pcm.length - 1]);
		pet.await(() -> pet.view.mStatus != State.SPEAK && !pet.view.petAni_speak.isPlaying());
		assertTrue(pet.holds(() -> pet.view.petAni_idle1.isPlaying() || pet.view.petAni_idle2.isPlaying()
				|| pet.view.petAni_idle3.isPlaying()));
	}

	@Test
	public void silenceAloneStartsNoReplay() {
		// A second of silence alone must start neither listening nor a replay.
		Pet.pause(1000);
		assertTrue(replayed.isEmpty());
		assertFalse(pet.view.petAni_listen.isPlaying());
	}

	@Test
	public void aTouchStopsTheReplay() {
		hear(5);
		pet.await(() -> pet.view.mStatus == State.SPEAK);
		pet.touch(160, 140);
		// The touch stops the track at once, on the test thread; the pause lets the background
		// thread switch the pet to the head animation.
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, tracks.get(0).getPlayState());
		Pet.pause(300);
		assertTrue(pet.holds(() -> pet.view.mStatus == State.TOUCH_HEAD && pet.view.petAni_head.isPlaying()));
		assertFalse(pet.view.petAni_speak.isPlaying());
	}
}
