/*
 * Shows the shape menu help and opens one more help screen from its Style button by action string,
 * leaving this screen open underneath with its result set to cancelled.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class guide_shape_menu extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.guide_shape_menu);  

        ((ImageButton)findViewById(R.id.Style)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	startActivity(new Intent("com.talnetec.ultimate_colorbook_free.331"));
            	setResult(RESULT_CANCELED,null);
			    
                }
            });
        
    }
}
