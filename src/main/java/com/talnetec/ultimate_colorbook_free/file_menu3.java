/*
 * Shows a reduced file menu with only Load and Template and returns the int extra "returnKey" as
 * 92 or 93 before closing. It reuses the Load and Template view ids of the fuller file menu but
 * sends 92 and 93 instead of 12 and 13, so results from the two menus do not share values.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;

public class file_menu3 extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

    setContentView(R.layout.file_menu3);

        // For each action, both the button and the row put the same key on this one intent and
        // then finish.
        final Intent resultIntent = new Intent();
        
         ((ImageButton)findViewById(R.id.Load)).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 
        		resultIntent.putExtra("returnKey", 92);
        		setResult(Activity.RESULT_OK, resultIntent);
        		finish();
                 }
             });
         
         ((TableRow)findViewById(R.id.LoadRow)).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 
     			resultIntent.putExtra("returnKey", 92);
     			setResult(Activity.RESULT_OK, resultIntent);
     			finish();
               }
         	});

         ((ImageButton)findViewById(R.id.Template)).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 
        		resultIntent.putExtra("returnKey", 93);
        		setResult(Activity.RESULT_OK, resultIntent);
        		finish();
                 }
             });
         
         ((TableRow)findViewById(R.id.TemplateRow)).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 
     			resultIntent.putExtra("returnKey", 93);
     			setResult(Activity.RESULT_OK, resultIntent);
     			finish();
               }
         	});

    }
}
