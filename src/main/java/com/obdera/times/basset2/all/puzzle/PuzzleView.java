/*
 * Cuts a bitmap into a rows x cols grid of pieces, shuffles where they sit and draws each with a
 * white outline. Dragging from one piece onto another swaps them, counts a step and vibrates; once
 * every piece is in place, touches stop and PuzzleActivity.isSuccess is set. setRowCol must
 * precede setBitamp, which leaves step and gameing for the caller to reset.
 */
package com.obdera.times.basset2.all.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

/**
 * The jigsaw: the picture cut into rows x cols pieces, shuffled. A piece dragged onto another
 * swaps places with it, one step; when every piece is back in its place the game ends.
 */
public class PuzzleView extends View {

	private int rows = 3;
	private int cols = 3;
	Picture[] pictures = new Picture[0];
	private Picture picked;
	private int step;
	private boolean gameing;
	private final Random random = new Random();
	private final Paint line = new Paint();

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		line.setStyle(Paint.Style.STROKE);
		line.setColor(Color.WHITE);
	}

	public void setRowCol(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
	}

	/**
	 * Cuts the picture into rows x cols pieces, placed as in the picture, then shuffles them.
	 */
	public void setBitamp(Bitmap bitmap) {
		// Integer division: a 1000-pixel-wide picture in 3 columns gives 333-pixel pieces,
		// dropping the last pixel column.
		int width = bitmap.getWidth() / cols;
		int height = bitmap.getHeight() / rows;
		pictures = new Picture[rows * cols];
		for (int i = 0; i < pictures.length; i++) {
			Picture picture = new Picture();
			// Piece i starts at column i % cols, row i / cols; with cols 3, piece 5 sits at column
			// 2, row 1.
			picture.x = picture.ox = i % cols * width;
			picture.y = picture.oy = i / cols * height;
			picture.value = picture.oValue = i;
			picture.bitamp = Bitmap.createBitmap(bitmap, picture.x, picture.y, width, height);
			pictures[i] = picture;
		}
		// A Fisher–Yates shuffle of positions: swap moves only x, y and value, so each piece keeps
		// its bitmap and oValue.
		for (int i = pictures.length - 1; i > 0; i--) {
			swap(pictures[i], pictures[random.nextInt(i + 1)]);
		}
		// A shuffle that lands back in order is undone by swapping the first two, so a fresh game
		// never starts solved.
		if (isSolved()) {
			swap(pictures[0], pictures[1]);
		}
		PuzzleActivity.isSuccess = false;
		invalidate();
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public boolean isGameing() {
		return gameing;
	}

	public void setGameing(boolean gameing) {
		this.gameing = gameing;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Picture picture : pictures) {
			canvas.drawBitmap(picture.bitamp, picture.x, picture.y, null);
			canvas.drawRect(picture.x, picture.y, picture.x + picture.bitamp.getWidth(),
					picture.y + picture.bitamp.getHeight(), line);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!gameing) {
			return false;
		}
		Picture touched = pictureAt((int) event.getX(), (int) event.getY());
		// Down remembers the piece under the finger; an up over a different piece swaps the two,
		// and any other up changes nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			picked = touched;
		} else if (event.getAction() == MotionEvent.ACTION_UP && picked != null && touched != null
				&& touched != picked) {
			swap(picked, touched);
			step++;
			PuzzleActivity.vibrator.vibrate(50);
			if (isSolved()) {
				gameing = false;
				PuzzleActivity.isSuccess = true;
				Toast.makeText(getContext(), "Solved in " + step + " steps!", Toast.LENGTH_LONG).show();
			}
			invalidate();
		}
		return true;
	}

	private Picture pictureAt(int x, int y) {
		for (Picture picture : pictures) {
			if (x >= picture.x && x < picture.x + picture.bitamp.getWidth() && y >= picture.y
					&& y < picture.y + picture.bitamp.getHeight()) {
				return picture;
			}
		}
		return null;
	}

	/**
	 * Two pieces change places.
	 */
	private static void swap(Picture a, Picture b) {
		int x = a.x, y = a.y, value = a.value;
		a.x = b.x;
		a.y = b.y;
		a.value = b.value;
		b.x = x;
		b.y = y;
		b.value = value;
	}

	private boolean isSolved() {
		for (Picture picture : pictures) {
			// value is the index of the spot a piece sits in, and oValue the spot its bitmap was
			// cut from, so equality for every piece means solved.
			if (picture.value != picture.oValue) {
				return false;
			}
		}
		return true;
	}
}
