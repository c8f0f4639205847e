/*
 * Checks that IdcardOCR reads the number line of a card image and rejects a number whose check
 * character is wrong. The engine is initialised once for the class. Each test draws a card with
 * card() and hands the bitmap to IdcardOCR.of. detectId then returns either the number or a string
 * that starts with ERROR.
 */
package com.yd.ocr.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The ID-card reader finds the number line of a card picture and keeps only a valid ID number. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdcardOCRTest {

    @BeforeClass
    public static void engine() {
        // Runs once, before any card is read.
        IdcardOCR.init("/tmp/tessdata", "eng");
    }

    /** A white 856 x 540 card whose number line (lower right) is printed as a barcode of the text. */
    private static Bitmap card(String numberLine) throws Exception {
        int w = 856, h = 540;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xFFFFFFFF);
        // The text becomes a Code 128 pattern asked for at 520 x 60. Placed at (290, 430), it
        // reaches x 810 and y 490, inside the 856 x 540 card.
        BitMatrix m = new Code128Writer().encode(numberLine, BarcodeFormat.CODE_128, 520, 60);
        int left = 290, top = 430;
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // In the flat ARGB array a pixel's index is its row times the width plus its
                // column; black marks a bar.
                if (m.get(x, y)) px[(top + y) * w + left + x] = 0xFF000000;
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void theNumberLineIsReadAndChecked() throws Exception {
        assertEquals("11010519491231002X", IdcardOCR.of(card("11010519491231002X")).detectId());
        // a wrong check character is no ID number
        assertTrue(IdcardOCR.of(card("110105194912310021")).detectId().startsWith("ERROR"));
    }
}
