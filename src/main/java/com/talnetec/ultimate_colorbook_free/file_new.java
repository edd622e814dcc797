/*
 * Lets the user set the canvas colour with red, green and blue sliders and then pick an
 * orientation, returning "returnKey" 1 for portrait or 2 for landscape. Each slider edits one
 * channel of GlobalState.intCanvasColor as it moves and repaints the root layout as a live
 * preview. The colour is therefore stored even if the user leaves without picking an orientation.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class file_new extends Activity	 {

    private SeekBar	seekRed;
    private SeekBar	seekGreen;
    private SeekBar	seekBlue;
    private LinearLayout background;    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.file_new);

        final Intent resultIntent = new Intent();
        
        GlobalState gs = (GlobalState) getApplication();
        
        // Starts the preview from the stored colour so the screen matches the sliders' starting
        // positions.
        background = (LinearLayout)this.findViewById(R.id.root);
        background.setBackgroundColor(gs.intCanvasColor);
        
        // Name seekbar sliders
        seekRed = (SeekBar) findViewById(R.id.Red);
        // Each slider starts at its channel of the stored colour; its listener is attached after
        // setProgress, so these starting values do not trigger a write.
        seekRed.setProgress(Color.red(gs.intCanvasColor));
        seekRed.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(1));
        
        seekGreen = (SeekBar) findViewById(R.id.Green);
        seekGreen.setProgress(Color.green(gs.intCanvasColor));
        seekGreen.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(2));
        
        seekBlue = (SeekBar) findViewById(R.id.Blue);
        seekBlue.setProgress(Color.blue(gs.intCanvasColor));
        seekBlue.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(3));

        
        ((ImageButton)findViewById(R.id.Landscape)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	resultIntent.putExtra("returnKey", 2); 
            	setResult(Activity.RESULT_OK, resultIntent);
            	finish();
            	
                }
            });

        
        ((ImageButton)findViewById(R.id.Portrait)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	
            	resultIntent.putExtra("returnKey", 1); 
            	setResult(Activity.RESULT_OK, resultIntent);
            	finish();
                
                }
            });

    }

    // Canvas background colour seekBar changed event handler
    class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        GlobalState gs = (GlobalState) getApplication();
        
        /**
         * Which channel this listener edits: 1 for red, 2 for green, 3 for blue, as passed in
         * onCreate.
         */
        int iComp;
    	
    	MyOnSeekBarChangeListener(int intComponent) {

            iComp = intComponent;
        
    		}

        // when seekbar slider dragged
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
           
        	switch (iComp) {
         	// Only the chosen channel is replaced and the other two are copied from the current
         	// colour; for example colour (10, 20, 30) with the red slider at 200 becomes (200, 20,
         	// 30). Color.rgb makes the result fully opaque.
         	case 1: gs.intCanvasColor = Color.rgb(progress,Color.green(gs.intCanvasColor),Color.blue(gs.intCanvasColor));  
        	     break;      	

         	case 2: gs.intCanvasColor = Color.rgb(Color.red(gs.intCanvasColor),progress,Color.blue(gs.intCanvasColor));  
        	     break;      	

         	case 3: gs.intCanvasColor = Color.rgb(Color.red(gs.intCanvasColor),Color.green(gs.intCanvasColor),progress);  
        	     break;      	
        	}

        	// Repaints the preview on every change so it follows the drag.
        	background.setBackgroundColor(gs.intCanvasColor);
        	 
            }
    	
        public void onStartTrackingTouch(SeekBar seekBar) {
         	}

        public void onStopTrackingTouch(SeekBar seekBar) {
         	}
          
        }

   }
