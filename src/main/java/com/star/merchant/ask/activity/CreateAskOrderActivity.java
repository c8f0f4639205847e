/*
 * Order confirmation screen for a single offer. It reads the offer passed in the launching Intent
 * and shows its store, name, description and unit price. The user can change the quantity, and the
 * screen recomputes the total. Each resume reloads the user's address list over HTTP and shows the
 * address matching addressId, or the first entry when none is chosen yet. Submitting posts the
 * offer, address, count and remarks, then opens a RechargePopup with the total and the returned
 * order id. The activity listens for EventBus KeyValue events between initContentView and
 * onDestroy.
 */
package com.star.merchant.ask.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.address.net.GetAddressListReq;
import com.star.merchant.address.net.GetAddressListResp;
import com.star.merchant.ask.net.CreateAskOrderReq;
import com.star.merchant.ask.net.CreateAskOrderResp;
import com.star.merchant.ask.net.GetOfferDetailResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.dialog.RechargePopup;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.DoubleUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateAskOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvSelectAddress, tvName, tvPhone, tvIsDefault, tvAddress, tvCompany;
    private ImageView ivEditAddress;
    private RecyclerView rvInfo;
    private TextView tvSure;
    private ImageView ivService;
    private TextView tvServiceName, tvServiceDesc, tvServicePrice, tvServiceDel, tvServiceCount, tvServiceAdd;
    private EditText etRemarks;
    private TextView serviceCountView, totalCountView;
    private RelativeLayout rlAddress, rlNoAddress;
    /**
     * Offer read from the Intent. It stays null when the extra is absent, and offerId, storeId and
     * price then keep their defaults.
     */
    private GetOfferDetailResp.DataBean offerDetail=null;
    /**
     * Both are copied from offerDetail. storeId opens the store page and configures the popup, and
     * offerId is sent with the order.
     */
    private String storeId,offerId;
    /**
     * Address to submit. It is set by the picker result or by fillAddress, and must be non-empty
     * before tv_sure submits.
     */
    private String addressId;
    /**
     * Item count. It starts at 1 and the minus button never lets it go below 1.
     */
    private int quantity=1;
    private double price;
    /**
     * Total from the last updateTotal call, handed to the popup as the order amount.
     */
    private Double totalPrice=0.0;

    @Override
    protected void initContentView() {
        super.initContentView();
        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_submit_ask_order);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopBarTitle("提交订单");
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvSelectAddress = findViewById(R.id.tv_select_address);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvIsDefault = findViewById(R.id.tv_is_default);
        rlAddress = findViewById(R.id.rl_address);
        rlNoAddress = findViewById(R.id.rl_no_address);
        tvAddress = findViewById(R.id.tv_address);
        ivEditAddress = findViewById(R.id.iv_edit_address);

        rvInfo=findViewById(R.id.rv_info);

        tvSure=findViewById(R.id.tv_sure);
        tvCompany=findViewById(R.id.tv_company);
        ivService=findViewById(R.id.iv_service);
        tvServiceName=findViewById(R.id.tv_service_name);
        tvServiceDesc=findViewById(R.id.tv_service_desc);
        tvServicePrice=findViewById(R.id.tv_service_price);
        tvServiceDel=findViewById(R.id.tv_service_del);
        tvServiceCount=findViewById(R.id.tv_service_count);
        tvServiceAdd=findViewById(R.id.tv_service_add);
        etRemarks=findViewById(R.id.et_remarks);
        serviceCountView=findViewById(R.id.service_count);
        totalCountView=findViewById(R.id.total_count);

        tvCompany.setOnClickListener(this);
        tvSelectAddress.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        ivEditAddress.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvServiceDel.setOnClickListener(this);
        tvServiceAdd.setOnClickListener(this);
        // Runs only after every view above is bound, because it writes into the company, service
        // and total views.
        fillOfferDetail();
    }


    private void fillOfferDetail(){
        // The extra must be a serializable GetOfferDetailResp.DataBean stored under the key
        // "offerDetail"; without it the screen shows no offer data.
        offerDetail=(GetOfferDetailResp.DataBean)getIntent().getSerializableExtra("offerDetail");
        if (offerDetail==null) return;

        offerId=offerDetail.getOffer_id();
        storeId=offerDetail.getStore_id();
        tvCompany.setText(offerDetail.getStore_name());
        tvServiceName.setText(offerDetail.getAsk_name());
        tvServiceDesc.setText(offerDetail.getRemarks());
        price=offerDetail.getPrice();
        tvServicePrice.setText(""+price);
        // Sets the initial total for quantity 1. For example, a price of 12.5 shows "¥" followed
        // by the DoubleUtil.getAmount result for 12.5.
        updateTotal(quantity,""+price);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the address picker, onActivityResult runs before onResume, so the id
        // it stored is the one reloaded here. On first start addressId is null, so the first
        // listed address is shown.
        loadAddressList(addressId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_edit_address:
            case R.id.rl_address:
            case R.id.tv_select_address:
                // Request code 1 is the one onActivityResult checks before reading the returned
                // addressId.
                ActivityJumpUtil.jumpToAddressListForResult(this,1);
                break;
            case R.id.tv_company:
                ActivityJumpUtil.jumpToStoreDetail(this,storeId);
                break;
            case R.id.tv_service_add:
                quantity++;
                tvServiceCount.setText(String.valueOf(quantity));
                updateTotal(quantity,String.valueOf(price));
                break;
            case R.id.tv_service_del:
                // Keeps quantity at 1 or more; pressing minus at 1 only shows a toast.
                if (quantity==1){
                    ToastUtils.showToast("已是最小购买数量～");
                    return;
                }
                quantity--;
                tvServiceCount.setText(String.valueOf(quantity));
                updateTotal(quantity,String.valueOf(price));
                break;
            case R.id.tv_sure:
                // addressId is filled only by the picker or by fillAddress after a successful list
                // load, so submitting is blocked until an address has been chosen or shown.
                if (StringUtils.isEmpty(addressId)) {
                    ToastUtils.showToast("请先选择地址");
                    return;
                }
                submitOrder();
                break;
        }
    }

    /**
     * The parameters shadow the fields. An empty price counts as "0". For example, price "12.5"
     * with quantity 3 gives 37.5, which is passed through DoubleUtil.getAmount and stored in
     * totalPrice. The count line then shows 3 items.
     */
    private void updateTotal(int quantity,String price) {
        Double priceValue = Double.valueOf(StringUtils.isEmpty(price) ? "0" : price);
        totalPrice = priceValue * quantity;
        // The result is kept in the field because showOrderDialog reads totalPrice later as the
        // order amount.
        totalPrice = DoubleUtil.getAmount(totalPrice);
        double totalCount=totalPrice;
        totalCountView.setText("¥" + String.valueOf(totalCount));
        serviceCountView.setText("共" + quantity + "件，合计");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves addressId as it was.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 1) {
            // Only the id is stored here. The visible address is refreshed by the onResume reload
            // that follows.
            addressId=data.getStringExtra("addressId");
        }
    }

    private void submitOrder(){
        // No request is sent without a logged-in user, and the tap then does nothing.
        if(UserPrefs.getStarUserInfo()==null) return;
        CreateAskOrderReq createAskOrderReq=new CreateAskOrderReq();
        createAskOrderReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        createAskOrderReq.setToken(UserPrefs.getStarUserInfo().getToken());
        createAskOrderReq.setAddress_id(addressId);
        createAskOrderReq.setOffer_id(offerId);
        createAskOrderReq.setCount(""+quantity);
        createAskOrderReq.setRemarks(etRemarks.getText().toString().trim());

        // The request object's fields become the form parameters of the POST.
        Map<String,String> params=FieldMapper.getNonNullFieldValues(createAskOrderReq);

        // The loading indicator shown here is hidden on both the failure path and the response
        // path.
        showLoading("正在创建订单...");
        HttpUtils.post("http://www.shop-service.example:8080/app/app/order/createAskOrder.do", params,
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                        hideLoading();
                    }

                    // Checks run in order: empty body, failed JSON parse, a status other than
                    // "10001", then missing data. Each failure shows a toast and stops. A
                    // non-"10001" status shows the server message, or a generic text when it is
                    // empty. Only when every check passes does it report success and open the
                    // payment popup with the new order id.
                    public void handleResponse(final String string) {
                        hideLoading();
                        if (TextUtils.isEmpty(string)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        CreateAskOrderResp createAskOrderResp = GsonUtils.fromJson(string, CreateAskOrderResp.class);
                        if (createAskOrderResp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }

                        if (!StringUtils.isEqual("10001", createAskOrderResp.getStatus())) {
                            ToastUtils.showToast(StringUtils.isEmpty(createAskOrderResp.getMessage()) ? "数据返回错误" : createAskOrderResp.getMessage());
                            return;
                        }
                        CreateAskOrderResp.DataBean dataBean=createAskOrderResp.getData();
                        if (dataBean==null){
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        ToastUtils.showToast("订单创建成功");
                        showOrderDialog(dataBean.getOrder_id());
                    }
                }
        );

    }

    /**
     * Runs on the main thread. Inside the check, a "recharge_state" key whose value is true
     * finishes the screen, and a false value leaves it open. The value is cast to boolean, so
     * senders must post a Boolean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (StringUtils.isEmptyObject(keyValue)) {
            String key = keyValue.getKey();
            switch (key) {
                case "recharge_state":
                    //充值成功或失败
                    boolean state = (boolean) keyValue.getValue();
                    if (state) {
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Created the first time it is needed and reused for any later order from this screen.
     */
    private RechargePopup orderDialog;
    private void showOrderDialog(String orderId) {
        if (orderDialog == null) {
            orderDialog = new RechargePopup(context);
        }
        // The popup is reconfigured on every show, so it uses the current storeId, quantity and
        // service name.
        orderDialog.setPaymentOptions(true,storeId,quantity,tvServiceName.getText().toString().trim());
        orderDialog.setOrderInfo(totalPrice,orderId);
        orderDialog.show();
    }

    /**
     * Unlike submitOrder, no loading indicator is shown here. A failure only shows a toast and
     * leaves the address area unchanged.
     */
    private void loadAddressList(String selectedAddressId){
        if(UserPrefs.getStarUserInfo()==null) return;

        GetAddressListReq addressListReq=new GetAddressListReq();
        addressListReq.setToken(UserPrefs.getStarUserInfo().getToken());
        addressListReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        Map<String,String> params=FieldMapper.getFieldValues(addressListReq);

        HttpUtils.post("http://www.shop-service.example:8080/app/app/user/getAddressList.do ", params,
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                    }

                    public void handleResponse(final String string) {
                        if (TextUtils.isEmpty(string)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        GetAddressListResp getAddressListResp = GsonUtils.fromJson(string, GetAddressListResp.class);
                        if (getAddressListResp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }

                        if (!StringUtils.isEqual("10001", getAddressListResp.getStatus())) {
                            ToastUtils.showToast(StringUtils.isEmpty(getAddressListResp.getMessage()) ? "数据返回错误" : getAddressListResp.getMessage());
                            return;
                        }
                        // Null data or an empty list switches to the no-address layout. addressId
                        // keeps its old value.
                        GetAddressListResp.DataBean dataBean=getAddressListResp.getData();
                        if (dataBean==null){
                            showEmptyAddress();
                            return;
                        }
                        List<GetAddressListResp.DataBean.ListBean>list=dataBean.getList();
                        if (ListUtils.isEmpty(list)){
                            showEmptyAddress();
                            return;
                        } else {
                            // With no selection, the first entry is shown, and fillAddress sets
                            // addressId to it. The user can then submit without opening the
                            // picker.
                            if (StringUtils.isEmpty(selectedAddressId)) {
                                GetAddressListResp.DataBean.ListBean listBean = list.get(0);
                                if (listBean != null) fillAddress(listBean);
                            }else {
                                // Every entry with a matching id is filled in. When none matches,
                                // the address area keeps whatever it showed before.
                                for (GetAddressListResp.DataBean.ListBean listBean : list) {
                                    if (StringUtils.isEqual(selectedAddressId,listBean.getAddress_id())){
                                        fillAddress(listBean);
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Only switches layouts; it does not clear addressId or the address text views.
     */
    private void showEmptyAddress() {
        rlNoAddress.setVisibility(View.VISIBLE);
        rlAddress.setVisibility(View.GONE);
    }

    /**
     * Switches to the filled address layout and writes the entry's fields into it. The default tag
     * is hidden only when is_default equals "0"; any other value, including null, shows it.
     */
    private void fillAddress(GetAddressListResp.DataBean.ListBean listBean){
        rlNoAddress.setVisibility(View.GONE);
        rlAddress.setVisibility(View.VISIBLE);
        tvName.setText(listBean.getName());
        tvPhone.setText(listBean.getPhone());
        tvIsDefault.setVisibility(StringUtils.isEqual("0",listBean.getIs_default())?View.GONE:View.VISIBLE);
        ivEditAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.right_arrrow3));
        tvAddress.setText(listBean.getAddress());
        // The shown entry becomes the address that submitOrder sends.
        addressId=listBean.getAddress_id();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initContentView, so no events reach the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
