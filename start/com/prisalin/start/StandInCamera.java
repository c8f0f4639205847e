// The host's camera device: Robolectric's camera, which has no sensor, looking at a picture. While the
// preview runs, each frame the camera delivers (one when the preview starts, one after each focus) is
// the image file named by the system property `camera.image` (a one-shot callback gets the next frame),
// arriving one frame time (30 a second) after it is asked for, held upright in front of the phone as the
// screen stands (portrait, or landscape for a screen that asks it): the picture is centred on white
// (scaled down to fit if it is larger than the frame) and, in portrait, turned as a back camera's sensor
// sees it, then handed over as NV21 grey frames. Without the
// property the camera delivers nothing. The device has this one camera, on its back, its sensor turned a
// quarter as phones mount it. Registered for all sessions in robolectric.properties.
package com.prisalin.start;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import java.awt.Graphics2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Replaces the camera shadow: it reports one back camera mounted at 90 degrees and feeds preview
 * frames to whichever callback was set last.
 */
@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {
  @RealObject Camera camera;
  /**
   * The last callback given by either setter. Setting one replaces the other, and null stops
   * frames.
   */
  private Camera.PreviewCallback callback;
  /**
   * True while the callback must be cleared after its first frame.
   */
  private boolean oneShot;

  @Implementation
  protected static int getNumberOfCameras() {
    return 1;
  }

  @Implementation
  protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    // 90 tells apps that the sensor is mounted a quarter turn, so they rotate frames to show them
    // upright; sensor() builds frames to match.
    info.orientation = 90;
  }

  @Implementation
  protected void setPreviewCallback(Camera.PreviewCallback cb) {
    super.setPreviewCallback(cb);
    callback = cb;
    // A repeating callback gets no frame right away; its frames come from startPreview and from
    // each focus.
    oneShot = false;
  }

  /** The next frame goes to cb once; while the preview runs, that frame comes a frame time later. */
  @Implementation
  protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
    super.setOneShotPreviewCallback(cb);
    callback = cb;
    oneShot = true;
    // A one-shot set while the preview runs is served a frame. One set before the preview waits
    // for startPreview.
    if (cb != null && isPreviewing()) deliverFrame();
  }

  @Implementation
  protected void startPreview() {
    super.startPreview();
    deliverFrame();
  }

  /** A photo: the shutter, then the picture the camera sees as a JPEG (DeviceMedia.picture); the preview stops. */
  @Implementation
  protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
    // The callbacks run later on the main looper, in shutter, raw, JPEG order. raw gets null data.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (shutter != null) shutter.onShutter();
      if (raw != null) raw.onPictureTaken(null, camera);
      try {
        if (jpeg != null) jpeg.onPictureTaken(DeviceMedia.picture(), camera);
      } catch (Exception e) {
        // Rethrown unchecked, because a Runnable cannot throw the checked exception that making
        // the picture may raise.
        throw new IllegalStateException(e);
      }
    });
    // The preview stops at once, before the callbacks run, so frames still pending find it stopped
    // and are dropped.
    super.stopPreview();
  }

  @Implementation
  protected void autoFocus(Camera.AutoFocusCallback cb) {
    super.autoFocus(cb);
    // Focus always reports success, but only if the preview still runs and the camera is not
    // released when the post runs. Each such focus brings one more frame.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (isPreviewing() && !isReleased()) {
        if (cb != null) cb.onAutoFocus(true, camera);
        deliverFrame();
      }
    });
  }

  private void deliverFrame() {
    String path = System.getProperty("camera.image");
    if (path == null || path.isEmpty()) return;
    // The delay is 1000 / 30, which integer division makes 33 ms.
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      // The callback is read when the frame arrives, not when it was asked for, so a callback
      // swapped in meanwhile is the one that gets it.
      Camera.PreviewCallback cb = callback;
      if (!isPreviewing() || cb == null) return;
      Camera.Size size = camera.getParameters().getPreviewSize(); // as the camera is set when the frame comes
      boolean land = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
          == Configuration.ORIENTATION_LANDSCAPE;
      byte[] frame = frame(new File(path), size.width, size.height, land);
      // An unreadable image gives no frame and leaves a one-shot callback armed.
      if (frame == null) return;
      // A one-shot is cleared before it is called, so a new one-shot set inside onPreviewFrame
      // stays in place.
      if (oneShot) {
        callback = null;
        oneShot = false;
      }
      cb.onPreviewFrame(frame, camera);
    }, 1000 / 30);
  }

  /**
   * Caches the last frame, keyed by path, modification time, size and orientation. The same array
   * is handed to every frame until the key changes.
   */
  private static String seen;
  private static byte[] seenFrame;

  /** An NV21 frame w x h (landscape, as the sensor gives it) of the picture held in portrait or landscape. */
  static synchronized byte[] frame(File file, int w, int h, boolean land) {
    // For a 640 x 480 preview in portrait the key ends in ":640x480:false". Saving the image file
    // changes its modification time, which rebuilds the frame.
    String key = file.getAbsolutePath() + ":" + file.lastModified() + ":" + w + "x" + h + ":" + land;
    if (!key.equals(seen)) {
      seenFrame = sensor(file, w, h, land);
      seen = key;
    }
    return seenFrame;
  }

  private static byte[] sensor(File file, int w, int h, boolean land) {
    BufferedImage image;
    try {
      image = ImageIO.read(file);
    } catch (Exception e) {
      return null;
    }
    if (image == null) return null;
    // the view: in portrait h wide, w high; in landscape as the sensor
    int vw = land ? w : h, vh = land ? h : w;
    BufferedImage view = new BufferedImage(vw, vh, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = view.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, vw, vh);
    // The scale never exceeds 1, so small pictures keep their size. A 960 x 1280 picture in a 480
    // x 640 portrait view scales by 0.5 to 480 x 640 and fills it.
    double scale = Math.min(1.0, Math.min((double) vw / image.getWidth(), (double) vh / image.getHeight()));
    int iw = (int) (image.getWidth() * scale), ih = (int) (image.getHeight() * scale);
    g.drawImage(image, (vw - iw) / 2, (vh - ih) / 2, iw, ih, null);
    g.dispose();
    // NV21 is a full-size luma plane followed by a half-size interleaved VU plane, w * h * 3 / 2
    // bytes in all; 640 x 480 gives 460800.
    byte[] nv21 = new byte[w * h * 3 / 2];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        // the app turns frames a quarter clockwise to show them upright: sensor (x, y) is view (h-1-y, x)
        int rgb = land ? view.getRGB(x, y) : view.getRGB(h - 1 - y, x);
        int r = (rgb >> 16) & 0xff, gr = (rgb >> 8) & 0xff, b = rgb & 0xff;
        // Luma uses the 0.299, 0.587, 0.114 weights in integer thousandths; white gives 255.
        nv21[y * w + x] = (byte) ((r * 299 + gr * 587 + b * 114) / 1000);
      }
    }
    // Every chroma byte is 128, meaning no colour, so the frame is grey.
    java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
    return nv21;
  }
}
