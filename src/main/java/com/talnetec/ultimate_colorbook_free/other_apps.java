package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.os.Bundle;

/**
 * Other apps screen, shown as a static layout.
 */
public class other_apps extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.other_apps);  
        
    }
}
