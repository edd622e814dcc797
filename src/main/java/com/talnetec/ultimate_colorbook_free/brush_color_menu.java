/*
 * Edits the nine-entry brush palette kept in GlobalState.intButtonColor and returns the index of
 * the colour the user taps. setPalette looks up the nine buttons, stores them in static fields and
 * tints each one with its stored colour, so it has to run before onCreate attaches listeners to
 * those fields. Seek bars change red, green or blue components, or a single grey level for black,
 * directly in the shared array, so edits persist in GlobalState even when the user leaves without
 * picking. Entry 8, the eraser, is overwritten with the canvas colour on every setPalette call and
 * has no seek bar.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

public final class brush_color_menu extends Activity {

	/**
	 * Assigned at the start of onCreate; both inner listener classes read and write the palette
	 * through it.
	 */
	private GlobalState gs;
	/**
	 * Static, so these references are shared by all instances and are replaced on each setPalette
	 * call with views from the newest layout.
	 */
	private static Button RedBtn;
	private static Button GreenBtn;
	private static Button BlueBtn;
	private static Button CyanBtn;
	private static Button MagentaBtn;
	private static Button YellowBtn;
	private static Button BrownBtn;
	private static Button BlackBtn;
	private static Button EraserBtn;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brush_color_menu);
		
		//get global state holding the current colors
		gs = (GlobalState)getApplication();
		
		//update color scheme
		setPalette();
	
		//add button listeners
		RedBtn.setOnClickListener(new MyOnClickListener());
		// Each button gets its own listener instance, which turns the clicked view's id into a
		// palette index.
		GreenBtn.setOnClickListener(new MyOnClickListener());
		BlueBtn.setOnClickListener(new MyOnClickListener());
		CyanBtn.setOnClickListener(new MyOnClickListener());
		MagentaBtn.setOnClickListener(new MyOnClickListener());
		YellowBtn.setOnClickListener(new MyOnClickListener());
		BrownBtn.setOnClickListener(new MyOnClickListener());
		BlackBtn.setOnClickListener(new MyOnClickListener());
		EraserBtn.setOnClickListener(new MyOnClickListener());
		
		//add seekbar listeners
		SeekBar seekBar;
		
		// Progress is set before the listener is attached, so this initial value triggers no
		// callback and does not rewrite the stored colour.
		seekBar = (SeekBar)findViewById(R.id.RedRed);
		seekBar.setProgress(Color.red(gs.intButtonColor[0]));
		// Arguments are the button to re-tint, palette index 0 and component 1 (red).
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(RedBtn,0,1));
		
		seekBar = (SeekBar)findViewById(R.id.RedGreen);
		seekBar.setProgress(Color.green(gs.intButtonColor[0]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(RedBtn,0,2));
		
		seekBar = (SeekBar)findViewById(R.id.RedBlue);
		seekBar.setProgress(Color.blue(gs.intButtonColor[0]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(RedBtn,0,3));
		
		seekBar = (SeekBar)findViewById(R.id.GreenRed);
		seekBar.setProgress(Color.red(gs.intButtonColor[1]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(GreenBtn,1,1));
		
		seekBar = (SeekBar)findViewById(R.id.GreenGreen);
		seekBar.setProgress(Color.green(gs.intButtonColor[1]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(GreenBtn,1,2));
		
		seekBar = (SeekBar)findViewById(R.id.GreenBlue);
		seekBar.setProgress(Color.blue(gs.intButtonColor[1]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(GreenBtn,1,3));
		
		seekBar = (SeekBar)findViewById(R.id.BlueRed);
		seekBar.setProgress(Color.red(gs.intButtonColor[2]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(BlueBtn,2,1));
		
		seekBar = (SeekBar)findViewById(R.id.BlueGreen);
		seekBar.setProgress(Color.green(gs.intButtonColor[2]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(BlueBtn,2,2));
		
		seekBar = (SeekBar)findViewById(R.id.BlueBlue);
		seekBar.setProgress(Color.blue(gs.intButtonColor[2]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(BlueBtn,2,3));

		seekBar = (SeekBar)findViewById(R.id.CyanRed);
		seekBar.setProgress(Color.red(gs.intButtonColor[3]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(CyanBtn,3,1));
		
		seekBar = (SeekBar)findViewById(R.id.CyanGreen);
		seekBar.setProgress(Color.green(gs.intButtonColor[3]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(CyanBtn,3,2));
		
		seekBar = (SeekBar)findViewById(R.id.CyanBlue);
		seekBar.setProgress(Color.blue(gs.intButtonColor[3]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(CyanBtn,3,3));
		
		seekBar = (SeekBar)findViewById(R.id.MagentaRed);
		seekBar.setProgress(Color.red(gs.intButtonColor[4]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(MagentaBtn,4,1));
		
		seekBar = (SeekBar)findViewById(R.id.MagentaGreen);
		seekBar.setProgress(Color.green(gs.intButtonColor[4]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(MagentaBtn,4,2));
		
		seekBar = (SeekBar)findViewById(R.id.MagentaBlue);
		seekBar.setProgress(Color.blue(gs.intButtonColor[4]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(MagentaBtn,4,3));
		
		seekBar = (SeekBar)findViewById(R.id.YellowRed);
		seekBar.setProgress(Color.red(gs.intButtonColor[5]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(YellowBtn,5,1));
		
		seekBar = (SeekBar)findViewById(R.id.YellowGreen);
		seekBar.setProgress(Color.green(gs.intButtonColor[5]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(YellowBtn,5,2));
		
		seekBar = (SeekBar)findViewById(R.id.YellowBlue);
		seekBar.setProgress(Color.blue(gs.intButtonColor[5]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(YellowBtn,5,3));
		
		seekBar = (SeekBar)findViewById(R.id.BrownRed);
		seekBar.setProgress(Color.red(gs.intButtonColor[6]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(BrownBtn,6,1));
		
		seekBar = (SeekBar)findViewById(R.id.BrownGreen);
		seekBar.setProgress(Color.green(gs.intButtonColor[6]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(BrownBtn,6,2));
		
		seekBar = (SeekBar)findViewById(R.id.BrownBlue);
		seekBar.setProgress(Color.blue(gs.intButtonColor[6]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(BrownBtn,6,3));
		
		// Black has one grey-level slider, initialised from its red channel; component 0 writes
		// progress to all three channels, e.g. 64 gives rgb(64,64,64).
		seekBar = (SeekBar)findViewById(R.id.BlackRGB);
		seekBar.setProgress(Color.red(gs.intButtonColor[7]));
		seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(BlackBtn,7,0));
	}	
	
	/**
	 * Looks up each palette button, keeps it in its static field and tints its background. Must
	 * run before any listener is attached or seek-bar listener is constructed, since those read
	 * the fields it assigns.
	 */
	public void setPalette() {
    	//set eraser color to canvas color
		gs.intButtonColor[8] = gs.intCanvasColor;
		
		//get buttons and set RGB Color filter for each
		RedBtn = (Button)findViewById(R.id.Red);
        // MULTIPLY scales each background pixel by the filter colour, channel by channel over 255.
        // A pixel (200,200,200) under pure red (255,0,0) becomes (200,0,0), so lighter backgrounds
        // show the palette colour most faithfully.
        RedBtn.getBackground().setColorFilter(gs.intButtonColor[0],PorterDuff.Mode.MULTIPLY);
        
        GreenBtn = (Button)findViewById(R.id.Green);
        GreenBtn.getBackground().setColorFilter(gs.intButtonColor[1],PorterDuff.Mode.MULTIPLY);
                
        BlueBtn = (Button)findViewById(R.id.Blue);
        BlueBtn.getBackground().setColorFilter(gs.intButtonColor[2],PorterDuff.Mode.MULTIPLY);
        
        CyanBtn = (Button)findViewById(R.id.Cyan);
        CyanBtn.getBackground().setColorFilter(gs.intButtonColor[3],PorterDuff.Mode.MULTIPLY);
        
        MagentaBtn = (Button)findViewById(R.id.Magenta);
        MagentaBtn.getBackground().setColorFilter(gs.intButtonColor[4],PorterDuff.Mode.MULTIPLY);
        
        YellowBtn = (Button)findViewById(R.id.Yellow);
        YellowBtn.getBackground().setColorFilter(gs.intButtonColor[5],PorterDuff.Mode.MULTIPLY);
        
        BrownBtn = (Button)findViewById(R.id.Brown);
        BrownBtn.getBackground().setColorFilter(gs.intButtonColor[6],PorterDuff.Mode.MULTIPLY);
        
        BlackBtn = (Button)findViewById(R.id.Black);
        BlackBtn.getBackground().setColorFilter(gs.intButtonColor[7],PorterDuff.Mode.MULTIPLY);
        
        EraserBtn = (Button)findViewById(R.id.Eraser);
        // Because entry 8 was just copied from the canvas colour, the eraser button shows the
        // current canvas colour.
        EraserBtn.getBackground().setColorFilter(gs.intButtonColor[8],PorterDuff.Mode.MULTIPLY);
	}
	
	/**
	 * Maps the clicked view's id to palette index 0..8 and returns it under "returnKey". An id not
	 * listed leaves intSubMenu at its previous value, which is 0 on this instance's first click.
	 */
	final class MyOnClickListener implements View.OnClickListener{
	    	private int buttonID;
	    	private int intSubMenu;
	    	/**
	    	 * Each listener instance owns its own result intent, because every button has a
	    	 * separate listener.
	    	 */
	    	final Intent resultIntent = new Intent();
	    	
            @Override
            public void onClick(View v) {
            	buttonID = v.getId();
            	
				switch( buttonID ) {
		            case R.id.Red:
		            	intSubMenu = 0;
		            	break;
		            case R.id.Green:
		            	intSubMenu = 1;
		            	break;
		            case R.id.Blue:
		            	intSubMenu = 2;
		            	break;
		            case R.id.Cyan:
		            	intSubMenu = 3;
		            	break;
		            case R.id.Magenta:
		            	intSubMenu = 4;
		            	break;
		            case R.id.Yellow:
		            	intSubMenu = 5;
		            	break;
		            case R.id.Brown:
		            	intSubMenu = 6;
		            	break;
		            case R.id.Black:
		            	intSubMenu = 7;
		            	break;
		            case R.id.Eraser:
		            	intSubMenu = 8;
		            	break;    			
				}
				//return selection
				resultIntent.putExtra("returnKey",intSubMenu);
            	// Result is set before finish so the caller receives the chosen index.
            	setResult(RESULT_OK,resultIntent);
            	finish();
            }
	}
	
	/**
	 * Updates one component of one palette entry each time the slider moves and re-tints the
	 * matching button at once. Nothing is returned through an intent; the change lives only in
	 * GlobalState.
	 */
	class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		private Button btn;
		private int iColor;
		private int iComp;
		
		/**
		 * iPalette indexes intButtonColor, and intComponent selects which channel progress
		 * replaces.
		 */
		MyOnSeekBarChangeListener(Button btnColor, int iPalette, int intComponent) {
			btn = btnColor;
			iColor = iPalette;
			iComp = intComponent;
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			//0 = grey level, 1 = red, 2 = green, 3 = blue component
			switch (iComp) {
				// Grey level: all three channels take the same value, which discards any earlier
				// tint.
				case 0:
					gs.intButtonColor[iColor] = Color.rgb(progress,progress,progress);
					break;
				// Only red changes, and the other channels are read back from the stored colour;
				// (10,20,30) with progress 200 becomes (200,20,30). Color.rgb always yields full
				// alpha.
				case 1:
					gs.intButtonColor[iColor] = Color.rgb(progress,
							                              Color.green(gs.intButtonColor[iColor]),
							                              Color.blue(gs.intButtonColor[iColor])
							                             );
					break;
				case 2:
					gs.intButtonColor[iColor] = Color.rgb(Color.red(gs.intButtonColor[iColor]),
                                                          progress,
							                              Color.blue(gs.intButtonColor[iColor])
                                                         );
					break;
				case 3:
					gs.intButtonColor[iColor] = Color.rgb(Color.red(gs.intButtonColor[iColor]),
                                                          Color.green(gs.intButtonColor[iColor]),
							                              progress
                                                         );
					break;
			}
			// Re-applies the filter with the new colour, and postInvalidate schedules a redraw so
			// the button shows it.
			btn.getBackground().setColorFilter( gs.intButtonColor[iColor],PorterDuff.Mode.MULTIPLY );
			btn.postInvalidate();
		}
	
		/**
		 * Required by the interface; no work is needed when a drag starts or stops, because every
		 * change is applied in onProgressChanged.
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}		
	}
		
	
}
