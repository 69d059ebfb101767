/*
 * Builds and drives the main pet screen on an Android surface: the constructor loads a background,
 * button textures, sounds and seventeen frame animations into one SurfaceRenderer, then starts the
 * prologue animation. onTouchDown sends touches either to the photo button or, while isFirstComing
 * is true, to body regions found by PointingStick and to the action and game buttons. The photo
 * button turns the current state and frame into an image path and opens PopActivity with it.
 * mStatus is the shared state: the touch branches and the constructor set it, and the photo path
 * reads it through mHash. Each switch calls stopAnimation before starting one animation, and each
 * touch that acts also calls gThread.setStopFlag and the activity's stopRecord.
 */
package com.obdera.times.basset2.all.main;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.obdera.times.basset2.all.CandroidSurfaceView;
import com.obdera.times.basset2.all.background.Background;
import com.obdera.times.basset2.all.background.FixedBackground;
import com.obdera.times.basset2.all.background.MultibleBackground;
import com.obdera.times.basset2.all.puzzle.PuzzleActivity;
import com.obdera.times.basset2.all.renderable.FileAnimation;
import com.obdera.times.basset2.all.renderable.Sprite;
import com.obdera.times.basset2.all.renderer.SurfaceRenderer;
import com.obdera.times.basset2.all.sound.SFXManager;
import com.obdera.times.basset2.all.texture.Texture;
import com.obdera.times.basset2.all.texture.TextureAtlas;
import com.obdera.times.basset2.all.texture.TextureManager;

import java.util.HashMap;

public class MySurfaceView extends CandroidSurfaceView {

	//文件保存名称
	private String fileName;
	/**
	 * Set only in surfaceCreated, so every touch handler and surfaceDestroyed rely on the surface
	 * having been created first; each new surface replaces the field with a new thread.
	 */
	public GameBackGroundThread gThread;
	
	/**
	 * Maps a state value to a printf pattern for that state's frame files; filled by initMap and
	 * read in onTouchDown, where the pattern's %03d takes FileAnimation.mCurrent.
	 */
	public HashMap<Integer,String> mHash = new HashMap<Integer,String>();
	
	/**
	 * Starts true, so the constructor's last block plays the prologue and then sets it false;
	 * onTouchDown handles body regions and the action and game buttons only while it is true, and
	 * the game button also sets it false.
	 */
	public boolean isFirstComing = true;
	//拍照按钮
	private Sprite btnPhoto_spt;
	private Texture btnPhoto;
	
	MainActivity mcontext;
	private SurfaceRenderer spriteRenderer;
	//游戏状态
	public int mStatus;
	/**
	 * Single-layer background holding only bluescreen, handed to the renderer in the constructor.
	 */
	MultibleBackground allinone;
	public DisplayMetrics dismetric;
	private SFXManager sfx;
	FixedBackground bluescreen;
	private Texture blueBackground;
	private Texture btnAction1;
	private Texture btnAction2;
	private Texture btnAction3;
	private Texture btnAction4;
	private Texture btnAction5;
	private Texture btnGame;
	private Texture btnActiontip;
	private Texture btnMore;
	private Sprite btnAction1_spt;
	private Sprite btnAction2_spt;
	private Sprite btnAction3_spt;
	private Sprite btnAction4_spt;
	private Sprite btnAction5_spt;
	private Sprite btnGame_spt;
	private Sprite btnActionTip_spt;
	private Sprite btnMore_spt;
	/**
	 * Maps a touch point to a region code through touchLocale; onTouchDown reacts to codes 1 to 4,
	 * and any other value falls through to the button checks.
	 */
	private PointingStick ps;
	private RateDialog rDialog;
	
	public MySurfaceView(Context context, DisplayMetrics dismetric) {
		super(context, dismetric);
		
		// The context must be a MainActivity or this cast throws ClassCastException; the activity
		// is needed later for stopRecord and for starting other activities.
		mcontext = (MainActivity)context;
		
		this.dismetric = dismetric;
		
		spriteRenderer = new SurfaceRenderer();
		// The background and button textures go into one atlas that TextureManager.load handles in
		// a single call; the animation frame textures are created later and are not part of this
		// atlas.
		TextureAtlas atlas = new TextureAtlas();
        
        blueBackground = new Texture("drawable/bg.jpg");
        atlas.addTexture(blueBackground);
        btnAction1 =  new Texture("drawable/btn_act1_normal.png");
        atlas.addTexture(btnAction1);
        btnAction2 =  new Texture("drawable/btn_act2_normal.png");
        atlas.addTexture(btnAction2);
        btnAction3 =  new Texture("drawable/btn_act3_normal.png");
        atlas.addTexture(btnAction3);
        btnAction4 =  new Texture("drawable/btn_act4_normal.png");
        atlas.addTexture(btnAction4);
        btnAction5 =  new Texture("drawable/btn_act5_normal.png");
        atlas.addTexture(btnAction5);
        btnGame = new Texture("drawable/game.png");
        atlas.addTexture(btnGame);
        btnPhoto = new Texture("drawable/camera.png");
        atlas.addTexture(btnPhoto);
		TextureManager.load(context, atlas);
		
		// loadSound must run before loadAnimation, because loadAnimation copies the sfx reference
		// into the animations; in the reverse order they would get null.
		loadSound();
		loadAnimation();
		bluescreen = new FixedBackground(blueBackground, this.dismetric);
		ps = new PointingStick(this.dismetric);
		Background[] backgrounds = new Background[1];
		backgrounds[0] = bluescreen;
		allinone = new MultibleBackground(backgrounds);
		rDialog = new RateDialog(mcontext);
		
		
		// All seventeen animations are registered once here and afterwards are only stopped and
		// started, so changing what plays never adds or removes renderables.
		spriteRenderer.addRenderable(petAni_action1);
		spriteRenderer.addRenderable(petAni_action2);
		spriteRenderer.addRenderable(petAni_action3);
		spriteRenderer.addRenderable(petAni_action4);
		spriteRenderer.addRenderable(petAni_action5);
		
		spriteRenderer.addRenderable(petAni_idle1);
		spriteRenderer.addRenderable(petAni_idle2);
		spriteRenderer.addRenderable(petAni_idle3);
		
		spriteRenderer.addRenderable(petAni_prologue);
		
		spriteRenderer.addRenderable(petAni_laugh);
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_trunr);
		spriteRenderer.addRenderable(petAni_trunl);
		spriteRenderer.addRenderable(petAni_listen);
		spriteRenderer.addRenderable(petAni_speak);
        // addButton reads dismetric and the GameUtil scale factors, so dismetric must already be
        // assigned, as it is above.
        addButton();
        initMap();
        
		spriteRenderer.setBackground(allinone);
		setRendererAndStart(spriteRenderer);
		
		// isFirstComing still holds true from its initializer here, so this block always runs: it
		// silences every animation, starts the prologue and records PROLOGUE as the state.
		if(isFirstComing){
			stopAnimation();
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = State.PROLOGUE;
		}
		
	}
	
	/**
	 * Places the seven buttons in one of three layouts chosen by GameUtil.bitmpScaleY: below 1,
	 * exactly 1, or above 1. Left buttons sit at a scaled inset from the left edge, right buttons
	 * at a scaled inset from the right, and the action rows are measured up from the bottom.
	 * Example: with heightPixels 800 and bitmpScaleY 0.5, the first branch puts action 1 at y =
	 * 800 - 300*0.5 = 650 and action 3 at 800 - 130*0.5 = 735.
	 */
	private void addButton(){
		if(GameUtil.bitmpScaleY - 1.0f < 0.0f){
			btnAction1_spt = new Sprite(btnAction1,(int)(GameUtil.bitmpScaleX*5.0f),(int)(dismetric.heightPixels - 300.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction1_spt);
			btnAction2_spt = new Sprite(btnAction2,(int)(GameUtil.bitmpScaleX*5.0f),(int)(dismetric.heightPixels - 215.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction2_spt);
			btnAction3_spt = new Sprite(btnAction3,(int)(GameUtil.bitmpScaleX*5.0f),(int)(dismetric.heightPixels - 130.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction3_spt);
			btnAction4_spt = new Sprite(btnAction4,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*90.0f),(int)(dismetric.heightPixels - 300.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction4_spt);
			btnAction5_spt = new Sprite(btnAction5,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*90.0f),(int)(dismetric.heightPixels - 215.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction5_spt);
			btnGame_spt = new Sprite(btnGame,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*90.0f),(int)(5.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnGame_spt);
			btnPhoto_spt = new Sprite(btnPhoto,(int)(GameUtil.bitmpScaleX*5.0f),(int)(5.0f *GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnPhoto_spt);
		}else if(GameUtil.bitmpScaleY - 1.0f <= 0.0f){
			btnAction1_spt = new Sprite(btnAction1,(int)(GameUtil.bitmpScaleX*10.0f),(int)(dismetric.heightPixels - 240.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction1_spt);
			btnAction2_spt = new Sprite(btnAction2,(int)(GameUtil.bitmpScaleX*10.0f),(int)(dismetric.heightPixels - 170.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction2_spt);
			btnAction3_spt = new Sprite(btnAction3,(int)(GameUtil.bitmpScaleX*10.0f),(int)(dismetric.heightPixels - 100.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction3_spt);
			btnAction4_spt = new Sprite(btnAction4,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*70.0f),(int)(dismetric.heightPixels - 240.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction4_spt);
			btnAction5_spt = new Sprite(btnAction5,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*70.0f),(int)(dismetric.heightPixels - 170.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction5_spt);
			btnGame_spt = new Sprite(btnGame,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*70.0f),(int)(10.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnGame_spt);
			btnPhoto_spt = new Sprite(btnPhoto,(int)(GameUtil.bitmpScaleX*10.0f),(int)(15.0f *GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnPhoto_spt);
		}else {
			btnAction1_spt = new Sprite(btnAction1,(int)(GameUtil.bitmpScaleX*10.0f),(int)(dismetric.heightPixels - 240.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction1_spt);
			btnAction2_spt = new Sprite(btnAction2,(int)(GameUtil.bitmpScaleX*10.0f),(int)(dismetric.heightPixels - 170.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction2_spt);
			btnAction3_spt = new Sprite(btnAction3,(int)(GameUtil.bitmpScaleX*10.0f),(int)(dismetric.heightPixels - 100.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction3_spt);
			btnAction4_spt = new Sprite(btnAction4,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*55.0f),(int)(dismetric.heightPixels - 240.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction4_spt);
			btnAction5_spt = new Sprite(btnAction5,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*55.0f),(int)(dismetric.heightPixels - 170.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction5_spt);
			btnGame_spt = new Sprite(btnGame,(int)(dismetric.widthPixels - GameUtil.bitmpScaleX*55.0f),(int)(15.0f * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnGame_spt);
			btnPhoto_spt = new Sprite(btnPhoto,(int)(GameUtil.bitmpScaleX*10.0f),(int)(15.0f *GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnPhoto_spt);
		}
		
	}
	
	/**
	 * Each pattern must match the frame paths built in loadAnimation for the same animation, so
	 * that a photo names the frame actually shown. TOUCH_FEET1 maps to the feet folder's
	 * touchfeet2 files, the ones petAni_left uses, and TOUCH_FEET2 maps to feet2's touchfeet1
	 * files, the ones petAni_right uses. Listen has no entry.
	 */
	private void initMap(){
		mHash.put(State.SPEAK,"animation/speak/speak_%03d.jpg");
		mHash.put(State.PROLOGUE,"animation/prologue/prologue_%03d.jpg");
		mHash.put(State.TURN_RIGHT,"animation/turnr/turnright_%03d.jpg");
		mHash.put(State.TURN_LEFT,"animation/turnl/turnleft_%03d.jpg");
		mHash.put(State.TOUCH_HEAD,"animation/head/touchhead_%03d.jpg");
		mHash.put(State.TOUCH_BELLY,"animation/belly/touchbelly_%03d.jpg");
		mHash.put(State.TOUCH_FEET1,"animation/feet/touchfeet2_%03d.jpg");
		mHash.put(State.TOUCH_FEET2,"animation/feet2/touchfeet1_%03d.jpg");
		mHash.put(State.ACTION1,"animation/action1/action1_%03d.jpg");
		mHash.put(State.ACTION2,"animation/action2/action2_%03d.jpg");
		mHash.put(State.ACTION3,"animation/action3/action3_%03d.jpg");
		mHash.put(State.ACTION4,"animation/action4/action4_%03d.jpg");
		mHash.put(State.ACTION5,"animation/action5/action5_%03d.jpg");
		mHash.put(State.IDLE1,"animation/idle1/idle1_%03d.jpg");
		mHash.put(State.IDLE2,"animation/idle2/idle2_%03d.jpg");
		mHash.put(State.IDLE3,"animation/idle3/idle3_%03d.jpg");
		
		
	}
	
	/**
	 * Each IMG_ count sizes its texture array and bounds its frame loop, so it must equal the
	 * number of frame files: 97 for action 1 means action1_000.jpg through action1_096.jpg. These
	 * instance initializers run before the constructor body, so the arrays exist when the
	 * constructor calls loadAnimation.
	 */
	int IMG_ACTION1 = 97;
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
	FileAnimation petAni_action1;
	int IMG_ACTION2 = 61;
	Texture[] petTexture_action2 = new Texture[IMG_ACTION2];
	FileAnimation petAni_action2;
	int IMG_ACTION3 = 85;
	Texture[] petTexture_action3 = new Texture[IMG_ACTION3];
	FileAnimation petAni_action3;
	int IMG_ACTION4 = 73;
	Texture[] petTexture_action4 = new Texture[IMG_ACTION4];
	FileAnimation petAni_action4;
	int IMG_ACTION5 = 85;
	Texture[] petTexture_action5 = new Texture[IMG_ACTION5];
	FileAnimation petAni_action5;
	
	int IMG_IDLE1 = 25;
	Texture[] petTexture_idle1 = new Texture[IMG_IDLE1];
	FileAnimation petAni_idle1;
	int IMG_IDLE2 = 37;
	Texture[] petTexture_idle2 = new Texture[IMG_IDLE2];
	FileAnimation petAni_idle2;
	int IMG_IDLE3 = 20;
	Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
	FileAnimation petAni_idle3;
	
	int IMG_PROLOGUE = 37;
	Texture[] petTexture_prologue = new Texture[IMG_PROLOGUE];
	FileAnimation petAni_prologue;
	
	int IMG_LEFT = 25;
	Texture[] petTexture_left = new Texture[IMG_LEFT];
	FileAnimation petAni_left;
	
	int IMG_RIGHT = 25;
	Texture[] petTexture_right = new Texture[IMG_RIGHT];
	FileAnimation petAni_right;
	
	int IMG_LAUGH = 25;
	Texture[] petTexture_laugh = new Texture[IMG_LAUGH];
	FileAnimation petAni_laugh;
	
	int IMG_HEAD = 25;
	Texture[] petTexture_head = new Texture[IMG_HEAD];
	FileAnimation petAni_head;
	
	int IMG_TRUNL = 25;
	Texture[] petTexture_trunl = new Texture[IMG_TRUNL];
	FileAnimation petAni_trunl;
	
	int IMG_TRUNR = 25;
	Texture[] petTexture_trunr = new Texture[IMG_TRUNR];
	FileAnimation petAni_trunr;
	
	/**
	 * Listen has a single frame with a fixed, unnumbered file name.
	 */
	int IMG_LISTEN = 1;
	Texture[] petTexture_listen = new Texture[IMG_LISTEN];
	public FileAnimation petAni_listen;
	
	int IMG_SPEAK = 9;
	Texture[] petTexture_speak = new Texture[IMG_SPEAK];
	public FileAnimation petAni_speak;
	
	/**
	 * For each animation, builds the numbered texture paths with %03d and wraps them in a
	 * FileAnimation sized to the full screen, with this view passed as the last argument. Each one
	 * is stopped at once, so nothing plays until the constructor or a touch starts it. Animations
	 * that play a sound get the shared sfx and a soundlist entry whose value must be a name
	 * registered in loadSound.
	 */
	private void loadAnimation(){
		for(int i = 0;i < IMG_ACTION1;i++){
			petTexture_action1[i] = new Texture("animation/action1/action1_" + String.format("%03d", i) + ".jpg");
		}
		// Every animation here passes 70 in this position except listen and speak, which pass 80.
		petAni_action1 = new FileAnimation(mcontext,petTexture_action1,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_action1.stop();
		petAni_action1.sfx = sfx;
		petAni_action1.soundlist.put("4", "ACTION1");
		for(int i = 0;i < IMG_ACTION2;i++){
			petTexture_action2[i] = new Texture("animation/action2/action2_" + String.format("%03d", i) + ".jpg");
		}
		petAni_action2 = new FileAnimation(mcontext,petTexture_action2,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_action2.stop();
		petAni_action2.sfx = sfx;
		petAni_action2.soundlist.put("6", "ACTION2");
		for(int i = 0;i < IMG_ACTION3;i++){
			petTexture_action3[i] = new Texture("animation/action3/action3_" + String.format("%03d", i) + ".jpg");
		}
		petAni_action3 = new FileAnimation(mcontext,petTexture_action3,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_action3.stop();
		petAni_action3.sfx = sfx;
		petAni_action3.soundlist.put("1", "ACTION3");
		for(int i = 0;i < IMG_ACTION4;i++){
			petTexture_action4[i] = new Texture("animation/action4/action4_" + String.format("%03d", i) + ".jpg");
		}
		petAni_action4 = new FileAnimation(mcontext,petTexture_action4,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_action4.stop();
		petAni_action4.sfx = sfx;
		petAni_action4.soundlist.put("10", "ACTION4");
		for(int i = 0;i < IMG_ACTION5;i++){
			petTexture_action5[i] = new Texture("animation/action5/action5_" + String.format("%03d", i) + ".jpg");
		}
		petAni_action5 = new FileAnimation(mcontext,petTexture_action5,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_action5.stop();
		petAni_action5.sfx = sfx;
		petAni_action5.soundlist.put("5", "ACTION5");
		
		for(int i = 0;i < IMG_IDLE1;i++){
			petTexture_idle1[i] = new Texture("animation/idle1/idle1_" + String.format("%03d", i) + ".jpg");
		}
		// The idle animations get no sfx or soundlist entry here.
		petAni_idle1 = new FileAnimation(mcontext,petTexture_idle1,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_idle1.stop();
		for(int i = 0;i < IMG_IDLE2;i++){
			petTexture_idle2[i] = new Texture("animation/idle2/idle2_" + String.format("%03d", i) + ".jpg");
		}
		petAni_idle2 = new FileAnimation(mcontext,petTexture_idle2,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_idle2.stop();
		for(int i = 0;i < IMG_IDLE3;i++){
			petTexture_idle3[i] = new Texture("animation/idle3/idle3_" + String.format("%03d", i) + ".jpg");
		}
		petAni_idle3 = new FileAnimation(mcontext,petTexture_idle3,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_idle3.stop();
		for(int i = 0;i < IMG_PROLOGUE;i++){
			petTexture_prologue[i] = new Texture("animation/prologue/prologue_" + String.format("%03d", i) + ".jpg");
		}
		petAni_prologue = new FileAnimation(mcontext,petTexture_prologue,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_prologue.stop();
		petAni_prologue.sfx = sfx;
		petAni_prologue.soundlist.put("2", "PROLOGUE");
		
		for(int i = 0;i < IMG_LEFT;i++){
			petTexture_left[i] = new Texture("animation/feet/touchfeet2_" + String.format("%03d", i) + ".jpg");
		}
		petAni_left = new FileAnimation(mcontext,petTexture_left,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_left.stop();
		petAni_left.sfx = sfx;
		petAni_left.soundlist.put("3", "LEFT");
		
		for(int i = 0;i < IMG_RIGHT;i++){
			petTexture_right[i] = new Texture("animation/feet2/touchfeet1_" + String.format("%03d", i) + ".jpg");
		}
		petAni_right = new FileAnimation(mcontext,petTexture_right,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_right.stop();
		petAni_right.sfx = sfx;
		petAni_right.soundlist.put("3", "RIGHT");
		
		for(int i = 0;i < IMG_HEAD;i++){
			petTexture_head[i] = new Texture("animation/head/touchhead_" + String.format("%03d", i) + ".jpg");
		}
		petAni_head = new FileAnimation(mcontext,petTexture_head,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_head.stop();
		petAni_head.sfx = sfx;
		petAni_head.soundlist.put("2", "HEAD");
		
		for(int i = 0;i < IMG_LAUGH;i++){
			petTexture_laugh[i] = new Texture("animation/belly/touchbelly_" + String.format("%03d", i) + ".jpg");
		}
		petAni_laugh = new FileAnimation(mcontext,petTexture_laugh,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_laugh.stop();
		petAni_laugh.sfx = sfx;
		petAni_laugh.soundlist.put("2", "LAUGH");
		
		for(int i = 0;i < IMG_TRUNL;i++){
			petTexture_trunl[i] = new Texture("animation/turnl/turnleft_" + String.format("%03d", i) + ".jpg");
		}
		petAni_trunl = new FileAnimation(mcontext,petTexture_trunl,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_trunl.stop();
		petAni_trunl.sfx = sfx;
		petAni_trunl.soundlist.put("2", "TRUN");
		
		for(int i = 0;i < IMG_TRUNR;i++){
			petTexture_trunr[i] = new Texture("animation/turnr/turnright_" + String.format("%03d", i) + ".jpg");
		}
		petAni_trunr = new FileAnimation(mcontext,petTexture_trunr,dismetric.widthPixels,dismetric.heightPixels,70,this);
		petAni_trunr.stop();
		petAni_trunr.sfx = sfx;
		petAni_trunr.soundlist.put("2", "TRUN");
		
		petTexture_listen[0] = new Texture("animation/listen/listen.jpg");
		petAni_listen = new FileAnimation(mcontext,petTexture_listen,dismetric.widthPixels,dismetric.heightPixels,80,this);
		petAni_listen.stop();
		// Listen and speak are the only animations set to repeat, and neither is given a sound.
		petAni_listen.setRepeat();
		
		for(int i = 0;i < IMG_SPEAK;i++){
			petTexture_speak[i] = new Texture("animation/speak/speak_" + String.format("%03d", i) + ".jpg");
		}
		petAni_speak = new FileAnimation(mcontext,petTexture_speak,dismetric.widthPixels,dismetric.heightPixels,80,this);
		petAni_speak.stop();
		petAni_speak.setRepeat();
	}
	
	/**
	 * Registers each sound under a name. loadAnimation puts these names in soundlist and
	 * stopAnimation passes them to sfx.stop, so renaming one means changing it in all three
	 * places.
	 */
	private void loadSound(){
		sfx = new SFXManager(mcontext);
		sfx.addSound("PROLOGUE", "sounds/prologue.mp3");
		sfx.addSound("ACTION1", "sounds/action1.mp3");
		sfx.addSound("ACTION2", "sounds/action2.mp3");
		sfx.addSound("ACTION3", "sounds/action3.mp3");
		sfx.addSound("ACTION4", "sounds/action4.mp3");
		sfx.addSound("ACTION5", "sounds/action5.mp3");
		sfx.addSound("LEFT", "sounds/leftfoot.mp3");
		sfx.addSound("RIGHT", "sounds/rightfoot.mp3");
		sfx.addSound("HEAD", "sounds/head.mp3");
		sfx.addSound("LAUGH", "sounds/laugh.mp3");
		sfx.addSound("TRUN", "sounds/trun.mp3");
	}
	
	
	@Override
	public void onTouchDown(int x, int y, int pointer) {
		if(!isFirstComing){//非第一次进入
			if(btnPhoto_spt.pointOnSprite(x, y)){//拍照
				gThread.setStopFlag();
				mcontext.stopRecord();
				// Scanning 0 to 15 for mStatus has the effect of mHash.get(mStatus) for states in
				// that range; for any other value fileName keeps what it held before, which is
				// null until it is first assigned. Example: the head pattern with mCurrent 7 gives
				// animation/head/touchhead_007.jpg.
				for(int i = 0; i < 16; i++){
					if(i == mStatus){
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);//赋值文件名
					}
				}
				// The frame path reaches PopActivity as the bmpValue extra.
				Intent intent = new Intent(mcontext, PopActivity.class);
				intent.putExtra("bmpValue", fileName);
				mcontext.startActivity(intent);
				
			}
		}
		else{//第一次进入
			if(btnPhoto_spt.pointOnSprite(x, y)){//拍照
				gThread.setStopFlag();
				mcontext.stopRecord();
				for(int i = 0; i < 16; i++){
					if(i == mStatus){
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);//赋值文件名
					}
				}
				Intent intent = new Intent(mcontext, PopActivity.class);
				intent.putExtra("bmpValue", fileName);
				mcontext.startActivity(intent);
			}
			else if(ps.touchLocale(x, y) == 1){
				stopAnimation();
				petAni_head.start();
				mStatus = State.TOUCH_HEAD;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(ps.touchLocale(x, y) == 2){
				stopAnimation();
				petAni_laugh.start();
				mStatus = State.TOUCH_BELLY;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(ps.touchLocale(x, y) == 3){
				stopAnimation();
				petAni_left.start();
				mStatus = State.TOUCH_FEET1;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(ps.touchLocale(x, y) == 4){
				stopAnimation();
				petAni_right.start();
				mStatus = State.TOUCH_FEET2;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(btnAction1_spt.pointOnSprite(x, y)){
				stopAnimation();
				petAni_action1.start();
				mStatus = State.ACTION1;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(btnAction2_spt.pointOnSprite(x, y)){
				stopAnimation();
				petAni_action2.start();
				mStatus = State.ACTION2;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(btnAction3_spt.pointOnSprite(x, y)){
				stopAnimation();
				petAni_action3.start();
				mStatus = State.ACTION3;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(btnAction4_spt.pointOnSprite(x, y)){
				stopAnimation();
				petAni_action4.start();
				mStatus = State.ACTION4;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(btnAction5_spt.pointOnSprite(x, y)){
				stopAnimation();
				petAni_action5.start();
				mStatus = State.ACTION5;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}
			else if(btnGame_spt.pointOnSprite(x, y)){
				// Status 12 is set only after PuzzleActivity is started, so returning here makes a
				// photo use the prologue path.
				isFirstComing = false;
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent intent = new Intent(mcontext, PuzzleActivity.class);
				mcontext.startActivity(intent);
				mStatus = State.PROLOGUE;
			}
		}
		
		// The superclass handler runs on every touch, after this class's own handling.
		super.onTouchDown(x, y, pointer);
	}
	
	/**
	 * Stops all seventeen animations and every registered sound; idle, listen and speak have no
	 * sound to stop. The constructor's first block and every touch branch that starts an animation
	 * call this first, and surfaceDestroyed calls it during teardown.
	 */
	public void stopAnimation(){
		petAni_action1.stop();
		sfx.stop("ACTION1");
		petAni_action2.stop();
		sfx.stop("ACTION2");
		petAni_action3.stop();
		sfx.stop("ACTION3");
		petAni_action4.stop();
		sfx.stop("ACTION4");
		petAni_action5.stop();
		sfx.stop("ACTION5");
		
		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();
		
		petAni_prologue.stop();
		sfx.stop("PROLOGUE");
		
		petAni_left.stop();
		sfx.stop("LEFT");
		petAni_right.stop();
		sfx.stop("RIGHT");
		
		petAni_head.stop();
		sfx.stop("HEAD");
		petAni_laugh.stop();
		sfx.stop("LAUGH");
		
		petAni_trunl.stop();
		// Both turn animations share the TRUN sound, so the second stop call acts on the same
		// entry as the first.
		sfx.stop("TRUN");
		petAni_trunr.stop();
		sfx.stop("TRUN");
		
		petAni_listen.stop();
		petAni_speak.stop();
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// A new GameBackGroundThread is made for each created surface and flagged with setStopFlag
		// right after start, the same call the touch handlers make.
		gThread = new GameBackGroundThread(this);
		gThread.start();
		gThread.setStopFlag();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		// Teardown order: animations and sounds stop first, then the superclass onDestroy runs,
		// and last the thread is flagged and recording is stopped through the activity.
		stopAnimation();
		onDestroy();
		gThread.setStopFlag();
		mcontext.stopRecord();
	}
}
