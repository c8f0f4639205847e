/*
 * Boots DeviceMedia or DeviceScreen and drives screens through Start to exercise the device's
 * media paths. A gallery pick reads files from the folder named by the "start.photos" property.
 * The standardization page's camera request is answered with a photo. CameraIdentifyActivity reads
 * an ID number from a card image named by "camera.image". The card is generated with the number
 * drawn as a Code128 barcode on its number line. NATIVE graphics mode gives bitmaps real pixels,
 * and the fixed qualifiers give every run the same screen size. The properties and the reader's
 * static state are reset around every test.
 */
package com.prisalin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ocridentify.activity.CameraIdentifyActivity;
import com.star.merchant.common.constant.Constants;
import com.yd.ocr.idcard.IdcardOCR;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The device's media: a photo from the gallery, one from the camera app, an ID card in front of the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceMediaTest {
    /**
     * TemporaryFolder is deleted after each test, taking card.png with it.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    /**
     * JUnit makes a new instance per test, so each test gets its own Start.
     */
    private final Start start = new Start();

    /** The ID-card reader's engine is made once a process (IdcardOCRTest makes its own): none here. */
    @Before
    @After
    public void noPicturesNoEngine() throws Exception {
        // Both properties are cleared before and after each test so a media source set by one test
        // never reaches another.
        System.clearProperty("camera.image");
        System.clearProperty("start.photos");
        // Uses reflection to reset static state: IdcardOCR.instance becomes null and
        // CameraIdentifyActivity.ocrInitialized becomes false. The next camera screen then creates
        // and initialises the reader again.
        for (Field f : new Field[] {IdcardOCR.class.getDeclaredField("instance"),
                CameraIdentifyActivity.class.getDeclaredField("ocrInitialized")}) {
            f.setAccessible(true);
            // The boolean field gets false and any other field gets null; false is cast to Object
            // so both branches share one type.
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** A white 856 x 540 card whose number line is printed as a barcode of the number. */
    private File card(String number) throws Exception {
        BufferedImage image = new BufferedImage(856, 540, BufferedImage.TYPE_INT_RGB);
        // The number is encoded as a Code128 matrix at a requested 664 x 60, matching the 60-row
        // band drawn below.
        BitMatrix m = new Code128Writer().encode(number, BarcodeFormat.CODE_128, 664, 60);
        for (int y = 0; y < 540; y++) {
            for (int x = 0; x < 856; x++) {
                // A pixel is dark only inside the band x >= 171 and 402 <= y < 462, where it is
                // dark if the matrix bit at (x - 171, y - 402) is set. For example, pixel (171,
                // 402) reads matrix (0, 0). Short-circuit && means m.get is never called left of
                // the band or past the matrix width.
                boolean dark = x >= 171 && y >= 402 && y < 462 && x - 171 < m.getWidth() && m.get(x - 171, y - 402);
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        // The file name is fixed as "card.png", which the gallery test taps by name.
        File file = dir.newFile("card.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static boolean showsAPicture(ImageView slot) {
        // Counts only a BitmapDrawable wider than 1 pixel, so an empty slot or a 1-pixel bitmap is
        // not taken for a photo.
        return slot.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) slot.getDrawable()).getBitmap().getWidth() > 1;
    }

    @Test
    public void aGalleryPhotoIsPickedAndShownInItsSlot() throws Exception {
        // The card's folder becomes the gallery's photo source.
        System.setProperty("start.photos", card("11010519491231002X").getParent());
        DeviceMedia.boot();
        start.launch("com.star.merchant.bushou.ReportPriceActivity", Map.of(), false);
        // The slot is tapped by its id name, then the gallery entry and the file by their visible
        // text. The wait gives the picked image time to load.
        start.command("tap iv_img");
        start.command("tap 相册");
        start.command("tap card.png");
        start.command("wait 1000");
        assertTrue(showsAPicture(start.top().activity().findViewById(R.id.rv_img).findViewById(R.id.iv_img)));
    }

    @Test
    public void theCameraAppTakesTheStandardizationPhoto() throws Exception {
        // The static field is emptied first so the length check below proves this run stored the
        // photo.
        Constants.cashierImage = "";
        DeviceMedia.boot();
        start.launch("com.prisalin.agentapp.function.standardization.StoreApplyActivity", Map.of("applyType", "standard_apply"), false);
        start.command("tap iv_cashier");
        start.command("wait 1000");
        assertTrue(showsAPicture(start.top().activity().findViewById(R.id.iv_cashier)));
        assertTrue(Constants.cashierImage.length() > 0);
    }

    @Test
    public void theIdCardCameraReadsTheNumber() throws Exception {
        // The camera screen's frames come from the card file named by this property.
        System.setProperty("camera.image", card("11010519491231002X").getPath());
        DeviceScreen.boot();
        Activity camera = Robolectric.buildActivity(CameraIdentifyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the frame's overlay draws on its own surface
        assertTrue(((android.view.SurfaceView) camera.findViewById(R.id.pbv_border)).getHolder().lockCanvas() != null);
        // Runs up to 500 rounds, advancing the looper's clock 20 ms and sleeping 20 ms each time,
        // and stops as soon as the activity finishes with its result.
        for (int i = 0; i < 500 && !camera.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The number decoded from the barcode comes back in the result intent's "idCard" extra.
        assertEquals("11010519491231002X", shadowOf(camera).getResultIntent().getStringExtra("idCard"));
    }
}
