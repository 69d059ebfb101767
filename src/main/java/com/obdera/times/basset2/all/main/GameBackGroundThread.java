package com.obdera.times.basset2.all.main;

import com.obdera.times.basset2.all.renderable.FileAnimation;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * The pet's life between touches. Once the animation that a touch or the prologue started has
 * ended, the pet idles and listens: a voice shows the listen frame, and the silence after it
 * replays what was heard in a higher voice while the pet speaks. It ends with the view's drawing.
 */
public class GameBackGroundThread implements Runnable {

	/**
	 * Recording rate in Hz; the replay runs at half as much again.
	 */
	static final int RATE = 8000;
	/**
	 * Mean sample amplitude from which a read counts as a voice.
	 */
	static final int VOICE = 1000;
	/**
	 * Silent reads (of 100 ms) after a voice that end what was heard.
	 */
	static final int SILENCE = 5;
	private static final int[] IDLE_STATES = { State.IDLE1, State.IDLE2, State.IDLE3 };

	private final MySurfaceView view;
	private final FileAnimation[] idles;
	private final FileAnimation[] animations;
	private final Random random = new Random();
	private volatile boolean stopFlag;

	public GameBackGroundThread(MySurfaceView view) {
		this.view = view;
		idles = new FileAnimation[] { view.petAni_idle1, view.petAni_idle2, view.petAni_idle3 };
		animations = new FileAnimation[] { view.petAni_action1, view.petAni_action2,
				view.petAni_action3, view.petAni_action4, view.petAni_action5, view.petAni_idle1,
				view.petAni_idle2, view.petAni_idle3, view.petAni_prologue, view.petAni_laugh,
				view.petAni_left, view.petAni_head, view.petAni_right, view.petAni_trunr,
				view.petAni_trunl, view.petAni_listen, view.petAni_speak };
	}

	public void start() {
		new Thread(this).start();
	}

	/**
	 * Drops the listening or replay under way: the pet idles and listens again once the animation
	 * that is playing now has ended.
	 */
	public void setStopFlag() {
		stopFlag = true;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[RATE / 5];
		ByteArrayOutputStream heard = new ByteArrayOutputStream();
		boolean listening = false;
		int silence = 0;
		while (view.gThread == this && view.isRunning()) {
			synchronized (view) {
				if (stopFlag) {
					stopFlag = false;
					listening = false;
					heard.reset();
				}
				if (heard.size() == 0 && !busy()) {
					idle();
					if (!listening) {
						view.mcontext.startRecord();
						listening = true;
					}
				}
			}
			int read = listening ? view.mcontext.readRecord(buffer) : 0;
			if (read <= 0) {
				pause(50);
				continue;
			}
			boolean voice = level(buffer, read) > VOICE;
			if (!voice && heard.size() == 0) {
				continue;
			}
			synchronized (view) {
				if (stopFlag) {
					continue;
				}
				if (heard.size() == 0) {
					view.stopAnimation();
					view.petAni_listen.start();
				}
			}
			heard.write(buffer, 0, read);
			silence = voice ? 0 : silence + 1;
			if (silence == SILENCE) {
				replay(heard.toByteArray());
				heard.reset();
				silence = 0;
				listening = false;
			}
		}
	}

	private boolean busy() {
		for (FileAnimation animation : animations) {
			if (animation.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	private void idle() {
		int i = random.nextInt(idles.length);
		view.stopAnimation();
		idles[i].start();
		view.mStatus = IDLE_STATES[i];
		view.isFirstComing = true;
	}

	/**
	 * Plays what was heard back while the pet speaks, unless a touch came first.
	 */
	private void replay(byte[] pcm) {
		synchronized (view) {
			if (stopFlag) {
				return;
			}
			view.stopAnimation();
			view.petAni_speak.start();
			view.mStatus = State.SPEAK;
			view.mcontext.replay(pcm);
		}
		// 16-bit samples, played at RATE * 3 / 2 per second.
		for (long left = pcm.length / 3 * 1000 / RATE; left > 0 && !stopFlag; left -= 50) {
			pause(50);
		}
		synchronized (view) {
			if (!stopFlag) {
				view.stopAnimation();
				view.mcontext.stopRecord();
			}
		}
	}

	/**
	 * The mean amplitude of 16-bit little-endian samples.
	 */
	static int level(byte[] pcm, int length) {
		long sum = 0;
		for (int i = 0; i + 1 < length; i += 2) {
			sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
		}
		return (int) (sum / (length / 2));
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
