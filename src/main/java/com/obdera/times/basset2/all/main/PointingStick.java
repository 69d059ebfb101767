package com.obdera.times.basset2.all.main;

import android.util.DisplayMetrics;

/**
 * The pet's touch zones, in proportion to the screen: the pet stands in the middle half of its
 * width, from a fifth of its height down to 17/20 of it.
 */
public class PointingStick {

	private final int width;
	private final int height;

	public PointingStick(DisplayMetrics dismetric) {
		width = dismetric.widthPixels;
		height = dismetric.heightPixels;
	}

	/**
	 * 1 head, 2 belly, 3 left foot, 4 right foot (as seen on the screen), 0 elsewhere.
	 */
	public int touchLocale(int x, int y) {
		if (x < width / 4 || x >= width * 3 / 4 || y < height / 5) {
			return 0;
		}
		if (y < height * 2 / 5) {
			return 1;
		}
		if (y < height * 7 / 10) {
			return 2;
		}
		if (y < height * 17 / 20) {
			return x < width / 2 ? 3 : 4;
		}
		return 0;
	}
}
