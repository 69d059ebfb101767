/*
 * Plain data for one puzzle tile: draw position, image number and bitmap, plus ox, oy and oValue.
 */
package com.obdera.times.basset2.all.puzzle;

import android.graphics.Bitmap;

public class Picture {
	public int x;// 界面绘制位置
	public int y;
	public int value;// 图象编号
	public Bitmap bitamp;// 图象

	public int ox;
	public int oy;
	public int oValue;
}
