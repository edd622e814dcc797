/*
 * Help hub whose six image buttons each open another screen through an implicit intent action
 * string and then mark this screen's result as cancelled. The screen is not finished after
 * launching, so pressing Back on the opened screen returns here and further topics can be opened.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class guide_main_menu extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.guide_main_menu);  

        ((ImageButton)findViewById(R.id.File)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	// The system resolves the action string to whichever activity declares it; if no
            	// activity declares it, startActivity throws ActivityNotFoundException.
            	startActivity(new Intent("com.talnetec.ultimate_colorbook_free.31"));
            	// Any caller that started this screen for a result gets RESULT_CANCELED with no
            	// data when it closes, whichever topic was opened.
            	setResult(RESULT_CANCELED,null);
			    
                }
            });
        
        ((ImageButton)findViewById(R.id.Shape)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	startActivity(new Intent("com.talnetec.ultimate_colorbook_free.33"));
            	setResult(RESULT_CANCELED,null);
			    
                }
            });
        
        ((ImageButton)findViewById(R.id.Size)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	startActivity(new Intent("com.talnetec.ultimate_colorbook_free.34"));
            	setResult(RESULT_CANCELED,null);
			    
                }
            });
        
        ((ImageButton)findViewById(R.id.Color)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	startActivity(new Intent("com.talnetec.ultimate_colorbook_free.35"));
            	setResult(RESULT_CANCELED,null);
			    
                }
            });

        ((ImageButton)findViewById(R.id.Style)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	startActivity(new Intent("com.talnetec.ultimate_colorbook_free.36"));
            	setResult(RESULT_CANCELED,null);
			    
                }
            });

        ((ImageButton)findViewById(R.id.Puzzle)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	startActivity(new Intent("com.talnetec.ultimate_colorbook_free.39"));
            	setResult(RESULT_CANCELED,null);
			    
                }
            });
        
        
    }
}
