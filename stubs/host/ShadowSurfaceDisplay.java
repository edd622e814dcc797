/*
 * Stand-in for the device's display behind a SurfaceView (the host's part, not the app's).
 * Robolectric's own SurfaceView holder returns no canvas and never reports the surface's life.
 * This shadow, named in robolectric.properties, gives a real Canvas over a bitmap of the view's
 * size, keeps what was last posted as the screen, and calls the holder's callbacks as a device
 * does: surfaceCreated once the view has its size in a shown window, surfaceDestroyed when the
 * window is hidden or the view leaves it.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

@Implements(SurfaceView.class)
public class ShadowSurfaceDisplay extends ShadowView {
  @RealObject private SurfaceView view;
  private final List<SurfaceHolder.Callback> callbacks = new ArrayList<>();
  private boolean windowShown = true;
  private boolean attached;
  private Bitmap surface;
  private Bitmap screen;
  private final android.view.ViewTreeObserver.OnGlobalLayoutListener layout = this::update;

  /** What the app last posted with unlockCanvasAndPost; null before the first post. */
  public Bitmap getScreen() {
    return screen;
  }

  @Implementation
  protected void onAttachedToWindow() {
    attached = true;
    view.getViewTreeObserver().addOnGlobalLayoutListener(layout);
  }

  @Implementation
  protected void onDetachedFromWindow() {
    attached = false;
    view.getViewTreeObserver().removeOnGlobalLayoutListener(layout);
    update();
  }

  @Implementation
  protected void onWindowVisibilityChanged(int visibility) {
    windowShown = visibility == View.VISIBLE;
    update();
  }

  private void update() {
    boolean shown = attached && windowShown && view.getWidth() > 0 && view.getHeight() > 0;
    if (shown && surface == null) {
      surface = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      for (SurfaceHolder.Callback cb : new ArrayList<>(callbacks)) cb.surfaceCreated(holder);
      for (SurfaceHolder.Callback cb : new ArrayList<>(callbacks)) {
        cb.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
      }
    } else if (!shown && surface != null) {
      for (SurfaceHolder.Callback cb : new ArrayList<>(callbacks)) cb.surfaceDestroyed(holder);
      surface = null;
    }
  }

  @Implementation
  protected SurfaceHolder getHolder() {
    return holder;
  }

  private final SurfaceHolder holder = new SurfaceHolder() {
    @Override public void addCallback(Callback callback) {
      if (!callbacks.contains(callback)) callbacks.add(callback);
    }
    @Override public void removeCallback(Callback callback) {
      callbacks.remove(callback);
    }
    @Override public boolean isCreating() {
      return false;
    }
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
    @Override public Canvas lockCanvas() {
      return surface == null ? null : new Canvas(surface);
    }
    @Override public Canvas lockCanvas(Rect dirty) {
      return lockCanvas();
    }
    @Override public void unlockCanvasAndPost(Canvas canvas) {
      if (surface != null) screen = surface.copy(Bitmap.Config.ARGB_8888, false);
    }
    @Override public Rect getSurfaceFrame() {
      return surface == null ? new Rect() : new Rect(0, 0, surface.getWidth(), surface.getHeight());
    }
    @Override public Surface getSurface() {
      return null;
    }
  };
}
