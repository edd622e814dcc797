package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen, shown as a static layout; its ad banner is a plain stand-in view.
 */
public class about extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.about);  
        
    }
}
