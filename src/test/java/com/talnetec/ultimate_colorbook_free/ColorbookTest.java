package com.talnetec.ultimate_colorbook_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorbookTest {
  static Colorbook page() {
    Select select = Device.launch(SelectTest.LAUNCHER);
    Device.click(select, R.id.Start);
    return Device.open(select);
  }

  static void stroke(Colorbook page, int x0, int y0, int x1, int y1) {
    Device.touch(page, MotionEvent.ACTION_DOWN, x0, y0 + 60);
    Device.touch(page, MotionEvent.ACTION_MOVE, x1, y1 + 60);
    Device.touch(page, MotionEvent.ACTION_UP, x1, y1 + 60);
  }

  @Test
  public void strokePaintsPenColourAlongItsPath() {
    Colorbook page = page();
    Bitmap screen = Device.screen(page);
    assertNotNull(screen);
    System.out.println("size " + screen.getWidth() + "x" + screen.getHeight());
    stroke(page, 20, 50, 120, 50);
    screen = Device.screen(page);
    assertEquals(Color.GREEN, screen.getPixel(70, 50));
    assertEquals(Color.WHITE, screen.getPixel(70, 80));
  }
}
