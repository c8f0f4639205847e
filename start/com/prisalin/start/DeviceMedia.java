// The device's media, as the host gives it: the gallery, the camera (StandInCamera) and the camera app.
// Gallery: -Dstart.photos=<folder> puts the pictures of that folder on the device at boot, in the folder
// that the image picker lists (the app's Pictures folder); the gallery app answers ACTION_PICK and
// ACTION_GET_CONTENT of image/* as when the user picks a photo: the first of that folder by name, as a file
// uri with RESULT_OK (RESULT_CANCELED when there is none).
// Camera app: an installed app (com.android.camera) answers MediaStore.ACTION_IMAGE_CAPTURE as a phone's
// camera app does: it "takes" the picture that -Dcamera.image names (a plain grey picture when unset),
// writes it as a JPEG to the intent's EXTRA_OUTPUT (a file:// uri, or the file of a media-store content://
// uri) and returns RESULT_OK to the caller; with no EXTRA_OUTPUT it returns a small bitmap in the extra
// "data".
package com.prisalin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import javax.imageio.ImageIO;

final class DeviceMedia {
  /**
   * The component that boot registers for the image-capture intent and that answer speaks for.
   */
  static final ComponentName CAMERA = new ComponentName("com.android.camera", "com.android.camera.Camera");
  static final ComponentName GALLERY = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity");

  /** At boot: the storage mounted, the photos on the device, the camera and gallery apps installed. */
  static void boot() throws Exception {
    // Marked mounted first, because getExternalFilesDir returns null when external storage is not
    // mounted.
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    String photos = System.getProperty("start.photos");
    // An unset property or an unlistable folder gives null, which is treated as no photos. Only
    // regular files are copied, so subfolders are skipped, and a file already on the device is
    // replaced.
    File[] files = photos == null ? null : new File(photos).listFiles();
    File gallery = Start.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    for (File f : files == null ? new File[0] : files) {
      if (f.isFile()) Files.copy(f.toPath(), new File(gallery, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    // Counts the whole Pictures folder, including what was already in it, and prints only when the
    // property is set.
    if (photos != null) Start.OUT.println("gallery: " + gallery.list().length + " photos");
    IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(Start.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true); // its back camera
    // Both camera features are declared, so apps that check either one before opening a camera
    // find a camera.
    shadowOf(Start.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    // Adds the activity and its capture filter with the default category, since implicit
    // startActivity resolution requires CATEGORY_DEFAULT.
    shadowOf(Start.app().getPackageManager()).addActivityIfNotPresent(CAMERA);
    shadowOf(Start.app().getPackageManager()).addIntentFilterForActivity(CAMERA, filter);
    shadowOf(Start.app().getPackageManager()).addActivityIfNotPresent(GALLERY);
    for (String action : new String[] {Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT}) {
      IntentFilter pick = IntentFilter.create(action, "image/*");
      pick.addCategory(Intent.CATEGORY_DEFAULT);
      shadowOf(Start.app().getPackageManager()).addIntentFilterForActivity(GALLERY, pick);
    }
  }

  /** Answers an intent for the gallery app: the user picks the first -Dstart.photos picture by name, on the device. */
  static boolean pick(Start host, Intent intent) throws Exception {
    // With no activity on top there is no caller to answer, so the method returns false and sends
    // no result.
    if (host.top() == null) return false;
    String photos = System.getProperty("start.photos");
    // Same listing as boot, but sorted, so the pick is the first file by name. The uri points at
    // the copy in the device's Pictures folder: with a.jpg and b.jpg, the result is
    // Pictures/a.jpg.
    File[] files = photos == null ? null : new File(photos).listFiles(File::isFile);
    if (files != null) java.util.Arrays.sort(files);
    File photo = files == null || files.length == 0 ? null
        : new File(Start.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), files[0].getName());
    Start.Entry caller = host.top();
    host.pause(caller);
    // The caller is paused and the result is queued on it, to be delivered later. With no photo it
    // is RESULT_CANCELED with no data.
    caller.results.add(() -> shadowOf(caller.activity()).receiveResult(intent, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
        photo == null ? null : new Intent().setData(Uri.fromFile(photo))));
    Start.OUT.println(photo == null ? "gallery: no photos, the user backs out" : "gallery: picked " + photo);
    return true;
  }

  /** Answers an intent for the camera app: the caller on top gets the picture as a result on its resume. */
  static boolean answer(Start host, Intent intent) throws Exception {
    if (host.top() == null) return false;
    // The picture is made first, because both the thumbnail and the output file need it.
    byte[] jpeg = picture();
    Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    Intent data = new Intent();
    // Without EXTRA_OUTPUT the caller gets a 160 x 120 bitmap in the "data" extra. With it, the
    // full JPEG is written to the uri.
    if (out == null) data.putExtra("data", Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), 160, 120, true));
    else write(out, jpeg);
    Start.Entry caller = host.top();
    host.pause(caller);
    // The result intent carries data only in the thumbnail case; with an output uri it is null.
    caller.results.add(() -> shadowOf(caller.activity()).receiveResult(intent, Activity.RESULT_OK, out == null ? data : null));
    Start.OUT.println("camera app took a picture" + (out == null ? "" : " into " + out));
    return true;
  }

  /** The picture the camera sees, as a JPEG: -Dcamera.image, else a plain grey 640 x 480. */
  static byte[] picture() throws Exception {
    String path = System.getProperty("camera.image");
    // An unset or empty property, or a file that ImageIO cannot decode (read returns null), gives
    // the grey 640 x 480 default.
    BufferedImage seen = path == null || path.isEmpty() ? null : ImageIO.read(new File(path));
    // Drawn onto an RGB image because JPEG holds no alpha; the grey fill shows through any
    // transparent parts of the source.
    BufferedImage rgb = new BufferedImage(seen == null ? 640 : seen.getWidth(), seen == null ? 480 : seen.getHeight(), BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = rgb.createGraphics();
    g.setColor(java.awt.Color.LIGHT_GRAY);
    g.fillRect(0, 0, rgb.getWidth(), rgb.getHeight());
    if (seen != null) g.drawImage(seen, 0, 0, null);
    g.dispose();
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(rgb, "jpg", jpeg);
    return jpeg.toByteArray();
  }

  /** Writes the picture where the uri points: a file, or the file that the media store keeps for it. */
  static void write(Uri uri, byte[] jpeg) throws Exception {
    ContentResolver resolver = Start.app().getContentResolver();
    // A file uri gives its path directly; any other uri is looked up through the resolver for its
    // DATA column.
    String path = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : null;
    // The cursor is null for file uris, which try-with-resources allows. A query with no rows
    // leaves path null.
    try (Cursor c = path != null ? null : resolver.query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
      if (c != null && c.moveToFirst()) path = c.getString(0);
    }
    if (path == null) { // a content uri of no file: its provider hands the picture out
      // Registers the bytes for the uri, so a later openInputStream on it returns the picture.
      shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
      return;
    }
    // Parent folders are made first; the file is then written whole, replacing any earlier
    // content.
    new File(path).getParentFile().mkdirs();
    Files.write(new File(path).toPath(), jpeg);
  }
}
