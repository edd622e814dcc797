/*
 * Lets the user pick one of six snowflake color styles (0 to 5), a hue spread and a spoke count,
 * and writes each choice into GlobalState as soon as it is made. Each style has a button and a
 * table row with matching listeners. These move the bold label from the old style to the new one
 * through setBoldText, then store the new style. OK only returns RESULT_OK with an empty intent,
 * so the caller has to read the settings from GlobalState.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableRow;
import android.widget.TextView;

public class brush_snowflake_style_menu extends Activity {
	/**
	 * Scratch reference that setBoldText points at the label it restyles; it is reassigned on
	 * every call.
	 */
	private TextView boldText = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);    	

		final GlobalState gs = (GlobalState)getApplication();

		setContentView(R.layout.brush_snowflake_style_menu);

		// Only the current style is bolded at start; the other labels keep the layout's typeface.
		setBoldText(gs.intSnowflakeStyle, Typeface.BOLD);

		// brush/SnowflakeStyleSolid
		final ImageButton SolidButton = (ImageButton)findViewById(R.id.BrushStyleSolid);
		SolidButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The order matters: the old style is unbolded while gs.intSnowflakeStyle still
				// holds it. Storing 0 first would make the NORMAL call hit the new label and leave
				// the previous one bold.
				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(0, Typeface.BOLD);

				gs.intSnowflakeStyle = 0;
			}
		});	   
		TableRow SolidRow = (TableRow)findViewById(R.id.SolidRow);
		SolidRow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(0, Typeface.BOLD);

				gs.intSnowflakeStyle = 0;
			}

		});	 


		// Set initial seekbar position
		// ============================
		SeekBar seekHueCyclingSpread  = (SeekBar) findViewById(R.id.HueCyclingSpread);
		// Progress 0 means a spread of 1, matching the +1 in the listener; a spread of 4 puts the
		// thumb at 3.
		seekHueCyclingSpread.setProgress(gs.intSnowflakeHueSpread - 1);
		final TextView mHueCyclingSpreadProgressText = (TextView) findViewById(R.id.HueCyclingSpreadProgress);
		mHueCyclingSpreadProgressText.setText("Hue color spread (" + gs.intSnowflakeHueSpread + ")");

		// Hue Cycling Spread seek bar
		// ===========================
		SeekBar HueCyclingSpread = (SeekBar)findViewById(R.id.HueCyclingSpread);
		HueCyclingSpread.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekbar, int intHueCyclingSpread, boolean fromTouch)
			{
				mHueCyclingSpreadProgressText.setText("Hue color spread (" + (intHueCyclingSpread + 1) + ")");
				// Stored on every move, so the new spread takes effect without pressing OK.
				gs.intSnowflakeHueSpread = intHueCyclingSpread + 1;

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


		// brush/SnowflakeStyleHueCycling
		final ImageButton HueCyclingButton = (ImageButton)findViewById(R.id.BrushStyleHueCycling);
		HueCyclingButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(1, Typeface.BOLD);

				gs.intSnowflakeStyle = 1;

			}
		});	   
		TableRow HueCyclingRow = (TableRow)findViewById(R.id.HueCyclingRow);
		HueCyclingRow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(1, Typeface.BOLD);

				gs.intSnowflakeStyle = 1;

			}

		});	 

		// brush/SnowflakeStyleRandomHue
		final ImageButton RandomHueButton = (ImageButton)findViewById(R.id.BrushStyleRandomHue);
		RandomHueButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(2, Typeface.BOLD);

				gs.intSnowflakeStyle = 2;
			}
		});	   
		TableRow RandomHueRow = (TableRow)findViewById(R.id.RandomHueRow);
		RandomHueRow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(2, Typeface.BOLD);

				gs.intSnowflakeStyle = 2;
			}

		});	 		   

		// brush/SnowflakeStylePaletteCycling
		final ImageButton PaletteCyclingButton = (ImageButton)findViewById(R.id.BrushStylePaletteCycling);
		PaletteCyclingButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(3, Typeface.BOLD);

				gs.intSnowflakeStyle = 3;
			}
		});	   
		TableRow PaletteCyclingRow = (TableRow)findViewById(R.id.PaletteCyclingRow);
		PaletteCyclingRow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(3, Typeface.BOLD);

				gs.intSnowflakeStyle = 3;
			}

		});	   


		// brush/SnowflakeStyleRandomPalette
		final ImageButton RandomPaletteButton = (ImageButton)findViewById(R.id.BrushStyleRandomPalette);
		RandomPaletteButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(4, Typeface.BOLD);

				gs.intSnowflakeStyle = 4;
			}
		});	   
		TableRow RandomPaletteRow = (TableRow)findViewById(R.id.RandomPaletteRow);
		RandomPaletteRow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(4, Typeface.BOLD);

				gs.intSnowflakeStyle = 4;
			}

		});	   		 

		// brush/SnowflakeStyleRandomColor
		final ImageButton RandomColorButton = (ImageButton)findViewById(R.id.BrushStyleRandomColor);
		RandomColorButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(5, Typeface.BOLD);

				gs.intSnowflakeStyle = 5;
			}
		});	   
		TableRow RandomColorRow = (TableRow)findViewById(R.id.RandomColorRow);
		RandomColorRow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setBoldText(gs.intSnowflakeStyle, Typeface.NORMAL);
				setBoldText(5, Typeface.BOLD);

				gs.intSnowflakeStyle = 5;
			}

		});	 		   		

		// Set initial seekbar position
		// ============================
		SeekBar seekSnowflakeSpokes  = (SeekBar) findViewById(R.id.ShapeSpokes);
		// Spokes use the same +1 offset: 6 spokes sits at progress 5.
		seekSnowflakeSpokes.setProgress(gs.intSnowFlakeSpokes - 1);
		final TextView mSnowflakeSpokesProgressText = (TextView) findViewById(R.id.SnowflakeSpokesProgress);
		mSnowflakeSpokesProgressText.setText("Shape Spokes (" + gs.intSnowFlakeSpokes + ")");

		// Snowflake spokes seek bar
		// =========================
		SeekBar SnowflakeSpokes = (SeekBar)findViewById(R.id.ShapeSpokes);
		SnowflakeSpokes.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekbar, int intSnowflakeSpokes, boolean fromTouch)
			{
				mSnowflakeSpokesProgressText.setText("Shape spokes (" + (intSnowflakeSpokes + 1) + ")");
				gs.intSnowFlakeSpokes = intSnowflakeSpokes + 1;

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




		// Ok Button
		// =========
		final ImageButton ok = (ImageButton)findViewById(R.id.SnowflakeSettingsOk);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {	 

				// The result carries no extras; the shape menu adds returnKey 9 to this intent
				// before passing it on to its own caller.
				Intent resultIntent = new Intent(); 

				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

	}

	/**
	 * Maps a style number from 0 to 5 to its label and applies intStyle (Typeface.BOLD or NORMAL)
	 * with a null Typeface, so the platform default face in that style is used.
	 */
	void setBoldText(int intSnowflakeStyle, int intStyle) {
		// Set/Reset the Bold font of the corresponding buttons title
		switch (intSnowflakeStyle) {
		case 0: boldText = (TextView)findViewById(R.id.BrushStyleSolidText);
		break;
		case 1: boldText = (TextView)findViewById(R.id.BrushStyleHueCyclingText);
		break;
		case 2: boldText = (TextView)findViewById(R.id.BrushStyleRandomHueText);
		break;
		case 3:	boldText = (TextView)findViewById(R.id.BrushStylePaletteCyclingText);
		break;	
		case 4:	boldText = (TextView)findViewById(R.id.BrushStyleRandomPaletteText);
		break;	 	
		case 5:	boldText = (TextView)findViewById(R.id.BrushStyleRandomColorText);
		break;	 				
		}	    	
		boldText.setTypeface(null, intStyle);	
	}
}
