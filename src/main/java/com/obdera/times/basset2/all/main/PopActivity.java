/*
 * Decodes the asset named by the "bmpValue" intent extra, stores it as the application's bitmap,
 * and shows it stretched over the whole screen with no title bar.
 */
package com.obdera.times.basset2.all.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.enjoymob.talkidewfewfew.ApplicationBitmap;
import com.obdera.times.basset2.all.texture.TextureManager;

/**
 * The photo: the frame named by the "bmpValue" extra, full screen. It becomes the puzzle's picture.
 */
public class PopActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content is set, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bitmap photo = TextureManager.decode(this, getIntent().getStringExtra("bmpValue"));
		((ApplicationBitmap) getApplication()).setmBitmap(photo);
		ImageView image = new ImageView(this);
		// FIT_XY stretches the photo on both axes, ignoring its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageBitmap(photo);
		setContentView(image);
	}
}
