// Stands in for the ZBar barcode decoder (com.dtr.zbar.build, a native library that cannot load on the
// JVM). It hands the decoding on to ZXing: the crop of a luminance frame (the Y plane of an NV21 camera
// frame, or any width*height grey bytes) is read as QR code or barcode.
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZBarDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZBarDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /**
     * Decodes the part (x, y, cropWidth, cropHeight) of a width x height frame; the part is cut to the
     * frame. Returns the code's text, or null when the part holds no readable code.
     */
    public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int w = Math.min(x + cropWidth, width) - left;
        int h = Math.min(y + cropHeight, height) - top;
        if (data == null || w <= 0 || h <= 0 || data.length < width * height) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
