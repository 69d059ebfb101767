/*
 * Runs a sliding-picture puzzle screen: it loads the shared picture from the application object,
 * hands it to the PuzzleView, and lets the player start a game, pick a grid size, view the whole
 * picture, or share or save it from the menu. A background timer thread adds one to second each
 * second and posts TIME_MESSAGE to mHandler. The handler updates the step and time labels on the
 * UI thread and copies the view's game state back into isGaming so the loop can stop.
 * isFirstThread keeps a single timer thread running. Starting or restarting a game resets second
 * and the step count, then posts INIT_MESSAGE to redraw.
 */
package com.obdera.times.basset2.all.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.enjoymob.talkidewfewfew.R;
import com.enjoymob.talkidewfewfew.ApplicationBitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拼图主类
 */
public class PuzzleActivity extends Activity implements
		ViewSwitcher.ViewFactory, View.OnClickListener, View.OnTouchListener {

	/**
	 * Static, so it is shared across instances; onCreate sets it from the system vibrator service.
	 */
	public static Vibrator vibrator;

	public static int m_touchPlay;

	View rootView;

	private static final int INIT_MESSAGE = 1;
	private static final int TIME_MESSAGE = 2;
	/**
	 * VIEW_ID, LEVEL_ID and PLAY_ID replace the layout ids of the three buttons in onCreate, so
	 * onClick can switch on these constants; they must stay distinct from each other.
	 */
	private static final int VIEW_ID = 19089040;
	private static final int LEVEL_ID = 19089041;
	private static final int PLAY_ID = 1193049;
	/**
	 * Set to 1 when the play button is pressed.
	 */
	public  static int m_IsPlay;
	public static DisplayMetrics dm;
	/**
	 * Static, so it outlives the activity: the first initControls only sets it, and later ones
	 * also hand the bitmap to the view before the reset.
	 */
	private static boolean isPlay = false;

	private ImageView viewPics; // 查看大图
	public static boolean isSuccess = false;
	
	int dmWidth ,dmHeight;
	// 游戏难度
	private Spinner levelSp;
	private ImageView levelPic;
	private ImageView startBtn;
	private MainImpl iMain;
	int level;
	// 用于表示游戏是否结束
	volatile boolean isGaming;

	// 保存代表当前状态、游戏主要算法的类
	public static PuzzleView mJigsawView;
	// 用于计步的序号
	TextView stepNumTV;
	// 用于计时的序号
	TextView timeTV;

	// 保存大图的引用
	Bitmap mBitmap;
	// 表示计时线程的开始或者结束
	boolean isFirstThread;
	// 用于计算时间
	int second;
	private TextView text;
	/**
	 * Application object that holds the picture used for the background, the puzzle and the
	 * preview.
	 */
	ApplicationBitmap applicationBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		text= new TextView(this);
		SpannableString str = new SpannableString(
    			getResources().getString(R.string.app_name) + "-"+ "More Talking App for android.");
		str.setSpan( new URLSpan("https://play.google.com/store/apps/details?id=com.obdera.times.snake1.all"), 
				15, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan( new StyleSpan(Typeface.ITALIC), 15, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(str);
    	text.setMovementMethod(LinkMovementMethod.getInstance());
    	
		dm = getApplicationContext().getResources().getDisplayMetrics();
		dmWidth=dm.widthPixels;
		dmHeight=dm.heightPixels;
		// Must run before setContentView, as Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.puzzle);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		applicationBitmap=(ApplicationBitmap)getApplicationContext();
		rootView = this.findViewById(R.id.mainId);
		// The background uses the same shared picture as the puzzle.
		rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), applicationBitmap.getmBitmap()));

		viewPics = findViewById(R.id.ImageViewButton);
		viewPics.setId(VIEW_ID);
		viewPics.setOnClickListener(this);

		levelPic = findViewById(R.id.ImageLevelButton);
		levelPic.setId(LEVEL_ID);
		levelPic.setOnClickListener(this);

		startBtn = findViewById(R.id.jigsaw_start_btn);
		startBtn.setId(PLAY_ID);
		startBtn.setOnClickListener(this);
		// Builds the spinner and puzzle view and starts the first game; it needs the content view
		// and applicationBitmap set above.
		initControls();
	}

	@Override
	protected void onDestroy() {
		// Ends the timer thread; a tick still queued reads the view's state, which ends it too.
		isGaming = false;
		mJigsawView.setGameing(false);
		super.onDestroy();
	}
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.layout.menupuzzle, menu);
	    return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.share:
	        	// insertImage writes mBitmap into the media store and returns its content URI as a
	        	// string, which goes out as the stream of an ACTION_SEND chooser; the text view's
	        	// spannable text is sent as the body.
	        	Uri uri = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, null,null));
				Intent intent = new Intent(Intent.ACTION_SEND);  
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) +  "  Picture");
				intent.putExtra(Intent.EXTRA_TEXT, text.getText());
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(intent, getTitle()));
				
	           break;
	           
	        case R.id.save:
	    	    String pictureName = getResources().getString(R.string.app_name);
	    	    // The name is the app name plus the current time in milliseconds, so each save
	    	    // gets a new file.
	    	    File f = new File("mnt/sdcard/"+ pictureName + System.currentTimeMillis() +".jpg");
	    	    try {
	    			// A failure to create the file is ignored here; opening the stream below
	    			// reports it.
	    			f.createNewFile();
	    		} catch (IOException e) {
	    		}
	    	    FileOutputStream fOut = null;
	    	    try {
	    			fOut = new FileOutputStream(f);
	    		} catch (FileNotFoundException e) {
	    			e.printStackTrace();
	    			Toast.makeText(PuzzleActivity.this, "Could not save to the photo album" ,Toast.LENGTH_LONG ).show();
	    			// Leaves the switch without writing, then reaches the superclass call.
	    			break;
	    		}
	    	    // Writes PNG data; the quality argument has no effect for PNG.
	    	    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	    	    try {
	    			fOut.flush();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	    try {
	    			fOut.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}

	    	    Uri data = Uri.parse("file:///" + f.toString());
	    	    // Asks the media scanner to index the file so it shows in the gallery.
	    	    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	    	    Toast.makeText(PuzzleActivity.this, "Already saved to the photo album" ,Toast.LENGTH_LONG ).show();
	           break;

	       }
	    	
	    // Both handled items still reach the superclass call, whose result is returned.
	    return super.onOptionsItemSelected(item);
	}

	private void initControls() {
		iMain = new MainImpl();
		levelSp = findViewById(R.id.main_level_spinner);
		levelSp.setAdapter(iMain.getLevelAdapter(this));
		levelSp.setOnItemSelectedListener(new levelListener());
		mJigsawView = this.findViewById(R.id.main_JigsawView);
		// mBitmap starts unscaled here; play and the spinner replace it with a copy scaled to the
		// view.
		mBitmap = applicationBitmap.getmBitmap();

		stepNumTV = this.findViewById(R.id.jigsaw_stepNum_tv);
		stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
		timeTV = this.findViewById(R.id.jigsaw_time_tv);
		// second still holds its earlier value here; it is cleared just below, and the
		// INIT_MESSAGE repaints the label.
		timeTV.setText(timeParser(second));

		if (!isPlay) {
			isPlay = true;
		} else {
			mJigsawView.setBitamp(mBitmap);
		}

		isGaming = true;

		second = 0;
		mJigsawView.setStep(0);
		mJigsawView.setGameing(isGaming);

		// isFirstThread keeps one timer thread alive; the handler clears it once the view reports
		// the game over.
		if (!isFirstThread) {
		isFirstThread = true;
		new Thread(new GameRunable()).start();
		}


		// Queued rather than run at once: the handler refreshes the labels and redraws once the UI
		// thread gets to the message.
		Message msg = new Message();
		msg.what = INIT_MESSAGE;
		mHandler.sendMessage(msg);
		mJigsawView.setBitamp(mBitmap);
	}

	/**
	 * Formats seconds as m:ss with only the seconds padded: 125 gives 2 and 5, shown as 2:05, and
	 * 600 gives 10:00; minutes keep growing past 59.
	 */
	final String timeParser(int totalSecond) {
		StringBuffer sb = new StringBuffer();
		int minute = totalSecond / 60;
		sb.append(minute);
		sb.append(":");
		int second = totalSecond % 60;
		if (second >= 10) {
			sb.append(second);
		} else {
			sb.append("0" + second);
		}
		return sb.toString();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case  PLAY_ID:
			m_IsPlay = 1;
			mBitmap = applicationBitmap.getmBitmap();
			// Scales the shared picture to the view's current size; the view needs a nonzero width
			// and height here, since createScaledBitmap rejects zero.
			mBitmap = Bitmap.createScaledBitmap(mBitmap, mJigsawView.getWidth(), mJigsawView.getHeight(), true);
			if (!isPlay) {
				isPlay = true;	
			} else {
				mJigsawView.setBitamp(mBitmap);
			}
			isGaming = true;
			second = 0;
			mJigsawView.setStep(0);
			mJigsawView.setGameing(isGaming);
			if (!isFirstThread) {
			isFirstThread = true;
			new Thread(new GameRunable()).start();
			}
			Message msg = new Message();
			msg.what = INIT_MESSAGE;
			mHandler.sendMessage(msg);
			// The view is shown only now, so LEVEL_ID treats a hidden view as no game started.
			mJigsawView.setVisibility(View.VISIBLE);
			mJigsawView.setBitamp(mBitmap);
			break;
		case VIEW_ID:
			viewPics();
			break;
		case LEVEL_ID:
			// With the puzzle hidden no game has begun, so the timer and step count are reset and
			// started before a level is chosen.
			if (mJigsawView.isShown() == false) {
				if (!isPlay) {
					isPlay = true;

				}
				isGaming = true;
				second = 0;
				mJigsawView.setStep(0);
				mJigsawView.setGameing(isGaming);
				if (!isFirstThread) {
				isFirstThread = true;
				new Thread(new GameRunable()).start();
				}
			}
			levelOptions();
			break;


		}
	}



	public void viewPics() {
		LayoutInflater inflater = getLayoutInflater();
		// Inflates the preview layout, using the dialog container as parent if it is found.
		View layout = inflater.inflate(R.layout.view, findViewById(R.id.dialog));
		ImageView viewPicture = layout.findViewById(R.id.ViewImages);
		final Dialog alert = new Dialog(this,R.style.dialog);
		alert.setCancelable(false);
		alert.setContentView(layout);
		alert.show();
		
		viewPicture.setBackgroundDrawable(new BitmapDrawable(getResources(), applicationBitmap.getmBitmap()));
		// Tapping the picture closes the preview; touches outside it also cancel it.
		viewPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.cancel();
			}
		});
		alert.setCanceledOnTouchOutside(true);
	}

	/**
	 * ViewSwitcher.ViewFactory callback: each view is a wrap-content image, scaled to fit and
	 * centered.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		i.setLayoutParams(param);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return i;
	}


	public void levelOptions() {

		final String items[] = { 
				getString(R.string.time),
				getString(R.string.confirm),
				getString(R.string.success),
				getString(R.string.level) 
				};

		// Choosing an item shows the puzzle, clears the timer and rebuilds the grid with the
		// current mBitmap; index 0 to 3 gives setRowCol (3,3), (3,4), (4,3) and (4,4), as the
		// spinner does.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.aboutTwo)).setIcon(
						android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(items, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mJigsawView.setVisibility(View.VISIBLE);
								second = 0;
								Message msg = new Message();
								msg.what = INIT_MESSAGE;
								mHandler.sendMessage(msg);
								if (which == 0) {
									mJigsawView.setRowCol(3, 3);
									mJigsawView.setBitamp(mBitmap);
									mJigsawView.invalidate();
									dialog.dismiss();
								} else if (which == 1) {
									mJigsawView.setRowCol(3, 4);
									mJigsawView.setBitamp(mBitmap);
									mJigsawView.invalidate();
									dialog.dismiss();
								} else if (which == 2) {
									mJigsawView.setRowCol(4, 3);
									mJigsawView.setBitamp(mBitmap);
									mJigsawView.invalidate();
									dialog.dismiss();
								} else if (which == 3) {
									mJigsawView.setRowCol(4, 4);
									mJigsawView.setBitamp(mBitmap);
									mJigsawView.invalidate();
									dialog.dismiss();
								}
							} 
						}).show();
	}

	/**
	 * Timer loop: adds one to second and posts TIME_MESSAGE, then sleeps a second, so after 60
	 * ticks the label reads 1:00; an interrupt only cuts that sleep short.
	 */
	class GameRunable implements Runnable {

		public void run() {

			while (isGaming) {
				try {
					second += 1;
					
					Message msg = new Message();
					msg.what = TIME_MESSAGE;// 多个不同类型的消息，数字码头要注意重复。
					mHandler.sendMessage(msg);
					
					Thread.sleep(1000);
					
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				

			}
		}
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views even for messages
	 * posted from the timer thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case TIME_MESSAGE:
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));

				// Pulls the game state from the view, so when the view ends the game the timer
				// loop exits after its sleep and a later start may spawn a fresh thread.
				isGaming = mJigsawView.isGameing();
				if (!isGaming) {
					isFirstThread = false;

				}

				break;
			// Sent on start and on level changes to redraw the labels and the board at once.
			case INIT_MESSAGE:
				stepNumTV.setText(String.valueOf(mJigsawView.getStep()));
				timeTV.setText(timeParser(second));
				mJigsawView.invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Maps spinner position 0 to 3 onto grids (3,3), (3,4), (4,3) and (4,4); any other position
	 * keeps the previous grid.
	 */
	private class levelListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			level = position;
	
			if (level == 0) {
				mJigsawView.setRowCol(3, 3);
			} else if (level == 1) {
				mJigsawView.setRowCol(3, 4);
			} else if (level == 2) {
				mJigsawView.setRowCol(4, 3);
			} else if (level == 3) {
				mJigsawView.setRowCol(4, 4);
			}
			// Rescales the current mBitmap, not the shared original, to the view size; the view
			// must already have a nonzero size.
			mBitmap = Bitmap.createScaledBitmap(mBitmap, mJigsawView.getWidth(),
					mJigsawView.getHeight(), true);
			mJigsawView.setBitamp(mBitmap);
			mJigsawView.invalidate();
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch is not consumed and other handlers may still receive it.
		return false;
	}
}
