// The host's window system for SurfaceView: Robolectric's SurfaceView never makes a surface, so its
// holder's callbacks are never told. Here, as on a device, the surface is created (surfaceCreated, then
// surfaceChanged with the view's size) once the view is attached and laid out, destroyed when the view
// is hidden or its window goes (the view is detached) and made again when it is shown; while it exists,
// lockCanvas gives a canvas of the view's size to draw on (on a device it returns null only before the
// surface is made). Registered for all sessions in robolectric.properties.
package com.prisalin.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Replaces the SurfaceView shadow so that the holder's callbacks follow the view's attachment and
 * visibility.
 */
@Implements(SurfaceView.class)
public class StandInSurfaceView extends ShadowSurfaceView {
  /**
   * True from create until destroy. Both methods check it, so neither callback fires twice in a
   * row.
   */
  private boolean surface;
  private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
    @Override
    public Canvas lockCanvas() {
      // Each lock gives a new blank bitmap canvas of the view's current size. The size is at least
      // 1 x 1, because createBitmap rejects a zero size. What is drawn is not kept.
      return surface ? new Canvas(Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()), Bitmap.Config.ARGB_8888)) : null;
    }
  };

  @Implementation
  protected SurfaceHolder getHolder() {
    // getHolder and getFakeSurfaceHolder return the same holder, so callbacks added through either
    // one are the ones that create and destroy notify.
    return holder;
  }

  @Override
  public FakeSurfaceHolder getFakeSurfaceHolder() {
    return holder;
  }

  @Implementation
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Posted rather than called at once, so the view is laid out first and surfaceChanged gets its
    // real size.
    realView.post(this::create);
  }

  @Implementation
  public void setVisibility(int visibility) {
    // Runs the real SurfaceView.setVisibility through the reflector, so the view's own state
    // changes before the surface follows it.
    reflector(SurfaceViewReflector.class, realView).setVisibility(visibility);
    if (visibility == View.VISIBLE) {
      // Showing a detached view makes no surface; attaching it later posts create.
      if (realView.isAttachedToWindow()) realView.post(this::create);
    } else {
      destroy();
    }
  }

  @Implementation
  protected void onDetachedFromWindow() {
    // The real detach runs first, then the callbacks hear that the surface is gone.
    reflector(SurfaceViewReflector.class, realView).onDetachedFromWindow();
    destroy();
  }

  private void destroy() {
    if (!surface) return;
    surface = false;
    SurfaceHolder holder = getFakeSurfaceHolder();
    // The callbacks are copied first, so one that removes itself during the call does not disturb
    // the loop.
    for (SurfaceHolder.Callback cb : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) cb.surfaceDestroyed(holder);
  }

  private void create() {
    // A create posted before the view was hidden or detached does nothing when it runs, and a
    // second post while the surface exists is ignored.
    if (surface || realView.getVisibility() != View.VISIBLE || !realView.isAttachedToWindow()) return;
    surface = true;
    SurfaceHolder holder = getFakeSurfaceHolder();
    for (SurfaceHolder.Callback cb : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) cb.surfaceCreated(holder);
    // surfaceChanged always follows surfaceCreated, with RGBX_8888 and the view's laid-out size.
    getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, realView.getWidth(), realView.getHeight());
  }

  @ForType(SurfaceView.class)
  interface SurfaceViewReflector {
    @Direct
    void setVisibility(int visibility);

    @Direct
    void onDetachedFromWindow();
  }
}
