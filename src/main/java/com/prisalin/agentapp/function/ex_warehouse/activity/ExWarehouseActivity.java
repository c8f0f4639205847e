/*
 * Handles sign-off of parcels leaving the warehouse by scanning a waybill code, which comes from
 * the built-in half-screen scanner, the full-screen capture screen or typed input. Each code first
 * goes through a repeat filter, and is then sent to a check request through checkTask. Only if
 * that check succeeds does signTask send the actual sign request. The sign response either clears
 * the list and input, or fills the list with the ships the server returns. Picking one of those
 * ships calls back into onResult, which sends that ship through the same check-then-sign path.
 */
package com.prisalin.agentapp.function.ex_warehouse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.device.DeviceType;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.scanner.camera.CaptureActivity;
import com.star.merchant.common.ui.activity.BaseZBarHalfScanCurrentActivity;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ex_warehouse.adapter.ShipSignAdapter;
import com.prisalin.agentapp.function.ex_warehouse.callback.ResultCallback;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;

import java.util.List;

public class ExWarehouseActivity extends BaseZBarHalfScanCurrentActivity implements View.OnClickListener, ResultCallback {

    /**
     * Read once in setupLayout; its signScanMode is reapplied on every onResume.
     */
    private UserInfo config;
    private ImageView scanIcon;
    private ImageView shipImage;
    private EditText inputEdit;
    private Button confirmButton;
    private RecyclerView signRecycler;
    private ShipSignAdapter adapter;
    /**
     * Fixed when the activity is constructed; it decides the repeat throttle, the repeat toast and
     * when mobile scanning pauses.
     */
    private DeviceType scanMode = DeviceType.getType();

    /**
     * Last code taken from a scan; the repeat filter compares both scans and confirm-button input
     * against it.
     */
    private String lastScanCode;
    /**
     * Time of the last scan that passed the throttle, in milliseconds.
     */
    private long lastScanTime;

    @Override
    protected void setupLayout() {
        super.setupLayout();
        addResultView(R.layout.activity_signscan);
        config = UserPrefs.getUser();
    }

    @Override
    protected void initData() {
        super.initData();
        setTopBar(R.layout.common_top_bar);
        setTitleText(getResources().getString(R.string.sign_scan));
        setRightText(getResources().getString(R.string.manual_scan));

        // Opens the manual entry screen and records an analytics event.
        topRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ManualExWarehouseActivity.class));
                com.umeng.analytics.MobclickAgent.onEvent(mContext, "006");
            }
        });


    }

    @Override
    protected void initViews() {
        super.initViews();

        scanIcon = (ImageView) findViewById(R.id.iv_scan);
        shipImage = (ImageView) findViewById(R.id.iv_ship);
        inputEdit = (EditText) findViewById(R.id.et_no);
        confirmButton = (Button) findViewById(R.id.btn_true);
        signRecycler = (RecyclerView) findViewById(R.id.rv_sign);

        confirmButton.setOnClickListener(this);
        scanIcon.setOnClickListener(this);

        toggleSplash();
    }

    /**
     * Creates the adapter only once, so a later call keeps the existing ship list. It also
     * re-registers this activity as the adapter's listener, which feeds onResult.
     */
    private void toggleSplash() {

        LayoutInflater inflater = LayoutInflater.from(this);
        if (adapter == null) {
            adapter = new ShipSignAdapter(this, inflater);
        }
        adapter.setOnSignScanListener(this);
        signRecycler.setLayoutManager(new LinearLayoutManager(this));
        signRecycler.setItemAnimator(new DefaultItemAnimator());
        signRecycler.setAdapter(adapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetSplash();
    }

    /**
     * Runs on every resume, so a scan mode changed on another screen takes effect when the user
     * returns.
     */
    private void resetSplash() {

        setCurrentScanMode("sign_scan");
        onSwitchStateChanged(config.signScanMode);

    }

    @Override
    public void onScanSwitched(boolean isHalfScan) {
        // In half-screen mode the scanner is already on screen, so the icon that opens the
        // full-screen capture screen is hidden.
        if (isHalfScan) {
            scanIcon.setVisibility(View.GONE);
        } else {
            scanIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onScanSuccess(String result, byte[] bitmap) {

        super.onScanSuccess(result, bitmap);

        // On a phone camera with sign scan mode "1", scanning pauses after each hit so the same
        // code is not read over and over.
        if (scanMode == DeviceType.Mobile && StringUtils.allSameNonEmpty("1", UserPrefs.getUser().signScanMode)) {
            pauseScanning();
        }
        setScanInProgress(false);

        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Repeats and throttled scans stop here without updating lastScanCode.
        if (isRepeatScan(result, true)) return;

        // Recorded before validation, so scanning the same invalid code again is reported as a
        // repeat instead of the format error.
        lastScanCode = result;

        if (!Validator.isValidUsername(result)) {
            ToastUtils.show("请输入正确的运单号");
            return;
        }

        inputEdit.setText(result);

        // Only a camera scan supplies frame bytes; a hardware scan or a code returned by the
        // capture screen comes without them and shows no picture.
        if (bitmap != null) {
            Bitmap photo = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
            shipImage.setImageBitmap(photo);
        }


        requestShipCheck(result);

    }

    // Scans within 700 ms of the previous one are ignored except on M7 devices; the same code twice counts as a repeat
    private boolean isRepeatScan(String result, boolean tip) {
        if (scanMode != DeviceType.M7 && System.currentTimeMillis() - lastScanTime < 700) {
            return true;
        } else {
            lastScanTime = System.currentTimeMillis();
        }
        if (StringUtils.allSameNonEmpty(result, lastScanCode)) {
            showRepeatTip(tip);
            return true;
        }
        return false;
    }

    private void showRepeatTip(boolean tip) {

        // Both callers pass true, so each repeat shows the toast.
        if (scanMode == DeviceType.M7 || tip || StringUtils.allSameNonEmpty("0", UserPrefs.getUser().signScanMode)) {
            ToastUtils.show(getResources().getString(R.string.entry_repeat));
        }

    }

    private void requestShipCheck(String shipCode) {
        // Scanned codes carry no express company, so an empty express code is sent.
        SignNetManager.signShipCheck(checkTask, "", shipCode);
    }

    @Override
    public void onClick(View v) {
        // The capture screen's result comes back through onScanSuccess with no image bytes.
        switch (v.getId()) {
            case R.id.iv_scan:
                startActivityForResultOf(CaptureActivity.class);
                break;
            case R.id.btn_true:

                String no = inputEdit.getText().toString().trim();
                if (StringUtils.isEmpty(no)) {
                    ToastUtils.show("请先扫描录入");
                    return;
                }
                // Pressing confirm on a code that was just scanned is a repeat, because
                // lastScanCode already holds it. A typed code that differs is checked, but it is
                // not stored as lastScanCode.
                if (isRepeatScan(no, true)) return;
                requestShipCheck(no);
                break;
        }
    }

    private void clearInput() {
        inputEdit.setText("");
    }

    /**
     * First stage: checks whether the ship can be signed. Only a positive check starts the sign
     * request.
     */
    HttpTask checkTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object from, Object result) {
            handleCheckSuccess((SignScanCheckReq) from, (SignScanCheckRes) result);
        }

        @Override
        public void onFalseMsg(Object from, Object delegate) {
            handleCheckFailure((SignScanCheckReq) from, (SignScanCheckRes) delegate);
        }

        @Override
        public void onErrorMsg(Object delegate) {
            handleCheckError((SignScanCheckReq) delegate);
        }

        public void handleCheckSuccess(SignScanCheckReq from, SignScanCheckRes result) {

            SignScanCheckRes.Response body = result.getBody();

            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                // Codes 104, -7 and -8 end silently; any other failure shows the server message,
                // or a fallback text if the message is empty.
                if (body.getCode() == 104 || body.getCode() == -7 || body.getCode() == -8) {
                    // these status codes need no toast
                } else {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
                return;
            } else {
                // The ship id is taken from the request that was sent, not from the response.
                String shipCode = from.getData().getShipId();
                SignNetManager.signScanRequest(signTask, "", "", "", shipCode);

            }

        }

        public void handleCheckFailure(SignScanCheckReq from, SignScanCheckRes delegate) {
            // The base handling runs first, then the server message is shown.
            super.onFalseMsg(from, delegate);
            ToastUtils.show(delegate.getMsg());
        }

        public void handleCheckError(SignScanCheckReq delegate) {
            super.onErrorMsg(delegate);
        }
    };

    /**
     * Second stage: performs the sign itself and updates the list.
     */
    HttpTask signTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object from, Object result) {
            handleSignSuccess((SignScanReq) from, (SignScanRes) result);
        }

        @Override
        public void onFalseMsg(Object from, Object delegate) {
            handleSignFailure((SignScanReq) from, (SignScanRes) delegate);
        }

        @Override
        public void onErrorMsg(Object delegate) {
            handleSignError((SignScanReq) delegate);
        }

        public void handleSignSuccess(SignScanReq from, SignScanRes result) {
            SignScanRes.Response signRes = result.getBody();
            if (signRes == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (signRes.isResult()) {
                // Code 0 means the sign is done, so the list and input are cleared. Code 603
                // returns a list of ships to choose from. Any other code with a true result
                // changes nothing.
                if (signRes.getCode() == 0) {
                    adapter.clear();
                    clearInput();
                } else if (signRes.getCode() == 603) {
                    clearInput();
                    List<SignScanRes.Response.DataBean.ShipsBean> ships = signRes.getData().getShips();
                    if (!ListUtils.isEmpty(ships)) { // show the returned ships in the list
                        adapter.setShips(ships);
                    } else {
                        adapter.clear();
                    }
                }
            } else {
                ToastUtils.show(StringUtils.isEmpty(signRes.getMessage()) ? "接口异常" : signRes.getMessage());
            }
        }

        public void handleSignFailure(SignScanReq from, SignScanRes delegate) {
            super.onFalseMsg(from, delegate);
            ToastUtils.show(delegate.getMsg());

        }

        public void handleSignError(SignScanReq delegate) {
            super.onErrorMsg(delegate);
        }

    };

    /**
     * Called by the adapter when a listed ship is picked. That ship goes straight to the check
     * request, skipping the repeat filter, and carries its express code.
     */
    @Override
    public void onResult(String expressCode, String shipId) {
        if (StringUtils.isEmpty(shipId)) {
            return;
        }
        SignNetManager.signShipCheck(checkTask, expressCode, shipId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
