/*
 * Shows an exit-confirmation screen and reports the tap back to the activity that started it for a
 * result: "no" cancels and "yes" returns OK with a flag.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class prompt_app_exit extends Activity
{
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.prompt_app_exit);
		
		// Created once and captured by the yes handler, which fills it only when tapped.
		final Intent resultIntent = new Intent();
		
		((TextView) findViewById(R.id.ExitNo)).setOnClickListener(new View.OnClickListener() {
			public void onClick (View v)
			{
				// Cancelling sends no data, so the caller receives a null intent.
				setResult(RESULT_CANCELED,null);
				finish();
			}
		}) ;
		
		((TextView) findViewById(R.id.ExitYes)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller can read this int under "returnKey" to confirm the exit.
				resultIntent.putExtra("returnKey", 1);
		        setResult(RESULT_OK, resultIntent);
		        finish();
			}
		});

	}
}
