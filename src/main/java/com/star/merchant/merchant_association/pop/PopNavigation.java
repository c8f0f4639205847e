/*
 * Shows a bottom popup with two navigation app buttons and a cancel button, and starts navigation
 * to one stored coordinate and address. The caller builds it with an Activity and then calls
 * setData, which stores lat, lng and address and wires the three buttons. onClick reads those
 * stored strings when a button is pressed. The popup layout, the animated view and the dismiss
 * area all come from the one inflated popupView.
 */
package com.star.merchant.merchant_association.pop;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.star.merchant.common.ui.popwindow.BasePopupWindow;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.utils.MapUtils;
import com.prisalin.agentapp.R;

public class PopNavigation extends BasePopupWindow implements View.OnClickListener {
    private String mLat;
    private String mLng;
    private String mAddress;
    private View popupView;

    private TextView tv_gaode;
    private TextView tv_baidu;

    private Activity mActivity;

    public PopNavigation(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Listeners are attached only if popupView is already inflated, so onCreatePopupView must have
     * run before this call or the buttons get no handlers.
     */
    public void setData(String lat, String lnh, String address){
        mLat = lat;
        mLng = lnh;
        mAddress = address;

        bindEvent();
    }

    @Override
    public View onCreatePopupView() {
        popupView = UIUtils.inflate(R.layout.pop_navigation);

        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }


    private void bindEvent() {
        if (popupView != null) {
            tv_gaode = popupView.findViewById(R.id.tv_gaode);
            tv_baidu = popupView.findViewById(R.id.tv_baidu);

            tv_gaode.setOnClickListener(this);
            tv_baidu.setOnClickListener(this);

            popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_gaode) {
            // Each app button dismisses first, then launches that app through MapUtils or shows a
            // toast if it is not installed. The stored strings are parsed only here, so a null or
            // non-numeric lat or lng throws NumberFormatException on the click.
            dismiss();
            if (MapUtils.isGdMapInstalled()){
                MapUtils.openGaoDeNavi(mActivity,0,0,null,Double.parseDouble(mLat),Double.parseDouble(mLng),mAddress);
            }else {
                UIUtils.showToastSafe("尚未安装高德地图");
            }
        } else if (id == R.id.tv_baidu) {
            dismiss();
            if (MapUtils.isBaiduMapInstalled()){
                MapUtils.openBaiDuNavi(mActivity,0, 0,null,Double.parseDouble(mLat), Double.parseDouble(mLng),mAddress);
            }else {
                UIUtils.showToastSafe("尚未安装百度地图");
            }
        }
    }
}
