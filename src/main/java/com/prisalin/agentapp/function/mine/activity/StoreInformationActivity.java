/*
 * An editable store profile screen. The screen loads the locally stored UserInfo into the views in
 * onCreate, lets the user edit text and pick times through TimePickerDialog, and checks everything
 * in save() before sending it through MineNetManager. saveTask writes the edited values back into
 * UserPrefs only after the server reports success. An EventBus subscription reloads the head image
 * when the picture screen posts a "picture" event.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.StoreTimeReq;
import com.prisalin.agentapp.function.mine.net.StoreTimeRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.EventMessage;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门店信息：头像（点开设置头像）、门店名称、联系电话、地址、营业时间与取件时间，保存后写回本地用户
 */
public class StoreInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headImage;
    private EditText agentNameInput, contactPhoneInput, addressInput;
    private TextView regionText, businessStartText, businessEndText, pickStartText, pickEndText;
    /**
     * A snapshot read once, in initContentView. It fills the form, and it supplies the region and
     * head icon sent by save(), because this screen does not edit those.
     */
    private UserInfo userInfo;

    @Override
    protected void initContentView() {
        super.initContentView();
        // Registered before the layout is set and unregistered in onDestroy. Both calls are
        // needed, or events would reach a destroyed activity.
        EventBus.getDefault().register(this);
        userInfo = UserPrefs.getUser();
        setContentView(R.layout.activity_store_information);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("门店信息");
        setTopRightText("保存");
        // The save text's click lands in onClick under the id right.
        topRightView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        headImage = findViewById(R.id.iv_head);
        agentNameInput = findViewById(R.id.et_agent_name);
        contactPhoneInput = findViewById(R.id.et_contact_phone);
        regionText = findViewById(R.id.tv_region);
        addressInput = findViewById(R.id.et_address);
        businessStartText = findViewById(R.id.tv_business_start);
        businessEndText = findViewById(R.id.tv_business_end);
        pickStartText = findViewById(R.id.tv_pick_start);
        pickEndText = findViewById(R.id.tv_pick_end);
        headImage.setOnClickListener(this);
        businessStartText.setOnClickListener(this);
        businessEndText.setOnClickListener(this);
        pickStartText.setOnClickListener(this);
        pickEndText.setOnClickListener(this);
    }

    /**
     * Depends on initView having bound the views by the time super.onCreate returns. Otherwise the
     * setText calls below would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHeadImage();
        agentNameInput.setText(userInfo.agentName);
        // Falls back to the login phone while no separate contact phone has been saved.
        contactPhoneInput.setText(StringUtils.isEmpty(userInfo.contactPhone) ? userInfo.phone : userInfo.contactPhone);
        // nullToEmpty keeps a missing part from printing as "null". For example, a null county
        // gives just the province plus the city.
        regionText.setText(StringUtils.nullToEmpty(userInfo.provinceName) + StringUtils.nullToEmpty(userInfo.cityName)
                + StringUtils.nullToEmpty(userInfo.countyName));
        addressInput.setText(userInfo.address);
        // 营业时间存为 "开始-结束"
        String[] business = StringUtils.nullToEmpty(userInfo.businessTime).split("-");
        businessStartText.setText(business.length == 2 ? business[0] : "");
        businessEndText.setText(business.length == 2 ? business[1] : "");
        pickStartText.setText(userInfo.pickTimeStart);
        pickEndText.setText(userInfo.pickTimeEnd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The save action runs validation first, and nothing is sent if validation fails.
            case R.id.right:
                save();
                break;
            case R.id.iv_head:
                startActivity(new Intent(context, AccountPictureActivity.class));
                break;
            case R.id.tv_business_start:
            case R.id.tv_business_end:
            case R.id.tv_pick_start:
            case R.id.tv_pick_end:
                pickTime((TextView) v);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the dialog at 08:00 unless the target already shows an H:mm or HH:mm value. For
     * example, "17:30" opens at 17 and 30. The final true selects 24-hour mode.
     */
    private void pickTime(final TextView target) {
        int hour = 8;
        int minute = 0;
        String[] shown = target.getText().toString().split(":");
        if (shown.length == 2 && shown[0].matches("\\d{1,2}") && shown[1].matches("\\d{1,2}")) {
            hour = Integer.parseInt(shown[0]);
            minute = Integer.parseInt(shown[1]);
        }
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                target.setText(formatTime(hourOfDay, minuteOfHour));
            }
        }, hour, minute, true).show();
    }

    /**
     * Zero-pads both parts, for example 9 and 5 become "09:05". isRange depends on this fixed
     * width, because its string comparison only matches time order when both values share it.
     */
    static String formatTime(int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    /**
     * 结束时间不得早于开始时间（"HH:mm" 可直接按字符串比较）
     */
    static boolean isRange(String start, String end) {
        // An empty start or end fails. Equal times also fail, since compareTo returns 0. For
        // example, "09:00" against "18:00" passes, while "18:00" against "09:00" is rejected.
        return !StringUtils.isEmpty(start) && !StringUtils.isEmpty(end) && start.compareTo(end) < 0;
    }

    /**
     * Checks run in order: name, phone, business range, pickup range. The first failure shows a
     * toast and returns, so at most one message appears and the request is sent only when all
     * pass.
     */
    private void save() {
        String agentName = agentNameInput.getText().toString().trim();
        String contactPhone = contactPhoneInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        String businessStart = businessStartText.getText().toString();
        String businessEnd = businessEndText.getText().toString();
        String pickStart = pickStartText.getText().toString();
        String pickEnd = pickEndText.getText().toString();
        if (StringUtils.isEmpty(agentName)) {
            ToastUtils.showToast("请输入门店名称");
            return;
        }
        if (!Validator.isPhoneNumber(contactPhone, true)) {
            ToastUtils.showToast("请输入正确的联系电话");
            return;
        }
        if (!isRange(businessStart, businessEnd)) {
            ToastUtils.showToast("营业结束时间须晚于开始时间");
            return;
        }
        if (!isRange(pickStart, pickEnd)) {
            ToastUtils.showToast("取件结束时间须晚于开始时间");
            return;
        }
        MineNetManager.setStoreBusinessTime(saveTask, agentName, userInfo.provinceName, userInfo.cityName,
                userInfo.countyName, address, businessStart, businessEnd, pickStart, pickEnd, contactPhone,
                userInfo.headIcon);
    }

    /**
     * Bound to this activity. A failure shows the server message, or "保存失败" when the body or the
     * message is missing.
     */
    private HttpTask<StoreTimeReq, StoreTimeRes> saveTask = new HttpTask<StoreTimeReq, StoreTimeRes>(this) {
        @Override
        public void onTrueMsg(StoreTimeReq req, StoreTimeRes res) {
            StoreTimeRes.Response body = res.getBody();
            if (body == null || !body.isResult()) {
                ToastUtils.showToast(body == null || StringUtils.isEmpty(body.getMessage()) ? "保存失败" : body.getMessage());
                return;
            }
            // Starts from a fresh copy out of UserPrefs, so fields this screen does not edit keep
            // their stored values. Only the edited fields are overwritten, using what the views
            // show now.
            UserInfo saved = UserPrefs.getUser();
            saved.agentName = agentNameInput.getText().toString().trim();
            saved.contactPhone = contactPhoneInput.getText().toString().trim();
            saved.address = addressInput.getText().toString().trim();
            // Written in the same start-end form that onCreate splits on "-", so the values
            // round-trip when the screen reopens.
            saved.businessTime = businessStartText.getText() + "-" + businessEndText.getText();
            saved.pickTimeStart = pickStartText.getText().toString();
            saved.pickTimeEnd = pickEndText.getText().toString();
            UserPrefs.getInstance().saveUser(saved);
            ToastUtils.showToast("保存成功");
            finish();
        }
    };

    /**
     * Runs on the main thread because it touches the ImageView. Events with any other key are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMsg) {
        if (eventMsg != null && "picture".equals(eventMsg.getKey())) {
            loadHeadImage();
        }
    }

    private void loadHeadImage() {
        // Reads the head icon from UserPrefs each time, not from the userInfo snapshot, so a newly
        // set picture appears. Skipping the memory cache stops a reload from showing the old
        // bitmap, and my_headportrait shows when loading fails.
        Glide.with(this).load(UserPrefs.getUser().headIcon).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable.my_headportrait).into(headImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
