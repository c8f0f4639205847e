/*
 * Logs in with a seeded account and opens StoreApplyActivity for a standard application. takePhoto
 * then acts as the camera app for each of the three photo slots. The page stores the images in
 * static Constants fields, and the test waits for all three before pressing next step. The backend
 * must be started before login, and login must finish before the apply screen opens. The test
 * passes when the next screen is StandardSubmitActivity with an audit status of "audit_waiting".
 */
package com.prisalin.agentapp.function.standardization;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.login;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.constant.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 标准化门店申请：三张照片由相机拍下，定位后提交，进入待审核 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StoreApplyActivityTest {

  /**
   * login() stores the user in UserPrefs, which outlives the test, so LoginActivityTest's cleanup
   * clears it again.
   */
  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  /** 相机应用把照片写进页面给的地址，回 RESULT_OK */
  private static void takePhoto(StoreApplyActivity screen, int view, int colour) {
    // Tapping a photo slot makes the page start an ACTION_IMAGE_CAPTURE intent, which the shadow
    // records instead of launching.
    screen.findViewById(view).performClick();
    Intent camera = shadowOf(screen).getNextStartedActivity();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    // A 64 x 48 bitmap filled with one colour and compressed to JPEG at quality 90 is the photo
    // the camera "writes".
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(colour);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    // The JPEG bytes are registered at the EXTRA_OUTPUT Uri the page put into the intent, so the
    // page's later read of that Uri returns this photo.
    shadowOf(screen.getContentResolver()).registerInputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
        new ByteArrayInputStream(jpeg.toByteArray()));
    // RESULT_OK with null data matches a camera that wrote its image to EXTRA_OUTPUT and returns
    // no data intent.
    shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
  }

  @Test
  public void standardApplicationWithPhotosWaitsForAudit() throws Exception {
    // This class has no @Before, so the backend is started here before logging in.
    StandInServer.startForPrograms();
    LoginActivity login = login("13800000003", "123456");
    // Login is finished only once it has started its next screen, so that intent is polled for.
    waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    // GPS is enabled so the location lookup done before submitting can succeed.
    shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

    StoreApplyActivity screen = Robolectric.buildActivity(StoreApplyActivity.class,
        new Intent(login, StoreApplyActivity.class).putExtra("applyType", "standard_apply")).setup().get();
    // Each slot gets a different colour, so three different photos are stored.
    takePhoto(screen, R.id.iv_cashier, Color.RED);
    takePhoto(screen, R.id.iv_operating_area, Color.GREEN);
    takePhoto(screen, R.id.iv_store_outlook, Color.BLUE);
    // The images land in the static Constants fields asynchronously, so the test waits until all
    // three are non-empty before pressing next step.
    waitFor(() -> !Constants.cashierImage.isEmpty() && !Constants.operatingAreaImage.isEmpty() && !Constants.storeOutlookImage.isEmpty());

    screen.findViewById(R.id.btn_next_step).performClick();
    Intent[] next = new Intent[1];
    // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
    // assign a local variable.
    waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
    assertEquals(StandardSubmitActivity.class.getName(), next[0].getComponent().getClassName());
    assertEquals("audit_waiting", next[0].getStringExtra("auditStatus"));
  }
}
