/*
 * Popup that lets the user send a stored destination to one of two installed map apps. The caller
 * hands in latitude and longitude as strings plus a name through setDestination, which also wires
 * the three buttons. Each button first dismisses the popup, then checks whether that app is
 * installed and, if so, passes the parsed coordinates to MapUtils.
 */
package com.star.merchant.merchant_association.navigation;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.star.merchant.common.ui.popup.BasePopup;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.utils.MapUtils;
import com.prisalin.agentapp.R;

public class NavigationPopup extends BasePopup implements View.OnClickListener {
  private Activity activity;
  private View rootView;
  private TextView gaodeButton;
  private TextView baiduButton;
  private String latitude;
  private String longitude;
  private String destName;

  public NavigationPopup(Activity activity) {
    super(activity);
    this.activity = activity;
  }

  /**
   * Must be called after createView has built rootView; before that bindViews returns early and
   * the buttons get no click listeners.
   */
  public void setDestination(String latitude, String longitude, String destName) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.destName = destName;
    bindViews();
  }

  @Override
  public View createView() {
    rootView = ToastUtils.inflate(R.layout.pop_navigation);
    return rootView;
  }

  @Override
  public View getPopupAnimaView() {
    return rootView.findViewById(R.id.popup_anima);
  }

  @Override
  protected Animation createShowAnimation() {
    return buildAnimation(500, 0, 300);
  }

  @Override
  public View getClickToDismissView() {
    return rootView.findViewById(R.id.click_to_dismiss);
  }

  private void bindViews() {
    // Guards against binding before the layout has been inflated.
    if (rootView == null) {
      return;
    }

    gaodeButton = (TextView) rootView.findViewById(R.id.tv_gaode);
    baiduButton = (TextView) rootView.findViewById(R.id.tv_baidu);
    gaodeButton.setOnClickListener(this);
    baiduButton.setOnClickListener(this);
    rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_gaode:
        dismiss();
        // The coordinate strings are parsed only on click, so what is sent is whatever
        // setDestination last stored.
        if (MapUtils.isAmapInstalled()) {
          MapUtils.openAmap(activity,
              0.0d,
              0.0d,
              null,
              Double.parseDouble(latitude),
              Double.parseDouble(longitude),
              destName);
        } else {
          ToastUtils.showToast("尚未安装高德地图");
        }
        break;
      case R.id.tv_baidu:
        dismiss();
        if (MapUtils.isBaiduInstalled()) {
          MapUtils.openBaidu(activity,
              0.0d,
              0.0d,
              null,
              Double.parseDouble(latitude),
              Double.parseDouble(longitude),
              destName);
        } else {
          ToastUtils.showToast("尚未安装百度地图");
        }
        break;
      case R.id.tv_cancel:
        dismiss();
        break;
    }
  }
}
