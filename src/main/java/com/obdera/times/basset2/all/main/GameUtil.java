package com.obdera.times.basset2.all.main;

/**
 * The screen's size against the 480x800 screen that the pictures are made for.
 */
public class GameUtil {

	public static float bitmpScaleX = 1.0f;
	public static float bitmpScaleY = 1.0f;
}
