/*
 * Shows a static help screen for the puzzle menu from its layout, with no listeners or result.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.os.Bundle;

public class guide_puzzle_menu extends Activity	 {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.guide_puzzle_menu);  
        
    }
}
