// Stands in for tess-two's Tesseract OCR engine (com.googlecode.tesseract.android.TessBaseAPI; native code
// that can't load on the JVM). It reads what the picture it is given holds in machine-readable form: the
// barcodes and QR codes in the image, decoded by ZXing core and joined by line breaks. When the picture
// holds none, the text comes from the setting -Docr.text=<text> (what the user showed the camera, given at
// the start); unset, nothing is recognised (""). A "tessedit_char_whitelist" variable keeps only its
// characters, as the engine does.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class TessBaseAPI {

    private final Map<String, String> variables = new HashMap<>();
    private Bitmap image;
    private boolean initialised;

    /** The trained-data folder and language; there is no data to load here, so any pair is taken. */
    public boolean init(String datapath, String language) {
        // The datapath is never read here. tess-two's init throws IllegalArgumentException when
        // the path has no tessdata folder, and returns false when the language data fails to load.
        initialised = language != null && !language.isEmpty();
        return initialised;
    }

    public boolean setVariable(String var, String value) {
        // Any name is taken and true is returned, whereas Tesseract returns false for a variable
        // it does not know.
        variables.put(var, value);
        return true;
    }

    public void setImage(Bitmap bmp) {
        image = bmp;
    }

    public String getUTF8Text() {
        if (!initialised || image == null) {
            throw new IllegalStateException("TessBaseAPI: init() and setImage() must come first");
        }
        String text = readCodes(image);
        if (text.isEmpty()) {
            String said = System.getProperty("ocr.text");
            text = said == null ? "" : said;
        }
        return keepWhitelisted(text);
    }

    public void clear() {
        image = null;
    }

    public void end() {
        clear();
        initialised = false;
    }

    private String keepWhitelisted(String text) {
        String whitelist = variables.get("tessedit_char_whitelist");
        if (whitelist == null || whitelist.isEmpty()) {
            return text;
        }
        StringBuilder kept = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (whitelist.indexOf(ch) >= 0 || ch == '\n') {
                kept.append(ch);
            }
        }
        return kept.toString();
    }

    private static String readCodes(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints);
            StringBuilder text = new StringBuilder();
            for (Result result : results) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(result.getText());
            }
            return text.toString();
        } catch (NotFoundException e) {
            return "";
        }
    }
}
