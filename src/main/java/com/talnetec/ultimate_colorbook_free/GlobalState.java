/*
 * Holds the drawing, canvas and palette settings as public fields on the app's Application object,
 * so one instance of them lasts for the whole process. onCreate fills the palette defaults before
 * any activity is created.
 */
package com.talnetec.ultimate_colorbook_free;

import android.app.Application;
import android.net.Uri;

public class GlobalState extends Application {

    public boolean blnSupportShown = false;
    public boolean blnSaveTemp = false;
    public boolean blnTempLoaded = false;
    public boolean blnNewDoc = true;
    public boolean blnDrawingChanged;
    public int intNewOrientation = -1;

    public Uri uri;

    public int intOrientation;

    /**
     * Has nine slots, but setDefaultPaletteColors fills only indices 0 to 7, so slot 8 keeps
     * Java's default of 0 unless it is set elsewhere.
     */
    public int[] intButtonColor = new int[9];
    public int intSampleSize;
    public int intCanvasWidth;
    public int intCanvasHeight;
    public int intCanvasColor;

    public int intWidth;
    public int intHeight;

    public int intPenColor;
    public int intPenStyle;
    public int intShape;

    public boolean blnShapeFill;
    public boolean blnMirror;

    public int intShapeSize;
    public int intShapeThickness;

    public int intPenHueSpread;
    public int intPenAnimation;

    public int intSnowflakeStyle;
    public int intSnowflakeHueSpread;
    public int intSnowFlakeSpokes;

    @Override
    public void onCreate() {
        super.onCreate();

        // Running this here means the palette already holds its defaults when the first activity
        // reads these fields.
        setDefaultPaletteColors();
    }

    /*
     *
     * Default Palette
     *
    */

    public void setDefaultPaletteColors()
    {
        // Colors are ARGB ints; the leading FF alpha byte makes each one fully opaque.
        intButtonColor[0] = 0xFFFF0000;    // Red
        intButtonColor[1] = 0xFF00FF00;    // Green
        intButtonColor[2] = 0xFF0000FF;    // Blue
        intButtonColor[3] = 0xFF00FFFF;    // Cyan
        intButtonColor[4] = 0xFFFF00FF;    // Magenta
        intButtonColor[5] = 0xFFFFFF00;    // Yellow
        intButtonColor[6] = 0xFF804000;    // Brown
        intButtonColor[7] = 0xFF000000;    // Black
    }
}
