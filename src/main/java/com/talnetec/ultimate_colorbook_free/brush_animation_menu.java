/*
 * Shows the brush animation choices, bolds the label of the animation currently held in the
 * application-wide GlobalState, and hands the user's pick back to the activity that launched this
 * one. Every offered choice has an image button and a table row, and both carry identical
 * listeners. Each listener puts one integer under "returnKey" in a shared result intent, sets
 * RESULT_OK and finishes. This activity never writes the choice into GlobalState itself, so the
 * caller must read the extra from its result.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

public final class brush_animation_menu extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.brush_animation_menu );
		
		// Declared final so the anonymous listeners below can capture it. All listeners share this
		// one intent, and that is sound because the first click finishes the activity.
		final Intent resultIntent = new Intent();
		
    	GlobalState gs = (GlobalState)getApplication();
    	TextView txtView = null;
    	
    	//set textformat to 'bold' for currently selected brush
    	switch (gs.intPenAnimation) {
	    	// The case numbers should match the "returnKey" values the listeners send: 0 none, 1
	    	// bounce, 4 objects, 5 random. That way the bold entry is the one that returns the
	    	// current setting.
	    	case 0: txtView = (TextView)findViewById( R.id.BrushAnimationNoneText ); break;
	    	case 1: txtView = (TextView)findViewById( R.id.BrushAnimationBounceText ); break;
	    	case 2: txtView = (TextView)findViewById( R.id.BrushAnimationFractalsText ); break;
	    	case 3: txtView = (TextView)findViewById( R.id.BrushAnimationKaleidoscopeText ); break;
	    	case 4: txtView = (TextView)findViewById( R.id.BrushAnimationObjectsText ); break;
	    	case 5: txtView = (TextView)findViewById( R.id.BrushAnimationRandomText ); break;
    	}
    	// Requires intPenAnimation to lie in 0..5; any other value leaves txtView null, and this
    	// call then throws.
    	txtView.setTypeface( null, Typeface.BOLD );
		
    	((ImageButton)findViewById( R.id.BrushAnimationNone )).setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick( View v ) {
        		resultIntent.putExtra( "returnKey", 0 );
    			// setResult has to come before finish so the result code and the extra are
    			// delivered to the caller.
    			setResult( RESULT_OK, resultIntent );
        		finish();
			}
		} );
    	
    	((TableRow)findViewById( R.id.NoneRow )).setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick( View v ) {
        		// The whole row also accepts taps and sends the same value as its image button, so
        		// touching the label acts like touching the icon.
        		resultIntent.putExtra( "returnKey", 0 );
    			setResult( RESULT_OK, resultIntent );
        		finish();
			}
		} );
    	
    	((ImageButton)findViewById( R.id.BrushAnimationBounce )).setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick( View v ) {
        		resultIntent.putExtra( "returnKey", 1 );
    			setResult( RESULT_OK, resultIntent );
        		finish();
			}
		} );
    	
    	((TableRow)findViewById( R.id.BounceRow )).setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick( View v ) {
        		resultIntent.putExtra( "returnKey", 1 );
    			setResult( RESULT_OK, resultIntent );
        		finish();
			}
		} );
    	
    	((ImageButton)findViewById( R.id.BrushAnimationObjects )).setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick( View v ) {
        		// Value 4 skips 2 and 3, whose labels can be bolded above but which have no
        		// listener here.
        		resultIntent.putExtra( "returnKey", 4 );
    			setResult( RESULT_OK, resultIntent );
        		finish();
    		}
    	} );
    	
    	((TableRow)findViewById( R.id.ObjectsRow )).setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick( View v ) {
        		resultIntent.putExtra( "returnKey", 4 );
    			setResult( RESULT_OK, resultIntent );
        		finish();
    		}
    	} );
    	
    	((ImageButton)findViewById( R.id.BrushAnimationRandom )).setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick( View v ) {
        		resultIntent.putExtra( "returnKey", 5 );
    			setResult( RESULT_OK, resultIntent );
        		finish();
    		}
    	} );
    	
    	((TableRow)findViewById( R.id.RandomAnimationRow )).setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick( View v ) {
        		resultIntent.putExtra( "returnKey", 5 );
    			setResult( RESULT_OK, resultIntent );
        		finish();
    		}
    	} );
	}
	
	
}
