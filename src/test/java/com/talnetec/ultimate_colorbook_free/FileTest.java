/*
 * Tests the drawing page's File menu: new pages with a chosen colour and orientation, pictures
 * loaded from the gallery, templates, saving into Ultimate_ColorBook on external storage, and the
 * temp.png copy kept while the page is covered. Files are decoded with BitmapFactory and compared
 * pixel by pixel with the surface, and broadcasts are read from the application's shadow.
 * Device.gallery stands in for the picker app, and Device.turn does the rotation the page
 * requests.
 */
package com.talnetec.ultimate_colorbook_free;

import static com.talnetec.ultimate_colorbook_free.ColorbookTest.dot;
import static com.talnetec.ultimate_colorbook_free.ColorbookTest.menu;
import static com.talnetec.ultimate_colorbook_free.ColorbookTest.pick;
import static com.talnetec.ultimate_colorbook_free.ColorbookTest.px;
import static com.talnetec.ultimate_colorbook_free.ColorbookTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.SeekBar;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileTest {
  static final int GREEN = Color.GREEN;

  static File saved(String name) {
    // A path under the Ultimate_ColorBook folder on external storage.
    return new File(Environment.getExternalStorageDirectory(), "Ultimate_ColorBook/" + name);
  }

  /** A PNG of one colour that the test makes, as a file:// URI. */
  static Uri picture(int width, int height, int colour) throws IOException {
    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // The PNG is lossless, so each pixel decodes back to exactly the given colour.
    b.eraseColor(colour);
    File f = File.createTempFile("picture", ".png");
    try (FileOutputStream out = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(f);
  }

  static Activity fileMenu(Activity page, int choice) {
    pick(page, R.id.FileMenu, choice);
    return Device.open(page);
  }

  static String lastBroadcast() {
    List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    // Gives the action of the newest broadcast; with none sent, get(-1) throws.
    return sent.get(sent.size() - 1).getAction();
  }

  static int canvas(Activity page) {
    // The blank colour the app keeps in GlobalState, used instead of assuming white.
    return ((GlobalState) page.getApplication()).intCanvasColor;
  }

  @Test
  public void newPageTakesTheChosenColourAndOrientation() {
    Colorbook page = ColorbookTest.page();
    stroke(page, 20, 50, 120, 50);
    Activity fresh = fileMenu(page, R.id.New);
    ((SeekBar) fresh.findViewById(R.id.Red)).setProgress(0);
    ((SeekBar) fresh.findViewById(R.id.Green)).setProgress(240);
    ((SeekBar) fresh.findViewById(R.id.Blue)).setProgress(0);
    Device.click(fresh, R.id.Portrait);
    Device.back(fresh);
    int green = Color.rgb(0, 240, 0);
    // The new page repaints the whole surface with rgb(0, 240, 0), so the earlier stroke's pixel
    // now has that colour.
    assertEquals(green, px(page, 70, 50));
    stroke(page, 20, 100, 120, 100);
    // A stroke on the new page is expected to come out white.
    assertEquals(Color.WHITE, px(page, 70, 100));

    fresh = fileMenu(page, R.id.NewRow);
    ((SeekBar) fresh.findViewById(R.id.Red)).setProgress(200);
    Device.click(fresh, R.id.Landscape);
    Device.back(fresh);
    // Landscape only requests the orientation; the test turns the device itself and then checks
    // that the surface is wider than tall and coloured out to its corner.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    Device.turn(page, "+land");
    Bitmap screen = Device.screen(page);
    assertTrue(screen.getWidth() > screen.getHeight());
    int yellow = Color.rgb(200, 240, 0);
    assertEquals(yellow, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
    assertEquals(yellow, screen.getPixel(5, 5));
  }

  @Test
  public void loadedPicturesAreScaledAndCentred() throws IOException {
    Colorbook page = ColorbookTest.page();
    pick(page, R.id.FileMenu, R.id.Load);
    Device.gallery(page, picture(40, 60, Color.BLUE));
    int w = Device.screen(page).getWidth(), h = Device.screen(page).getHeight();
    // A 40 by 60 picture is expected at its own size and centred, with its top-left at ((w - 40) /
    // 2, (h - 60) / 2) and canvas colour just outside.
    int x0 = (w - 40) / 2, y0 = (h - 60) / 2;
    assertEquals(Color.BLUE, px(page, x0, y0));
    assertEquals(Color.BLUE, px(page, x0 + 39, y0 + 59));
    assertEquals(canvas(page), px(page, x0 - 1, y0));
    assertEquals(canvas(page), px(page, x0, y0 + 60));

    // This stroke is expected to be found in temp.png at (30, 10) after the page turns.
    stroke(page, 5, 10, 60, 10);
    pick(page, R.id.FileMenu, R.id.LoadRow);
    Device.gallery(page, picture(960, 600, Color.RED));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    Device.turn(page, "+land");
    assertEquals(GREEN, BitmapFactory.decodeFile(saved("temp.png").getPath()).getPixel(30, 10));
    w = Device.screen(page).getWidth();
    h = Device.screen(page).getHeight();
    // The wide picture is expected to shrink by the whole factor round(600 / h) and be centred:
    // for h = 300 the factor is 2, the width 480, and x0 = (w - 480) / 2.
    int sample = Math.round(600f / h);
    x0 = (w - 960 / sample) / 2;
    assertEquals(Color.RED, px(page, x0, h / 2));
    assertEquals(Color.RED, px(page, w / 2, h / 2));
    assertEquals(canvas(page), px(page, x0 - 1, h / 2));
  }

  @Test
  public void templateFillsThePageAndCanBeFilled() {
    Colorbook page = ColorbookTest.page();
    PuzzleTest.template(page);
    // The window is hidden and shown again before the template is checked.
    Device.away(page);
    int w = Device.screen(page).getWidth(), h = Device.screen(page).getHeight();
    assertEquals(Color.WHITE, px(page, 2, 2));
    assertEquals(Color.WHITE, px(page, w / 2, h / 2));
    // At 0.215 of the height below the centre lies the template's ring, which is not white.
    int ring = px(page, w / 2, h / 2 + (int) (0.215 * h));
    assertTrue(ring != Color.WHITE);

    pick(page, R.id.BrushShape, R.id.Fill);
    pick(page, R.id.BrushColor, R.id.Red);
    // The fill from the centre reaches 0.1 h down, keeps the ring's colour and leaves the outside
    // white.
    dot(page, w / 2, h / 2);
    assertEquals(Color.RED, px(page, w / 2, h / 2));
    assertEquals(Color.RED, px(page, w / 2, h / 2 + (int) (0.1 * h)));
    assertEquals(ring, px(page, w / 2, h / 2 + (int) (0.215 * h)));
    assertEquals(Color.WHITE, px(page, 2, 2));
  }

  @Test
  public void saveIsOfferedAfterAChangeAndWritesTheDrawing() {
    Colorbook page = ColorbookTest.page();
    Activity file = menu(page, R.id.FileMenu);
    // Save is absent from the File menu until something has been drawn.
    assertNull(file.findViewById(R.id.Save));
    GuidesTest.close(file);

    stroke(page, 20, 50, 120, 50);
    file = menu(page, R.id.FileMenu);
    Device.click(file, R.id.Save);
    Device.back(file);
    // Saving broadcasts a media scan and writes one PNG named with eight digits, a dash and six
    // digits; it must match the surface pixel for pixel.
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, lastBroadcast());
    File[] saves = saved("").listFiles((dir, name) -> name.matches("\\d{8}-\\d{6}\\.png"));
    assertEquals(1, saves.length);
    Bitmap png = BitmapFactory.decodeFile(saves[0].getPath());
    assertEquals(GREEN, png.getPixel(70, 50));
    assertEquals(canvas(page), png.getPixel(70, 80));
    assertTrue(png.sameAs(Device.screen(page)));

    file = menu(page, R.id.FileMenu);
    // After the save, the Save choice is hidden again.
    assertNull(file.findViewById(R.id.Save));
  }

  @Test
  public void storageThatCannotBeWrittenLeavesTheChangeUnsavedAndTheAppRunning() throws IOException {
    // The centre pixel of the app icon, compared later with the puzzle and the page.
    int icon = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.icon).getPixel(24, 24);
    for (String folder : new String[] {"Ultimate_ColorBook", "SlidePuzzler"}) {
      // A plain file with each folder's name makes creating that folder fail; createNewFile
      // returning true shows that neither existed before.
      assertTrue(new File(Environment.getExternalStorageDirectory(), folder).createNewFile());
    }
    Colorbook page = ColorbookTest.page();
    stroke(page, 20, 50, 120, 50);
    pick(page, R.id.FileMenu, R.id.Save);
    Activity file = menu(page, R.id.FileMenu);
    // The save fails, so the change stays unsaved and Save is still offered.
    assertNotNull(file.findViewById(R.id.Save));
    GuidesTest.close(file);

    game_puzzle puzzle = PuzzleTest.puzzle(page);
    // With nothing saved, the puzzle is expected to show the icon and start solved.
    assertEquals(icon, Device.screen(puzzle).getPixel(24, 24));
    assertEquals(" LEVEL 1  COMPLETION 100%", PuzzleTest.text(puzzle, R.id.LevelCompletion));
    Device.press(puzzle, android.view.KeyEvent.KEYCODE_BACK);
    Device.back(puzzle);
    assertEquals(icon, px(page, 24, 24));
  }

  @Test
  public void coveredPageIsSavedAndRestoredButNotAfterExit() throws IOException {
    Colorbook page = ColorbookTest.page();
    stroke(page, 20, 50, 120, 50);
    shadowOf(page).clickMenuItem(R.id.menu_how_to_guides);
    Activity guide = Device.open(page);
    // Covering the page with the full-screen guide is expected to have written the drawing to
    // temp.png.
    Bitmap temp = BitmapFactory.decodeFile(saved("temp.png").getPath());
    assertEquals(GREEN, temp.getPixel(70, 50));
    temp = temp.copy(Bitmap.Config.ARGB_8888, true);
    // A blue pixel is planted in the file, so a reload from disk can be told apart from the page
    // keeping its own bitmap.
    temp.setPixel(200, 200, Color.BLUE);
    try (FileOutputStream out = new FileOutputStream(saved("temp.png"))) {
      temp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    GuidesTest.close(guide);
    // When the guide closes, the page shows both the green stroke and the planted blue pixel, so
    // it reloaded temp.png.
    assertEquals(GREEN, px(page, 70, 50));
    assertEquals(Color.BLUE, px(page, 200, 200));

    stroke(page, 20, 150, 120, 150);
    Device.press(page, android.view.KeyEvent.KEYCODE_BACK);
    Activity prompt = Device.open(page);
    Device.click(prompt, R.id.ExitYes);
    Device.back(prompt);
    Device.close(page);
    // After Exit Yes and destroy, the stroke at y = 150 must not be in temp.png; that pixel has
    // the canvas colour.
    assertEquals(canvas(page), BitmapFactory.decodeFile(saved("temp.png").getPath()).getPixel(70, 150));
  }
}
