/*
 * Shows a picker of six brush styles and returns the chosen one to the caller as the int extra
 * "returnKey", from 0 to 5, then closes. The style held in GlobalState.intPenStyle is shown in
 * bold on entry. Each style has an image button and a table row that return the same key, so a tap
 * on either works. A hue spread slider writes GlobalState.intPenHueSpread directly as it moves, so
 * that setting is kept even if the user leaves without choosing a style.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

public class brush_style_menu extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brush_style_menu); 

        // One result intent is shared by every listener below; each click writes its "returnKey"
        // value onto it and finishes at once.
        final Intent resultIntent = new Intent();
        
        final TextView mHueCyclingSpreadProgressText;
        
        // Application-wide state that this screen both reads from and writes to: the current pen
        // style and the hue spread.
        GlobalState gs = (GlobalState) getApplication();
        
        TextView boldText = null;
        
        // Cases 0 to 5 match the keys the buttons below return, so the label of the active style
        // is the one made bold; for example intPenStyle 3 bolds the palette cycling label.
        switch(gs.intPenStyle) {
        
	        case 0:  boldText = (TextView) findViewById(R.id.BrushStyleSolidText); break;
	        case 1:  boldText = (TextView) findViewById(R.id.BrushStyleHueCyclingText); break;
	        case 2:  boldText = (TextView) findViewById(R.id.BrushStyleRandomHueText); break;
	        case 3:  boldText = (TextView) findViewById(R.id.BrushStylePaletteCyclingText); break;
	        case 4:  boldText = (TextView) findViewById(R.id.BrushStyleRandomPaletteText); break;
	        case 5:  boldText = (TextView) findViewById(R.id.BrushStyleRandomColorText); break;
        	}

        // Passing a null typeface keeps the view's default font family and only switches it to
        // bold.
        boldText.setTypeface(null, Typeface.BOLD);
        
        ((ImageButton)findViewById(R.id.BrushStyleSolid)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               // Key 0 is the same index the switch above uses for the solid style label.
               resultIntent.putExtra("returnKey", 0);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
               }
            });
        
        ((TableRow)findViewById(R.id.SolidRow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               // The row repeats its button's action, so tapping anywhere on the line gives the
               // same result.
               resultIntent.putExtra("returnKey", 0);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
            }
        });
           
        // Set the hue spread SeekBar slider
        SeekBar seekHueCyclingSpread = (SeekBar) findViewById(R.id.HueCyclingSpread);
        // The slider is zero-based while the stored spread starts at 1, so a spread of 3 sets
        // progress 2. The listener is attached only after this call, so setting the initial
        // progress does not write back to GlobalState.
        seekHueCyclingSpread.setProgress(gs.intPenHueSpread-1);
        
        mHueCyclingSpreadProgressText = ((TextView) findViewById(R.id.HueCyclingSpreadProgress));
        
        // The label is set by hand here because onProgressChanged is not hooked up yet and does
        // not run for the initial progress.
        mHueCyclingSpreadProgressText.setText("Hue color spread (" + (gs.intPenHueSpread) + ")");
        
        // Hue color spread change event.
        ((SeekBar) findViewById(R.id.HueCyclingSpread)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    	
    	// dragging the slider
        public void onProgressChanged(SeekBar seekBar, int intHueCyclingSpread, boolean fromTouch) {
           
        	// Adds 1 back to the progress so the label matches the stored value; for example
        	// progress 4 shows and stores 5.
        	mHueCyclingSpreadProgressText.setText("Hue color spread (" + (intHueCyclingSpread+1) + ")");
            
        	// Stored on every change, not only when a style is chosen, so the new spread survives
        	// leaving this screen with Back.
        	gs.intPenHueSpread = intHueCyclingSpread + 1;
        	
            }
    	
    	public void onStartTrackingTouch(SeekBar seekBar) {
         	}
    
    	public void onStopTrackingTouch(SeekBar seekBar) {
         	}
          
        });
        
        ((ImageButton)findViewById(R.id.BrushStyleHueCycling)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               // Key 1, matching case 1 in the bold-label switch.
               resultIntent.putExtra("returnKey", 1);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
               }
            });
        
        ((TableRow)findViewById(R.id.HueCyclingRow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               resultIntent.putExtra("returnKey", 1);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
            }
        });
         
        ((ImageButton)findViewById(R.id.BrushStyleRandomHue)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               // Keys 2 to 5 follow the same order as the switch cases, so each returned value
               // names the style that the switch bolds for that value.
               resultIntent.putExtra("returnKey", 2);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
               }
            });
        
        ((TableRow)findViewById(R.id.RandomHueRow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               resultIntent.putExtra("returnKey", 2);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
            }
        });

        
        ((ImageButton)findViewById(R.id.BrushStylePaletteCycling)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               resultIntent.putExtra("returnKey", 3);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
               }
            });
        
        ((TableRow)findViewById(R.id.PaletteCyclingRow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               resultIntent.putExtra("returnKey", 3);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
            }
        });

        ((ImageButton)findViewById(R.id.BrushStyleRandomPalette)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               resultIntent.putExtra("returnKey", 4);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
               }
            });
        
        ((TableRow)findViewById(R.id.RandomPaletteRow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               resultIntent.putExtra("returnKey", 4);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
            }
        });
    
        ((ImageButton)findViewById(R.id.BrushStyleRandomColor)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               resultIntent.putExtra("returnKey", 5);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
               }
            });
        
        ((TableRow)findViewById(R.id.RandomColorRow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
               resultIntent.putExtra("returnKey", 5);
               setResult(Activity.RESULT_OK, resultIntent);
               finish();
            }
        });
    }
}
