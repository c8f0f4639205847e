/*
 * Follows a sign photo from disk to display. A login starts HomeActivity, which must start
 * UploadPhotoService. Two JPEG files are written to the upload folder for parcels that have just
 * arrived, and WaitForUploadActivity must count them. The service, run with the captured Intent,
 * must delete both files. After the parcel is notified and signed in DeliveryListActivity, its
 * completed row must open ScanSignPhotoActivity showing an image. The @After reseeds parcels and
 * switches 4G upload off, since the test adds parcels and turns it on.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.activity;

import static com.prisalin.agentapp.function.delivery.StationParcels.arriveWithPickCode;
import static com.prisalin.agentapp.function.delivery.StationParcels.find;
import static com.prisalin.agentapp.function.delivery.StationParcels.row;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.ScanSignPhotoActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.phone_ex_warehouse.service.UploadPhotoService;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 出库照片：后台设了上传签收照片的驿站，首页开起上传服务；待上传的照片列出，逐张传到照片服务器；这件签收后，已完成页点查看签收图片显示它 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WaitForUploadActivityTest {

  @After
  public void forgetLogin() throws Exception {
    StationParcels.seeded();
    UserPrefs.getSharedPrefsHelper().putBoolean("photo_4g_upload", false);
  }

  @Test
  public void stationThatUploadsSignPhotosListsAndUploadsThem() throws Exception {
    StandInServer.startForPrograms();
    LoginActivity login = LoginActivityTest.login("13800000003", "123456");
    Intent[] home = new Intent[1];
    // HomeActivity is built from the Intent that LoginActivity started, so home runs as the
    // logged-in station.
    waitFor(() -> (home[0] = shadowOf(login).getNextStartedActivity()) != null);
    HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
    Intent[] service = new Intent[1];
    waitFor(() -> {
      // Each call removes one started service from the queue, so the loop drains them all and
      // keeps only the UploadPhotoService Intent.
      for (Intent i; (i = shadowOf(screen).getNextStartedService()) != null; ) {
        if (UploadPhotoService.class.getName().equals(i.getComponent().getClassName())) service[0] = i;
      }
      return service[0] != null;
    });
    assertNotNull("upload service not started", service[0]);

    File dir = new File(Environment.getExternalStorageDirectory(), "Agent_photo/upload");
    dir.mkdirs();
    File[] photos = {new File(dir, "sign-express_zhongtong-ZT6500000001.jpg"), new File(dir, "sign-express_zhongtong-ZT6500000002.jpg")};
    for (File photo : photos) {
      // substring(23, 35) cuts the waybill number out of the name. sign-express_zhongtong- is 23
      // characters long, and the next 12, such as ZT6500000001, are the number. Each parcel is put
      // into the station with a phone and pick code so it can later be notified and signed.
      arriveWithPickCode(photo.getName().substring(23, 35), "13755550001", "6-1-001");
      // A tiny real JPEG is written so that the file decodes as an image wherever it is read.
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
    }
    WaitForUploadActivity list = Robolectric.buildActivity(WaitForUploadActivity.class).setup().get();
    TextView count = list.findViewById(R.id.tv_upload_count);
    // The count text ends with the number after a full-width colon, so waiting for ：2 means both
    // files were found.
    waitFor(() -> count.getText().toString().endsWith("：2"));
    assertEquals("待上传出库图片数量：2", count.getText().toString());

    // The pref is set before the service runs, so it is in effect for the uploads.
    UserPrefs.getSharedPrefsHelper().putBoolean("photo_4g_upload", true);
    // The service is created from the captured Intent and given one start command, with start id
    // 1.
    Robolectric.buildService(UploadPhotoService.class, service[0]).create().startCommand(0, 1);
    // A photo file is deleted once it has been uploaded, so its absence marks that upload as done.
    waitFor(() -> !photos[0].exists());
    // The main looper's clock is moved a minute ahead, so that work posted with a delay comes due
    // before the wait for the second photo.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    waitFor(() -> !photos[1].exists());
    assertFalse(photos[0].exists() || photos[1].exists());
    // 派件列表里通知、签收这件，已完成页它的行点"查看签收图片"，显示传上去的照片
    DeliveryListActivity delivery = Robolectric.buildActivity(DeliveryListActivity.class).setup().get();
    ListView notInformed = delivery.findViewById(R.id.lv_no_inform);
    waitFor(() -> find(notInformed, "ZT6500000001") >= 0);
    // Sending the notice moves the parcel out of the not-informed list.
    row(notInformed, "ZT6500000001").findViewById(R.id.iv_send_sms).performClick();
    waitFor(() -> find(notInformed, "ZT6500000001") < 0);
    delivery.findViewById(R.id.tv_no_mine).performClick();
    ListView notTaken = delivery.findViewById(R.id.lv_no_take);
    waitFor(() -> find(notTaken, "ZT6500000001") >= 0);
    // Completing asks for confirmation in a dialog, and its positive button signs the parcel.
    row(notTaken, "ZT6500000001").findViewById(R.id.iv_complete).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
    waitFor(() -> find(notTaken, "ZT6500000001") < 0);
    delivery.findViewById(R.id.tv_complete).performClick();
    ListView done = delivery.findViewById(R.id.lv_has_complete);
    waitFor(() -> find(done, "ZT6500000001") >= 0);
    TextView link = row(done, "ZT6500000001").findViewById(R.id.tv_scan_sign);
    // Text and visibility are joined into one string so that a single assert checks both.
    assertEquals("查看签收图片 " + View.VISIBLE, link.getText() + " " + link.getVisibility());
    link.performClick();
    // The sign-photo screen is built from the Intent that the link started.
    ScanSignPhotoActivity sign = Robolectric.buildActivity(ScanSignPhotoActivity.class, shadowOf(delivery).getNextStartedActivity()).setup().get();
    ImageView image = sign.findViewById(R.id.iv_scansign);
    waitFor(() -> image.getDrawable() != null);
    assertNotNull(image.getDrawable());
  }
}
