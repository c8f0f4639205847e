/*
 * Drives the OCR screen with a generated label picture. A QR code holding the label text is drawn
 * into a PNG, its path is put in the camera.image system property, and the recognise button is
 * tapped. The test then polls the main looper until the screen finishes or shows a toast, and
 * checks either the returned phone or the retry message. findPhone is also checked directly on
 * plain text.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisalin.agentapp.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job: the camera sees a waybill label; tapping 拍照识别 returns the receiver's phone number. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrActivityTest {
    /**
     * Gives each test a fresh folder for its label pictures, deleted when the test ends.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void noPicture() {
        // Cleared so a later test does not pick up this test's picture.
        System.clearProperty("camera.image");
    }

    /** A label whose printed text is also held in a QR code, as waybill labels carry it. */
    private File label(String text) throws Exception {
        // Asked for UTF-8 so the Chinese text survives the encoding.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // A 40-pixel white margin around the 200-pixel code gives 280 pixels and leaves the blank
        // border a QR reader needs around the code.
        BufferedImage image = new BufferedImage(280, 280, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 280; y++) {
            for (int x = 0; x < 280; x++) {
                // Only pixels inside the margin map back to module coordinates; for example x =
                // 40, y = 40 reads m.get(0, 0).
                boolean dark = x >= 40 && y >= 40 && x < 240 && y < 240 && m.get(x - 40, y - 40);
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = dir.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    private OcrActivity tapRecognise(String labelText) throws Exception {
        // Set before the activity is built, so the picture path is in place when the activity
        // starts.
        System.setProperty("camera.image", label(labelText).getPath());
        ActivityController<OcrActivity> controller = Robolectric.buildActivity(OcrActivity.class).setup();
        OcrActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_ocr).performClick();
        // Polls up to 1000 times at 20 ms, about 20 seconds, and stops as soon as the screen
        // finishes or any toast appears; the assertions then tell the two outcomes apart.
        for (int i = 0; i < 1000 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void thePhoneOnTheLabelIsReturned() throws Exception {
        // Dashes inside the printed number are dropped: 138-0013-8000 comes back as 13800138000.
        OcrActivity activity = tapRecognise("收件人 李雷 138-0013-8000 北京市");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800138000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void aLabelWithoutAPhoneKeepsTheScreenOpen() throws Exception {
        OcrActivity activity = tapRecognise("YT1234567890");
        assertFalse(activity.isFinishing());
        assertEquals("未识别到手机号，请对准后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstMobileNumberIsTaken() {
        // The landline starts with 0 and is skipped; the spaces inside 139 1234 5678 are ignored,
        // and that number comes before 13800138000, so it is the one returned.
        assertEquals("13912345678", OcrActivity.findPhone("0571 8888 6666\n139 1234 5678\n13800138000"));
        assertNull(OcrActivity.findPhone("123800138000"));   // twelve digits: not a mobile number
        assertNull(OcrActivity.findPhone("12800138000"));    // second digit below 3
        assertNull(OcrActivity.findPhone(null));
    }
}
