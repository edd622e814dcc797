/*
 * Runs a finger-painting colouring book on a SurfaceView. Touches are drawn by doDraw into one
 * slot of a six-bitmap ring through tempCanvas, and the result is copied to the screen. Toolbar
 * buttons start menu activities through activateMenu, and onActivityResult applies each returned
 * choice to the brush state. That state is kept both in static fields and in the GlobalState
 * application object. Loading an image is split in two steps: loadImageToCanvasPart1 may ask for a
 * rotation, and surfaceCreated then finishes the job through loadImageToCanvasPart2.
 * surfaceDestroyed saves the drawing to temp.png, and the next surfaceCreated restores it.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Stack;

/**
 * Nearly all drawing state is held in static fields, so it is shared by every instance of this
 * activity in the process. The drawing modes that must outlive a rotation or a menu trip are also
 * copied into the GlobalState fields.
 */
public class Colorbook extends Activity implements SurfaceHolder.Callback {
	private static final int int255 = 255;
	private static final int int200 = 200;
	/**
	 * Equals 2^24, so nextInt(int24bit) gives a random 24-bit RGB value with a zero alpha byte.
	 * Every caller then calls setAlpha(255) so the colour is opaque.
	 */
	private static final int int24bit = 16777216;
	/**
	 * Size of the undo ring mDrawing. One slot is always the current image, so at most five steps
	 * can be undone (see intCurrentUndo, capped at intFive).
	 */
	private static final int intMaxUndos = 6;
	/**
	 * During a flood fill, the number of pixels painted between colour-style steps, so cycling
	 * styles give bands rather than one flat colour.
	 */
	private static final int intFillCycleFrequency = 3000; 
	/**
	 * During a flood fill, the number of pixels painted between pushes of the partial result to
	 * the screen.
	 */
	private static final int intFillUpdateFrequency = 30000;
	private static final int intZero = 0;
	private static final int intOne = 1;
	private static final int intTwo = 2;
	private static final int intThree = 3;
	private static final int intFive = 5;
	private static final int intEight = 8;
	private static final int intSeven = 7;
	/**
	 * Amount subtracted from every touch y before drawing while no brush animation is active. The
	 * random animation sets intYOffset to 0 instead.
	 */
	private static final int intYYOffset = 60;
	/**
	 * The main and sub-menu codes are appended to this package name to form the intent action that
	 * activateMenu starts. The same codes are then compared against intMainMenu and the returned
	 * "returnKey" in onActivityResult.
	 */
	private static final int MAIN_MENU_FILE = 1;
	private static final int MAIN_MENU_SHAPE = 3;
	private static final int MAIN_MENU_SIZE = 4;
	private static final int MAIN_MENU_COLOR = 5;
	private static final int MAIN_MENU_STYLE = 6;
	private static final int MAIN_MENU_ANIMATION = 8;
	private static final int MAIN_MENU_GAMES = 9;
	/**
	 * Values for intPenAction, set by onTouchEvent and read by doDraw. There is no value 2.
	 */
	private static final int PEN_ACTION_NONE = 0;
	private static final int PEN_ACTION_DOWN = 1;
	private static final int PEN_ACTION_MOVING = 3;
	private static final int PEN_ACTION_UP = 4;
	/**
	 * Colour-style codes used by both the pen and the snowflake switches. STYLE_SOLID leaves
	 * penPaint untouched between strokes, and the neon values have no case in the shown switches.
	 */
	private static final int STYLE_SOLID = 0;
	private static final int STYLE_HUE_CYCLE = 1;
	private static final int STYLE_RANDOM_HUE = 2;
	private static final int STYLE_PALETTE_CYCLE = 3;
	private static final int STYLE_RANDOM_PALETTE = 4;
	private static final int STYLE_RANDOM_COLOR = 5;
	private static final int STYLE_NEON = 6;
	private static final int STYLE_REVERSE_NEON = 7;
	public static final int BRUSH_ANIMATION_NONE = 0;
	public static final int BRUSH_ANIMATION_BOUNCE = 1;
	public static final int BRUSH_ANIMATION_FRACTALS = 2;
	public static final int BRUSH_ANIMATION_KALEIDOSCOPE = 3;
	public static final int BRUSH_ANIMATION_OBJECTS = 4;
	public static final int BRUSH_ANIMATION_RANDOM = 5;
	private static final int SUB_MENU_FILE_NEW = 11;
	private static final int SUB_MENU_MEDIASTORE = 12;
	private static final int SUB_MENU_TEMPLATE = 13;
	private static final int SUB_MENU_STAMP = 14;
	private static final int SUB_MENU_SAVE = 15;
	private static final int PROMPT_APP_EXIT = 10;
	private static final int GUIDE_MAIN_MENU = 30;
	private static final int ABOUT = 20;
	private static final int OTHER_APPS = 40;
	private static final int int32 = 32;
	private static int intXOffset;
	private static int intYOffset;
	private static int intRedMul;
	private static int intGreenMul;
	private static int intBlueMul;
	private static int intRound;
	private static int left;
	private static int top;
	private static int right;
	private static int bottom;
	private static int intPenAnimation;
	private static int intSnowflakeStyle;
	private static int intSnowflakeHueSpread;
	private static int intSnowflakeSteps;
	private static int intSnowflakeSpokes;
	private static int intPenHueSpread;
	private static int intPenSize;
	private static int intShapeSize;
	private static int intLastShapeSize;
	private static int intPaintColor;
	private static int intOrientation;
	private static int intCurrentBitmap;
	private static int intCurrentUndo;
	/**
	 * Shared loop counter, also used by floodFillScanlineStack as its screen-refresh pixel
	 * counter, so the two uses must never overlap.
	 */
	private static int i;
	private static int xx; 
	private static int yy;
	private static int intShape;
	private static int intPenStyle;
	private static int intPenColor; // Pen Color Palette number
	/**
	 * Palette index used by PaletteCycle, stepping from 0 to 6 and wrapping to 0. Slot 7 is the
	 * automatic contrast colour set by clearCanvas, so it is excluded.
	 */
	private static int intCurrentPenColor;
	private static int intPenAction; // State of pen action
	private static Paint.Style intShapeStyle; 
	private static int newX;
	private static int newY;
	private static int oldX;
	private static int oldY;
	private static String strPathAndFileName;
	/**
	 * True when no menu activity is pending. activateMenu clears it and onActivityResult sets it
	 * again, so only one menu opens at a time.
	 */
	private static boolean bMainMenuClosed;
	/**
	 * onTouchEvent acts only while this is true. It goes false during a synchronous draw and back
	 * to true afterwards.
	 */
	private static boolean blnNotDrawing;
	/**
	 * Stops surfaceCreated from loading the same pending URI twice once loadImageToCanvasPart2 has
	 * run.
	 */
	private static boolean blnImageLoaded;
	/**
	 * Two independent colour-state holders: Snowflake drives colour changes per spoke inside
	 * plot4points, and Pen drives them per stroke in doDraw. Both write to the shared penPaint.
	 */
	private HueSpreadAndCycling Snowflake = new HueSpreadAndCycling(); 
	private HueSpreadAndCycling Pen = new HueSpreadAndCycling(); 
	/**
	 * Source and destination rectangles reused for scaled template loads and for stamp drawing.
	 */
	private static Rect src;
	private static Rect dst;
	private static Bitmap bitmapStamp;
	private static float fltMultiplierX;
	private static float fltMultiplierY;
	private static int intStampWidth;
	private static int intStampHeight;
	/**
	 * The 48-pixel thumbnail of the stamp image, shown on the shape button when shape 10 is
	 * selected.
	 */
	private static Bitmap bm;
	private static float fltShape4;
	private static float fltShape9;
    private static ImageButton UndoBtn;
    private static ImageButton ShapeBtn;
    private static ImageButton ColorBackground;
    private static SurfaceView mSurfaceView;
    private static SurfaceHolder mSurfaceHolder;
    private static Random rnd = new Random();
    private static int intCanvasWidth;
    private static int intCanvasHeight;
    /**
     * Ring of full-canvas ARGB bitmaps. intCurrentBitmap is the slot being drawn on, and each
     * pen-down copies the previous slot forward.
     */
    private static Bitmap[] mDrawing = new Bitmap[intMaxUndos];
    /**
     * The locked surface canvas. It is locked in onTouchEvent around doDraw, and
     * floodFillScanlineStack unlocks and relocks it mid-fill, so it must be locked whenever a fill
     * runs.
     */
    private static Canvas c;
    /**
     * Off-screen canvas bound to mDrawing[intCurrentBitmap]. All shapes are drawn here first and
     * then the bitmap is blitted to c.
     */
    private static Canvas tempCanvas = new Canvas();
	private static int intCanvasColor = Color.WHITE;
    /**
     * The single Paint used for every shape. Colour-style helpers and menu handlers all change it
     * in place.
     */
    private static Paint penPaint = new Paint();
    /**
     * The triangle and star outline is built once per size and then moved with offset(), so it
     * keeps its last position between calls.
     */
    private static Path path = new Path();
    private static RectF rect;
	GlobalState gs;
	int intMainMenu;
	int intSubMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitializeUI();
    }
    
    /**
     * Builds the layout and button handlers, and locks the screen orientation to whatever the
     * device reports now. It runs from onCreate and again from onConfigurationChanged, so each
     * rotation replaces the SurfaceView and triggers a fresh surfaceCreated.
     */
    public void InitializeUI () {
    	
        // Initialise the Global State Holder
        gs = ((GlobalState)getApplication());
    	
        // Set up the user interface layout, initialise surface view
        // and determine the orientation for the drawing surface.
        // There are 3 possible orientation values:
        // 	0: Unknown - default if no orientation value has yet been set
        //  1: Portrait
        //  2: Landscape
        setContentView(R.layout.main);
        mSurfaceView = (SurfaceView) findViewById(R.id.Paper);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        // Any orientation other than portrait, including undefined, is locked as landscape.
        intOrientation = getResources().getConfiguration().orientation;
        if (intOrientation==Configuration.ORIENTATION_PORTRAIT) { 
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        } else { 
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
        }
        gs.intOrientation = intOrientation;
 
        // Set up the toolbar buttons whose images and colors change
        UndoBtn = (ImageButton) findViewById(R.id.Undo);
        ShapeBtn = (ImageButton) findViewById(R.id.BrushShape);
        ColorBackground = (ImageButton) findViewById(R.id.BrushColor);
        intCurrentBitmap = intZero;
        intCurrentUndo = intZero;
        // A value of -1 in gs.intNewOrientation means no saved modes, so defaults are applied; any
        // other value restores the modes held in gs. loadImageToCanvasPart2 sets it back to -1
        // after each load.
        if (gs.intNewOrientation==-1) {
        	gs.intNewOrientation = intOrientation;
        	// ... set the default drawing modes
	        setDefaultDrawModes();
        } else { // Restore the last saved drawing modes
        	restoreDrawModes();
        }
        
    	//Set the button events
    	ImageButton btnFileMenu = (ImageButton) findViewById(R.id.FileMenu);
    	btnFileMenu.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			activateMenu(MAIN_MENU_FILE);
    			}
            });
    	ImageButton btnUndo = (ImageButton) findViewById(R.id.Undo);
    	btnUndo.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			undo();
    			}
            });
    	ImageButton btnShape = (ImageButton) findViewById(R.id.BrushShape);
    	btnShape.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			activateMenu(MAIN_MENU_SHAPE);
    			}
            });
    	
    	ImageButton btnSize = (ImageButton) findViewById(R.id.BrushSize);
    	btnSize.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			activateMenu(MAIN_MENU_SIZE);
    			}
            });
    	
    	ImageButton btnColor = (ImageButton) findViewById(R.id.BrushColor);
    	btnColor.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			activateMenu(MAIN_MENU_COLOR);
    			}
            });
    	
    	ImageButton btnStyle = (ImageButton) findViewById(R.id.BrushStyle);
    	btnStyle.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			activateMenu(MAIN_MENU_STYLE);
    			}
            });
    	
    	ImageButton btnGames = (ImageButton) findViewById(R.id.Games);
    	btnGames.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
            	// Saves the current drawing as temp.png and clears the pending-load state before
            	// opening the games menu. startActivityForResult returns at once, so blnSaveTemp
            	// is back to true before the games activity finishes.
            	System.gc();
    			saveFile("temp");
                gs = ((GlobalState)getApplication());
		        gs.uri = null;
		        gs.blnSaveTemp = false;
		        gs.blnTempLoaded = false;
    			activateMenu(MAIN_MENU_GAMES);
            	System.gc();
            	gs.blnSaveTemp = true;
    	        gs.uri = null;
    			}
            });
    }
    
	@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			getMenuInflater().inflate(R.layout.menu, menu);
			return true;
		}

	// The window keeps a closed options panel shut until its menu is invalidated:
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		invalidateOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	      // Handle item selection
	      switch (item.getItemId()) {
	      case R.id.menu_how_to_guides:
	    	  activateMenu(GUIDE_MAIN_MENU);
	          break;
	      case R.id.menu_about:
	    	  activateMenu(ABOUT);
	    	  break;
	      case R.id.AdFree:  
	    	    Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.talnetec.ultimate_colorbook"));  
	    	    startActivity(goToMarket);  
	    	    break;
	      case R.id.menu_other_apps:
	    	  activateMenu(OTHER_APPS);
	    	  break;
	      default:
	          break;
	      }
	      // Every handled item still falls through to the superclass, whose return value is what
	      // the menu sees.
	      return super.onOptionsItemSelected(item);
	  }
	
	/**
	 * Starts the menu activity whose intent action ends in the given code and records that code in
	 * intMainMenu for onActivityResult. Presses made while a menu is pending are ignored. oldX is
	 * reset to -1 so no stroke continues across the menu.
	 */
	protected void activateMenu(int tmp) {
		// We have received a messsage to activate a menu
		// However someone may have pressed 2 or more buttons simultaneously,
		// so we must use a message carriage return flag to ensure only one
		// menu activation takes place at a time.
		oldX = -1;
		if (bMainMenuClosed==true) {
			bMainMenuClosed = false;
		    // Activate chosen layout for display...
			intMainMenu = tmp;
			Intent i = new Intent("com.talnetec.ultimate_colorbook_free."+tmp);
	        startActivityForResult(i, 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back never finishes directly; it opens the exit prompt, and finish() is called only when
		// that prompt returns 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activateMenu(PROMPT_APP_EXIT);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	/**
	 * Steps back one slot in the ring, wrapping from 0 to 5, and repaints both tempCanvas and the
	 * screen from that slot. For example, with intCurrentBitmap 0 and intCurrentUndo 2, the result
	 * is slot 5 and undo count 1. Once the count reaches 0, the button shows its inactive image.
	 */
	private void undo(){
		if(intCurrentUndo>intZero){
			intCurrentUndo--;
			if (intCurrentBitmap>intZero){
				intCurrentBitmap--;
			}else{
				intCurrentBitmap = intFive;
			}
			// tempCanvas is still bound to the slot just left, so drawing the older slot into it
			// overwrites the undone stroke there too.
			c=mSurfaceHolder.lockCanvas(); 
			tempCanvas.drawBitmap(mDrawing[intCurrentBitmap], 0, 0, null); 	
			c.drawBitmap(mDrawing[intCurrentBitmap], 0, 0, null);
			mSurfaceHolder.unlockCanvasAndPost(c);
			if(intCurrentUndo==intZero) UndoBtn.setImageResource(R.drawable.menuundoinactive);
		}
	}
	
	/**
	 * Shows the icon for the current shape number on the shape button. Shape 10 uses the stamp
	 * thumbnail bm, so bm must already be built. Unknown numbers leave the icon unchanged.
	 */
	private void setShapeButton(){

		switch(intShape){
		case 1:
			ShapeBtn.setImageResource(R.drawable.shapedots);
			break;
		case 2:
			ShapeBtn.setImageResource(R.drawable.shapecontinuous);
			break;
		case 3:
			ShapeBtn.setImageResource(R.drawable.shapeline);
			break;
		case 4:
			ShapeBtn.setImageResource(R.drawable.shapetriangle);
			break;
		case 5:
			ShapeBtn.setImageResource(R.drawable.shaperectangle);
			break;
		case 6:
			ShapeBtn.setImageResource(R.drawable.shaperoundedrectangle);
			break;
		case 7:
			ShapeBtn.setImageResource(R.drawable.shapecircle);
			break;
		case 8:
			ShapeBtn.setImageResource(R.drawable.shapestar);
			break;
		case 9:
			ShapeBtn.setImageResource(R.drawable.shapesnowflake);
			break;
		case 10:
			// bm is only created in the stamp branch of loadImageToCanvasPart2.
			ShapeBtn.setImageBitmap(bm);
			break;
		case 11:
			ShapeBtn.setImageResource(R.drawable.shapefill);
			break;
		}
	}
	
	/**
	 * Dispatches on intMainMenu, the code of the menu that was opened. Most menus return their
	 * choice as the "returnKey" extra; the gallery picker returns a URI and the template menu an
	 * "id" extra. A non-OK result only resets the guard flags.
	 */
	@Override
	// The following onActivityResult method is called when
	// returning from a menu activity.
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data)
	{
	  super.onActivityResult(requestCode, resultCode, data);
	  gs = ((GlobalState)getApplication());
	  bMainMenuClosed = true; // Use this flag to ensure only 1 button can be pressed at a time
	  
	  // Prevent further drawing until menu action is complete
	  blnNotDrawing = true; 
	  if (resultCode==RESULT_OK){ 
		  System.gc();
		  // Result of the gallery picker (request code 1). Only the URI is stored here;
		  // surfaceCreated sees gs.uri when the surface comes back and passes it to
		  // loadImageToCanvasPart1, because intSubMenu is SUB_MENU_MEDIASTORE.
		  if (intMainMenu==SUB_MENU_MEDIASTORE) {
			  if (requestCode == 1) {
				  gs.uri=Uri.parse(data.getDataString());
			  }
			  intSubMenu = SUB_MENU_MEDIASTORE;
		  } else if (intMainMenu==SUB_MENU_TEMPLATE) {
			  // The returned id is a drawable resource number, turned into an android.resource URI
			  // and loaded as a full-canvas template.
			  gs.uri = Uri.parse("android.resource://com.talnetec.ultimate_colorbook_free/"+String.valueOf(data.getIntExtra("id",0)));
			  intSubMenu = intMainMenu;
		      blnImageLoaded = false;
			  loadImageToCanvasPart1(gs.uri,"");
		  } else { // The "returnKey" value was set by an onClick event
			  // within an Android sub-menu
			  intSubMenu = data.getIntExtra("returnKey", 0); 
			  if (intMainMenu==MAIN_MENU_FILE) {
				  // Set up Save, New or Load Operation
				  if (intSubMenu==SUB_MENU_FILE_NEW) {
					  // Go to the New Drawing Menu Prompt
					  activateMenu(SUB_MENU_FILE_NEW);
				  } else if (intSubMenu==SUB_MENU_MEDIASTORE) { 
					  // Use mediastore to load a drawning for colouring in!
					  intMainMenu=SUB_MENU_MEDIASTORE;
				      blnImageLoaded = false;
				      gs.blnSaveTemp = true; 
					  // The pick result comes back to this method with request code 1 while
					  // intMainMenu is SUB_MENU_MEDIASTORE, which the first branch above handles.
					  Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					  startActivityForResult(i, 1);
				  } else if (intSubMenu==SUB_MENU_TEMPLATE) {
					  // Go to the template menu
					  activateMenu(SUB_MENU_TEMPLATE);
				  } else  if(intSubMenu==SUB_MENU_SAVE){
					  // Passing null makes saveFile build a timestamped file name.
					  saveFile(null);
					  sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				  }
			  } else if (intMainMenu==SUB_MENU_FILE_NEW) {
				  // Process the New Drawing Menu Prompt
		    	  gs.intNewOrientation = intSubMenu;
		    	  // For the new-drawing prompt, the returned key is the wanted orientation (1
		    	  // portrait, otherwise landscape), stored as both the new and the current
		    	  // orientation.
		    	  gs.intOrientation = intSubMenu;
		    	  gs.blnNewDoc = true;
		    	  gs.blnSaveTemp = false;
			      blnImageLoaded = false; 
			      intCanvasColor = gs.intCanvasColor;
			      gs.intButtonColor[intEight]=intCanvasColor;
			      if(intPenColor==intEight) ColorBackground.setBackgroundColor(intCanvasColor);

			      // If the orientation is unchanged the ring is simply cleared. Otherwise a blank
			      // drawable of the wanted shape is loaded through loadImageToCanvasPart1, which
			      // rotates the screen to match its width and height.
			      if (intOrientation==intSubMenu) {
				      clearCanvas();
				  } else {
					  // intSubMenu is briefly reused to hold a drawable resource number, then
					  // reset to intMainMenu so the next surfaceCreated does not take the gallery
					  // branch.
					  if (intSubMenu==Configuration.ORIENTATION_PORTRAIT) { 
				    		intSubMenu=R.drawable.new_portrait;
				      } else {
				    		intSubMenu=R.drawable.new_landscape;
				      }    	
					  gs.uri = Uri.parse("android.resource://com.talnetec.ultimate_colorbook_free/"+String.valueOf(intSubMenu));
					  intSubMenu=intMainMenu;
				      blnImageLoaded = false; 
					  loadImageToCanvasPart1(gs.uri,"");
				  }
			  } else if (intMainMenu==MAIN_MENU_SHAPE) {
				  // Set Shape Menu Action...
				  intShape = intSubMenu;
				  // The returned key is the shape number 1 to 11 used by doDraw. setShapeOffsets
				  // also forces the triangle and star paths to be rebuilt.
				  gs.intShape = intShape;
				  setShapeOffsets();
				  // The snowflake (9) needs its colour state and step length set up. The stamp
				  // (10) loads the image at gs.uri as a stamp instead of a canvas.
				  if (intShape==9) {
					  intSnowflakeStyle = gs.intSnowflakeStyle;
					  if (intSnowflakeStyle == STYLE_SOLID) {
					      penPaint.setColor(intPaintColor);
					  } else {
				    	  intSnowflakeHueSpread = gs.intSnowflakeHueSpread;
						  Snowflake.checkForColorUpdateNeeded(intSnowflakeStyle,intSnowflakeHueSpread,intPaintColor);
					  }
					  intSnowflakeSpokes = gs.intSnowFlakeSpokes;
					  intSnowflakeSteps = getSnowflakeSteps(intSnowflakeSpokes,intShapeSize);
				  } else if(intShape==10) {
					  // Switching intMainMenu to SUB_MENU_STAMP makes loadImageToCanvasPart2 keep
					  // the bitmap as the stamp and leave the ring alone.
					  intMainMenu=SUB_MENU_STAMP;
					  loadImageToCanvasPart2(gs.uri,"");
				  }
			      setTitleBackgroundColor(intPenColor);
	              Pen.checkForColorUpdateNeeded(intPenStyle,intPenHueSpread,intPaintColor);	  
			  } else if (intMainMenu==MAIN_MENU_SIZE){
				  // Set Size Menu Action...
				  intPenSize = gs.intShapeThickness;
				  // Stroke width comes straight from the global thickness setting.
				  penPaint.setStrokeWidth(intPenSize);
				  intShapeSize= gs.intShapeSize;
				  // Step length and offsets are only recomputed when the size actually changed.
				  // intLastShapeSize is 0 after any setShapeOffsets call, so this compares against
				  // 0 until a path shape has been drawn.
				  if (intShapeSize != intLastShapeSize) {
					 setShapeOffsets();
					 intSnowflakeSteps = getSnowflakeSteps(intSnowflakeSpokes,intShapeSize); 
				  }
				  // Set fill or openline for Shape
				  if ((intSubMenu & intOne)==intOne) {
					  // The returned key is a bit set: bit 0 chooses filled shapes and bit 1 turns
					  // on the four-way mirror. For example, key 3 gives filled shapes with
					  // mirroring.
					  intShapeStyle = Paint.Style.FILL;
					  gs.blnShapeFill = true;
				  } else {
					  intShapeStyle = Paint.Style.STROKE;
					  gs.blnShapeFill = false;
				  }
				  penPaint.setStyle(intShapeStyle);
				  // Set mirror (dihedral) brush flag
				  if ((intSubMenu & intTwo)==intTwo) {
					  gs.blnMirror = true;
				  } else {
					  gs.blnMirror = false;
				  }
			  } else if (intMainMenu==MAIN_MENU_COLOR){
				  // Set Paint Color...
				  intPenColor = intSubMenu;
				  // Setting the colour reloads intPaintColor from the palette, so the colour
				  // holders are primed afterwards with the new value.
				  setTitleBackgroundColor(intPenColor);
				  if (intShape==9) Snowflake.checkForColorUpdateNeeded(intSnowflakeStyle,intSnowflakeHueSpread,intPaintColor);
	              Pen.checkForColorUpdateNeeded(intPenStyle,intPenHueSpread,intPaintColor);	  
			  } else if (intMainMenu==MAIN_MENU_STYLE){
				  // Set Style...
				  intPenStyle = intSubMenu;
				  // The returned key is one of the STYLE_ codes. The base colour is re-read so
				  // that cycling restarts from the chosen palette button.
				  gs.intPenStyle = intPenStyle;
			      intPenHueSpread = gs.intPenHueSpread;
			      intPaintColor = gs.intButtonColor[intPenColor];
			      // Palette cycling starts at the chosen color; palette slot 7 wraps to 0
			      intCurrentPenColor = intPenColor;
			      if (intCurrentPenColor==intSeven) intCurrentPenColor=0;
	              Snowflake.checkForColorUpdateNeeded(intSnowflakeStyle,intSnowflakeHueSpread,intPaintColor);
	              Pen.checkForColorUpdateNeeded(intPenStyle,intPenHueSpread,intPaintColor);
			  } else if (intMainMenu==MAIN_MENU_ANIMATION){
				  // Set Drawing Animation Type...
				  if (intSubMenu==BRUSH_ANIMATION_NONE) {
					  // No animation
					  oldX = -1;
					  // With no animation the touch y offset returns to its default. Any non-zero
					  // key selects the random animation, whose y offset is 0.
					  intYOffset = intYYOffset;
					  intPenAnimation = BRUSH_ANIMATION_NONE;
				  } else {
					  // Random objects animation
					  intYOffset = 0;
					  intPenAnimation = BRUSH_ANIMATION_RANDOM;
				  }
				  gs.intPenAnimation = intPenAnimation;
			  }else if (intMainMenu==PROMPT_APP_EXIT) {
				  // Exit Activity
				  if (intSubMenu==intOne) {
					  // Clearing blnSaveTemp stops surfaceDestroyed from writing temp.png on exit,
					  // and an orientation of 0 means the next launch restores modes rather than
					  // applying defaults.
					  gs.blnSaveTemp = false;
					  gs.intNewOrientation = 0;
			          finish();
				  }
			  }
		  }
		  System.gc();
	  }
	}
	
    /**
     * Loads the palette colour for the given slot and applies it to the colour button and
     * penPaint. It also refreshes the shape icon and re-applies width and style, so it doubles as
     * the general paint refresh after any mode change.
     */
    public void setTitleBackgroundColor(int intPalette) {
    	
        // Set color of the Color Menu button
        gs = ((GlobalState)getApplication());
        intPaintColor = gs.intButtonColor[intPalette];
        ColorBackground.setBackgroundColor(intPaintColor);
	    setShapeButton();
	    gs.intPenColor = intPalette;
	    penPaint.setColor(intPaintColor); 
	    penPaint.setStrokeWidth(intPenSize);
	    penPaint.setStyle(intShapeStyle);
    }
	
    /**
     * Sets every drawing mode to its starting value and mirrors each into gs so later restores see
     * the same values. Defaults are a continuous line, size 50, thickness 2, outline style,
     * palette slot 1, solid colour and no animation.
     */
    public void setDefaultDrawModes() {
        // Default settings and other initialization here
    	blnNotDrawing = true;
    	gs = ((GlobalState)getApplication());
		oldX = -1;
		bMainMenuClosed = true; // Use this flag to ensure only 1 button can be pressed at a time
	    gs.intCanvasColor = intCanvasColor;
	    intShape = 2; gs.intShape = intShape;
	    intSnowflakeStyle = 0; gs.intSnowflakeStyle = intSnowflakeStyle;
	    intSnowflakeHueSpread = 20; gs.intSnowflakeHueSpread = intSnowflakeHueSpread;
	    intSnowflakeSpokes = 75; gs.intSnowFlakeSpokes = intSnowflakeSpokes;
	    intPenSize = 2; gs.intShapeThickness = intPenSize;
	    intShapeSize= 50; gs.intShapeSize = intShapeSize;
	    setShapeOffsets();
	    intSnowflakeSteps = getSnowflakeSteps(intSnowflakeSpokes,intShapeSize);
	    intShapeStyle = Paint.Style.STROKE; gs.blnShapeFill = false;
	    intPenColor = 1;
	    gs.intPenColor = intPenColor;
        setTitleBackgroundColor(intPenColor);
		penPaint.setFilterBitmap(true);
	    intPenStyle = 0; gs.intPenStyle = intPenStyle;
	    intPenHueSpread = 50; gs.intPenHueSpread = intPenHueSpread;
	    intPenAnimation = 0;
	    gs.intPenAnimation = intPenAnimation;
	    intYOffset = intYYOffset;
    }
    
    /**
     * Rebuilds the static drawing state from the values kept in gs, for example after a rotation
     * rebuilt the UI. setShapeOffsets must run before getSnowflakeSteps because both depend on
     * intShapeSize.
     */
    public void restoreDrawModes() {
        // Recover global settings
        gs = ((GlobalState)getApplication());
		oldX = -1;
		blnNotDrawing = true;
		bMainMenuClosed = true; // Use this flag to ensure only 1 button can be pressed at a time
	    intCanvasColor = gs.intCanvasColor;
	    intPenColor = gs.intPenColor;
	    intPaintColor = gs.intButtonColor[intPenColor];
	    intShape = gs.intShape;
	    intShapeSize= gs.intShapeSize;
	    setShapeOffsets();
	    intSnowflakeStyle = gs.intSnowflakeStyle;
	    intSnowflakeHueSpread = gs.intSnowflakeHueSpread;
	    Snowflake.checkForColorUpdateNeeded(intSnowflakeStyle,intSnowflakeHueSpread,intPaintColor);
	    intSnowflakeSpokes = gs.intSnowFlakeSpokes;
	    intSnowflakeSteps = getSnowflakeSteps(intSnowflakeSpokes,intShapeSize);
	    intPenSize = gs.intShapeThickness;
	    if (gs.blnShapeFill == true) {
		    intShapeStyle = Paint.Style.FILL;
	    } else {
		    intShapeStyle = Paint.Style.STROKE;
	    }
        setTitleBackgroundColor(intPenColor);
		penPaint.setFilterBitmap(true);
	    intPenStyle = gs.intPenStyle;
	    intPenHueSpread = gs.intPenHueSpread;
	    Pen.checkForColorUpdateNeeded(intPenStyle,intPenHueSpread,intPaintColor);
	    intPenAnimation = gs.intPenAnimation;
	    intYOffset = intYYOffset;
    }

    /**
     * The expression reduces to (100 - spokes) * size / 201 + 1, truncated. With the defaults of
     * 75 spokes and size 50, that is 25 * 50 / 201 + 1 = 7.2, so 7.
     */
    private int getSnowflakeSteps(float fltSpokes, float fltSize){
    	// Step length of the snowflake spokes: more spokes give smaller steps
    	return (int) (((100-fltSpokes)/fltSize/(201/fltSize)*fltSize)+intOne); 
    }
    
    /**
     * Derives the size-dependent values used by doDraw. For size 50 these are a half-width of 25,
     * a corner radius of 10, and star factors of 20 and 45. Zeroing intLastShapeSize forces the
     * triangle and star paths to be rebuilt at the next draw.
     */
    private void setShapeOffsets(){
		intLastShapeSize = 0;
	    intXOffset = intShapeSize/intTwo;
	    intRound = intShapeSize/intFive;
	    fltShape4 = (float) (intShapeSize*0.4);
	    fltShape9 = (float) (intShapeSize*0.9);
    }
    
    /**
     * Replaces all six ring slots with new bitmaps of the canvas colour at the current surface
     * size, so every undo is lost. intCanvasWidth and intCanvasHeight must already be set by
     * surfaceCreated, and the surface must be available to lock.
     */
    public void clearCanvas(){

        gs = ((GlobalState)getApplication());
        intCurrentBitmap = intZero;
        intCurrentUndo = intZero;
        for (i=0;i<intMaxUndos;i++) {
        	mDrawing[i] = Bitmap.createBitmap(intCanvasWidth,intCanvasHeight,Bitmap.Config.ARGB_8888);
        	mDrawing[i].eraseColor(intCanvasColor);
        }

        // Drawing continues in slot 1; the next pen-down will move on to slot 1 and copy slot 0.
        tempCanvas.setBitmap(mDrawing[intCurrentBitmap+1]); 
        c=mSurfaceHolder.lockCanvas(); 
        tempCanvas.drawColor(intCanvasColor); 
        c.drawColor(intCanvasColor);
        mSurfaceHolder.unlockCanvasAndPost(c);
        // If the pen color is too close to the new canvas color, switch to black or white
        if(Math.abs(Color.red(intCanvasColor)-Color.red(intPaintColor))<int32 &&
        		Math.abs(Color.green(intCanvasColor)-Color.green(intPaintColor))<int32 &&
        		Math.abs(Color.blue(intCanvasColor)-Color.blue(intPaintColor))<int32 ){
        	// Reached only when every channel of the pen colour is within 32 of the canvas colour.
        	// A channel sum under 260 counts as dark and gets a white pen, otherwise black. For
        	// example, a canvas of (0,0,0) and pen (10,10,10) has sum 0, so palette slot 7 becomes
        	// white and is selected.
        	if((Color.red(intCanvasColor)+Color.green(intCanvasColor)+Color.blue(intCanvasColor))<260){
        		gs.intButtonColor[intSeven]=Color.rgb(int255, int255, int255);
        	}else{
        		gs.intButtonColor[intSeven]=Color.rgb(0, 0, 0);
        	}
        	intPenColor = intSeven;
        	gs.intPenColor = intPenColor;
            setTitleBackgroundColor(intPenColor);

    	    intSnowflakeStyle = gs.intSnowflakeStyle;
    	    intSnowflakeHueSpread = gs.intSnowflakeHueSpread;
    	    Snowflake.checkForColorUpdateNeeded(intSnowflakeStyle,intSnowflakeHueSpread,intPaintColor);
    	    Pen.checkForColorUpdateNeeded(intPenStyle,intPenHueSpread,intPaintColor);	  
        }
		blnNotDrawing = true;
		gs.blnDrawingChanged = false;
    	UndoBtn.setImageResource(R.drawable.menuundoinactive);
    }
    
   /**
    * Reads only the image bounds, from the URI or else from the file path, and requests the
    * orientation that matches them. If the screen already has that orientation, the load finishes
    * at once in loadImageToCanvasPart2. Otherwise the rotation rebuilds the UI, and the next
    * surfaceCreated finishes the load from gs.uri.
    */
   private void loadImageToCanvasPart1(Uri contentURI, String fileName) {
	   // Load an image file into the Color Book
	   // and clear existing Undo data 
	   // Determine picture orientation and set device orientation to match
       gs = ((GlobalState)getApplication());
	   try {
	        ContentResolver cr = getContentResolver();
	        
	        // First decode with inJustDecodeBounds=true to check dimensions
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
	        options.inJustDecodeBounds = true;
	        if (contentURI != null) {
	        	InputStream in = cr.openInputStream(contentURI);
	        	BitmapFactory.decodeStream(in,null,options);
	        	in.close();
	        } else {
	        	BitmapFactory.decodeFile(fileName,options);
	        }
	        
	 	    gs.intWidth = options.outWidth;
	 	    gs.intHeight = options.outHeight;
	        gs.uri = contentURI;
	        // Wider images ask for landscape; square and taller ones ask for portrait.
	        if (gs.intWidth>gs.intHeight) {
	        	gs.intNewOrientation = Configuration.ORIENTATION_LANDSCAPE;
	        	gs.intOrientation = intOrientation;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } else {
	        	gs.intNewOrientation = Configuration.ORIENTATION_PORTRAIT;
	        	gs.intOrientation = intOrientation;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }
	   } catch (Exception e) {
	   }
	   // If opening or decoding failed, the exception is ignored, and the comparison uses whatever
	   // orientation was already stored in gs.
	   if (gs.intNewOrientation==intOrientation) {
		   loadImageToCanvasPart2(gs.uri, fileName);
	   } else { 
		   intOrientation = gs.intNewOrientation;
		   // Wait for orientation change and then call loadImageToCanvasPart2()
	   }
   }
   
   /**
    * Decodes the image and either paints it into ring slot 0 as a new drawing, or, when
    * intMainMenu is SUB_MENU_STAMP, keeps it as the stamp bitmap. A canvas load resets the undo
    * ring to slot 0 and holds the surface canvas locked from here until the unlock below.
    */
   private void loadImageToCanvasPart2(Uri contentURI, String fileName) {
       // Load an image file into the Color Book
       int intOW=0;
       int intOH=0;
	   Matrix matrix = new Matrix();
	   Bitmap bitmap = null;
	   float fltXOffset=intZero;
       float fltYOffset=intZero;
	   
       System.gc();
	   // Stamps must not touch the ring or lock the surface, so every canvas-only step is behind
	   // this check.
	   if (intMainMenu!=SUB_MENU_STAMP) {
		   intCurrentBitmap = intZero;
		   intCurrentUndo = intZero;
		   c=mSurfaceHolder.lockCanvas(); 
		   tempCanvas.setBitmap(mDrawing[intZero]);
		   tempCanvas.drawColor(intCanvasColor); 
		   c.drawColor(intCanvasColor);
		   // Reset a dark canvas color to white for template drawings
		   if (intMainMenu==SUB_MENU_TEMPLATE && 
			   Math.abs(Color.red(intCanvasColor))+
			   Math.abs(Color.green(intCanvasColor))+
			   Math.abs(Color.blue(intCanvasColor))<100) {
			   intCanvasColor = Color.WHITE;    
		   }
	   }
       gs = ((GlobalState)getApplication());
	   gs.intSampleSize=intOne;
	   try {
			if (contentURI != null) {
				ContentResolver cr = getContentResolver();
				InputStream in = cr.openInputStream(contentURI);
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inJustDecodeBounds = false;
		        // Scale down image if it is larger than screen
		        if (gs.intHeight>intCanvasHeight || gs.intWidth>intCanvasWidth) {
		        	// The sample size divides the shorter image side by the matching canvas side.
		        	// For example, a 3000x2000 image on a 480x800 canvas gives round(2000 / 800) =
		        	// 3.
		        	if (gs.intWidth>gs.intHeight) {
		        		gs.intSampleSize = Math.round((float)gs.intHeight/intCanvasHeight);
		        	} else {
		        		gs.intSampleSize = Math.round((float)gs.intWidth/intCanvasWidth);
		        	}
		        }
		        // Images that already fit keep a sample size of 1, set just above.
		        options.inSampleSize = gs.intSampleSize;
		        bitmap = BitmapFactory.decodeStream(in,null, options);
		        in.close();
		        intOW = options.outWidth;
		        intOH = options.outHeight;
			    // Centres the decoded image; an image larger than the canvas gets negative offsets
			    // and is cropped evenly on both sides.
			    fltXOffset = (intCanvasWidth-intOW)/2;
			    fltYOffset = (intCanvasHeight-intOH)/2;
			}else{
				bitmap = BitmapFactory.decodeFile(fileName);
			} 
	   }catch (Exception e) {
	   }
       // Any failure to open or decode, an exception or a null from the decoder, falls back to the
       // app icon so later steps always have a bitmap. When the URI is null, bitmap comes from
       // decodeFile.
       if (bitmap == null) bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.icon);
	   if (intMainMenu!=SUB_MENU_STAMP) {
			   if (intMainMenu==SUB_MENU_TEMPLATE && contentURI != null) {
			        // Templates loaded from their URI are stretched to fill the whole canvas; other
			        // images, and a template page restored from temp.png, are drawn at their decoded
			        // size.
			        src = new Rect(0, 0, intOW, intOH);
			        dst = new Rect(0, 0, intCanvasWidth-1, intCanvasHeight-1);
					tempCanvas.drawBitmap(bitmap,src,dst,penPaint);
			   } else {
			        // For the temp.png restore (null URI) the offsets stay 0, so the saved drawing
			        // lands back at the top left.
			        tempCanvas.drawBitmap(bitmap,fltXOffset,fltYOffset,penPaint);
			   }
			   c.drawBitmap(mDrawing[intCurrentBitmap], 0, 0, null);
			   mSurfaceHolder.unlockCanvasAndPost(c);
			   UndoBtn.setImageResource(R.drawable.menuundoinactive);
			   // The decoded bitmap has been copied into the ring slot, so it is recycled here;
			   // the stamp branch keeps its bitmap instead.
			   bitmap.recycle();
	   } else { // Clipart / Stamp: work out the aspect ratio multipliers
		    // The multipliers keep the stamp's aspect ratio: the shorter side is scaled by
		    // shorter/longer. For example, a 100x50 stamp gives 1 for x and 0.5 for y.
		    bitmapStamp = bitmap;
	        intStampWidth = bitmapStamp.getWidth();
	        intStampHeight = bitmapStamp.getHeight();
	        src = new Rect(0, 0, intStampWidth, intStampHeight);
            fltMultiplierX = 1;
            fltMultiplierY = 1;
            if (intStampWidth<intStampHeight) {
               fltMultiplierX = ((float)intStampWidth/intStampHeight);
            } else if (intStampWidth>intStampHeight) {
               fltMultiplierY = ((float)intStampHeight/intStampWidth);
            }
            // Builds the toolbar thumbnail. In the 100x50 example, xx is 48, and yy is 48 times 0.5.
            xx = 48;
            if (intStampWidth<intStampHeight) {
                xx = (int)(xx*fltMultiplierX);  
            }
            yy = (int)(48*fltMultiplierY);
			bm = Bitmap.createScaledBitmap(bitmap, xx, yy, true);
	   }
	    // URI loads pass "" as the file name and clear the changed flag, while the temp.png
	    // restore passes a path and leaves the flag as it was.
	    if (fileName =="") gs.blnDrawingChanged = false;
	    gs.blnSaveTemp = true;
	    // Clearing the pending URI and the orientation marker stops surfaceCreated from loading
	    // the same image again.
	    gs.intNewOrientation = -1;
	    gs.uri = null;
		// A 1:1 pre-scale leaves an identity matrix, so tempCanvas is reset to unscaled,
		// untranslated drawing.
		matrix.preScale(1.0f, 1.0f);
		tempCanvas.setMatrix(matrix);
		System.gc();
   }
   
   /**
    * Looks up the file-system path stored in the media store's DATA column for the URI's first
    * row.
    */
   public String getRealPathFromURI(Uri contentUri) {
       String[] proj = { MediaStore.Images.Media.DATA };
       Cursor cursor = managedQuery(contentUri, proj, null, null, null);
       int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
       cursor.moveToFirst();
       return cursor.getString(column_index);
    }
   
   /**
    * Writes the current ring slot as a PNG in an app folder on external storage. A null name
    * becomes a timestamp from a 24-hour clock (HH), and the name "temp" is the autosave used by
    * surfaceDestroyed and the games button. A file that cannot be opened is not written.
    */
   void saveFile(String strFileName) {
       // Create empty directory if it doesn't yet exist
       File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Ultimate_ColorBook");
       f.mkdirs();
       
       // Save drawing bitmap
       if (strFileName==null) {
           Date d = new Date();
           // For example, a save made in the afternoon gets an HH value from 12 to 23, so morning
           // and afternoon saves get different names.
           SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
           strFileName = sdf.format(d);
       }
       strPathAndFileName = (File.separator + "Ultimate_ColorBook" + File.separator + strFileName + ".png");
       File file = new File(Environment.getExternalStorageDirectory() + strPathAndFileName);
       try {
           file.createNewFile();
       } catch (IOException e1) {
           e1.printStackTrace();
       }

       FileOutputStream fo = null;
       try {
           fo = new FileOutputStream(file);
       } catch (FileNotFoundException e) {
           e.printStackTrace();
           return;
       }
       ByteArrayOutputStream bytes = new ByteArrayOutputStream();
       // PNG is lossless, so the quality value 100 has no effect on the output.
       mDrawing[intCurrentBitmap].compress(Bitmap.CompressFormat.PNG, 100, bytes);
       try {
           fo.write(bytes.toByteArray());
           fo.close();
           gs = ((GlobalState)getApplication());
           // Only a non-temp save counts as saving the user's work and clears the changed flag.
           // Callers pass the literal "temp", which is compared by reference.
           if (strFileName !="temp") gs.blnDrawingChanged = false;
       } catch (IOException e) {
           e.printStackTrace();
       }
       // strPathAndFileName is cleared after each save.
       strPathAndFileName = null;
       System.gc();
   }
   
   /**
    * The rebuilt UI replaces the SurfaceView, so surfaceCreated runs again and reloads the drawing
    * from gs.uri or temp.png.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
	      super.onConfigurationChanged(newConfig);
	      InitializeUI();
   }

@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
}

@Override
public void surfaceCreated(SurfaceHolder holder) {
	 // The canvas size is taken from the view on each surface creation, and every ring bitmap made
	 // afterwards uses it.
	 intCanvasWidth = mSurfaceView.getWidth();
	 intCanvasHeight = mSurfaceView.getHeight();
     gs = ((GlobalState)getApplication());
     gs.intCanvasWidth = intCanvasWidth;
     gs.intCanvasHeight = intCanvasHeight;
     
     // A pending URI means a load is in progress. Gallery picks still need their orientation check
     // in Part1; any other pending URI has already been rotated for, so a new ring is made and
     // Part2 draws the image into it.
     if (gs.uri != null) {
     		// Load a pending image file into our canvas
			if (blnImageLoaded==false) {
				if (intSubMenu!=SUB_MENU_MEDIASTORE) {
					// Create new surface to draw upon.
			    	for (i=0;i<intMaxUndos;i++) {
			    		mDrawing[i] = Bitmap.createBitmap(intCanvasWidth,intCanvasHeight,Bitmap.Config.ARGB_8888);
			    	    // Clear background color
			    		mDrawing[i].eraseColor(intCanvasColor);
			    	}  
					// Resetting intSubMenu makes a second surfaceCreated after a gallery rotation
					// take the direct Part2 branch.
					intSubMenu = 0;
					loadImageToCanvasPart2(gs.uri,"");
					gs.blnSaveTemp = true;
					blnImageLoaded = true;
				} else {
				    intSubMenu = 0;
					loadImageToCanvasPart1(gs.uri,"");
				}
			}
		} else {	
			// With no pending URI, blnSaveTemp false means a fresh blank canvas, while true means
			// the last autosave in temp.png is reloaded through Part1, which may rotate the screen
			// to fit it.
			if (gs.blnSaveTemp == false) {
		    	for (i=0;i<intMaxUndos;i++) {
		    		mDrawing[i] = Bitmap.createBitmap(intCanvasWidth,intCanvasHeight,Bitmap.Config.ARGB_8888);
		    		mDrawing[i].eraseColor(intCanvasColor);
		    	} 
			    c=holder.lockCanvas(); 
			    tempCanvas.drawColor(intCanvasColor); 
			    c.drawColor(intCanvasColor);
			    holder.unlockCanvasAndPost(c);
			} else {
			   // Restore the last saved drawing
				intOrientation = getResources().getConfiguration().orientation;
			    // intOrientation is refreshed first so that Part1 compares the image shape with
			    // the real current orientation.
			    loadImageToCanvasPart1(null,Environment.getExternalStorageDirectory() + 
			    		File.separator + "Ultimate_ColorBook" + File.separator + "temp.png");
			}
		}
		// Any surface creation starts with no undo history on screen.
		UndoBtn.setImageResource(R.drawable.menuundoinactive);
}

/**
 * Autosaves whenever the surface goes away, for example when a menu activity covers this one or
 * the screen rotates, unless the exit prompt or a new drawing cleared blnSaveTemp.
 */
@Override
public void surfaceDestroyed(SurfaceHolder holder) {
	gs = ((GlobalState)getApplication());
	if (gs.blnSaveTemp) saveFile("temp");
}
    
/**
 * Turns touch events into pen actions. A pen-down advances the ring and copies the previous image
 * forward, then draws synchronously, including up to three mirrored copies, and blits the result
 * to the screen. A pen-up only counts the stroke for undo, except for the point-to-point shape,
 * which draws its line on release.
 */
@Override // Handles the ACTION_DOWN/MOVE/UP touch events.
public boolean onTouchEvent(MotionEvent event) {
	gs = ((GlobalState)getApplication());
	if (blnNotDrawing){
    	xx = (int) event.getX();
    	// Touch y is shifted by intYOffset so the drawing lands at the finger's surface position.
    	yy = (int) event.getY()-intYOffset;
    	intPenAction = PEN_ACTION_NONE;
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		// Each stroke gets a fresh slot. For example, from slot 5 the index wraps to 0 and
    		// copies slot 5 into it, overwriting the oldest state.
    		intCurrentBitmap++;
    		if(intCurrentBitmap==intMaxUndos){
    			intCurrentBitmap=0;
    			mDrawing[intCurrentBitmap] = mDrawing[intMaxUndos-1].copy(mDrawing[intMaxUndos-1].getConfig(), true);
    		}else{
    			mDrawing[intCurrentBitmap] = mDrawing[intCurrentBitmap-1].copy(mDrawing[intCurrentBitmap-1].getConfig(), true);
    		}
    		// Rebinding tempCanvas here is what makes all later drawing of this stroke land in the
    		// new slot.
    		tempCanvas.setBitmap(mDrawing[intCurrentBitmap]); 
    		c=mSurfaceHolder.lockCanvas(); 
    		c.drawBitmap(mDrawing[intCurrentBitmap], 0, 0, null); 
    		mSurfaceHolder.unlockCanvasAndPost(c);

    		intPenAction = PEN_ACTION_DOWN;
	        // Set both old and new vectors equal upon initial pen down
		    oldX = xx;
		    oldY = yy;
	        // Equal old and new points make the first segment of a line a single dot and give path
	        // shapes a zero move.
	        newX = xx;
	        newY = yy;
    	}else if(event.getAction() == MotionEvent.ACTION_MOVE) {
    		// The point-to-point shape ignores moves, so on pen-up oldX and oldY still hold the
    		// pen-down point and one straight line is drawn between them.
    		if (intShape != 3){ 
    			intPenAction = PEN_ACTION_MOVING;
    	        oldX = newX;
    	        oldY = newY;
    	        newX = xx;
    	        newY = yy;
    		}
    	}
    	else if(event.getAction() == MotionEvent.ACTION_UP){
    		((ImageButton) findViewById(R.id.Undo)).setImageResource(R.drawable.menuundoactive);
    		// The undo count tops out at five, one less than the ring size, so undo never reaches
    		// the slot now in use.
    		if(intCurrentUndo<intFive)intCurrentUndo++;
    		gs.blnSaveTemp = true;
						gs.blnDrawingChanged = true;
    		intPenAction = PEN_ACTION_UP;
    		newX = xx;
    		newY = yy;
    	}
    	// Strokes are drawn only with no animation; updatePhysics handles the random animation and
    	// nothing is drawn here for it.
    	if (intPenAnimation==BRUSH_ANIMATION_NONE) {
    		blnNotDrawing = false;
    		// A pen-up draws nothing for normal shapes; it resets the stroke state so the next
    		// path shape is rebuilt at its new spot.
    		if (intPenAction == PEN_ACTION_UP && intShape != 3) {
        		if (intPenAction==PEN_ACTION_UP) {
        	        oldX = -1;
        	        intPenAction = PEN_ACTION_NONE;
        	        intLastShapeSize = 0;
        		}
        	} else {    		
					c = mSurfaceHolder.lockCanvas();
					doDraw();
		    	    // The mirror draws the stroke reflected across the vertical axis, then across
		    	    // both axes, then across the horizontal axis. The final two reflections
		    	    // restore the original coordinates for the next event. intLastShapeSize is
		    	    // zeroed before each copy so path shapes are rebuilt where the reflected point
		    	    // is, rather than offset from the previous copy.
		    	    if (gs.blnMirror) {
		    	    	intLastShapeSize = 0;
		    	    	oldX = intCanvasWidth-oldX;
		    	    	newX = intCanvasWidth-newX;
					    doDraw(); 
		    	    	intLastShapeSize = 0;
		    	    	oldY = intCanvasHeight-oldY;
		    	    	newY = intCanvasHeight-newY;
					    doDraw(); 
		    	    	intLastShapeSize = 0;
		    	    	oldX = intCanvasWidth-oldX;
		    	    	newX = intCanvasWidth-newX;
					    doDraw(); 
		    	    	intLastShapeSize = 0;
		    	    	oldY = intCanvasHeight-oldY;
		    	    	newY = intCanvasHeight-newY;
		    	    }
					// tempCanvas draws into the bitmap, so copying the whole slot to the locked
					// surface shows everything drawn above in one post.
					c.drawBitmap(mDrawing[intCurrentBitmap], 0, 0, null);
					mSurfaceHolder.unlockCanvasAndPost(c);
        	}
    		blnNotDrawing = true;
    	}
    }
	return true;
}

/**
 * For the random animation, jumps the brush to a uniformly random point on the canvas; the other
 * animations leave it unchanged.
 */
public void updatePhysics() {
	switch (intPenAnimation) {
		case BRUSH_ANIMATION_RANDOM : 
			// Move the brush to a random canvas position
			newX = rnd.nextInt(intCanvasWidth);
			newY = rnd.nextInt(intCanvasHeight);
		    break;
	}
}  

/**
 * Draws one brush stamp of the current shape at newX and newY into tempCanvas, using oldX and oldY
 * where a shape needs the previous point. It then advances the pen colour style for the next draw.
 * The caller must have locked c when the shape is a flood fill.
 */
public void doDraw() {
	// Handle different shapes of the brush tip!
	switch (intShape)
	{
		case 1: // Dots
			tempCanvas.drawPoint(newX,newY, penPaint);
			break;
		case 2: // Full Continuous Line 
			tempCanvas.drawLine(oldX,oldY,newX,newY, penPaint); 
    	    break;
		case 3: // Point to Point Lines: independent of size
			// On pen-down a dot marks the start point; on release the line joins it to the release
			// point.
			if (intPenAction==PEN_ACTION_DOWN) {
				tempCanvas.drawPoint(newX,newY, penPaint);
			} else {
				tempCanvas.drawLine(oldX,oldY,newX,newY, penPaint); 
			}
			break;
		case 4: // T: Triangle
			// The triangle is rebuilt only when the size changed since the last draw. Otherwise
			// the existing path is moved by the pointer delta, which assumes the path still sits
			// at oldX and oldY.
			if (intLastShapeSize != intShapeSize) { 
				intLastShapeSize=intShapeSize;
    		    path.reset();
			    path.moveTo(0, -intXOffset);
			    path.rLineTo(intXOffset, intShapeSize);
			    path.rLineTo(-intShapeSize, 0);
			    path.close();
			    // Places the new triangle at the touch point, 10 pixels higher.
			    path.offset(newX, newY-10); 
			} else {
				path.offset(newX-oldX,newY-oldY); 
			}
			tempCanvas.drawPath(path, penPaint);
			break;
		case 5: // R: Rectangle
			// A square of side intShapeSize centred on the touch point. In fill or stroke style,
			// as set on penPaint.
			tempCanvas.drawRect(newX-intXOffset,newY-intXOffset,newX+intXOffset,newY+intXOffset, penPaint);
			break;
		// Shape 6; intRound is a fifth of the size, so size 50 gives 10-pixel corners.
		case 6 : // R Rounded Rectangle
			rect = new RectF(newX-intXOffset,newY-intXOffset,newX+intXOffset,newY+intXOffset);
			tempCanvas.drawRoundRect(rect, intRound, intRound, penPaint);
			break;
		case 7 : // C: Circle
			tempCanvas.drawCircle(newX, newY, intXOffset, penPaint);
			break;
		// Shape 8: the star is built from the 0.4 and 0.9 size factors, then moved to the touch
		// point shifted down by size minus 5 pixels.
		case 8 : // S: Star
			if (intLastShapeSize != intShapeSize) {
				intLastShapeSize=intShapeSize;
			    path.reset();
			    path.moveTo(-fltShape4, -intXOffset);
			    path.rLineTo(fltShape4, -fltShape9);
			    path.rLineTo(fltShape4, fltShape9);
			    path.rLineTo((float)(-intShapeSize*0.95), (float)(-intShapeSize*0.55));
			    path.rLineTo((float)(intShapeSize*1.09), 0);
			    path.close();
			    path.offset(newX, newY+intShapeSize-5); 
			} else {
				path.offset(newX-oldX,newY-oldY); 
			}
			tempCanvas.drawPath(path, penPaint);
			break;
		case 9 : // Z: Snowflake
			// The walk starts at radius j equal to the half-size, with decision value p = -radius.
			// k grows by the step length, and j shrinks whenever p goes non-negative.
			int p = -intXOffset;
			int j = intXOffset;
			int k = 0;
			// The lines are half a pixel thicker while drawing the snowflake, and the normal width
			// is restored at the end of the case.
			penPaint.setStrokeWidth((float)(intPenSize+0.5));
			// With a cycling or random-hue pen, the snowflake inherits the pen's current colour
			// components. Otherwise its own state is re-primed from the base colour on every
			// snowflake.
			if(intPenStyle ==STYLE_HUE_CYCLE||intPenStyle ==STYLE_RANDOM_HUE ){
				Snowflake.fltRedComponent = Pen.fltRedComponent;
				Snowflake.fltGreenComponent = Pen.fltGreenComponent;
				Snowflake.fltBlueComponent = Pen.fltBlueComponent;
			}else{
				if(intSnowflakeStyle ==STYLE_HUE_CYCLE){
					Snowflake.separatePainttoRGB(intSnowflakeHueSpread, intPaintColor);
				}
				else if (intSnowflakeStyle==STYLE_RANDOM_HUE){
					Snowflake.findHighestRGBComponent(intPaintColor);
				}
			}
			// Each step moves by intSnowflakeSteps instead of 1, so larger steps give fewer, more
			// widely spaced spokes. For example, with half-size 25 and step 7, k takes 0, 7, 14,
			// 21 while j shrinks until k overtakes it.
			while (j > k) { 
				// Midpoint circle walk; each step draws the symmetric spokes
			    plot4points(j,k); 
			    if (j!=k) plot4points(k,j); 
	            // Adds the old and new k to p, the same update as the midpoint algorithm, scaled
	            // to the larger step.
	            p+=k; 
			    k+=intSnowflakeSteps; 
	            p+=k;
	            if (p>=0) {
	            	j-=intSnowflakeSteps; 
	            	p-=j;
	    	        p-=j;
	            }
			}
			// Draws the last point, where k has met or passed j.
			plot4points(j,k);
			penPaint.setStrokeWidth(intPenSize);
			break; 
		case 10 : // Show Custom Bitmap Stamp
			// Shape 10: the stamp rectangle is the half-size scaled by the aspect multipliers. For
			// example, size 50 and a 100x50 stamp give a 50 by 24 rectangle around the touch
			// point.
			left = newX-(int)(intXOffset*fltMultiplierX);
			top = newY-(int)(intXOffset*fltMultiplierY);
			right = newX+(int)(intXOffset*fltMultiplierX);
			bottom = newY+(int)(intXOffset*fltMultiplierY);
	        dst = new Rect(left,top,right,bottom);
			tempCanvas.drawBitmap(bitmapStamp,src,dst,null);
			break;
		case 11 : // P: Flood Fill
			// Fill pixels are drawn as single points, so the stroke width is forced to 1 and
			// anti-aliasing (on by default in newer Paints) off for the fill, and both restored
			// afterwards.
			boolean blnAntiAlias = penPaint.isAntiAlias();
			penPaint.setAntiAlias(false);
			penPaint.setStrokeWidth(1);
			floodFillScanlineStack(newX, newY,penPaint);
					penPaint.setStrokeWidth(intPenSize);
			penPaint.setAntiAlias(blnAntiAlias);
			break;
	}
	// The point-to-point shape changes colour only when its line is finished, so the start dot and
	// the line share one colour.
	if (intShape != 3 || intPenAction == PEN_ACTION_UP) {
		switch (intPenStyle)
		{
			case STYLE_HUE_CYCLE: // Cycling multiple swatch random color, spread controllable.
				Pen.CycleHuesAndSetPaint();
				break;
			case STYLE_RANDOM_HUE: // Random changing hue.
				Pen.RandomHuesAndSetPaint();
				break;
			case STYLE_PALETTE_CYCLE: // Step through the palette colors in turn.
				Pen.PaletteCycle();
				break;
			case STYLE_RANDOM_PALETTE: // Randomly select a color from palette
				Pen.RandomPalette();
				break;
			case STYLE_RANDOM_COLOR: // Select a random color
				// Unlike the other styles, this one also stores the random colour in
				// intPaintColor.
				intPaintColor = rnd.nextInt(int24bit);
				penPaint.setColor(intPaintColor); 
				penPaint.setAlpha(int255);
				break;
		}
	}
}

/**
 * Draws up to four spokes from the centre to (±x, ±y); the x and y checks skip duplicate spokes on
 * an axis. doDraw calls it with (j,k) and (k,j), giving eight-way symmetry. After each call the
 * snowflake's colour style advances, so spokes can differ in colour.
 */
private void plot4points(int xPt, int yPt){ 
	// Symmetry Plotting Routine (based on the Midpoint Algorithm)
	// (x,y) (y,x) (x,-y) (y,-x) (-x,y) (-y,x) (-x,-y) (-y,-x)    
	tempCanvas.drawLine(newX,newY,newX+xPt,newY+yPt, penPaint);
	if (xPt!=0) tempCanvas.drawLine(newX,newY,newX-xPt,newY+yPt, penPaint);
	if (yPt!=0) tempCanvas.drawLine(newX,newY,newX+xPt,newY-yPt, penPaint);
	tempCanvas.drawLine(newX,newY,newX-xPt,newY-yPt, penPaint);

	// Runs after every plot4points call, so colour styles change once per group of four spokes
	// rather than once per snowflake.
	switch (intSnowflakeStyle)
	{
		case STYLE_HUE_CYCLE: // Cycling multiple swatch random color, spread controllable.
			Snowflake.CycleHuesAndSetPaint();
			break;
		case STYLE_RANDOM_HUE: // Random changing hue.
			Snowflake.RandomHuesAndSetPaint();
			break;
		case STYLE_PALETTE_CYCLE: // Step through the palette colors in turn.
			Snowflake.PaletteCycle();
			break;
		case STYLE_RANDOM_PALETTE: // Randomly select a color from palette
			Snowflake.RandomPalette();
			break;
		case STYLE_RANDOM_COLOR: // Select a random color
			penPaint.setColor(rnd.nextInt(int24bit)); 
			penPaint.setAlpha(int255);
			break;
	}
}


/**
 * Fills the region of one exact ARGB colour that contains (x, y), working down columns and pushing
 * the neighbouring columns' new spans on a stack. Pixels are read from mDrawing[intCurrentBitmap],
 * which tempCanvas paints into, so filled pixels stop matching and are not revisited. The fill
 * also unlocks and relocks c every intFillUpdateFrequency pixels, so the caller must have it
 * locked.
 */
private void floodFillScanlineStack(int x, int y, Paint penPaint) {
  // Flood Fill Routine (ScanLine and Stack Variation)
  int y1;
  boolean spanLeft, spanRight;
  int intFillColor = penPaint.getColor(); 
  // Colours are compared with alpha included, so the fill stops at any pixel that differs even
  // slightly, such as anti-aliased edges.
  int intOldColor = mDrawing[intCurrentBitmap].getPixel(x, y);

  // A fill with the colour already there would never change a pixel and would loop forever, so it
  // returns at once.
  if (intOldColor == intFillColor) return;

  Point q = new Point(x,y);
  Stack<Point> stack = new Stack<Point>();
  stack.push(q);
  i = intZero;
  int ii = intZero;
  while (stack.size() > intZero)
  {
    Point p = stack.pop();
    x = p.x;
    y = p.y;
    y1 = y;
    while (y1 >= intZero && mDrawing[intCurrentBitmap].getPixel(x, y1) == intOldColor) y1--;
    // After scanning upward past the top of the matching run, y1 is moved back onto its first
    // matching pixel.
    y1++;
    // The span flags stop pushing a seed for every pixel of a run next door: one seed is pushed
    // per contiguous run in each neighbouring column.
    spanLeft = spanRight = false;
    while (y1 < intCanvasHeight && mDrawing[intCurrentBitmap].getPixel(x, y1) == intOldColor)
    {
			// Every intFillCycleFrequency pixels the pen's colour style takes one step, so cycling
			// styles paint the fill in bands.
			if (ii == intFillCycleFrequency) {
				ii = intZero;
				switch (intPenStyle)
				{
				case STYLE_HUE_CYCLE: // Cycling multiple swatch random color, spread controllable.
					Pen.CycleHuesAndSetPaint();
					break;
				case STYLE_RANDOM_HUE: // Random changing hue.
					Pen.RandomHuesAndSetPaint();
					break;
				case STYLE_PALETTE_CYCLE: // Step through the palette colors in turn.
					Pen.PaletteCycle();
					break;
				case STYLE_RANDOM_PALETTE: // Randomly select a color from palette
					Pen.RandomPalette();
					break;
				case STYLE_RANDOM_COLOR: // Select a random color
					intPaintColor = rnd.nextInt(int24bit);
					penPaint.setColor(intPaintColor); 
					penPaint.setAlpha(int255);
					break;
				}
			}
			ii++;
    		tempCanvas.drawPoint(x, y1, penPaint);
    		// Posts the partial fill and relocks the surface so large fills show progress; for
    		// example, a 480x800 fill is shown about twelve times.
    		if (i==intFillUpdateFrequency) {
				// Show fill progress on screen
				c.drawBitmap(mDrawing[intCurrentBitmap], 0, 0, null);
				mSurfaceHolder.unlockCanvasAndPost(c);
    			i = intZero;
				c=mSurfaceHolder.lockCanvas(); 
    		}
    		i++;
      // A matching pixel in the left column starts a new span there, so one seed is pushed and
      // further pixels in that span are skipped until a non-matching pixel ends it.
      if(!spanLeft && x > intZero && mDrawing[intCurrentBitmap].getPixel(x-1, y1) == intOldColor)
      {
        stack.push(new Point(x - 1, y1));
        spanLeft = true;
      }
      else if(spanLeft && x > intZero && mDrawing[intCurrentBitmap].getPixel(x-1, y1) != intOldColor)
      {
        spanLeft = false;
      }
      // Same rule for the right column. The bounds checks keep getPixel inside 0 to width-1.
      if(!spanRight && x < intCanvasWidth-1 && mDrawing[intCurrentBitmap].getPixel(x+1, y1) == intOldColor)
      {
        stack.push(new Point(x+1, y1));
        spanRight = true;
      }
      else if(spanRight && x < intCanvasWidth-1 && mDrawing[intCurrentBitmap].getPixel(x+1, y1) != intOldColor)
      {
        spanRight = false;
      }
      y1++;
    }
  }
}

/**
 * Holds one brush's colour-changing state as floats and writes each new colour into the shared
 * penPaint. checkForColorUpdateNeeded must run after a style or colour change so that the cycling
 * or random-hue fields start from the current base colour.
 */
private final class HueSpreadAndCycling {
		// INNER CLASS: hue spreading and color cycling for a brush
	   private float fltRedComponent;
	   private float fltGreenComponent;
	   private float fltBlueComponent;
	   private float fltRedMultiplier;
	   private float fltGreenMultiplier;
	   private float fltBlueMultiplier;
	   private float fltRnd;
	   private float fltSpread;
	   private int intHighestRGBComponent;
	   private float fltHighestRGBComponent;	
	   private float fltMultiplier;
		
	   /**
	    * Always sets the base colour on penPaint. Style 1 (hue cycle) then computes per-channel
	    * step sizes, and style 2 (random hue) finds the brightest channel; other styles need no
	    * extra state.
	    */
	   void checkForColorUpdateNeeded(int intStyle, int intSpread, int intColor) {
	       // Force color initialization on control state and color change events
			penPaint.setColor(intColor); 
			if(intStyle ==STYLE_HUE_CYCLE) {
			    separatePainttoRGB(intSpread,intColor);
			} else if (intStyle==STYLE_RANDOM_HUE) {
				findHighestRGBComponent(intColor);
			}
	   }
	   
	   void separatePainttoRGB(int intSpread, int intPaintColor){
		// Separate Paint into RGB components
		// intSpread = Hue Spread: the higher the setting,
		// the wider the rainbow of hues.
		// intPaintColor = palette button color
		   fltSpread = intSpread;
		   fltRedComponent = Color.red(intPaintColor);
		   fltGreenComponent = Color.green(intPaintColor);
		   fltBlueComponent = Color.blue(intPaintColor);
		   // Start cycling hues from bright near-black using same multipliers for each component
		   if (fltRedComponent==fltGreenComponent && 
			   fltGreenComponent==fltBlueComponent &&
			   fltBlueComponent==intZero ) {
	           // An all-zero channel would give a zero step and never move, so black starts
	           // cycling from (8,8,8).
	           fltRedComponent = 8;
	           fltGreenComponent = 8;
	           fltBlueComponent = 8;
		   }
		   // The expression reduces to spread * component / 200, so each channel steps in
		   // proportion to its own value. For example, spread 50 and red 200 give a red step of
		   // 50; the black start of 8 gives a step of 2.
		   fltRedMultiplier = fltSpread / fltRedComponent / (int200/fltRedComponent) * fltRedComponent;
		   fltGreenMultiplier = fltSpread / fltGreenComponent / (int200/fltGreenComponent) * fltGreenComponent;
		   fltBlueMultiplier = fltSpread / fltBlueComponent / (int200/fltBlueComponent) * fltBlueComponent;
	   }
	   
	   /**
	    * Stores the components and the largest one, which RandomHuesAndSetPaint uses to scale the
	    * colour's brightness.
	    */
	   void findHighestRGBComponent(int intPaintColor){
		   fltRedComponent = Color.red(intPaintColor);
		   fltGreenComponent = Color.green(intPaintColor);
		   fltBlueComponent = Color.blue(intPaintColor);
		   fltHighestRGBComponent=fltRedComponent;
		   if (fltGreenComponent>fltHighestRGBComponent) fltHighestRGBComponent=fltGreenComponent;
		   if (fltBlueComponent>fltHighestRGBComponent) fltHighestRGBComponent=fltBlueComponent;
		   intHighestRGBComponent = (int)fltHighestRGBComponent;
	   }
	   
	   /**
	    * Each channel moves by its own step, so the channels drift apart in hue over a stroke.
	    */
	   void CycleHuesAndSetPaint() {
	       // Steps the RGB components, reversing direction at the 0..255 limits
			fltRedComponent += fltRedMultiplier;
			// A channel that leaves 0 to 255 reverses its step and undoes the overshoot. For
			// example, red 250 plus 50 is 300, so the step becomes -50 and red goes back to 250,
			// then down to 200.
			if (fltRedComponent<intZero || fltRedComponent>int255) {
				fltRedMultiplier = -fltRedMultiplier;
				fltRedComponent += fltRedMultiplier;
	        }
			fltGreenComponent += fltGreenMultiplier;
			if (fltGreenComponent<intZero || fltGreenComponent>int255) {
				fltGreenMultiplier = -fltGreenMultiplier;
				fltGreenComponent += fltGreenMultiplier;
	        }
			fltBlueComponent += fltBlueMultiplier;
			if (fltBlueComponent<intZero || fltBlueComponent>int255) {
				fltBlueMultiplier = -fltBlueMultiplier;
				fltBlueComponent += fltBlueMultiplier;
	        }
			penPaint.setColor(Color.rgb((int)fltRedComponent, (int)fltGreenComponent, (int)fltBlueComponent));
	   }
	   
	   /**
	    * Scales the whole colour by a random factor from 0 up to but not including 1, keeping the
	    * hue and varying brightness. For example, (200,100,0) with a draw of 100 out of 200 gives
	    * (100,50,0).
	    */
	   void RandomHuesAndSetPaint(){
	       // Set a random brightness of the current hue, scaled by its highest component.
			fltRnd = rnd.nextFloat() * intHighestRGBComponent;
			// fltRnd is drawn up to the integer copy of the highest channel, so the ratio stays
			// below 1.
			fltMultiplier = fltRnd/fltHighestRGBComponent;
			penPaint.setColor(Color.rgb(	(int)(fltRedComponent*fltMultiplier), 
											(int)(fltGreenComponent*fltMultiplier), 
											(int)(fltBlueComponent*fltMultiplier)));
	   }
	   
	   /**
	    * Uses palette slot intCurrentPenColor and then advances it, so successive draws walk slots
	    * 0 to 6 in order.
	    */
	   void PaletteCycle() {
	       // Step through the palette colors in turn.
	       // Set the PaintBrushColor...
	       gs = ((GlobalState)getApplication());
	       intPaintColor = gs.intButtonColor[intCurrentPenColor];
	        penPaint.setColor(intPaintColor);
			intCurrentPenColor++;
			// Slot 7, the contrast colour, is never part of the cycle.
			if(intCurrentPenColor==intSeven) intCurrentPenColor = 0;
	   }
	   
	   /**
	    * nextInt(7) picks slots 0 to 6 with equal chance, also leaving out the contrast slot 7.
	    */
	   void RandomPalette() {
	       // Randomly select a color from palette
	       // Set the PaintBrushColor...
	       gs = ((GlobalState)getApplication());
	       intPaintColor = gs.intButtonColor[rnd.nextInt(intSeven)];
	       penPaint.setColor(intPaintColor); 
	   }

}
}
