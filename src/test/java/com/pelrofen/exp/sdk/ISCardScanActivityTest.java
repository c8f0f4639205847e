/*
 * Runs a Robolectric test that the scan screen turns down an app key it does not accept before
 * reading any barcode. The test draws a Code 128 picture with ZXing and offers it through the
 * camera.image system property. It then starts the screen with an unissued key and gives it about
 * a second of main-looper time. Exactly one error callback with code -1 must arrive, with no bill
 * text, and the screen must stay open.
 */
package com.pelrofen.exp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The express-bill scanner screen: its licence is checked before anything is read. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ISCardScanActivityTest {
    /**
     * Holds the generated picture, which is deleted after each test.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void noPicture() {
        // Cleared so the picture path does not carry over into other tests in the same JVM.
        System.clearProperty("camera.image");
    }

    @Test
    public void unlicensedKeyIsRefusedAndNoBillIsRead() throws Exception {
        // A 400 by 120 pixel matrix encoding YT1234567890.
        BitMatrix m = new Code128Writer().encode("YT1234567890", BarcodeFormat.CODE_128, 400, 120);
        BufferedImage image = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 640; y++) {
            for (int x = 0; x < 480; x++) {
                // Draws the barcode black on white at x 40 to 439 and y 260 to 379, centred across
                // the 480-pixel width; e.g. pixel (40, 260) takes m.get(0, 0).
                boolean dark = x >= 40 && x < 440 && y >= 260 && y < 380 && m.get(x - 40, y - 260);
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        File picture = dir.newFile("bill.png");
        ImageIO.write(image, "png", picture);
        System.setProperty("camera.image", picture.getPath());

        // Collects every callback in arrival order; a success callback would add the decoded text.
        List<String> seen = new ArrayList<>();
        ISCardScanActivity.setListener(new ISCardScanActivity.OnCardResultListener() {
            public void resultErrorCallBack(int resultCode) { seen.add("error " + resultCode); }
            public void resultSuccessCallback(String result) { seen.add(result); }
            public void resultSuccessKeepPreviewCallback(String result, String str) { seen.add(result); }
            public void updatePreviewUICallBack(Activity context, RelativeLayout layout, Camera camera) { }
        });
        Intent intent = new Intent().putExtra("EXTRA_KEY_APP_KEY", "a-key-the-vendor-never-issued");
        Activity activity = Robolectric.buildActivity(ISCardScanActivity.class, intent).setup().get();
        // Fifty rounds of idling with 20 ms sleeps let background work post its results to the
        // main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one callback, the error with code -1; a decoded bill would have added
        // YT1234567890.
        assertEquals("[error -1]", seen.toString());
        assertEquals("AppKEY错误", CommonUtil.commentMsg(-1));
        // An error does not close the screen.
        assertTrue(!activity.isFinishing());
    }
}
