// The device's screen turns as the activity in front asks: a screen declared
// android:screenOrientation="landscape" is shown on a landscape display (Robolectric keeps the display as
// the session's qualifiers set it), and the display turns back to portrait for the others. The camera
// (StandInCamera) sees its picture as the phone is held.
package com.prisalin.start;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import org.robolectric.RuntimeEnvironment;

/**
 * Listens to every activity's lifecycle and sets the display orientation before each activity is
 * created and before each is started.
 */
final class DeviceScreen implements Application.ActivityLifecycleCallbacks {

  static void boot() {
    Start.app().registerActivityLifecycleCallbacks(new DeviceScreen());
  }

  static void turn(Activity a) {
    int asked;
    // If the activity's info cannot be read, the current orientation is kept.
    try {
      asked = a.getPackageManager().getActivityInfo(a.getComponentName(), 0).screenOrientation;
    } catch (Exception e) {
      return;
    }
    // Only SCREEN_ORIENTATION_LANDSCAPE itself counts; sensorLandscape, unspecified and every
    // other value get portrait.
    boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    // The qualifiers change only when the display differs from what is asked, so an activity that
    // already matches leaves the configuration alone.
    if (land != (Start.app().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
      RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
    }
  }

  /**
   * Turning before creation lets onCreate inflate with the right configuration. Turning again
   * before start restores it when the user comes back from a screen that turned the display.
   */
  @Override public void onActivityPreCreated(Activity a, Bundle state) { turn(a); }
  @Override public void onActivityPreStarted(Activity a) { turn(a); }
  @Override public void onActivityCreated(Activity a, Bundle state) {}
  @Override public void onActivityStarted(Activity a) {}
  @Override public void onActivityResumed(Activity a) {}
  @Override public void onActivityPaused(Activity a) {}
  @Override public void onActivityStopped(Activity a) {}
  @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
  @Override public void onActivityDestroyed(Activity a) {}
}
