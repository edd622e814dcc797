/*
 * Checks that Select's About and Apps buttons and the drawing page's options menu open the about
 * and other apps screens. Each open goes through Device, which launches the intent the caller just
 * started; the test then checks the screen's class and one view of its layout, and finishes the
 * screen so the caller resumes before the next step.
 */
package com.talnetec.ultimate_colorbook_free;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
  /**
   * Must follow exactly one start by the caller, since Device.open takes that caller's most recent
   * intent off its list.
   */
  static void opens(Activity caller, Class<?> screen, int view) {
    Activity shown = Device.open(caller);
    assertTrue(screen.isInstance(shown));
    assertNotNull(shown.findViewById(view));
    GuidesTest.close(shown);
  }

  @Test
  public void selectButtonsAndPageMenuOpenAboutAndOtherApps() {
    Select select = Device.launch(SelectTest.LAUNCHER);
    Device.click(select, R.id.About);
    opens(select, about.class, R.id.adView);
    Device.click(select, R.id.Apps);
    opens(select, other_apps.class, R.id.TunnelRun);

    Colorbook page = ColorbookTest.page();
    shadowOf(page).clickMenuItem(R.id.menu_about);
    opens(page, about.class, R.id.adView);
    shadowOf(page).clickMenuItem(R.id.menu_other_apps);
    opens(page, other_apps.class, R.id.WhiteChristmas);
  }
}
