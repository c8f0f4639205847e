/*
 * Lets the user enter a new shipping address or edit an existing one, then send it to the server.
 * The "isAdd" extra, read in initContentView, picks the mode. In edit mode, initHelpers calls
 * loadAddress to fill the fields from the server by addressId. The fields can also be filled from
 * a picked contact, from an area picker screen or from the device location. The default-address
 * flag is kept locally in isDefault, and submitAddress validates every field before posting either
 * an add or an update request.
 */
package com.star.merchant.address.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.star.merchant.address.net.AddAddressReq;
import com.star.merchant.address.net.AddAddressResp;
import com.star.merchant.address.net.GetAddressInfoReq;
import com.star.merchant.address.net.GetAddressInfoResp;
import com.star.merchant.address.net.GetAddressInfoResp.DataBean;
import com.star.merchant.address.net.UpdateAddressReq;
import com.star.merchant.address.net.UpdateAddressResp;
import com.star.merchant.common.helper.LocationHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.FieldMapper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;

import okhttp3.Call;

/**
 * function:添加(编辑)收货地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True for creating a new address and false for editing one; it is read before initTopBar and
     * initViews, which both branch on it.
     */
    private boolean isAdd;
    /**
     * Id of the address being edited; it is used only in edit mode, to load the record and to tell
     * the update request which record to overwrite.
     */
    private String addressId;


    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText areaEdit;
    private EditText addressEdit;
    private ImageView contactsIcon;
    private LinearLayout areaLayout;
    private TextView addAddressButton;
    private ImageView locationIcon;
    private EditText postcodeEdit;
    private ImageView defaultAddressIcon;
    private RxPermissions rxPermissions;

    private LocationHelper locationHelper;

    /**
     * Sent as is_default in both requests and replaced by the server value in edit mode; the
     * toggle and icon treat any value that StringUtils.allSameNonEmpty does not match with "0" as
     * the default state.
     */
    private String isDefault = "0"; // 0不是默认地址，1是默认地址

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_add_new_address);
        // Defaults to true, so a launch without this extra opens in add mode.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        addressId = getIntent().getStringExtra("addressId");


    }

    @Override
    protected void initTopBar() {
        super.initTopBar();

        setTopBar(R.layout.common_top_bar);
        if (isAdd) {
            setTopTitle("添加收货地址");
        } else {
            setTopTitle("编辑收货地址");
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        contactsIcon = (ImageView) findViewById(R.id.tv_phone_list);
        addAddressButton = (TextView) findViewById(R.id.tv_add_address);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        areaEdit = (EditText) findViewById(R.id.et_area);
        addressEdit = (EditText) findViewById(R.id.et_address);
        postcodeEdit = (EditText) findViewById(R.id.et_postcode);
        defaultAddressIcon = (ImageView) findViewById(R.id.iv_default_address);


        contactsIcon.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        defaultAddressIcon.setOnClickListener(this);

        // Bound to this activity and used only by requestContactPermission.
        rxPermissions = new RxPermissions(this);
        initHelpers();
    }


    /**
     * Edit-mode loading starts here, after every view has been looked up, because the response
     * handler writes straight into those views.
     */
    private void initHelpers() {
        locationHelper = new LocationHelper(this);
        if (!isAdd) {
            loadAddress();
        }
    }

    private void loadAddress() {
        // Without a logged-in user no request is sent and the fields stay empty.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        GetAddressInfoReq request = new GetAddressInfoReq();

        request.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        request.setAddress_id(addressId);

        // FieldMapper.getFieldValues turns the request object into the posted parameters; the same
        // pattern is used for the add and update calls below.
        HttpUtils.post("http://api.merchant.example:8080/app/app/user/selectAddressInfo.do", FieldMapper.getFieldValues(request), new HttpCallback.StringCallback() {

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                // Runs first on every path, so the loading state is cleared even when the response
                // is rejected.
                dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                GetAddressInfoResp resp = GsonUtils.fromJson(response, GetAddressInfoResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                String respCode = resp.getStatus();
                // Only a status equal to "10001" counts as success; any other status shows the
                // server message, or the generic error text when that message is empty.
                boolean isCodeEq = StringUtils.allSameNonEmpty("10001", respCode);
                if (!isCodeEq) {
                    String msg = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                    ToastUtils.showToast(msg);
                    return;
                }

                DataBean data = resp.getData();
                if (data == null) {
                    return;
                }
                // Taking the stored flag here means a later submit resends it unchanged unless the
                // user toggles it.
                isDefault = data.getIs_default();
                nameEdit.setText(data.getName());
                phoneEdit.setText(data.getPhone());
                areaEdit.setText(data.getArea());
                addressEdit.setText(data.getAddress());
                postcodeEdit.setText(data.getPostcode());
                // The off icon is shown only when isDefault is "0"; for example, a server value of
                // "1" shows the on icon.
                defaultAddressIcon.setImageDrawable(StringUtils.allSameNonEmpty("0", isDefault) ? ContextCompat.getDrawable(mContext, R.drawable.icon_off) : ContextCompat.getDrawable(mContext, R.drawable.icon_on));
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
                dismissLoading();
            }
        });
    }

    /**
     * Validation runs before anything is sent. Both branches build the same fields from trimmed
     * input, and the update request additionally carries addressId.
     */
    private void submitAddress() {
        if (!validateInput()) {
            return;
        }

        if (isAdd) {
            // Without a logged-in user the submit silently does nothing, even though validation
            // has passed.
            if (UserPrefs.getStarUserInfo() == null) {
                return;
            }
            AddAddressReq request = new AddAddressReq();
            request.setUser_id(UserPrefs.getStarUserInfo().getUser_id());

            request.setName(nameEdit.getText().toString().trim());
            request.setPhone(phoneEdit.getText().toString().trim());
            request.setAddress(addressEdit.getText().toString().trim());
            request.setArea(areaEdit.getText().toString().trim());
            request.setPostcode(postcodeEdit.getText().toString().trim());
            request.setIs_default(isDefault);
            HttpUtils.post("http://api.merchant.example:8080/app/app/user/addAddress.do", FieldMapper.getFieldValues(request), new HttpCallback.StringCallback() {

                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String response) {
                    dismissLoading();
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast("数据返回错误");
                        return;
                    }
                    AddAddressResp resp = GsonUtils.fromJson(response, AddAddressResp.class);
                    if (resp == null) {
                        ToastUtils.showToast("数据返回错误");
                        return;
                    }
                    String respCode = resp.getStatus();
                    boolean isCodeEq = StringUtils.allSameNonEmpty("10001", respCode);
                    if (!isCodeEq) {
                        String msg = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                        ToastUtils.showToast(msg);
                        return;
                    }
                    ToastUtils.showToast("保存成功");
                    // Closing returns to the previous screen; when that is AddressListActivity,
                    // its onResume reloads the list, so the new address appears there.
                    finish();
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    ToastUtils.showToast(e.toString());
                    dismissLoading();
                }
            });

        } else {
            if (UserPrefs.getStarUserInfo() == null) {
                return;
            }
            UpdateAddressReq request = new UpdateAddressReq();
            // Identifies the stored record that this update replaces.
            request.setAddress_id(addressId);

            request.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
            request.setName(nameEdit.getText().toString().trim());
            request.setPhone(phoneEdit.getText().toString().trim());
            request.setAddress(addressEdit.getText().toString().trim());
            request.setArea(areaEdit.getText().toString().trim());
            request.setPostcode(postcodeEdit.getText().toString().trim());
            request.setIs_default(isDefault);
            HttpUtils.post("http://api.merchant.example:8080/app/app/user/updateAddress.do", FieldMapper.getFieldValues(request), new HttpCallback.StringCallback() {

                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String response) {
                    dismissLoading();
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast("数据返回错误");
                        return;
                    }
                    UpdateAddressResp resp = GsonUtils.fromJson(response, UpdateAddressResp.class);
                    if (resp == null) {
                        ToastUtils.showToast("数据返回错误");
                        return;
                    }
                    String respCode = resp.getStatus();
                    boolean isCodeEq = StringUtils.allSameNonEmpty("10001", respCode);
                    if (!isCodeEq) {
                        String msg = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                        ToastUtils.showToast(msg);
                        return;
                    }
                    ToastUtils.showToast("保存成功");
                    finish();
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    ToastUtils.showToast(e.toString());
                    dismissLoading();
                }
            });

        }
    }

    /**
     * Checks the fields in screen order, stops at the first failure and shows a matching hint.
     * Only the name and phone fields take focus on failure. The postcode is required just like the
     * other fields.
     */
    private boolean validateInput() {
        String name = nameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            nameEdit.requestFocus();
            return false;
        }

        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            phoneEdit.requestFocus();
            return false;
        }

        // The phone must be non-empty and also pass PhoneUtils.isPhoneNumber with the flag set to
        // true.
        boolean isPhone = PhoneUtils.isPhoneNumber(phoneEdit.getText().toString().trim(), true);
        if (!isPhone) {
            ToastUtils.showToast("无效电话号码");
            phoneEdit.requestFocus();
            return false;
        }

        String area = areaEdit.getText().toString().trim();
        if (StringUtils.isEmpty(area)) {
            ToastUtils.showToast("请选择所在地区");
            return false;
        }

        String address = addressEdit.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            ToastUtils.showToast("请填写详细地址");
            return false;
        }

        String postcode = postcodeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(postcode)) {
            ToastUtils.showToast("请填写邮政编码");
            return false;
        }

        return true;
    }

    /**
     * Opens the system contact picker. Request code 23 is shared with chooseArea, so
     * onActivityResult tells the two results apart by their result code.
     */
    private void pickContact() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), 23);
    }

    /**
     * 读取所获取电话本的内容
     */
    private void readContactData(Intent data) {

        // Both cursors are closed in the finally block, whether the read succeeds or throws.
        Cursor cursor = null;
        Cursor phone = null;
        try {
            ContentResolver reContentResolverol = getContentResolver();
            cursor = reContentResolverol.query(data.getData(),
                    null, null, null, null);
            String contactName = "";
            // Only the first row of the picked contact is used; its _ID is needed to look up phone
            // numbers in a separate table.
            if (cursor.moveToNext()) {
                cursor.moveToFirst();
                // 获取联系人姓名
                contactName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));


                // Finds the phone rows that belong to this contact by CONTACT_ID; only the first
                // number found is used.
                phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

            }

            String contactPhone = "";
            // Name and phone are written only when the contact has a number, so picking a contact
            // with no number leaves both fields unchanged. The number is stored as returned by
            // StringUtils.extractDigits.
            if (phone.moveToNext()) {
                cursor.moveToFirst();
                // 取得联系人的电话号码
                contactPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                nameEdit.setText(contactName);
                phoneEdit.setText(StringUtils.extractDigits(contactPhone));
            }

        } catch (Exception e) {
            // Any exception while reading is handled as a permission problem: it is logged, a
            // toast is shown, and the screen is left through onBackPressed.
            LogUtils.errorTagged(TAG, "permission failed error", e);
            ToastUtils.showToastRes(R.string.check_permission);
            onBackPressed();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (phone != null) {
                phone.close();
            }
        }
    }

    /**
     * The area picker reports its choice with result code 13 under the shared request code 23.
     */
    private void chooseArea() {

        Intent intent = new Intent(AddAddressActivity.this, ChooseAreaAddressActivity.class);
        startActivityForResult(intent, 23);
    }

    /**
     * 定位回调
     */
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(final AMapLocation location) {
            // Fills the area as province, city and district separated by two spaces, the same
            // layout that the area picker result uses in onActivityResult.
            areaEdit.setText(StringUtils.nullToEmpty(location.getProvince() + "  " + StringUtils.nullToEmpty(location.getCity()) + "  " + StringUtils.nullToEmpty(location.getDistrict())));
        }

        @Override
        public void onError() {
            // Only a toast is shown; the area field keeps its current value.
            ToastUtils.showToast("定位失败, 请重试");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_phone_list:
                requestContactPermission();
                break;
            case R.id.tv_add_address:
                submitAddress();
                break;
            // Tapping either the area row or the area field opens the same picker.
            case R.id.ll_area:
                chooseArea();
                break;
            case R.id.et_area:
                chooseArea();
                break;
            case R.id.iv_location:
                locationHelper.requestLocation(locationCallback);
                break;
            case R.id.iv_default_address:
                // Flips between "0" and "1" and swaps the icon to match; the new value reaches the
                // server only on the next submit.
                if (StringUtils.allSameNonEmpty("0", isDefault)) {
                    isDefault = "1";
                    defaultAddressIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_on));
                } else {
                    isDefault = "0";
                    defaultAddressIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_off));
                }
                break;
            default:
                break;
        }
    }


    @SuppressLint("CheckResult")
    private void requestContactPermission() {
        // The returned subscription is not kept, which is why CheckResult is suppressed. The
        // callback receives true only if the contacts permission is granted.
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    onContactPermissionResult(granted);
                });
    }

    /**
     * On grant the contact picker opens; on denial only a toast is shown and no picker starts.
     */
    private void onContactPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            pickContact();
            Log.d(TAG, Manifest.permission.READ_CONTACTS + " is granted.");
        } else {
            ToastUtils.showToast("App未能获取联系人的相关权限，部分功能可能不能正常使用.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 13 comes from the area picker. Its province, city and county extras are
        // joined with two spaces, so picking province A, city B and county C gives "A  B  C".
        if (23 == requestCode && 13 == resultCode) {
            areaEdit.setText(StringUtils.nullToEmpty(data.getStringExtra("extra_province_name") + "  " + StringUtils.nullToEmpty(data.getStringExtra("extra_city_name") + "  " + StringUtils.nullToEmpty(data.getStringExtra("extra_county_name")))));
        }

        // -1 equals RESULT_OK, which the contact picker returns along with the chosen contact's
        // URI in data.
        if (23 == requestCode && -1 == resultCode) {
            readContactData(data);
        }
    }

}
