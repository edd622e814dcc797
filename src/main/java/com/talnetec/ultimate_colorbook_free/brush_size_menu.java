/*
 * Edits brush thickness, shape size and the fill and mirror flags, writing the two sizes straight
 * into GlobalState as the seek bars move. Seek-bar progress is offset from the stored values
 * (thickness = progress + 1, size = progress + 5), so each bar starts at zero. The fill and mirror
 * toggles only hold their checked state until OK, which packs both into the returnKey extra of a
 * shared result intent. Cancel reports RESULT_CANCELED without that intent.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class brush_size_menu extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final GlobalState gs = (GlobalState)getApplication();

		setContentView(R.layout.brush_size_menu);
		final Intent resultIntent = new Intent(); 

		// Set initial seekbar position
		// ============================		
		SeekBar seekShapeThickness = (SeekBar) findViewById(R.id.ShapeThickness);
		// Progress 0 stands for thickness 1, so the stored value is shifted down by one; thickness
		// 10 puts the thumb at 9.
		seekShapeThickness.setProgress(gs.intShapeThickness - 1);
		final TextView mShapeThicknessProgressText = (TextView) findViewById(R.id.ShapeThicknessProgress);
		mShapeThicknessProgressText.setText("Brush/Shape Thickness (" + gs.intShapeThickness + ")");

		// Shape thickness seek bar
		// =========================
		SeekBar ShapeThickness = (SeekBar)findViewById(R.id.ShapeThickness);
		ShapeThickness.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekbar, int intShapeThickness, boolean fromTouch)
			{
				mShapeThicknessProgressText.setText("Brush/Shape Thickness (" + (intShapeThickness + 1) + ")");
				// GlobalState is updated on every change, not only on OK, so pressing Cancel
				// afterwards leaves the new thickness in place.
				gs.intShapeThickness = intShapeThickness + 1;	
				
				// This returnKey of 0 is overwritten with the toggle code whenever OK is pressed.
				resultIntent.putExtra("returnKey", 0);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});


		// Set initial seekbar position
		// ============================
		SeekBar seekShapeSize = (SeekBar) findViewById(R.id.ShapeSize);
		// Check the maximum size of the shape so that the shape fits on the canvas
		if (gs.intCanvasWidth < gs.intCanvasHeight)
			seekShapeSize.setMax(gs.intCanvasWidth - 5);
		else
			seekShapeSize.setMax(gs.intCanvasHeight - 5);
		// Set current seekbar position
		seekShapeSize.setProgress(gs.intShapeSize - 5);
		final TextView mShapeSizeProgressText = (TextView) findViewById(R.id.ShapeSizeProgress);
		mShapeSizeProgressText.setText("Shape Size (" + gs.intShapeSize + ")");

		// Shape size seek bar
		// ===================
		SeekBar ShapeSize = (SeekBar)findViewById(R.id.ShapeSize);
		ShapeSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekbar, int intShapeSize, boolean fromTouch)
			{
				mShapeSizeProgressText.setText("Shape Size (" + (intShapeSize + 5) + ")");
				// Size runs from 5 upward, and the max is the smaller canvas side minus 5. For
				// example, a 480x800 canvas gives max 475, so the largest size is 475 + 5 = 480,
				// the full width.
				gs.intShapeSize = intShapeSize + 5;
				
				resultIntent.putExtra("returnKey", 0);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		// Shape Fill toggle button
		// ========================		   	
		final ToggleButton toggleFillbutton = (ToggleButton) findViewById(R.id.ShapeFillToggle);
		// Both toggles are loaded from GlobalState, but their state is read only in the OK handler
		// and is not written back to GlobalState here.
		toggleFillbutton.setChecked(gs.blnShapeFill);
		toggleFillbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		// Shape Mirror toggle button
		// ==========================		   	
		final ToggleButton toggleMirrorbutton = (ToggleButton) findViewById(R.id.ShapeMirrorToggle);
		toggleMirrorbutton.setChecked(gs.blnMirror);
		toggleMirrorbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// Cancel Button
		// ============= 
		final ImageButton cancel = (ImageButton)findViewById(R.id.BrushShapeSizeCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {			

				// Cancel sends no intent, but sizes already changed by the seek bars stay in
				// GlobalState.
				setResult(RESULT_CANCELED, null);
				finish();
			}
		});

		// Ok Button
		// =========
		final ImageButton ok = (ImageButton)findViewById(R.id.BrushShapeSizeOk);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {	

				// Fill adds 1 and mirror adds 2, giving a value from 0 to 3; for example, both
				// checked sends returnKey 3 and only mirror sends 2.
				int intIntent = 0;

				if (toggleFillbutton.isChecked()) {
					intIntent = 1;  	    				
				}
				if (toggleMirrorbutton.isChecked()) {
					intIntent += 2;
				}   	    	
				resultIntent.putExtra("returnKey", intIntent);

				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});


	}    
}
