/*
 * Runs a sliding-tile puzzle on a SurfaceView: an image is scaled into an off-screen bitmap, a
 * dashed grid and a black blank cell are painted on it, and the bitmap is cut into one piece
 * bitmap per cell. Shuffling fills piecePosition with a random permutation that can be solved,
 * and each touch-up swaps the touched cell with the blank when they share a side, then redraws
 * and updates completion, time, moves and score. Loading runs loadImageToCanvasPart1, which may
 * request a rotation instead of drawing, then loadImageToCanvasPart2 and drawGrid. Most state is
 * static, including loop counters that several methods overwrite, so call order matters.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Implements SurfaceHolder.Callback so drawing only starts once surfaceCreated has a surface with
 * a known width and height; every draw locks the holder's canvas and posts the shared bitmap to
 * it.
 */
public class game_puzzle extends Activity implements
		SurfaceHolder.Callback {

	// Menu items:
	private static final int MAIN_MENU_FILE = 91;
	private static final int ABOUT = Menu.FIRST + 19;
	private static final int GUIDE_MAIN_MENU = Menu.FIRST + 38;
	private static final int OTHER_APPS = Menu.FIRST + 39;
	private static final int SUB_MENU_MEDIASTORE = 92;
	private static final int SUB_MENU_TEMPLATE = 93;

	// Local variables:
	private static int intMainMenu; // Current menu selected
	/**
	 * Set from a menu result; a value of SUB_MENU_MEDIASTORE tells the next surfaceCreated to load
	 * gs.uri through loadImageToCanvasPart1.
	 */
	private static int intSubMenu; // Current menu item selected
	private static SurfaceView mSurfaceView;
	private static SurfaceHolder mSurfaceHolder;
	/**
	 * Guard for activateMenu: false while a menu activity is open, set back to true in
	 * onActivityResult, so a second tap cannot stack another menu.
	 */
	private static boolean bMainMenuClosed;
	/**
	 * Subtracted from every raw touch Y in onTouchEvent before the Y is turned into a grid row in
	 * moveIfPossible.
	 */
	private static int intYOffset = 60;
	private static int intCanvasWidth;
	private static int intCanvasHeight;
	/**
	 * Only set and used for template images, which are stretched from the decoded size to fill the
	 * whole canvas.
	 */
	private static Rect src, dst; // Used for scaling/resizing.

	// Local variables:
	private static int gridColumns; // Used for dividing the canvas into
									// rows/columns,
	private static int gridRows; // in order to keep the image edges even
									// with sides of
									// the canvas.
	private static int xx, xxx, yy, yyy, i, ii; // Used to manage
												// x/y positions, as
												// well as
												// iterations.
	private static boolean blnTesting; // Used to test for possible puzzle
										// moves/positions.
	private Canvas c; // c shall be the main picture displayed to user,
						// tempCanvas contains all
	private Canvas tempCanvas = new Canvas(); // temporary and updated
												// graphics.
	private Bitmap bitmap;
	/**
	 * Cell size in pixels, equal to canvas size divided by columns or rows; kept as float so cell
	 * edges add up to the full canvas width and height.
	 */
	private static float fltGridHeight, fltGridWidth; // Contains grid size.
	private AudioManager audio; // Used for controlling volume.
	private static SoundPool sounds; // Used for playing various sounds.
	private static Random rnd = new Random(); // Used to randomize the
												// puzzle pieces.
	private static int intCanvasColor = Color.WHITE;
	private static Paint canvasPaint = new Paint(); // Used for painting
													// art/background.
	private static Paint penPaint = new Paint(); // Used when drawing images
	// onto the bitmap.
	private static Paint penRed = new Paint();
	private static Paint penGreen = new Paint();
	private static Paint penBlue = new Paint();
	private static Paint penBlack = new Paint();
	/**
	 * Indexed by grid cell in row-major order, holding the number of the piece shown in that cell;
	 * the puzzle is solved when every entry equals its index. The size of 36 matches the largest
	 * grid setLevel can produce, 6 by 6 at level 3 with the 3x3 base.
	 */
	private static int[] piecePosition = new int[36]; // Used to track the
														// position of pieces
														// of the puzzle.
	private static int intPiecePosition; // Position of a piece just
											// selected by user.
	private static int intPieceRow; // Row position of a piece just selected
									// by user.
	private static int intPieceColumn; // Column position of a piece just
										// selected by user.
	private static int intPosition; // Random position candidate while
									// shuffling pieces.
	private static int intBlankPosition; // Position of blank piece or
											// corresponding piecePosition
											// element.
	private static int intBlankRow; // Grid row position of blank piece.
	/**
	 * Blank row and column are 1-based, while intBlankPosition ends up 0-based after
	 * moveIfPossible adjusts it.
	 */
	private static int intBlankColumn; // Grid column position of blank
										// piece.
	private static int intMoves; // Number of puzzle pieces moved by user.
	private static int intScore; // Score based upon amount of puzzle
									// completion.
	private static int intSeconds; // Amount of time since level started.
	private static int intMinutes; // Amount of minutes since level started.
	/**
	 * Baseline for the score: the completion reached right after a shuffle, so completion that was
	 * already there earns no points.
	 */
	private static int intStartCompletion; // At start of each level
											// completion can be
											// above 0% due to previous
											// level.
	private static int intCompletion = 100; // Degree of completion of the
											// puzzle.
	private static long mStartTime, mTotalTime; // Used to track time for
												// timer.
	private static int intLevel; // Puzzle level.
	private static TextView txtTimeMovesScore; // Displays time, moves and
												// score.
	private static TextView txtLevelCompletion; // Displays level and
												// completion.
	private static String strTime; // Time variable formatted for display.
	/**
	 * One slice per cell, cut from the bitmap after the grid and blank cell are painted, so slices
	 * carry the grid lines and the last slice is the black blank.
	 */
	private static Bitmap[] bitmapPieces = new Bitmap[36];
	private static int intPieces; // Number of pieces for the puzzle.
	private static int sndIncorrectTile, sndMoveTile, sndComplete; // Indicates
																	// what
																	// sound
																	// effect
																	// to
																	// play.
	private static int intOrientation; // 1 = portrait; 2 = landscape.
	/**
	 * Filled and cleared within saveFile only.
	 */
	private static String strPathAndFileName; // Contains the path and
												// filename for saving.
	private static String strLastFile; // The name of the working file,
										// used for autosaving.
	private static boolean blnImageLoaded; // Used to determine if an image
											// has been selected.
	GlobalState gs; // The global state variable/object. Also see
					// GlobalState.java

	public void onCreate(Bundle savedInstanceState) {
		// Orientation comes from GlobalState, which outlives this activity, so a rotation
		// requested earlier is kept across re-creation.
		super.onCreate(savedInstanceState);

		gs = ((GlobalState) getApplication());
		intOrientation = gs.intOrientation;
		intMainMenu = 0;
		InitializeUI();
	}

	// Run-time changes orientation:
	// **********************************************
	private void InitializeUI() {
		// Orientation 1 gives a 2-column by 3-row base grid and 2 gives 3 by 2; any other value
		// gives a 3 by 3 grid in landscape. setLevel scales these bases by level.
		if (intOrientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			gridRows = 3;
			gridColumns = 2;
		} else if (intOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			gridRows = 2;
			gridColumns = 3;
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			gridRows = 3;
			gridColumns = 3;
		}
		// Inflating the layout creates a new SurfaceView, so views and callbacks are looked up and
		// wired again every time this runs, including after a configuration change.
		setContentView(R.layout.game_puzzle);

		mSurfaceView = (SurfaceView) findViewById(R.id.Paper);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this); // Receives surface
											// created/destroyed events.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		// Clears the menu guard in case a menu was open when the UI was rebuilt.
		bMainMenuClosed = true; // Resets below menu activation control.

		txtLevelCompletion = (TextView) findViewById(R.id.LevelCompletion);
		txtTimeMovesScore = (TextView) findViewById(R.id.TimeMovesScore);

		// Sets the various pen and canvas paints:
		penRed.setColor(Color.RED);
		penRed.setStrokeWidth(2);

		// Opaque mid green written as an ARGB value, one of the three colors cycled along the
		// dashed grid lines.
		penGreen.setColor(0xFF008000);
		penGreen.setStrokeWidth(2);

		penBlue.setColor(Color.BLUE);
		penBlue.setStrokeWidth(2);

		canvasPaint.setColor(intCanvasColor);

		penBlack.setColor(Color.BLACK);

		// *****************************************
		// Captures ui elements (buttons) in order to assign different
		// methods to be performed on click:
		ImageButton FileMenu = ((ImageButton) findViewById(R.id.FileMenu));
		FileMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				activateMenu(MAIN_MENU_FILE);
			}
		});

		// Cycles the level 1, 2, 3 and back to 1.
		ImageButton Level = ((ImageButton) findViewById(R.id.Level));
		Level.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				intMainMenu = 0;
				intLevel++;
				if (intLevel == 4) {
					intLevel = 1;
				}
				gs = ((GlobalState) getApplication());
				// Turning blnSaveTemp off stops loadImageToCanvasPart2 from saving over temp.png
				// while that same file is reloaded; it is turned on again afterwards.
				gs.blnSaveTemp = false;
				loadImageToCanvasPart1(
						null,
						Environment.getExternalStorageDirectory()
								+ java.io.File.separator + "SlidePuzzler"
								+ java.io.File.separator + "temp.png");
				gs.blnSaveTemp = true;
				// Passing true makes drawGrid call setLevel first, which resizes the grid for the
				// new level and resets moves, score and timer.
				drawGrid(true);
			}
		});

		ImageButton Randomize = ((ImageButton) findViewById(R.id.Randomize));
		Randomize.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The order matters: pieces are shuffled and drawn, completion is measured on the
				// shuffled board, and only then is that completion taken as the score baseline and
				// the timer restarted.
				randomizePieces();
				displayPieces();
				displayLevelCompletion();
				// Apply score reductions due to starting near the completion
				// of
				// previous level:
				intStartCompletion = intCompletion;
				mStartTime = System.currentTimeMillis();
				displayTimeMovesScore();
			}
		});

		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	// Activates menu:
	// **********************************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	// Lets the Menu key open the options panel again after it closes:
	// **********************************************
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		invalidateOptionsMenu();
	}

	// Assigns activities to menu items:
	// **********************************************
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_how_to_guides:
				// activateMenu turns the number into an intent action, so these values must match
				// actions the menu activities declare.
				activateMenu(GUIDE_MAIN_MENU);
				break;
			case R.id.menu_about:
				activateMenu(ABOUT);
				break;
			case R.id.AdFree:
				// Opens the ad-free app's store listing, as the drawing page does, through a market
				// URI rather than through activateMenu, so the menu guard is not touched.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.talnetec.ultimate_colorbook"));
				startActivity(goToMarket);
				break;
			case R.id.menu_other_apps:
				activateMenu(OTHER_APPS);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	// Uses the up/down volume keys to control system-wide volume:
	// **********************************************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed by returning true, so the system does not also handle them.
		boolean pDone = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		} else {
			// Unloads resources when app is exited.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// For the Back key the sound pool is released before the default key handling runs.
				sounds.release();
			}
			pDone = super.onKeyDown(keyCode, event);
		}
		return pDone;
	}

	// Displays activated menu by jumping to designated activity:
	// **********************************************
	protected void activateMenu(int tmp) {
		// Only one menu at a time: the guard is cleared here and restored in onActivityResult.
		// intMainMenu records which menu was opened so the result can be routed.
		if (bMainMenuClosed == true) {
			bMainMenuClosed = false;
			intMainMenu = tmp;
			// The action string is the package prefix followed by the menu number, for example
			// prefix plus "91" for the file menu.
			Intent startMenu = new Intent("com.talnetec.ultimate_colorbook_free."
					+ String.valueOf(tmp));
			startActivityForResult(startMenu, 0);
		}
	}

	// Returns or processes values after menu activities call this method:
	// **********************************************
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		gs = (GlobalState) getApplication();
		// Cleared before the result check so a cancelled menu still lets the next one open.
		bMainMenuClosed = true; // Allows the next menu to be opened.
		// Get selected uri from menu item:
		if (resultCode == RESULT_OK) {
			System.gc();
			// Media store pick: only the URI is stored here; the image is loaded by surfaceCreated
			// when the surface comes back, using intSubMenu as the signal.
			if (intMainMenu == SUB_MENU_MEDIASTORE) {
				gs.uri = Uri.parse(data.getDataString());
				intSubMenu = SUB_MENU_MEDIASTORE;
			} else if (intMainMenu == SUB_MENU_TEMPLATE) {
				// Builds an android.resource URI from the template's resource id returned in the
				// "id" extra, and loads it at once.
				gs.uri = Uri.parse("android.resource://"
						+ "com.talnetec.ultimate_colorbook_free" + "/"
						+ String.valueOf(data.getIntExtra("id", 0)));
				intSubMenu = SUB_MENU_TEMPLATE;
				// Clearing blnImageLoaded lets surfaceCreated load the next image selected.
				blnImageLoaded = false;
				loadImageToCanvasPart1(gs.uri, "");
			} else {
				// Return integer value sent from menu:
				intSubMenu = data.getIntExtra("returnKey", 0);
				// File menu option:
				if (intMainMenu == MAIN_MENU_FILE) {
					// Handle main menu selections:
					if (intSubMenu == SUB_MENU_MEDIASTORE) {
						System.gc();
						// The media picker is started directly rather than through activateMenu,
						// so the guard stays open; intMainMenu is set so its result goes to the
						// media store branch above.
						intMainMenu = SUB_MENU_MEDIASTORE;
						blnImageLoaded = false;
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 1); // Limits to
															// image files.
					} else if (intSubMenu == SUB_MENU_TEMPLATE) {
						// Opens the template menu, which returns the
						// selected template id:
						activateMenu(SUB_MENU_TEMPLATE);
					}
				}
			}
		}
	}

	// Sets level and corresponding variables:
	// **********************************************
	private void setLevel() {
		// A level of 0 means no level was chosen yet.
		if (intLevel == 0) {
			intLevel = 1;
		} // Sets level to 1 if intLevel = 0.
		intMoves = 0;
		intScore = 0;
		txtLevelCompletion.setText(" LEVEL " + String.valueOf(intLevel)
				+ "  COMPLETION 100%");
		// It would probably be better to set number of grid rows/columns
		// based
		// on canvas dimensions, and make the relative magnitude of the
		// puzzle
		// greater as level increases, however current methods will suffice.
		// Sets gridColumns and gridRows depending on orientation:
		if (intOrientation == Configuration.ORIENTATION_PORTRAIT) {
			gridRows = 3;
			gridColumns = 2;
		} else if (intOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			gridRows = 2;
			gridColumns = 3;
		} else {
			gridRows = 3;
			gridColumns = 3;
		}
		// Multiplies gridRows and gridColumms based on level:
		gridRows = (int) (gridRows * (intLevel * .5) + 1.5);
		gridColumns = (int) (gridColumns * (intLevel * .5) + 1.5);
		intPieces = gridRows * gridColumns;
		// Initialize array representing puzzle:
		for (i=0; i<intPieces; i++) {
			// Identity order is the solved puzzle, with the last index as the blank piece.
			piecePosition[i] = i;
		}
		mStartTime = System.currentTimeMillis();
		displayTimeMovesScore();
		// Set after the display call, so the score just shown used the previous baseline; with 100
		// the score stays 0 until a shuffle sets a real baseline.
		intStartCompletion = 100;
	}

	// Draws grid based on level:
	// **********************************************
	private void drawGrid(boolean blnLevel) {
		// Used when changing levels to display/reset the same image,
		// but with a different puzzle grid displayed:
		if (blnLevel) {
			setLevel();
		}
		// The grid is painted into tempCanvas, which is backed by bitmap, and the finished bitmap
		// is copied to the locked surface canvas below.
		c = mSurfaceHolder.lockCanvas();
		// Uses the cell size computed from the current canvas size and grid, and stores it for
		// putPiecesIntoBitmapArray, displayPieces and moveIfPossible.
		fltGridWidth = (float) intCanvasWidth / gridColumns;
		fltGridHeight = (float) intCanvasHeight / gridRows;
		for (yy=0; yy <= gridRows; yy += 1) {
			yyy = (int) (yy * fltGridHeight);
			// The last line would fall on y equal to the canvas height, one pixel outside the
			// bitmap, so it is pulled up by one pixel; the same is done for the last column line
			// below.
			if (yy == gridRows) yyy = yyy - 1;
			// Each 15-pixel step draws three 5-pixel segments in red, green and blue, giving a
			// dashed line that shows on any image.
			for (xx=0; xx <= intCanvasWidth - 5; xx += 15) {
				tempCanvas.drawLine(xx, yyy, xx + 5, yyy, penRed);
				tempCanvas.drawLine(xx + 5, yyy, xx + 10, yyy, penGreen);
				tempCanvas.drawLine(xx + 10, yyy, xx + 15, yyy, penBlue);
			}
		}
		for (xx=0; xx<= gridColumns; xx +=1) {
			xxx = (int)(xx * fltGridWidth);
			if (xx == gridColumns) xxx = xxx - 1;
			for (yy=0; yy<= intCanvasHeight - 5; yy += 15) {
				tempCanvas.drawLine(xxx, yy, xxx, yy + 5, penRed);
				tempCanvas.drawLine(xxx, yy + 5, xxx, yy + 10, penGreen);
				tempCanvas.drawLine(xxx, yy + 10, xxx, yy + 15, penBlue);
			}
		}
		// Fills the bottom-right cell black with the default fill style; this cell becomes the
		// blank piece, number intPieces-1.
		tempCanvas.drawRect((gridColumns - 1) * fltGridWidth,
				(gridRows - 1) * fltGridHeight, intCanvasWidth - 1,
				intCanvasHeight - 1, penBlack);

		c.drawBitmap(bitmap, 0, 0, null);
		mSurfaceHolder.unlockCanvasAndPost(c);
		// Must run after the grid and black cell are drawn so the slices include them.
		putPiecesIntoBitmapArray();
	}

	// Puts the individual puzzle pieces into a handy array:
	// **********************************************
	private void putPiecesIntoBitmapArray() {
		i=0;
		for (yy = 0; yy < gridRows; yy++) {
			for (xx = 0; xx < gridColumns; xx++) {
				// Cells are sliced row by row, so slice i is the piece whose solved cell is i,
				// matching piecePosition's numbering.
				bitmapPieces[i] = Bitmap.createBitmap(bitmap, (int) (xx
						* fltGridWidth), (int) (yy * fltGridHeight),
						(int) fltGridWidth, (int) fltGridHeight);
				i++;
			}
		}
	}

	// Randomizes the order of the puzzle pieces:
	// **********************************************
	private void randomizePieces() {
		intMoves = 0;
		intScore = 0;
		// Builds a random permutation by rejection: each cell gets a random piece, and if that
		// piece is already used by an earlier cell a new one is drawn and the scan starts again at
		// cell 0. For cell 0 nothing is checked.
		for (i = 0; i < intPieces; i++) {
			do {
				blnTesting = true;
				intPosition = rnd.nextInt(intPieces); // Picks a random
														// position.
				if (i > 0) {
					// Picks again and restarts the check whenever the
					// position is already used by an earlier piece:
					ii = 0;
					do {
						if (piecePosition[ii] == intPosition) {
							intPosition = rnd.nextInt(intPieces);
							ii = 0;
						} else {
							ii++;
						}
					} while (ii < i);
				}
				blnTesting = false;
			} while (blnTesting == true);
			piecePosition[i] = intPosition;
		}
		// A slide swaps the blank with a neighbour, so a board can be solved only when its number
		// of pieces out of order (pairs) and the blank's row and column distance from its home,
		// the last cell, are both even or both odd. Otherwise two cells without the blank trade
		// pieces: 0 and 1, or 2 and 3 when the blank is in one of the first two.
		int intParity = 0;
		for (i = 0; i < intPieces; i++) {
			for (ii = i + 1; ii < intPieces; ii++) {
				if (piecePosition[i] > piecePosition[ii]) intParity++;
			}
			if (piecePosition[i] == intPieces - 1) {
				intParity += (gridRows - 1 - i / gridColumns) + (gridColumns - 1 - i % gridColumns);
			}
		}
		if (intParity % 2 == 1) {
			ii = (piecePosition[0] == intPieces - 1 || piecePosition[1] == intPieces - 1) ? 2 : 0;
			i = piecePosition[ii];
			piecePosition[ii] = piecePosition[ii + 1];
			piecePosition[ii + 1] = i;
		}
	}

	// Displays the randomly arranged puzzle pieces:
	// **********************************************
	private void displayPieces() {
		// Draws each cell's current piece slice onto the shared bitmap at its cell origin, then
		// posts the bitmap. It overwrites the static xx and yy.
		c = mSurfaceHolder.lockCanvas();
		i = 0;
		for (yy = 0; yy < gridRows; yy ++) {
			for (xx = 0; xx < gridColumns; xx ++) {
				tempCanvas.drawBitmap(bitmapPieces[piecePosition[i]],
						(int) (xx * fltGridWidth), (int) (yy * fltGridHeight),
						null);
				i++;
			}
		}
		c.drawBitmap(bitmap, 0, 0, null);
		mSurfaceHolder.unlockCanvasAndPost(c);
	}

	// Calculates and displays the level completion percentage:
	// **********************************************
	private void displayLevelCompletion() {
		ii = 0;
		for (i = 0; i < intPieces; i++) {
			if (piecePosition[i] == i) {
				ii += 1;
			} // Counts pieces that are in their proper place.
		}
		// Percentage of cells holding their own piece, plus 0.55 before truncation: with 6 pieces
		// and 2 correct, 16.667*2=33.33 plus 0.55 gives 33; with all 6, 100.55 gives 100.
		intCompletion = (int) (100.0f / intPieces * ii + .55);
		if (intCompletion == 100) {
			// Plays on every call that reaches 100%, including a move that keeps the board solved.
			sounds.play(sndComplete, 1, 1, 1, 0, 1);
		} // Plays completion sound upon completion.
		txtLevelCompletion.setText(" LEVEL " + intLevel + "  COMPLETION "
				+ intCompletion + "%");
	}

	// Displays time moves and score:
	// **********************************************
	private void displayTimeMovesScore() {
		// Elapsed time since mStartTime, which setLevel and the shuffle button reset.
		mTotalTime = System.currentTimeMillis() - mStartTime; // mStartTime set
																// when timer
																// started.
		intSeconds = (int) (mTotalTime / 1000);
		// For 125000 ms: 125 seconds gives 2 minutes and 5 seconds, shown as "2:05" because a zero
		// is added below 10 seconds.
		intMinutes = intSeconds / 60;
		intSeconds -= intMinutes * 60;
		strTime = String.valueOf(intMinutes) + ":";
		if (intSeconds < 10) {
			strTime += "0";
		}
		strTime += String.valueOf(intSeconds);
		// Restores the total seconds, which the score needs rather than the seconds within the
		// minute.
		intSeconds = (int) (mTotalTime / 1000);

		// Score grows with level and with completion gained since the
		// start, and is reduced by elapsed seconds and moves; never below 0.
		intScore = intLevel * ((100 - intStartCompletion) * 3)
				- (intSeconds + intMoves);
		// Example: level 2, baseline 33%, 125 seconds and 10 moves give 2*(67*3)-(125+10)=267;
		// once time and moves pass the base the score is held at 0.
		if (intScore < 0) {
			intScore = 0;
		}
		txtTimeMovesScore.setText(" TIME " + strTime + "  MOVES " + intMoves
				+ "  SCORE " + intScore);
	}

	// Move selected piece if possible:
	// **********************************************
	private void moveIfPossible() {
		// Determines if pieceOne can be moved to blank position:
		intPieceColumn = (int) (xx / fltGridWidth) + 1;
		intPieceRow = (int) (yy / fltGridHeight) + 1;
		intPiecePosition = ((intPieceRow * gridColumns) - gridColumns
				+ intPieceColumn) - 1;

		// Determines the position of blank piece:
		for (i = 0; i < intPieces; i++) {
			// The blank is the cell holding the last piece; its index is stored 1-based and the
			// loop stops by setting i past the end.
			if (piecePosition[i] == intPieces - 1) {
				intBlankPosition = i + 1;
				i = intPieces;
			} // Bails if blank piece found.
		}
		// Adding 0.99 before truncating rounds up to the 1-based row: position 5 with 2 columns
		// gives 2.5+0.99, row 3. The column is position modulo columns, with 0 meaning the last
		// column, so 5 gives column 1 and 6 gives column 2.
		intBlankRow = (int) ((float) intBlankPosition / gridColumns + .99);
		intBlankColumn = intBlankPosition % gridColumns;
		if (intBlankColumn == 0) {
			intBlankColumn = gridColumns;
		}
		intBlankPosition -= 1;

		// Determines if piece position is either vertical or horizontal to
		// blank position:
		blnTesting = false;
		// Only a piece next to the blank in the same column or the same row may move; diagonal or
		// distant cells get the wrong-move sound.
		if (intPieceColumn == intBlankColumn) {
			if ((intPieceRow == intBlankRow - 1)
					|| (intPieceRow == intBlankRow + 1))
				blnTesting = true;
		} else if (intPieceRow == intBlankRow) {
			if (intPieceColumn == intBlankColumn - 1
					|| intPieceColumn == intBlankColumn + 1)
				blnTesting = true;
		}

		// Plays correct/incorrect sound, and switches tile if necessary:
		if (blnTesting == false) {
			sounds.play(sndIncorrectTile, 1, 1, 1, 0, 1);
		} else { // Switch piece if it is adjacent to the blank piece.
			sounds.play(sndMoveTile, 1, 1, 1, 0, 1);
			// Swapping the two piecePosition entries is the whole move; i is reused as the swap
			// variable, and the redraw and completion check follow.
			i = piecePosition[intPiecePosition];
			piecePosition[intPiecePosition] = piecePosition[intBlankPosition];
			piecePosition[intBlankPosition] = i;
			displayPieces();
			displayLevelCompletion();
			intMoves += 1;
		}

		// Runs on every touch, moved or not, so the time shown stays current.
		displayTimeMovesScore();
	}

	// Loads the artwork into the canvas portion1:
	// sets orientation from the image's proportions:
	// ***********************************************************
	private void loadImageToCanvasPart1(Uri contentURI, String f) {
		// First pass: decodes only the image bounds, which are cheap, to choose the orientation
		// and grid before any full decode.
		gs = ((GlobalState) getApplication());
		System.gc();
		try {
			ContentResolver cr = getContentResolver();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			if (contentURI != null) {
				InputStream in2 = cr.openInputStream(contentURI);
				BitmapFactory.decodeStream(in2, null, options);
				in2.close();
			} else {
				BitmapFactory.decodeFile(f, options);
			}
			gs.intWidth = options.outWidth;
			gs.intHeight = options.outHeight;

			// Save the current working image uri for later retrieval if
			// orientation changes:
			gs.uri = contentURI;

			// Landscape images get a 3 by 2 base grid and portrait or square images a 2 by 3 base
			// grid, scaled by level the same way setLevel does.
			if (gs.intWidth > gs.intHeight) {
				gs.intNewOrientation = Configuration.ORIENTATION_LANDSCAPE;
				this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				gridRows = 2;
				gridColumns = 3;
			} else {
				gs.intNewOrientation = Configuration.ORIENTATION_PORTRAIT;
				this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				gridRows = 3;
				gridColumns = 2;
			}
			gs.intOrientation = gs.intNewOrientation;

			// Multiplies gridRows and gridColumms based on level:
			gridRows = (int) (gridRows * (intLevel * .5) + 1.5);
			gridColumns = (int) (gridColumns * (intLevel * .5) + 1.5);
		} catch (Exception e) {
		}

		// When the orientation does not change, the image is decoded and drawn now; otherwise a
		// rotation is pending and this call only records the new orientation, leaving the load to
		// a later surfaceCreated that finds the URI in gs.uri.
		if (gs.intNewOrientation == intOrientation) {
			loadImageToCanvasPart2(gs.uri, f);
		}
		// Otherwise records the new orientation:
		else {
			intOrientation = gs.intNewOrientation;
		}
	}

	// portion2, if orientation did not change,
	// loads, resizes, centers artwork into canvas:
	// ***********************************************************
	private void loadImageToCanvasPart2(Uri contentURI, String f) {
		Bitmap tempBitmap = null;
		float fltXOffset = 0, fltYOffset = 0;
		Matrix matrix = new Matrix();
		int intOW = 0, intOH = 0;

		gs = ((GlobalState) getApplication());
		System.gc();
		// The surface canvas stays locked until the image is drawn, and bitmap is cleared to the
		// canvas color first so no earlier image shows around a smaller one.
		c = mSurfaceHolder.lockCanvas();

		tempCanvas.setBitmap(bitmap);
		tempCanvas.drawColor(intCanvasColor);
		c.drawColor(intCanvasColor);

		// A sample size of 1 means full-size decoding, which is kept when the image already fits.
		gs.intSampleSize = 1;

		try {
			if (contentURI != null) {
				ContentResolver cr = getContentResolver();
				InputStream in = cr.openInputStream(contentURI);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;

				// Re-sizes image:
				if (gs.intHeight > intCanvasHeight
						|| gs.intWidth > intCanvasWidth) {
					if (gs.intWidth > gs.intHeight) {
						// A landscape image is scaled by its height ratio and a portrait image by
						// its width ratio, rounded; for a 3000x2000 image on a 1200x700 canvas,
						// 2000/700=2.86 gives a sample size of 3 and about 1000x667 pixels.
						gs.intSampleSize = Math
								.round((float) gs.intHeight / intCanvasHeight);
					} else {
						gs.intSampleSize = Math
								.round((float) gs.intWidth / intCanvasWidth);
					}
				}
				options.inSampleSize = gs.intSampleSize;

				tempBitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				// Decoded dimensions:
				intOW = options.outWidth;
				intOH = options.outHeight;
				// Centers image to compensate for resize if necessary:
				fltXOffset = (intCanvasWidth - intOW) / 2;
				fltYOffset = (intCanvasHeight - intOH) / 2;
			} else {
				// File loads are drawn at the top-left without scaling or offsets, and leave intOW
				// and intOH at 0.
				tempBitmap = BitmapFactory.decodeFile(f);
			}
		} catch (Exception e1) {
		}
		// Any failure in opening or decoding, an exception or a null from the decoder, falls back
		// to the app icon so there is still a bitmap to draw.
		if (tempBitmap == null) {
			tempBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon);
		}
		// Force template stretch to fill canvas, otherwise center/size
		// accordingly:
		if (intMainMenu == SUB_MENU_TEMPLATE && contentURI != null) {
			// The source rectangle uses the decoded size from the URI branch, so the whole
			// template is stretched over the canvas; a saved file of it is drawn like other files.
			src = new Rect(0, 0, intOW, intOH); // Specifies original image
												// to work with.
			dst = new Rect(0, 0, intCanvasWidth - 1, intCanvasHeight - 1); // Destination
																			// coordinates
																			// for
																			// stretch
																			// relative
																			// to
																			// bitmap
			tempCanvas.drawBitmap(tempBitmap, src, dst, penPaint); // Draws
																	// image
																	// on
																	// empty
																	// bitmap.
		} else {
			tempCanvas.drawBitmap(tempBitmap, fltXOffset, fltYOffset, penPaint); // Draws
																					// image
																					// on
																					// empty
																					// bitmap.
		}
		// Posts the new image before the grid is drawn, and releases the decoded bitmap
		// afterwards, since it has been copied into bitmap.
		c.drawBitmap(bitmap, 0, 0, null);
		mSurfaceHolder.unlockCanvasAndPost(c);

		tempBitmap.recycle();

		// When saving is allowed, the freshly loaded image is written to temp.png, and strLastFile
		// becomes "game", the name surfaceDestroyed saves under.
		if (gs.blnSaveTemp == true) {
			// Save the file:
			saveFile("temp", true);
			strLastFile = "game";
		}

		// Clearing the URI also tells surfaceCreated that no picked image is waiting.
		gs.uri = null; // Reset big bitmap contentURI to free up memory.
		intOrientation = gs.intOrientation;
		// Resets intNewOrientation to -1, which is neither 1 nor 2, so no stale match with a real
		// orientation is possible.
		gs.intNewOrientation = -1; // Set to an unused orientation value.

		// Resets the canvas matrix:
		matrix.preScale(1f, 1f);
		tempCanvas.setMatrix(matrix);
		System.gc();
		// URI loads are called with the literal "" and set up the level and grid here; file loads
		// leave drawGrid to their caller.
		if (f == "") drawGrid(true);
	}

	// Saves the current working bitmap to a file:
	// ***********************************************************
	void saveFile(String strFileName, boolean blnScanFolders) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole working bitmap, grid and piece layout included, is encoded as full-quality PNG
		// in memory before the file is opened.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

		File directory = new File(Environment.getExternalStorageDirectory()
				+ java.io.File.separator + "SlidePuzzler");
		// Creates the SlidePuzzler folder on external storage if needed; the file goes there as
		// the given name plus ".png".
		directory.mkdirs();

		strPathAndFileName = java.io.File.separator + "SlidePuzzler"
				+ java.io.File.separator + strFileName + ".png";
		File f = new File(Environment.getExternalStorageDirectory()
				+ strPathAndFileName);

		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fo = null;
		try {
			fo = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		strPathAndFileName = null;
		System.gc();

		if (blnScanFolders == true) {
			// Broadcasts a media-scan intent for the external storage root so the media store
			// rescans and shows the saved image.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}

	// Changes orientation between landscape and portrait:
	// ********************************************************
	@Override
	public void onConfigurationChanged(Configuration newConfig) { // Sense
																	// orientation
																	// change
																	// via
																	// device
																	// rotation:
		super.onConfigurationChanged(newConfig);
		// Rebuilding the UI resets the grid base for the stored orientation and creates a new
		// surface, so surfaceCreated runs again and reloads the image.
		InitializeUI();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	// Loads desired image to canvas:
	// ********************************************************
	public void surfaceCreated(SurfaceHolder holder) {
		// The canvas size is taken from the view here, since it is only known once the surface
		// exists; every later size calculation depends on these values.
		intCanvasWidth = mSurfaceView.getWidth();
		intCanvasHeight = mSurfaceView.getHeight();

		gs = (GlobalState) getApplication();
		// Checks if media from media store was accessed, if so, load from
		// there:
		if (gs.uri != null) {
			// A picked URI is loaded only once: media store picks go through Part1 to check
			// orientation, other URIs get a new blank bitmap and go straight to Part2.
			if (!blnImageLoaded) {
				if (intSubMenu == SUB_MENU_MEDIASTORE) {
					intSubMenu = 0;
					loadImageToCanvasPart1(gs.uri, "");
				} else {
					bitmap = Bitmap.createBitmap(intCanvasWidth,
							intCanvasHeight, Bitmap.Config.ARGB_8888);
					bitmap.eraseColor(intCanvasColor);
					intSubMenu = 0;
					gs.blnSaveTemp = true;
					loadImageToCanvasPart2(gs.uri, "");
					blnImageLoaded = true;
				}
			}
			// If no uri found load the last working file, tracked by
			// strLastFile:
		} else if (gs.blnTempLoaded == false) {
			// First launch: creates the working bitmap and the sound pool (three streams on the
			// music stream). sounds is static, so later activities reuse it.
			bitmap = Bitmap.createBitmap(intCanvasWidth, intCanvasHeight,
					Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(intCanvasColor);
			if (sounds != null) sounds.release();
			sounds = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			sndIncorrectTile = sounds.load(getBaseContext(),
					R.raw.incorrect_tile, 1);
			sndMoveTile = sounds.load(getBaseContext(), R.raw.move_tile, 1);
			sndComplete = sounds.load(getBaseContext(), R.raw.complete, 1);
			// Configuration orientation uses 1 for portrait and 2 for landscape, the same values
			// as intOrientation, so the two can be compared directly.
			intOrientation = this.getResources().getConfiguration().orientation;
			if (intOrientation != gs.intOrientation) {
				if (gs.intOrientation == Configuration.ORIENTATION_PORTRAIT) {
					this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				// blnTempLoaded is only set once the device orientation matches the stored one;
				// otherwise a rotation is requested and this branch runs again on the next
				// surface.
				gs.blnTempLoaded = true;
			}
			strLastFile = "temp";
			gs.blnSaveTemp = true;
			// The startup image is read from the Ultimate_ColorBook folder, not SlidePuzzler, and
			// then drawGrid starts the level.
			loadImageToCanvasPart2(
					null,
					Environment.getExternalStorageDirectory()
							+ java.io.File.separator + "Ultimate_ColorBook"
							+ java.io.File.separator + "temp.png");
			drawGrid(true);
		} else if (gs.blnSaveTemp == true) {
            // Reloads the last saved working file with saving turned off so the load cannot write
            // over the file being read.
            gs.blnSaveTemp = false;
            loadImageToCanvasPart1(
                    null,
                    Environment.getExternalStorageDirectory()
                            + java.io.File.separator + "SlidePuzzler"
                            + java.io.File.separator + strLastFile + ".png");
            gs.blnSaveTemp = true;
            // Do not display grid while still loading lastfile:
            if (strLastFile == "temp") {
                // Only the "temp" file gets a new grid, without resetting the level; a "game" file
                // already holds the grid as saved.
                drawGrid(false);
            }
        }
	}

	/**
	 * Saves under strLastFile every time the surface goes away, such as on rotation or leaving the
	 * screen, so the next surfaceCreated can restore it.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Save current image file:
		saveFile(strLastFile, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates go into the shared static xx and yy, which moveIfPossible reads as its
		// input.
		xx = (int) event.getX();
		yy = (int) event.getY() - intYOffset;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only releasing a finger attempts a move, so one tap gives one move and dragging does
			// nothing until release.
			moveIfPossible();
		}

		// Returns true for every event so the activity keeps getting the rest of each touch
		// gesture.
		return true;
	}
}
