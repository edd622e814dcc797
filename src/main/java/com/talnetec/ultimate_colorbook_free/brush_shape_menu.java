/*
 * Presents a brush-shape chooser and sends the chosen shape back to the calling activity as the
 * integer extra "returnKey", running from 1 (dots) to 11 (fill). On open it bolds the label that
 * matches the shape stored in GlobalState.intShape. Nine of the choices answer at once: the button
 * and its table row both put their number into one shared result intent, set RESULT_OK and finish.
 * Snowflake and cliparts instead open a sub-menu with startActivityForResult under request codes 9
 * and 10. onActivityResult then forwards that sub-menu's outcome, tagged with the same number, as
 * this activity's own result.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Holds no fields; per-screen state lives in onCreate locals captured by the listeners and in the
 * application-wide GlobalState.
 */
public final class brush_shape_menu extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
	  super.onCreate(savedInstanceState);

	    setContentView(R.layout.brush_shape_menu);
	    
	    // Every direct-choice listener below writes its own returnKey into this same instance just
	    // before setResult, so the extra always carries the number of the item that was tapped.
	    final Intent resultIntent = new Intent(); 
	    
	    TextView boldText = null;
	    
	    // GlobalState is the Application object, so the shape read here is the one the rest of the
	    // app last stored.
	    final GlobalState gs = (GlobalState)getApplication();
	    
		// Set the selected button in bold
		switch (gs.intShape) {		
			case 1:		boldText = (TextView)findViewById(R.id.DotsText); break;	
			case 2:		boldText = (TextView)findViewById(R.id.ContinuousText); break;	
			case 3:		boldText = (TextView)findViewById(R.id.LineText); break;	
			case 4:		boldText = (TextView)findViewById(R.id.TriangleText); break;	
			case 5:		boldText = (TextView)findViewById(R.id.RectangleText); break;	
			case 6:		boldText = (TextView)findViewById(R.id.RoundedRectangleText); break;	
			case 7:		boldText = (TextView)findViewById(R.id.CircleText); break;
			case 8:		boldText = (TextView)findViewById(R.id.StarText); break;
			case 9:		boldText = (TextView)findViewById(R.id.SnowflakeText); break;
			case 10:	boldText = (TextView)findViewById(R.id.ClipartsText); break;
			case 11:	boldText = (TextView)findViewById(R.id.FillText); break;
		}	
		boldText.setTypeface(null, Typeface.BOLD);			    	
	      
         
	    // brush/dots
	   	final ImageButton DotButton = (ImageButton)findViewById(R.id.Dots);
	   	// Each shape gets two listeners, one on its ImageButton and one on its TableRow, so
	   	// tapping the icon or anywhere on the row makes the same choice.
	   	DotButton.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 1);

	   	   		// setResult must come before finish so the caller receives RESULT_OK with this
	   	   		// returnKey in its own onActivityResult.
	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow DotRow = (TableRow)findViewById(R.id.DotsRow);
	   	DotRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 1);
	   	    	
	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	   

	   	// brush/Continuous
	   	final ImageButton ContinuousButton = (ImageButton)findViewById(R.id.Continuous);
	   	ContinuousButton.setOnClickListener(new View.OnClickListener() {
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 2);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow ContinuousRow = (TableRow)findViewById(R.id.ContinuousRow);
	   	ContinuousRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 2);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	   

	   	
	   	// brush/line
	   	final ImageButton LineButton = (ImageButton)findViewById(R.id.Line);
	   	LineButton.setOnClickListener(new View.OnClickListener() {
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 3);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow LineRow = (TableRow)findViewById(R.id.LineRow);
	   	LineRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 3);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	   

	   	
	   	// brush/triangle
	   	final ImageButton TriangleButton = (ImageButton)findViewById(R.id.Triangle);
	   	TriangleButton.setOnClickListener(new View.OnClickListener() {
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 4);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow TriangleRow = (TableRow)findViewById(R.id.TriangleRow);
	   	TriangleRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 4);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	   

	   	
	   	// brush/rectangle
	   	final ImageButton RectangleButton = (ImageButton)findViewById(R.id.Rectangle);
	   	RectangleButton.setOnClickListener(new View.OnClickListener() {
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 5);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow RectangleRow = (TableRow)findViewById(R.id.RectangleRow);
	   	RectangleRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 5);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	   

	   	
	   	// brush/rounded rectangle
	   	final ImageButton RoundedRectangleButton = (ImageButton)findViewById(R.id.RoundedRectangle);
	   	RoundedRectangleButton.setOnClickListener(new View.OnClickListener() {
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 6);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow RoundedRectangleRow = (TableRow)findViewById(R.id.RoundedRectangleRow);
	   	RoundedRectangleRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 6);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	   

	   	
	   	// brush/Circle
	   	final ImageButton CircleButton = (ImageButton)findViewById(R.id.Circle);
	   	CircleButton.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 7);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow CircleRow = (TableRow)findViewById(R.id.CircleRow);
	   	CircleRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 7);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	 		 		   	
	   	
	   	// brush/Star
	   	final ImageButton StarButton = (ImageButton)findViewById(R.id.Star);
	   	StarButton.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 8);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow StarRow = (TableRow)findViewById(R.id.StarRow);
	   	StarRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 8);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	 		   	
		
	   	
	   	// brush/Snowflake
	   	final ImageButton SnowflakeButton = (ImageButton)findViewById(R.id.Snowflake);
	   	SnowflakeButton.setOnClickListener(new View.OnClickListener() {
	   		
	   	    // Snowflake does not finish here; request code 9 tells onActivityResult that the
	   	    // snowflake style menu is the one returning.
	   	    public void onClick(View v) {
	   	    	// Invoke the SnowflakeStyle Activity
	   	    	startActivityForResult(new Intent("com.talnetec.ultimate_colorbook_free.BRUSH_SNOWFLAKE_STYLE_MENU"), 9);
	   	    }
	   	});	   
	   	TableRow SnowflakeRow = (TableRow)findViewById(R.id.SnowflakeRow);
	   	SnowflakeRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	// Invoke the SnowflakeStyle Activity
	   	    	startActivityForResult(new Intent("com.talnetec.ultimate_colorbook_free.BRUSH_SNOWFLAKE_STYLE_MENU"), 9);
	   	    }
	   		
	   	});		   	
	   	
	   	
	   	// brush/Cliparts
	   	final ImageButton ClipartsButton = (ImageButton)findViewById(R.id.Cliparts);
	   	ClipartsButton.setOnClickListener(new View.OnClickListener() {
	   		
	   	    // Cliparts also waits: the activity started by this action reports back under request
	   	    // code 10, and onActivityResult then builds GlobalState.uri from the id it returns.
	   	    public void onClick(View v) {
	   	    	// Invoke the ClipartsStyle Activity
	   	    	startActivityForResult(new Intent("com.talnetec.ultimate_colorbook_free.14"), 10);
	   	    }
	   	});	   
	   	TableRow ClipartsRow = (TableRow)findViewById(R.id.ClipartsRow);
	   	ClipartsRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	// Invoke the ClipartsStyle Activity
	   	    	startActivityForResult(new Intent("com.talnetec.ultimate_colorbook_free.14"), 10);
	   	    }
	   		
	   	});		   	

	   	
	   	// brush/Fill
	   	final ImageButton FillButton = (ImageButton)findViewById(R.id.Fill);
	   	FillButton.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	// Fill reports 11 directly, while 9 and 10 are sent only through the two sub-menu
	   	    	// paths in onActivityResult.
	   	    	resultIntent.putExtra("returnKey", 11);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   	});	   
	   	TableRow FillRow = (TableRow)findViewById(R.id.FillRow);
	   	FillRow.setOnClickListener(new View.OnClickListener() {
	   		
	   	    public void onClick(View v) {
	   	    	resultIntent.putExtra("returnKey", 11);

	   	   		setResult(Activity.RESULT_OK, resultIntent);
	    		finish();
	   	    }
	   		
	   	});	 		   	
  }
  
  
  
  @Override
  protected void onActivityResult(int RequestCode, int ResultCode, Intent intent) 
  {
      // Only RESULT_OK from a sub-menu closes this menu; any other result code sets
      // RESULT_CANCELED without finishing, so the menu stays open for another pick.
      super.onActivityResult(RequestCode, ResultCode, intent);
      
      GlobalState gs = (GlobalState)getApplication();
      
      if ( ResultCode == Activity.RESULT_OK) {  
    	  // Request code 9 is the snowflake style menu; in the else branch only code 10 is acted
    	  // on.
    	  if ( RequestCode == 9 ) {
    		  
    		  // The sub-menu's own intent is reused as this activity's result, so any extras it
    		  // carried travel on to the caller alongside returnKey 9.
    		  intent.putExtra("returnKey", 9);    	    	
	    	  setResult(RESULT_OK, intent);       	    
	    	  finish();

    	  } else {
    		  // new Clipart bitmap .. copy URI from return intent
    		  if ( RequestCode == 10 ) {
    			  gs.uri = Uri.parse("android.resource://com.talnetec.ultimate_colorbook_free/" + String.valueOf(intent.getIntExtra("id", 0)));
	        		  
	        	  intent.putExtra("returnKey", 10);    	    	
	        	  setResult(RESULT_OK, intent);
	        	  
	        	  finish();
    		  }
    	  }
      } else
    	  setResult(RESULT_CANCELED, null);
  }
  
  
  
}
