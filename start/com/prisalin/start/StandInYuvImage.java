// The host's JPEG encoder for camera frames: Robolectric has none for YuvImage, whose native compression
// returns false, so no frame could be turned into a picture. Here, as on a device, the frame's region
// (NV21 or YUY2, as the real YuvImage checks and lays out) is turned to RGB (JFIF full-range YCbCr) and
// written as a JPEG of the quality asked. Registered for all sessions in robolectric.properties.
package com.prisalin.start;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(YuvImage.class)
public class StandInYuvImage {

  /**
   * Fills an RGB image one pixel at a time from the YUV bytes, then hands it to the JDK's JPEG
   * writer. It returns true once written and false if writing throws IOException; tempStorage is
   * not read.
   */
  @Implementation
  protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets,
      int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int l, u, v;
        if (format == ImageFormat.NV21) { // a Y plane, then V and U interleaved for each 2 x 2 block
          l = yuv[offsets[0] + y * strides[0] + x] & 0xff;
          // One V/U pair serves each 2 x 2 block. For x = 5 and y = 3 the pair starts at
          // offsets[1] + 1 * strides[1] + 4, so V is read at an even byte and U at the odd one
          // after it.
          int c = offsets[1] + y / 2 * strides[1] + x / 2 * 2;
          v = yuv[c] & 0xff;
          u = yuv[c + 1] & 0xff;
        } else { // YUY2: Y0 U Y1 V for each pair of pixels
          // Each 4-byte group covers two pixels, and x & 1 picks Y0 at p or Y1 at p + 2. For
          // example, x = 3 gives p = offsets[0] + y * strides[0] + 4 and reads Y at p + 2.
          int p = offsets[0] + y * strides[0] + x / 2 * 4;
          l = yuv[p + (x & 1) * 2] & 0xff;
          u = yuv[p + 1] & 0xff;
          v = yuv[p + 3] & 0xff;
        }
        // The chroma is centred on 128: l = 100 and v = 228 give r = 100 + 140.2, which rounds to
        // 240.
        int r = clamp(l + 1.402 * (v - 128));
        int g = clamp(l - 0.344136 * (u - 128) - 0.714136 * (v - 128));
        int b = clamp(l + 1.772 * (u - 128));
        image.setRGB(x, y, r << 16 | g << 8 | b);
      }
    }
    // The first registered JPEG writer is taken; next() throws if there is none.
    ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
    try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
      ImageWriteParam param = writer.getDefaultWriteParam();
      param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      // Quality 0..100 maps onto ImageIO's 0..1 scale, so 90 becomes 0.9.
      param.setCompressionQuality(quality / 100f);
      writer.setOutput(out);
      writer.write(null, new IIOImage(image, null, null), param);
      return true;
    } catch (IOException e) {
      return false;
    } finally {
      // Released whether the write succeeded or failed.
      writer.dispose();
    }
  }

  /**
   * Rounds to the nearest integer, then pins to 0..255, so -12.3 becomes 0 and 270.8 becomes 255.
   */
  private static int clamp(double c) {
    return (int) Math.max(0, Math.min(255, Math.round(c)));
  }
}
