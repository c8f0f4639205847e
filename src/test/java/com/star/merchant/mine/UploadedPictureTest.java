/*
 * Picks a generated solid orange PNG as the merchant's head picture. The pick goes through
 * SettingActivity's popup and a faked gallery result. The stored user's head_image must then hold
 * an upload address, and the header ImageView must show a bitmap of the same colour, loaded back
 * from that address. settle alternates real sleeps with short main-looper idles, so both the
 * background network work and the main-thread callbacks make progress.
 */
package com.star.merchant.mine;

import static com.star.merchant.login.MerchantSession.login;
import static com.star.merchant.login.MerchantSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 头像：从相册选的图片上传后，界面从上传得到的地址再载入显示 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UploadedPictureTest {

    /** Waits as a phone does: frames pass (layout, Glide's size wait) while the server and Glide work. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 25 ms sleep plus 20 ms of idled looper time, roughly 5 s of wall
        // clock. When time runs out it returns quietly and leaves the next assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aPictureChosenForTheHeadIsUploadedAndShownFromItsAddress() throws Exception {
        StandInServer.startForPrograms();
        post("login/businessReg.do", "phone", "13955590006", "pwd", "abc12345");
        UserPrefs.getInstance().saveStarUserInfo(login("13955590006", "abc12345"));
        // Granting read storage up front keeps the screen from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        BufferedImage orange = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
        // Every pixel is 0xFF8800. However the bitmap is scaled, the centre should read as that
        // colour with full alpha, 0xFFFF8800.
        for (int x = 0; x < 24; x++) for (int y = 0; y < 16; y++) orange.setRGB(x, y, 0xFF8800);
        ImageIO.write(orange, "png", picture);

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.rl_header).performClick();
        // Tapping the header opens a popup. tv_photo in its content is the gallery choice.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
        // Runs the main-thread work the tap queued, so the gallery intent has been started before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        // Answers the gallery intent as if the user picked the file, returning its file URI as the
        // result data.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        settle(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked on the stored user rather than the view, so the upload response must have been
        // saved.
        assertTrue(UserPrefs.getStarUserInfo().getHead_image().startsWith("http://files.merchant.example/upload/"));
        ImageView head = screen.findViewById(R.id.iv_header);
        settle(() -> head.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // The centre of the 24x16 picture.
        assertEquals("the uploaded picture, loaded back from its address", 0xFFFF8800, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        UserPrefs.getInstance().clearStarUserInfo();
    }
}
