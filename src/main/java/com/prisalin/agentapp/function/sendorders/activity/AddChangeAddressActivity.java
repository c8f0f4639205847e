/*
 * Lets the agent create a new address or edit an existing one, then saves it to the server. The
 * isAdd intent extra picks the mode: edit mode reads an AddressInfo from the intent and fills the
 * fields, and add mode starts from an empty one. The shared address object collects area names and
 * codes from either the area picker or a location fix. Name, phone and detail text are copied in
 * only at submit time. On a successful reply the page sets result code 1 and finishes, and for an
 * edit the updated address is returned in the result intent.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.star.merchant.common.db.AddressDatabase;
import com.star.merchant.common.helper.LocationHelper;
import com.star.merchant.common.manager.UserManager;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressAddReq;
import com.prisalin.agentapp.function.sendorders.net.AddressRes;
import com.prisalin.agentapp.function.sendorders.net.AddressUpdateReq;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

/**
 * 添加修改地址页面
 */
public class AddChangeAddressActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout areaLayout;
    private TextView phoneListView;
    private ImageView locationButton;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText areaEdit;
    private EditText detailAddressEdit;

    private UserInfo userConfig;
    private LocationHelper locationHelper;
    /**
     * This working copy is what gets sent on submit.
     */
    private AddressInfo address;
    /**
     * True for a new address; it defaults to true when the caller sets no isAdd extra.
     */
    private boolean isAdd;

    /**
     * Read only in add mode, where it defaults to true. It chooses the type sent with the add
     * request: "0" when true and "1" when false.
     */
    private boolean isSend;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_add_address);
        userConfig = UserManager.getUserInfo();
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        if (isAdd) {
            isSend = getIntent().getBooleanExtra("isSend", true);
        } else {
            // In edit mode onCreate reads this same extra again and overwrites this value.
            address = getIntent().getParcelableExtra("addressInfo");
        }
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);

        setTopTitle(getResources().getString(
                isAdd ? R.string.title_add_address : R.string.title_change_address));
        // topRightView gets this activity as its click listener in initViews, and submission is
        // wired to the R.id.right case of onClick.
        setTopRightText(getResources().getString(R.string.btn_true));
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneListView = (TextView) findViewById(R.id.tv_phone_list);
        locationButton = (ImageView) findViewById(R.id.iv_location);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);

        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        areaEdit = (EditText) findViewById(R.id.et_area);
        detailAddressEdit = (EditText) findViewById(R.id.et_address);

        topRightView.setOnClickListener(this);

        phoneListView.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any click can arrive, because the location button uses it.
        locationHelper = new LocationHelper(this);

        // This block writes to the edit fields, so it depends on those views having been bound
        // before this point.
        if (!isAdd) {
            address = getIntent().getParcelableExtra("addressInfo");
            nameEdit.setText(address.getName());
            phoneEdit.setText(address.getPhone());
            areaEdit.setText(address.getAddress());
            detailAddressEdit.setText(address.getDetailAddress());
        } else {
            // Add mode starts with an empty address. Its province code stays empty until an area
            // is chosen or located, and validateInput rejects it until then.
            address = new AddressInfo();
        }
    }

    // ===========================================================
    // 校验
    // ===========================================================

    /**
     * 保存地址
     */
    private void submitAddress() {
        if (!validateInput()) {
            return;
        }

        // Only the typed fields are copied here. Area names, codes and the display text were
        // already set on this object by the picker or the location callback.
        address.setName(nameEdit.getText().toString().trim());
        address.setPhone(phoneEdit.getText().toString().trim());
        address.setDetailAddress(detailAddressEdit.getText().toString().trim());

        // Each mode replies to its own HttpTask, which casts the request and the result to that
        // mode's types.
        if (isAdd) {
            SendOrdersNetManager.addAddressRequest(this.addTask, userConfig.agentId,
                    isSend ? "0" : "1", address);
        } else {
            SendOrdersNetManager.updateAddressRequest(this.updateTask, address);
        }

    }

    /**
     * 输入校验
     *
     * @return 是否校验成功
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, showing one toast. Only the
        // name and phone checks also move focus to the field that failed.
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showToast("请输入姓名");
            nameEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.showToast("请输入手机号");
            phoneEdit.requestFocus();
            return false;
        }
        if (!PhoneUtils.isValidPhone(phoneEdit.getText().toString().trim(), false)) {
            ToastUtils.showToast("无效电话号码");
            phoneEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(areaEdit.getText().toString().trim())) {
            ToastUtils.showToast("请选择所在地区");
            return false;
        }
        // Catches filled area text that has no code. This happens, for example, when a location
        // fix names a province that AddressDatabase cannot map, so nullToEmpty leaves the code
        // empty.
        if (StringUtils.isEmpty(address.getProvinceCode())) {
            ToastUtils.showToast("所在地区获取错误请重新选择");
            return false;
        }
        if (StringUtils.isEmpty(detailAddressEdit.getText().toString().trim())) {
            ToastUtils.showToast("请填写详细地址");
            return false;
        }

        return true;
    }

    // ===========================================================
    // 通讯录
    // ===========================================================

    /**
     * 从通讯录中取联系人信息
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Uses request code 23, the same as chooseArea, and onActivityResult tells the two apart
        // by result code.
        startActivityForResult(intent, 23);
    }

    /**
     * 通讯录返回过来,处理联系人结果
     *
     * @param data 回传值
     */
    private void handleContactResult(Intent data) {
        // Both cursors are closed in finally, whether or not a query or a read throws.
        Cursor cursor = null;
        Cursor phoneCursor = null;
        try {

            ContentResolver reContentResolverol = getContentResolver();
            // 获取联系人返回
            Uri contactData = data.getData();
            // 查询联系人
            cursor = reContentResolverol.query(contactData, null, null, null, null);
            String name = "";
            String contactId = "";
            // Only the first contact row is used, and its id selects the phone rows in the second
            // query.
            if (cursor.moveToNext()) {
                cursor.moveToFirst();
                // 获取联系人姓名
                name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                // 获取联系人ID
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // 获取联系人电话
                phoneCursor = reContentResolverol.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID +
                        " = ?", new String[]{contactId}, null);

            }
            String phone = "";
            // Takes the first phone number found and formats it with StringUtils.formatPhone. The
            // name and phone fields are set only when a number exists, so a contact without one
            // changes nothing.
            if (phoneCursor.moveToNext()) {
                cursor.moveToFirst();
                phone = phoneCursor
                        .getString(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                nameEdit.setText(name);
                phoneEdit.setText(StringUtils.formatPhone(phone));
            }

        } catch (Exception e) {
            // Any exception during the lookup, such as one raised when contacts cannot be read,
            // shows the permission message and leaves the page through onBackPressed.
            LogUtils.logError(context, "permission failed error", e);
            ToastUtils.showToastRes(R.string.check_permission);
            onBackPressed();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }

        }
    }

    // ===========================================================
    // 选择地区
    // ===========================================================

    private void chooseArea() {
        // Uses request code 23 again, and onActivityResult handles result code 13 as an area
        // choice.
        startActivityForResult(new Intent(this, ChooseAreaAddressActivity.class), 23);
    }

    private void handleAreaResult(Intent data) {
        String province = data.getStringExtra("extra_province_name");
        String city = data.getStringExtra("extra_city_name");
        String county = data.getStringExtra("extra_county_name");
        address.setProvince(StringUtils.nullToEmpty(province));
        address.setCity(StringUtils.nullToEmpty(city));
        address.setCounty(StringUtils.nullToEmpty(county));

        String provinceCode = data.getStringExtra("extra_province_code");
        String cityCode = data.getStringExtra("extra_city_code");
        String countyCode = data.getStringExtra("extra_county_code");
        address.setProvinceCode(StringUtils.nullToEmpty(provinceCode));
        address.setCityCode(StringUtils.nullToEmpty(cityCode));
        address.setCountyCode(StringUtils.nullToEmpty(countyCode));

        // Joins the three names with two spaces each, so province A, city B and county C give "A
        // B  C". The location callback joins them with one space instead.
        address.setAddress(address.getProvince() + "  " + address.getCity() + "  "
                + address.getCounty());
        areaEdit.setText(address.getAddress());
    }

    // ===========================================================
    // 定位
    // ===========================================================

    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {

        @Override
        public void onLocationReceived(AMapLocation aMapLocation) {

            // Area names come from the AMap fix, with the district used as the county. Each code
            // is then looked up by name in AddressDatabase.
            address.setProvince(StringUtils.nullToEmpty(aMapLocation.getProvince()));
            address.setCity(StringUtils.nullToEmpty(aMapLocation.getCity()));
            address.setCounty(StringUtils.nullToEmpty(aMapLocation.getDistrict()));
            address.setProvinceCode(StringUtils.nullToEmpty(
                    AddressDatabase.getInstance(AddChangeAddressActivity.this).getProvinceCode(address.getProvince())));
            address.setCityCode(StringUtils.nullToEmpty(
                    AddressDatabase.getInstance(AddChangeAddressActivity.this).getCityCode(address.getCity())));
            address.setCountyCode(StringUtils.nullToEmpty(
                    AddressDatabase.getInstance(AddChangeAddressActivity.this).getCountyCode(address.getCounty())));
            // Overwrites any area picked earlier, so whichever of the picker or the location fix
            // reports last wins.
            address.setAddress(address.getProvince() + " " + address.getCity() + " "
                    + address.getCounty());
            areaEdit.setText(address.getAddress());
        }

        @Override
        public void onError() {
            // Leaves the current area fields untouched.
            ToastUtils.showToast("定位失败, 请重试");
        }
    };

    // ===========================================================
    // 网络请求
    // ===========================================================

    private HttpTask addTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object request, Object result) {
            handleAddResult((AddressAddReq) request, (AddressRes) result);
        }

        /**
         * 处理添加地址成功请求
         *
         * @param req    请求
         * @param status 通用信息
         */
        public void handleAddResult(AddressAddReq req, AddressRes status) {
            // An absent body and a false result are reported differently. On false the server
            // message is shown, or a fixed fallback text if that message is empty.
            AddressRes.Response body = status.getBody();
            if (body == null) { // 这里做数据校验
                ToastUtils.showToast("暂无数据");
            } else {
                if (body.isResult()) {
                    ToastUtils.showToast("地址添加成功");
                    // Result code 1 is returned with an empty intent, so unlike the edit path no
                    // address is passed back.
                    AddChangeAddressActivity.this.setResult(1, new Intent());
                    AddChangeAddressActivity.this.finish();
                } else {
                    String msg = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                }
            }
        }
    };

    private HttpTask updateTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object request, Object result) {
            handleUpdateResult((AddressUpdateReq) request, (AddressRes) result);
        }

        /**
         * 处理修改地址请求
         *
         * @param req    请求
         * @param status 通用信息
         */
        public void handleUpdateResult(AddressUpdateReq req, AddressRes status) {
            AddressRes.Response body = status.getBody();
            if (body == null) { // 这里做数据校验
                ToastUtils.showToast("暂无数据");
            } else {
                if (body.isResult()) {
                    ToastUtils.showToast("地址修改成功");
                    Intent intent = new Intent();
                    // Returns the edited object, which already holds the values submitted in
                    // submitAddress.
                    intent.putExtra("addressInfo", address);
                    AddChangeAddressActivity.this.setResult(1, intent);
                    AddChangeAddressActivity.this.finish();
                } else {
                    String msg = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                }
            }
        }
    };

    // ===========================================================
    // 监听事件
    // ===========================================================

    @Override
    public void onClick(View v) {
        // Routes the clicks registered in initViews; the area row and the area text both open the
        // picker.
        switch (v.getId()) {
            case R.id.tv_phone_list:
                // 从电话簿中选取
                pickContact();
                break;
            case R.id.iv_location:
                // 定位
                locationHelper.requestLocation(this.locationCallback);
                break;
            case R.id.ll_area:
            case R.id.et_area:
                // 选择地区
                chooseArea();
                break;
            case R.id.right:
                // 提交
                submitAddress();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers share request code 23, so the result code decides: 13 is handled as an area
        // choice and RESULT_OK as a picked contact. Any other result, such as a cancel, is
        // ignored.
        if (23 == requestCode && 13 == resultCode) {// 选择地区
            handleAreaResult(data);
        }

        if (23 == requestCode && RESULT_OK == resultCode) { // 从电话簿中选择
            handleContactResult(data);
        }
    }
}
