/*
 * Shows the file actions and returns the choice as the int extra "returnKey": 11 for New, 12 for
 * Load, 13 for Template and 15 for Save, then closes. GlobalState.blnDrawingChanged picks one of
 * two layouts when the screen opens. The same flag decides whether Save listeners are attached, so
 * Save can only be returned while the drawing is marked as changed. Each action has an image
 * button and a table row that send the same key.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;

public class file_menu extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

    	GlobalState gs = (GlobalState) getApplication();

    	// The flag is read once, at creation; a change made while this menu is open does not
    	// switch the layout.
    	if (gs.blnDrawingChanged) {
    		setContentView(R.layout.file_menu);
    		}
    	else {
    		setContentView(R.layout.file_menu2);
    		}

        // Shared by all listeners; each click writes its key onto this intent and finishes
        // immediately.
        final Intent resultIntent = new Intent();
        
        ((ImageButton)findViewById(R.id.New)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
    			resultIntent.putExtra("returnKey", 11);
    			setResult(Activity.RESULT_OK, resultIntent);
    			finish();
                }
            });
        
        ((TableRow)findViewById(R.id.NewRow)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
    			resultIntent.putExtra("returnKey", 11);
    			setResult(Activity.RESULT_OK, resultIntent);
    			finish();
             }
        	});
       
         ((ImageButton)findViewById(R.id.Load)).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 
        		resultIntent.putExtra("returnKey", 12);
        		setResult(Activity.RESULT_OK, resultIntent);
        		finish();
                 }
             });
         
         ((TableRow)findViewById(R.id.LoadRow)).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 
     			resultIntent.putExtra("returnKey", 12);
     			setResult(Activity.RESULT_OK, resultIntent);
     			finish();
               }
         	});

         ((ImageButton)findViewById(R.id.Template)).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 
        		resultIntent.putExtra("returnKey", 13);
        		setResult(Activity.RESULT_OK, resultIntent);
        		finish();
                 }
             });
         
         ((TableRow)findViewById(R.id.TemplateRow)).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 
     			resultIntent.putExtra("returnKey", 13);
     			setResult(Activity.RESULT_OK, resultIntent);
     			finish();
               }
         	});
	
         // Same condition as the layout choice above, so the Save views are looked up only while
         // the file_menu layout, which is set in that case, is on screen.
         if (gs.blnDrawingChanged) {
	         ((ImageButton)findViewById(R.id.Save)).setOnClickListener(new View.OnClickListener() {
	             public void onClick(View v) {
	            	 
	        		resultIntent.putExtra("returnKey", 15);
	        		setResult(Activity.RESULT_OK, resultIntent);
	        		finish();
	                 }
	             });
         
         
	         ((TableRow)findViewById(R.id.SaveRow)).setOnClickListener(new View.OnClickListener() {
	             public void onClick(View v) {
	                 
	     			resultIntent.putExtra("returnKey", 15);
	     			setResult(Activity.RESULT_OK, resultIntent);
	     			finish();
	               }
	         	});
          }

    }
}
