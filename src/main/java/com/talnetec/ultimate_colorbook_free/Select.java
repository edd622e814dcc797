/*
 * Shows the start screen of the colorbook. On the first launch it shows a what's-new dialog once
 * and stores a flag in the default shared preferences so the dialog is not shown again. It then
 * loads the layout and tints four buttons. Each button starts another screen through an implicit
 * intent built from an action string.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

/**
 * Start screen shown before the colorbook itself.
 * Launches the Colorbook activity and the guide, about and other-apps screens.
 */
public class Select extends Activity {


    SharedPreferences mPrefs;
    final String welcomeScreenShownPref = "welcomeScreenShown";

    Button StartBtn;
    Button AboutBtn;
    Button HowToBtn;
    Button AppsBtn;

    /**
     *
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Get the app's shared preferences
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Check if we need to display our "what's new" information to the user
        Boolean welcomeScreenShown = mPrefs.getBoolean(welcomeScreenShownPref, false);
        // getBoolean returns the default false when the key has never been written, so the dialog
        // appears only on the first run.
        if (!welcomeScreenShown) {
            String whatsNewTitle = getResources().getString(R.string.whatsNewTitle);
            String whatsNewText = getResources().getString(R.string.whatsNewText);


            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(whatsNewTitle)
                    .setMessage(whatsNewText)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            // Record the fact that the app has been started at least once
            SharedPreferences.Editor editor = mPrefs.edit();
            // This runs right after show() returns, because the dialog does not block. The flag is
            // therefore saved even if the user never taps OK.
            editor.putBoolean(welcomeScreenShownPref, true);
            // commit writes the preference synchronously, so the flag is stored before the layout
            // is loaded.
            editor.commit();
        }


        // The layout must be set before the findViewById calls below, or those lookups find no
        // views.
        setContentView(R.layout.select);
    	
    	StartBtn=(Button)findViewById(R.id.Start);
    	// MULTIPLY tints the button's background drawable by multiplying its pixels by this opaque
    	// green.
    	StartBtn.getBackground().setColorFilter(0xff00c000, PorterDuff.Mode.MULTIPLY);
    	StartBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
            	// An implicit intent only resolves if some activity declares this action in its
            	// manifest intent filter. Otherwise startActivity throws
            	// ActivityNotFoundException.
            	startActivity (new Intent("com.talnetec.ultimate_colorbook_free.Colorbook"));
             		// 0 is Activity.RESULT_CANCELED. This result only reaches a caller that
             		// started this screen for a result.
             		setResult(0,null);
			}	
    	});  
    	
    	HowToBtn=(Button)findViewById(R.id.HowTo);
    	HowToBtn.getBackground().setColorFilter(0xff0000ff, PorterDuff.Mode.MULTIPLY);
    	HowToBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
            	// Uses the same action-string launch as the Start button, so it needs a matching
            	// manifest intent filter.
            	startActivity (new Intent("com.talnetec.ultimate_colorbook_free.30"));
             		setResult(0,null);
			}	
    	});    	
    	
    	AboutBtn=(Button)findViewById(R.id.About);
    	AboutBtn.getBackground().setColorFilter(0xffa00000, PorterDuff.Mode.MULTIPLY);
    	AboutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
            	startActivity (new Intent("com.talnetec.ultimate_colorbook_free.20"));
             		setResult(0,null);
			}	
    	});       	
    	
    	AppsBtn=(Button)findViewById(R.id.Apps);
    	AppsBtn.getBackground().setColorFilter(0xffffff00, PorterDuff.Mode.MULTIPLY);
    	AppsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
            	startActivity (new Intent("com.talnetec.ultimate_colorbook_free.40"));
             		setResult(0,null);
			}	
    	});    	
    	    	

    }


}
