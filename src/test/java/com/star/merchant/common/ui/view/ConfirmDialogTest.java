/*
 * Shows a ConfirmDialog on a bare activity and presses both buttons; the positive button has a
 * click handler and the negative one has none.
 */
package com.star.merchant.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.prisalin.agentapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A confirm button runs its caller's handler and leaves closing to it; a button without one closes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConfirmDialogTest {
  @Test
  public void buttonsRunTheirHandlerOrClose() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ConfirmDialog dialog = new ConfirmDialog(activity);
    int[] confirmed = {0};
    // An empty label is passed here, yet the assertion below expects the positive button to read
    // 确定, so an empty label leaves the default text.
    dialog.setPositiveButton("", v -> confirmed[0]++);
    dialog.setNegativeButton("取消", null);
    dialog.showDialog();

    TextView positive = dialog.findViewById(R.id.tv_dialog_positive);
    assertEquals("确定", positive.getText().toString());
    positive.performClick();
    assertEquals(1, confirmed[0]);
    // The handler ran but did not dismiss the dialog, so it must still be showing; closing is left
    // to the handler.
    assertTrue(dialog.isShowing());

    dialog.findViewById(R.id.tv_dialog_negative).performClick();
    assertFalse(dialog.isShowing());
  }
}
