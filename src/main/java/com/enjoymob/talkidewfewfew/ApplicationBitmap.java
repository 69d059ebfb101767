package com.enjoymob.talkidewfewfew;

import android.app.Application;
import android.graphics.Bitmap;

import com.obdera.times.basset2.all.texture.TextureManager;

/**
 * The application: it holds the puzzle's picture, the last photo or else the first prologue frame.
 */
public class ApplicationBitmap extends Application {

	private Bitmap mBitmap;

	@Override
	public void onCreate() {
		super.onCreate();
		mBitmap = TextureManager.decode(this, "animation/prologue/prologue_000.jpg");
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
}
