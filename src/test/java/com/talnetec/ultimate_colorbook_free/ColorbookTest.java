/*
 * Drives the drawing page through Device as a user would: it opens the page from Select's Start
 * button, taps toolbar buttons whose menus open as separate activities, and touches the surface,
 * then reads pixels from the surface's bitmap. The helpers build on each other: pick opens a menu,
 * taps a choice and goes back, so the menu's result reaches the page before the next touch.
 * Settings therefore take effect in the order the test calls them. The expected colours start from
 * a fresh page that draws green on white.
 */
package com.talnetec.ultimate_colorbook_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorbookTest {
  /**
   * WHITE is the blank surface and GREEN the default pen of a fresh page, as the first test
   * asserts.
   */
  static final int WHITE = Color.WHITE;
  static final int GREEN = Color.GREEN;

  /** The drawing page, opened from Select's Start button. */
  static Colorbook page() {
    // Device.open takes the intent that Start started, so the returned page has Select as its
    // caller for later back calls.
    Select select = Device.launch(SelectTest.LAUNCHER);
    Device.click(select, R.id.Start);
    return Device.open(select);
  }

  /** Opens the menu behind a toolbar button. */
  static Activity menu(Activity page, int button) {
    // The click must start exactly one activity; if the menu is full screen, Device.open stops and
    // hides the page.
    Device.click(page, button);
    return Device.open(page);
  }

  /** Opens a menu, taps one of its choices and hands the result back. */
  static void pick(Activity page, int button, int choice) {
    Activity menu = menu(page, button);
    // Device.back destroys the menu and passes its result code and intent to the page when the
    // page started it for a result, so the choice is in place before the test touches the page
    // again.
    Device.click(menu, choice);
    Device.back(menu);
  }

  /** Touch positions are points of the page's surface. */
  static void stroke(Activity page, int x0, int y0, int x1, int y1) {
    // One DOWN, a single MOVE straight to the end point, then UP; Device.touch adds Paper's
    // position in the window to these surface coordinates.
    Device.touch(page, MotionEvent.ACTION_DOWN, x0, y0);
    Device.touch(page, MotionEvent.ACTION_MOVE, x1, y1);
    Device.touch(page, MotionEvent.ACTION_UP, x1, y1);
  }

  /**
   * DOWN and UP at the same point, which stamps the current shape once.
   */
  static void dot(Activity page, int x, int y) {
    Device.touch(page, MotionEvent.ACTION_DOWN, x, y);
    Device.touch(page, MotionEvent.ACTION_UP, x, y);
  }

  static int px(Activity page, int x, int y) {
    return Device.screen(page).getPixel(x, y);
  }

  static int centre(ImageButton button) {
    // The pixel at (24, 24) of the button's bitmap serves as a fingerprint of the icon shown; the
    // drawable must be a BitmapDrawable at least 25 by 25.
    return ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel(24, 24);
  }

  @Test
  public void strokePaintsPenColourAlongItsPath() {
    Colorbook page = page();
    // The stroke runs along y = 100 from x 40 to 200, so (120, 100) is on it and (120, 110) lies
    // 10 px off the line.
    stroke(page, 40, 100, 200, 100);
    assertEquals(GREEN, px(page, 120, 100));
    assertEquals(WHITE, px(page, 120, 110));
  }

  @Test
  public void eachShapeFromTheShapeMenuIsDrawn() {
    Colorbook page = page();
    int[] rows = {R.id.DotsRow, R.id.TriangleRow, R.id.Rectangle, R.id.RoundedRectangleRow, R.id.Circle, R.id.StarRow};
    // Offsets from the tap to a pixel that each shape is expected to cover, because some shapes
    // leave their centre empty, such as the rectangle checked 25 px to the right.
    int[][] at = {{0, 0}, {0, 15}, {25, 0}, {25, 0}, {24, 0}, {0, -8}};
    for (int i = 0; i < rows.length; i++) {
      pick(page, R.id.BrushShape, rows[i]);
      // Three stamps per row, 100 px apart: for i = 4 the stamp goes in column 1, row 1, at (150,
      // 160).
      int x = 50 + 100 * (i % 3), y = 60 + 100 * (i / 3);
      dot(page, x, y);
      assertEquals("shape " + i, GREEN, px(page, x + at[i][0], y + at[i][1]));
    }

    pick(page, R.id.BrushShape, R.id.Line);
    Device.touch(page, MotionEvent.ACTION_DOWN, 20, 200);
    Device.touch(page, MotionEvent.ACTION_MOVE, 120, 200);
    // A line only appears on UP: after DOWN and MOVE, its midpoint (70, 200) is still white.
    assertEquals(WHITE, px(page, 70, 200));
    Device.touch(page, MotionEvent.ACTION_UP, 120, 200);
    assertEquals(GREEN, px(page, 70, 200));

    // Snowflake opens a settings screen on top of the shape menu, so the two are backed out of in
    // reverse order.
    Activity shapes = menu(page, R.id.BrushShape);
    Device.click(shapes, R.id.Snowflake);
    Activity snowflake = Device.open(shapes);
    Device.click(snowflake, R.id.SnowflakeSettingsOk);
    Device.back(snowflake);
    Device.back(shapes);
    dot(page, 200, 250);
    // These points lie 20 px right of and 20 px above the stamp's centre.
    assertEquals(GREEN, px(page, 220, 250));
    assertEquals(GREEN, px(page, 200, 230));

    shapes = menu(page, R.id.BrushShape);
    Device.click(shapes, R.id.ClipartsRow);
    Activity picker = Device.open(shapes);
    GridView grid = picker.findViewById(R.id.root);
    // Chooses position 12 of the clipart picker's grid.
    grid.performItemClick(null, 12, 0);
    Device.back(picker);
    Device.back(shapes);
    ImageButton shapeButton = page.findViewById(R.id.BrushShape);
    // The shape button is then expected to show an icon whose centre pixel is white.
    assertEquals(WHITE, centre(shapeButton));
    dot(page, 270, 150);
    assertEquals(WHITE, px(page, 270, 150));
    // The clipart leaves its centre white, and 16 px out has a colour that is neither white nor
    // the pen's green.
    int ring = px(page, 286, 150);
    assertNotEquals(WHITE, ring);
    assertNotEquals(GREEN, ring);
  }

  @Test
  public void fillPaintsAClosedRegionUpToItsBorder() {
    Colorbook page = page();
    pick(page, R.id.BrushShape, R.id.Circle);
    // A green circle centred at (100, 100): (120, 100) is inside it, its outline passes through
    // (100, 124), and (130, 100) is outside.
    dot(page, 100, 100);
    pick(page, R.id.BrushShape, R.id.Fill);
    pick(page, R.id.BrushColor, R.id.Red);
    // The fill from the centre turns the inside red and stops at the green outline; the outside
    // and the corner (10, 10) stay white.
    dot(page, 100, 100);
    assertEquals(Color.RED, px(page, 100, 100));
    assertEquals(Color.RED, px(page, 120, 100));
    assertEquals(GREEN, px(page, 100, 124));
    assertEquals(WHITE, px(page, 130, 100));
    assertEquals(WHITE, px(page, 10, 10));
  }

  @Test
  public void sizeMenuSetsThicknessSizeFillAndMirrorAndCancelKeepsThem() {
    Colorbook page = page();
    pick(page, R.id.BrushShape, R.id.Rectangle);
    Activity size = menu(page, R.id.BrushSize);
    ((SeekBar) size.findViewById(R.id.ShapeThickness)).setProgress(8);
    ((SeekBar) size.findViewById(R.id.ShapeSize)).setProgress(35);
    // Thickness 8 and size 35 are expected to give a rectangle outline that covers x = 60 + 20 +
    // 3, while the tap point itself stays white.
    Device.click(size, R.id.BrushShapeSizeOk);
    Device.back(size);
    dot(page, 60, 60);
    assertEquals(GREEN, px(page, 60 + 20 + 3, 60));
    assertEquals(WHITE, px(page, 60, 60));

    size = menu(page, R.id.BrushSize);
    // Fill and mirror are switched on, so one dot is expected filled at the tap and repeated in
    // all four corners, at w - 100 and h - 150.
    Device.click(size, R.id.ShapeFillToggle);
    Device.click(size, R.id.ShapeMirrorToggle);
    Device.click(size, R.id.BrushShapeSizeOk);
    Device.back(size);
    int w = Device.screen(page).getWidth(), h = Device.screen(page).getHeight();
    dot(page, 100, 150);
    for (int[] p : new int[][] {{100, 150}, {w - 100, 150}, {w - 100, h - 150}, {100, h - 150}}) {
      assertEquals(GREEN, px(page, p[0], p[1]));
    }

    size = menu(page, R.id.BrushSize);
    // The toggles are flipped again but Cancel is pressed, so the dot at (40, 250) must still be
    // mirrored to w - 40.
    Device.click(size, R.id.ShapeFillToggle);
    Device.click(size, R.id.ShapeMirrorToggle);
    Device.click(size, R.id.BrushShapeSizeCancel);
    Device.back(size);
    dot(page, 40, 250);
    assertEquals(GREEN, px(page, 40, 250));
    assertEquals(GREEN, px(page, w - 40, 250));
  }

  @Test
  public void colourMenuSetsEditsAndErases() {
    Colorbook page = page();
    pick(page, R.id.BrushColor, R.id.Red);
    stroke(page, 20, 50, 120, 50);
    assertEquals(Color.RED, px(page, 70, 50));

    Activity colours = menu(page, R.id.BrushColor);
    ((SeekBar) colours.findViewById(R.id.RedBlue)).setProgress(255);
    // RedBlue at 255 before choosing Red is expected to add full blue to red, giving magenta.
    Device.click(colours, R.id.Red);
    Device.back(colours);
    stroke(page, 20, 100, 120, 100);
    assertEquals(Color.MAGENTA, px(page, 70, 100));

    // The eraser is expected to bring the red line at y = 50 back to white.
    pick(page, R.id.BrushColor, R.id.Eraser);
    stroke(page, 20, 50, 120, 50);
    assertEquals(WHITE, px(page, 70, 50));
  }

  /** Colours of four dots drawn one after the other with the given style. */
  static int[] dots(Activity page, int style, int y) {
    // Four dots 30 px apart, from x 20 to x 110, each read right after it is drawn so that the
    // colours the style produces in turn can be compared.
    pick(page, R.id.BrushStyle, style);
    int[] colours = new int[4];
    for (int i = 0; i < 4; i++) {
      dot(page, 20 + 30 * i, y);
      colours[i] = px(page, 20 + 30 * i, y);
    }
    return colours;
  }

  @Test
  public void eachStyleChangesTheColourAsItsCodeSays() {
    Colorbook page = page();
    pick(page, R.id.BrushShape, R.id.Dots);
    assertEquals(GREEN, dots(page, R.id.BrushStyleSolid, 20)[3]);

    // With hue cycling at spread 99, the second and third dots are expected to be rgb(0, 255, 0)
    // and rgb(0, 127, 0).
    Activity styles = menu(page, R.id.BrushStyle);
    ((SeekBar) styles.findViewById(R.id.HueCyclingSpread)).setProgress(99);
    Device.click(styles, R.id.HueCyclingRow);
    Device.back(styles);
    int[] hue = new int[3];
    for (int i = 0; i < 3; i++) {
      dot(page, 20 + 30 * i, 60);
      hue[i] = px(page, 20 + 30 * i, 60);
    }
    assertEquals(Color.rgb(0, 255, 0), hue[1]);
    assertEquals(Color.rgb(0, 127, 0), hue[2]);

    Set<Integer> seen = new HashSet<>();
    for (int c : dots(page, R.id.RandomHueRow, 100)) {
      // Random hue must keep red and blue at zero, and four dots must show more than one colour.
      assertEquals(0, Color.red(c) + Color.blue(c));
      seen.add(c);
    }
    assertTrue(seen.size() > 1);

    int[] cycle = dots(page, R.id.PaletteCyclingRow, 140);
    // Palette cycling is expected to give blue for the third dot and cyan for the fourth.
    assertEquals(Color.BLUE, cycle[2]);
    assertEquals(Color.CYAN, cycle[3]);

    GlobalState gs = (GlobalState) page.getApplication();
    for (int c : dots(page, R.id.RandomPaletteRow, 180)) {
      boolean inPalette = false;
      // Each random palette colour must equal one of the seven GlobalState.intButtonColor slots.
      for (int slot = 0; slot < 7; slot++) inPalette |= c == gs.intButtonColor[slot];
      assertTrue(inPalette);
    }

    seen.clear();
    for (int c : dots(page, R.id.RandomColorRow, 220)) seen.add(c);
    // Four random colour dots must give at least three different colours.
    assertTrue(seen.size() > 2);
  }

  @Test
  public void undoTakesBackStrokesOneByOne() {
    Colorbook page = page();
    ImageButton undo = page.findViewById(R.id.Undo);
    // The Undo icon's centre pixel before any stroke marks its inactive look.
    int inactive = centre(undo);
    for (int y = 50; y <= 150; y += 50) stroke(page, 20, y, 120, y);
    assertNotEquals(inactive, centre(undo));
    // The strokes at y 150, 100 and 50 are undone newest first, and each click clears only the
    // line being checked.
    for (int y = 150; y >= 50; y -= 50) {
      assertEquals(GREEN, px(page, 70, y));
      Device.click(page, R.id.Undo);
      assertEquals(WHITE, px(page, 70, y));
    }
    // Once nothing is left to undo, the icon must be back to its inactive look.
    assertEquals(inactive, centre(undo));
  }

  @Test
  public void backAsksBeforeLeaving() {
    Colorbook page = page();
    // Back opens an exit prompt instead of finishing the page; No keeps the page open and Yes
    // finishes it.
    Device.press(page, KeyEvent.KEYCODE_BACK);
    Activity prompt = Device.open(page);
    Device.click(prompt, R.id.ExitNo);
    Device.back(prompt);
    assertFalse(page.isFinishing());

    Device.press(page, KeyEvent.KEYCODE_BACK);
    prompt = Device.open(page);
    Device.click(prompt, R.id.ExitYes);
    Device.back(prompt);
    assertTrue(page.isFinishing());
  }

  @Test
  public void optionsMenuStartsGuidesAboutOtherAppsAndStore() {
    Colorbook page = page();
    int[] items = {R.id.menu_how_to_guides, R.id.menu_about, R.id.menu_other_apps};
    Class<?>[] screens = {guide_main_menu.class, about.class, other_apps.class};
    for (int i = 0; i < items.length; i++) {
      shadowOf(page).clickMenuItem(items[i]);
      // Every activity has android.R.id.content, so this check mainly tests the class of the
      // screen that opens.
      AboutTest.opens(page, screens[i], android.R.id.content);
    }
    shadowOf(page).clickMenuItem(R.id.AdFree);
    assertTrue(Device.started(page).getDataString().startsWith("market://details?id="));
  }
}
