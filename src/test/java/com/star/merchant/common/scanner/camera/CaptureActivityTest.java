/*
 * Exercises the camera scanner screen with generated QR images instead of a camera. A system
 * property points the screen at an image file to use as a camera frame, and a picked-image result
 * feeds the gallery path. Native graphics mode lets real bitmaps be decoded. settle pumps the main
 * looper while decoding runs in the background, and assertReturned checks the finished screen's
 * result.
 */
package com.star.merchant.common.scanner.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;
import com.prisalin.agentapp.R;

import java.awt.image.BufferedImage;
import java.io.File;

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
import org.robolectric.shadows.ShadowToast;

/** Job 1: the camera screen decodes a camera frame or a picked image and returns scan_result. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void noPicture() {
        // Cleared after every test so that a frame image set by one test does not leak into the
        // next through the JVM-wide system properties.
        System.clearProperty("camera.image");
    }

    /** A PNG of a QR code holding text, in a white margin; or all white when text is null. */
    File picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // The code is 160×160 px, which leaves a 40 px white border on each side of the 240 px
        // image; a null text skips encoding, so the whole image stays white.
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Only the centre square from 40 to 199 maps into the matrix, shifted by 40; for
                // example, pixel (40,40) reads matrix cell (0,0).
                boolean dark = m != null && x >= 40 && y >= 40 && x < 200 && y < 200 && m.get(x - 40, y - 40);
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = dir.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Runs the main looper while the decoding threads work, until the screen finishes or time is up. */
    static void settle(Activity activity) throws InterruptedException {
        // At most 100 rounds of 20 ms, about 2 seconds, stopping early once the screen finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void assertReturned(Activity activity, String code) {
        assertTrue(activity.isFinishing());
        assertEquals(11, shadowOf(activity).getResultCode());
        assertEquals(code, shadowOf(activity).getResultIntent().getStringExtra("scan_result"));
    }

    @Test
    public void cameraFrameWithCodeIsReturned() throws Exception {
        System.setProperty("camera.image", picture("YT1234567890").getPath());
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        settle(activity);
        assertReturned(activity, "YT1234567890");
    }

    @Test
    public void pickedImageIsDecoded() throws Exception {
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        // Clicking the picker button starts an activity; the next line takes its intent so that
        // the result answers that same request.
        activity.findViewById(R.id.iv_right2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("SF9876543210"))));
        settle(activity);
        assertReturned(activity, "SF9876543210");
    }

    @Test
    public void blankImageTakesTheNoCodePath() throws Exception {
        File blank = picture(null);
        // The blank image is also used as the camera frame, so neither path finds a code while the
        // test waits.
        System.setProperty("camera.image", blank.getPath());
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        activity.findViewById(R.id.iv_right2).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(blank)));
        settle(activity);
        // When no code is found, the screen stays open and only shows a toast.
        assertFalse(activity.isFinishing());
        assertEquals("未识别到二维码/条码", ShadowToast.getTextOfLatestToast());
    }
}
