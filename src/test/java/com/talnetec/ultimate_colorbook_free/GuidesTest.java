/*
 * Checks the how-to guide screens reached from Select, and the brush animation menu launched
 * directly by its intent action. Each guide is opened through Device, must be of the expected
 * class and show more than 40 characters of text, and is then finished and backed out so its
 * caller resumes.
 */
package com.talnetec.ultimate_colorbook_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidesTest {
  static String text(View view) {
    // Joins the text of a TextView with that of all its descendants, depth first; other views add
    // nothing themselves.
    StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
    }
    return all.toString();
  }

  /** Taps a button, checks that its guide opens and shows help, and goes back. */
  static Activity opens(Activity from, int button, Class<?> guide) {
    Device.click(from, button);
    Activity shown = Device.open(from);
    assertTrue(guide.getSimpleName(), guide.isInstance(shown));
    assertTrue(text(shown.findViewById(android.R.id.content)).length() > 40);
    return shown;
  }

  static void close(Activity shown) {
    // The finish comes first, as when a user leaves; Device.back then passes any result and
    // resumes the caller.
    shown.finish();
    Device.back(shown);
  }

  @Test
  public void howToOpensEachGuide() {
    Select select = Device.launch(SelectTest.LAUNCHER);
    Activity guides = opens(select, R.id.HowTo, guide_main_menu.class);
    int[] buttons = {R.id.File, R.id.Size, R.id.Color, R.id.Style, R.id.Puzzle};
    Class<?>[] pages = {guide_file_menu.class, guide_size_menu.class, guide_color_menu.class,
        guide_style_menu.class, guide_puzzle_menu.class};
    for (int i = 0; i < buttons.length; i++) close(opens(guides, buttons[i], pages[i]));
    Activity shapes = opens(guides, R.id.Shape, guide_shape_menu.class);
    close(opens(shapes, R.id.Style, guide_snowflake_style_menu.class));
  }

  @Test
  public void animationMenuBoldsTheCurrentChoiceAndReturnsEach() {
    // Launched on its own with no caller, so its result is read from its shadow instead of being
    // delivered.
    Intent action = new Intent("com.talnetec.ultimate_colorbook_free.8");
    int[] choices = {R.id.BrushAnimationNone, R.id.BounceRow, R.id.BrushAnimationObjects, R.id.RandomAnimationRow};
    // The returnKey values expected for the choices, in the same order.
    int[] keys = {0, 1, 4, 5};
    for (int i = 0; i < choices.length; i++) {
      brush_animation_menu menu = Device.launch(action);
      // The first pass expects None in bold; each pass ends by setting intPenAnimation to 5, so
      // later passes expect Random in bold.
      TextView current = menu.findViewById(i == 0 ? R.id.BrushAnimationNoneText : R.id.BrushAnimationRandomText);
      assertEquals(Typeface.BOLD, current.getTypeface().getStyle());
      Device.click(menu, choices[i]);
      assertTrue(menu.isFinishing());
      assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
      assertEquals(keys[i], shadowOf(menu).getResultIntent().getIntExtra("returnKey", -1));
      ((GlobalState) menu.getApplication()).intPenAnimation = 5;
    }
  }
}
