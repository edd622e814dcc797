package com.talnetec.ultimate_colorbook_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import host.ShadowSurfaceDisplay;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/** Plays the activity manager, the window manager and the user's finger for the tests. */
final class Device {
  private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
  private static final Map<Activity, Activity> callers = new HashMap<>();
  private static final Map<Activity, Intent> requests = new HashMap<>();
  private static final Map<Intent, Boolean> forResults = new HashMap<>();

  /** The activity class that the manifest gives for an intent, or null. */
  static String resolve(Intent intent) {
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    return info == null ? null : info.activityInfo.name;
  }

  /** Starts the activity that the manifest resolves the intent to, as the launcher does. */
  @SuppressWarnings("unchecked")
  static <A extends Activity> A launch(Intent intent) {
    String name = resolve(intent);
    assertNotNull("no activity for " + intent, name);
    try {
      ActivityController<? extends Activity> c =
          Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), new Intent(intent)).setup();
      controllers.put(c.get(), c);
      idle();
      return (A) c.get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** The intent that the activity started last (for a result or not), taken off its list. */
  static Intent started(Activity caller) {
    ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
    Intent intent = forResult != null ? forResult.intent : shadowOf(caller).getNextStartedActivity();
    assertNotNull("nothing started", intent);
    forResults.put(intent, forResult != null && forResult.requestCode >= 0);
    return intent;
  }

  /** Opens what the caller started; a full-screen window hides the caller's. */
  static <A extends Activity> A open(Activity caller) {
    Intent intent = started(caller);
    ActivityController<? extends Activity> c = controllers.get(caller);
    c.pause();
    A next = launch(intent);
    if (!next.getWindow().isFloating()) hide(caller);
    callers.put(next, caller);
    requests.put(next, intent);
    return next;
  }

  /** The activity has finished: its result goes back to its caller, which shows again. */
  static void back(Activity done) {
    Activity caller = callers.remove(done);
    ActivityController<? extends Activity> c = controllers.get(caller);
    controllers.remove(done).pause().stop().destroy();
    boolean hidden = caller.getWindow().getDecorView().getVisibility() != View.VISIBLE;
    if (hidden) c.restart();
    Intent request = requests.remove(done);
    if (forResults.remove(request)) {
      shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
    show(caller, hidden);
  }

  /** A full-screen window covers the caller: it stops and its window is hidden. */
  private static void hide(Activity caller) {
    controllers.get(caller).stop();
    caller.getWindow().getDecorView().setVisibility(View.INVISIBLE);
    idle();
  }

  /** The caller comes to the front again (after a restart, if it was hidden). */
  private static void show(Activity caller, boolean hidden) {
    controllers.get(caller).resume();
    if (hidden) caller.getWindow().getDecorView().setVisibility(View.VISIBLE);
    idle();
  }

  /** The user leaves the app and comes back to it: its window hides and shows again. */
  static void away(Activity a) {
    controllers.get(a).pause();
    hide(a);
    controllers.get(a).restart();
    show(a, true);
  }

  /** Destroys an activity left open, as the system does when the app goes. */
  static void close(Activity a) {
    controllers.remove(a).pause().stop().destroy();
    idle();
  }

  /** Turns the device, e.g. to "+land", as the user does when the app asks for it. */
  static void turn(Activity a, String orientation) {
    RuntimeEnvironment.setQualifiers(orientation);
    controllers.get(a).configurationChange();
    idle();
  }

  /** The gallery, another app, covers the caller and hands back the picture's URI. */
  static void gallery(Activity caller, Uri picture) {
    Intent pick = started(caller);
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    controllers.get(caller).pause();
    hide(caller);
    controllers.get(caller).restart();
    shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    show(caller, true);
  }

  /** The user presses and releases a key; it reaches the window as a device delivers it. */
  static void press(Activity a, int key) {
    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
      a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, key));
    }
    idle();
  }

  /** The user presses the Menu key and taps the item in the options panel that opens. */
  static void menu(Activity a, int item) {
    press(a, KeyEvent.KEYCODE_MENU);
    ListView panel = null;
    for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
      View content = window instanceof ViewGroup ? ((ViewGroup) window).getChildAt(0) : null;
      if (content instanceof ListView && window.isShown()) panel = (ListView) content;
    }
    assertNotNull("no options panel", panel);
    for (int i = 0; i < panel.getCount(); i++) {
      if (((MenuItem) panel.getItemAtPosition(i)).getItemId() == item) {
        panel.performItemClick(panel.getChildAt(i), i, i);
        idle();
        return;
      }
    }
    throw new AssertionError("no menu item " + item);
  }

  static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    idle();
  }

  /** A finger at the point (x, y) of the surface Paper: the window takes it at Paper's place plus (x, y). */
  static void touch(Activity a, int action, float x, float y) {
    int[] paper = new int[2];
    a.findViewById(R.id.Paper).getLocationInWindow(paper);
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, action, paper[0] + x, paper[1] + y, 0);
    a.dispatchTouchEvent(e);
    e.recycle();
    idle();
  }

  /** What the page's surface shows now. */
  static Bitmap screen(Activity a) {
    ShadowSurfaceDisplay display = Shadow.extract(a.findViewById(R.id.Paper));
    return display.getScreen();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
