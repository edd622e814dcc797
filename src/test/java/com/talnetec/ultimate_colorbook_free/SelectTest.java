/*
 * Tests under Robolectric that launching the app's launcher intent opens Select with a dialog
 * titled by whatsNewTitle, that each of four buttons starts the activity named by the package plus
 * its matching screen name, and that a second launch adds no shown dialog.
 */
package com.talnetec.ultimate_colorbook_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {
  static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN)
      .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.talnetec.ultimate_colorbook_free");

  @Test
  public void launcherShowsWelcomeOnceAndButtonsOpenTheirScreens() {
    Select select = Device.launch(LAUNCHER);
    AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(welcome);
    assertEquals(select.getString(R.string.whatsNewTitle), shadowOf(welcome).getTitle().toString());

    // The arrays pair by index, with buttons[i] expected to open screens[i], so both must keep the
    // same length and order.
    int[] buttons = {R.id.Start, R.id.HowTo, R.id.About, R.id.Apps};
    String[] screens = {"Colorbook", "guide_main_menu", "about", "other_apps"};
    for (int i = 0; i < buttons.length; i++) {
      Device.click(select, buttons[i]);
      assertEquals(Select.class.getPackage().getName() + "." + screens[i], Device.resolve(Device.started(select)));
    }

    // An equal count after relaunching shows that the welcome dialog was not shown again.
    int shown = ShadowDialog.getShownDialogs().size();
    Device.launch(LAUNCHER);
    assertEquals(shown, ShadowDialog.getShownDialogs().size());
  }
}
