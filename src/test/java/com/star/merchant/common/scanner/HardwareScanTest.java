/*
 * Drives the scanner screen as if it were running on a handheld terminal. The device model is set
 * before the activity is created. A decode broadcast then carries barcode bytes and their length,
 * and the screen is expected to finish with that text as scan_result.
 */
package com.star.merchant.common.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.star.merchant.common.scanner.camera.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Job 2: on a handheld terminal the hardware scanner's broadcast reaches the open scanner screen as a scan. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HardwareScanTest {

    @Test
    public void scannerBroadcastIsTakenAsScan() {
        // Set before setupActivity so that the model is already in place while the screen starts
        // up.
        ShadowBuild.setModel("i6310");
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        byte[] code = "JD0011223344".getBytes();
        activity.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", code).putExtra("length", code.length));
        // Broadcast delivery is queued on the main looper, and idling it runs the receiver before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("JD0011223344", shadowOf(activity).getResultIntent().getStringExtra("scan_result"));
    }
}
