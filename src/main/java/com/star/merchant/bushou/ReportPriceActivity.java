/*
 * Collects an offer for one ask. The name and ask id arrive as intent extras; the user picks a
 * bill type, freight, delivery date, payment type and validity date, types a price and remarks,
 * and may attach images. On submit the form is validated and a loading dialog is shown; after a
 * one-second timer the selected images are uploaded one at a time, and each reply appends its
 * returned path to a comma-joined string before the next upload starts. When the last upload
 * succeeds, or when there are no images, submitOffer posts every field plus that string, and a
 * successful reply clears the form. The picker fields, selectedImages, uploadIndex and
 * uploadedImageUrls are the shared state that the pickers fill and the upload chain reads.
 */
package com.star.merchant.bushou;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.merchant.address.net.GetAddressListReq;
import com.star.merchant.association.net.CreateAgreementResp;
import com.star.merchant.bushou.net.CreateOfferInfoReq;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.order.adapter.ImageGridAdapter;
import com.star.merchant.order.dialog.BillTypePopup;
import com.star.merchant.order.net.GetBillTypeResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.star.merchant.utils.ListPickerDialog;
import com.prisalin.agentapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ReportPriceActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBill;
    private TextView tvAddress;
    private TextView tvDeliveryDate;
    private TextView tvPayType;
    private TextView tvEffectiveDate;
    private TextView tvCommit;
    private RecyclerView rvImg;

    private ImageGridAdapter imageAdapter = null;
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Upper bound on attached images; it is passed to the grid adapter and used to work out how
     * many more the picker may return.
     */
    private int maxImageCount = 5;
    /**
     * Images actually chosen; the grid shows this list and the upload chain walks it by
     * uploadIndex.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private EditText etDesc;
    /**
     * Position in selectedImages of the next image to upload; it is reset to 0 on every submit.
     */
    private int uploadIndex = 0;
    /**
     * Comma-joined paths returned by the upload endpoint, in selection order; sent as the offer's
     * image field.
     */
    private String uploadedImageUrls = "";
    private TextView etServiceName;
    private TextView etAskId;
    private EditText etPrice;
    /**
     * These picker values start empty, and submission is blocked in onClick until each one is set.
     */
    private String payType;
    private String billType;
    private String freight;
    private String deliveryDate;
    private String effectiveDate;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_report_price);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTitleText("协单");
    }

    @Override
    protected void initViews() {
        super.initViews();
        etServiceName = (TextView) findViewById(R.id.et_service_name);
        etPrice = (EditText) findViewById(R.id.et_price);
        etAskId = (TextView) findViewById(R.id.et_ask_id);
        etDesc = (EditText) findViewById(R.id.et_desc);
        rvImg = (RecyclerView) findViewById(R.id.rv_img);
        tvDeliveryDate = (TextView) findViewById(R.id.tv_delivery_date);
        tvBill = (TextView) findViewById(R.id.tv_bill);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvEffectiveDate = (TextView) findViewById(R.id.tv_effective_date);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvBill.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvDeliveryDate.setOnClickListener(this);
        tvPayType.setOnClickListener(this);
        tvEffectiveDate.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        // Called after the views are bound, since it writes into etServiceName and etAskId and
        // sets up the image grid.
        loadIntentData();
    }

    private void loadIntentData() {
        // Either extra may be absent; the view then shows nothing, and the ask id sent later is
        // empty.
        String name = getIntent().getStringExtra("name");
        String askId = getIntent().getStringExtra("ask_id");
        etServiceName.setText(name);
        etAskId.setText(askId);
        initImageList();
    }

    /**
     * 初始化图片选择模块
     */
    private void initImageList() {
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(0, activity, imageList, maxImageCount);
        }
        rvImg.setLayoutManager(new GridLayoutManager(activity, 5));
        rvImg.setHasFixedSize(true);
        rvImg.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((view, position) -> {
            // Only position -1 opens the camera or album chooser; clicks on other positions are
            // ignored here.
            if (position == -1) {
                List list = new ArrayList<>();
                list.add("拍照");
                list.add("相册");
                showPickerDialog((parent, view1, which, id) -> {
                    switch (which) {
                        case 0:
                            // The picker may return only the slots that remain, e.g. with 5
                            // allowed and 2 already shown it is limited to 3.
                            ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getImages().size());
                            Intent intent_take = new Intent(activity, ImageGridActivity.class);
                            // The camera choice differs from the album choice only by this TAKE
                            // extra; both start the same picker activity.
                            intent_take.putExtra("TAKE", true);
                            // The result arrives in onActivityResult, which checks only the result
                            // code and not this request code 10.
                            activity.startActivityForResult(intent_take, 10);
                            break;
                        case 1:
                            ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getImages().size()); // 设置所选图片的数量
                            Intent intent = new Intent(activity, ImageGridActivity.class);
                            activity.startActivityForResult(intent, 10);
                            break;
                    }
                }, list);
            }
        });
        imageAdapter.setOnDeleteImagListener((index, url) -> {
            if (ListUtils.isEmpty(selectedImages)) {
                return;
            }
            // The first image whose path equals the deleted url is removed, and the loop breaks at
            // once so the removal does not disturb the iteration; later entries with the same path
            // stay.
            for (ImageItem imageItem : selectedImages) {
                if (StringUtils.allSameNonEmpty(url, imageItem.path)) {
                    selectedImages.remove(imageItem);
                    imageAdapter.setImages(selectedImages);
                    break;
                }
            }
        });
    }

    private ListPickerDialog showPickerDialog(ListPickerDialog.OnChoiceListener listener, List<String> list) {
        ListPickerDialog dialog = new ListPickerDialog(activity, R.style.transparentFrameWindowStyle,
                listener, list);
        // The dialog is shown only while the activity is not finishing; the caller gets the
        // instance either way.
        if (!activity.isFinishing()) dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bill://选择发票类型
                loadBillTypes();
                break;
            case R.id.tv_address://选择交货地点
                com.star.merchant.ask.adapter.BillTypePopup popup = new com.star.merchant.ask.adapter.BillTypePopup(activity);
                if (popup.isShowing()) {
                    return;
                }
                // The freight options are fixed strings, and the chosen text itself is stored in
                // freight and sent as it is.
                List<String> list = Arrays.asList("供方负责运费至需方指定地点", "需方负责运费", "需方自提及");
                popup.setData(list);
                popup.setOnItemSelectListener(position -> {
                    onFreightSelected(list, position);
                });
                popup.showPopup();
                break;
            case R.id.tv_delivery_date:
                // The chosen date is formatted with DateUtils.DATE_PATTERN into deliveryDate and
                // shown in tvDeliveryDate.
                new TimePickerBuilder(activity, (date, v1) -> {
                    setDeliveryDate(date, v1);
                }).build().show();
                break;
            case R.id.tv_pay_type:
                com.star.merchant.ask.adapter.BillTypePopup payTypePopup = new com.star.merchant.ask.adapter.BillTypePopup(activity);
                if (payTypePopup.isShowing()) {
                    return;
                }
                // The chosen label itself becomes payType and is sent unchanged in the offer.
                List<String> payTypes = Arrays.asList("款到付货", "货到付款", "月结", "帐期60天", "双方约定");
                payTypePopup.setData(payTypes);
                payTypePopup.setOnItemSelectListener(new com.star.merchant.ask.adapter.BillTypePopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(int position) {
                        payType = payTypes.get(position);
                        tvPayType.setText(payType);
                    }
                });
                payTypePopup.showPopup();
                break;
            case R.id.tv_effective_date:
                new TimePickerBuilder(activity, (date, v12) -> {
                    setEffectiveDate(date, v12);
                }).build().show();
                break;
            case R.id.tv_commit:
                // Checks run in form order and stop at the first missing item, each with its own
                // toast; nothing is uploaded until all of them pass.
                String price = etPrice.getText().toString().trim();
                if (StringUtils.isEmpty(price)) {
                    ToastUtils.showToast("请输入报价");
                    return;
                }
                // The price is rejected only when both checks fail, so passing either
                // StringUtils.isNumeric or TextUtils.isDigitsOnly is enough; for example "120"
                // passes the digits check.
                if (!StringUtils.isNumeric(price) && !TextUtils.isDigitsOnly(price)) {
                    ToastUtils.showToast("请输入正确的报价");
                    return;
                }
                if (StringUtils.isEmpty(billType)) {
                    ToastUtils.showToast("请选择发票类型");
                    return;
                }
                if (StringUtils.isEmpty(freight)) {
                    ToastUtils.showToast("请选择交货地点和费用");
                    return;
                }
                if (StringUtils.isEmpty(deliveryDate)) {
                    ToastUtils.showToast("请选择交货日期");
                    return;
                }
                if (StringUtils.isEmpty(payType)) {
                    ToastUtils.showToast("请选择付款方式");
                    return;
                }
                if (StringUtils.isEmpty(effectiveDate)) {
                    ToastUtils.showToast("请选择报价有效期");
                    return;
                }
                // Upload state is reset before each attempt, so a retry after a failure starts
                // again from the first image with an empty path list.
                uploadIndex = 0;//标识
                uploadedImageUrls = "";
                showLoading();//展示等待加载框
                // The task runs after a 1000 ms delay on the Timer's own background thread, once
                // the loading dialog is up. With no images it goes straight to submitOffer;
                // otherwise it starts the chain with the first image, and uploadImage moves on
                // from there.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (ListUtils.isEmpty(selectedImages)) {
                            //如果图片为空
                            submitOffer();
                            return;
                        }
                        if (selectedImages.get(0) != null) {
                            uploadImage(selectedImages.get(0).path);
                        }
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 1000);
                break;
        }
    }

    private void onFreightSelected(List<String> list, int position) {
        // position indexes the same list that was handed to the popup.
        freight = list.get(position);
        tvAddress.setText(freight);
    }

    private void setDeliveryDate(Date date, View v1) {
        // Both dates use the same pattern, so the strings sent to the server share one format.
        deliveryDate = DateUtils.format(date, DateUtils.DATE_PATTERN);
        tvDeliveryDate.setText(deliveryDate);
    }

    private void setEffectiveDate(Date date, View v12) {
        effectiveDate = DateUtils.format(date, DateUtils.DATE_PATTERN);
        tvEffectiveDate.setText(effectiveDate);
    }

    /**
     * 加载发票类型数据
     */
    private void loadBillTypes() {
        // Without stored user info the tap does nothing and no popup appears.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        GetAddressListReq req = new GetAddressListReq();
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        // The bill types are fetched on every tap and are not cached here.
        HttpUtils.post("http://www.api-server.example:8080/app/app/order/getBillType.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object content) {
                handleResponse((String) content);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String string) {
                if (TextUtils.isEmpty(string)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                GetBillTypeResp resp = GsonUtils.fromJson(string, GetBillTypeResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                // Same status handling as the other requests: anything but 10001 fails, and 10007
                // also opens the login screen.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(ReportPriceActivity.this);
                    }
                    return;
                }
                GetBillTypeResp.DataBean data = resp.getData();
                if (data == null) {
                    return;
                }
                List<GetBillTypeResp.DataBean.ListBean> billTypes = data.getList();
                // An empty or missing list ends here with no popup and no toast.
                if (ListUtils.isEmpty(billTypes)) return;
                BillTypePopup popup = new BillTypePopup(activity);
                if (popup.isShowing()) {
                    return;
                }
                popup.setBillTypes(billTypes);
                popup.setOnItemSelectListener(new BillTypePopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The bill_type value of the chosen row, not its position, is kept and
                        // shown.
                        billType = billTypes.get(position).getBill_type();
                        tvBill.setText(billType);
                    }
                });
                popup.showPopup();
            }
        });
    }

    /**
     * 上传图片
     *
     * @param path 图片路径
     */
    private void uploadImage(String path) {
        File file = new File(path);
        UploadImgReq req = new UploadImgReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        // Only content_type is set on the request; the stored user info is checked above but is
        // not sent with the upload.
        req.setContent_type("head");
        HttpUtils.postFile("http://www.api-server.example:8080/app/app/upload/save.do", file, "file", "image",
                FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        onRequestFailed();
                        ToastUtils.showToast(e.toString());
                    }

                    public void handleResponse(String string) {
                        if (TextUtils.isEmpty(string)) {
                            ToastUtils.showToast("数据返回错误");
                            hideLoading();
                            return;
                        }
                        UploadImgResp resp = GsonUtils.fromJson(string, UploadImgResp.class);
                        // A reply without data is treated as an error even if its status is 10001.
                        if (resp != null && resp.getData() != null) {
                            if (!StringUtils.allSameNonEmpty("10001", String.valueOf(resp.getStatus()))) {
                                ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                                if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                                    ActivityJumpUtil.jumpToLoginActivity(ReportPriceActivity.this);
                                }
                                hideLoading();
                                return;
                            }
                            // The first path is assigned and later ones get a comma prefix, so
                            // three uploads give "p1,p2,p3" with no leading comma.
                            if (uploadIndex == 0) {
                                uploadedImageUrls = resp.getData().getFull_path();
                            } else {
                                uploadedImageUrls += ("," + resp.getData().getFull_path());
                            }
                            uploadIndex++;
                            // Each success advances uploadIndex and then either submits after the
                            // last image or uploads the next, so images go strictly one after
                            // another. Example with 2 images: index 0 done gives 1 < 2, so the
                            // second is uploaded; index 1 done gives 2 == 2, so submitOffer runs.
                            // The last branch only hides the loading dialog.
                            if (uploadIndex == selectedImages.size()) {
                                //表示全部上传完成
                                submitOffer();
                            } else if (uploadIndex < selectedImages.size()) {
                                uploadImage(selectedImages.get(uploadIndex).path);
                            } else {
                                hideLoading();
                            }
                        } else {
                            ToastUtils.showToast("数据返回错误");
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * 提交报价。
     */
    private void submitOffer() {
        // Reads every value from the fields and views at send time; if any upload in the chain
        // fails, this method is not reached.
        StarUserInfo info = UserPrefs.getStarUserInfo();
        if (info == null) {
            return;
        }
        String askId = etAskId.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String remarks = etDesc.getText().toString().trim();
        //参数全填写
        CreateOfferInfoReq req = new CreateOfferInfoReq();
        req.setUser_id(info.getUser_id());
        req.setToken(info.getToken());
        req.setPrice(price);
        req.setAsk_id(askId);
        req.setBill_type(billType);
        req.setOff_time(effectiveDate);
        req.setPay_type(payType);
        req.setDelivery_time(deliveryDate);
        // Empty when no images were attached, since onClick resets it before starting.
        req.setImage(uploadedImageUrls);
        req.setRemarks(remarks);
        req.setFreight(freight);
        req.setDelivery_time(deliveryDate);

        HttpUtils.post("http://www.api-server.example:8080/app/app/order/createOfferInfo.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object content) {
                handleResponse((String) content);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                //还没提交完成就出错了
                hideLoading();
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String response) {
                // The loading dialog is hidden first, so every outcome below, success or error,
                // leaves the screen usable.
                hideLoading();//表示上传完成
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                CreateAgreementResp resp = GsonUtils.fromJson(response, CreateAgreementResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                // A success status with no data is still reported as a failure.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus()) || resp.getData() == null) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(ReportPriceActivity.this);
                    }
                    return;
                }
                ToastUtils.showToast("报价成功");
                // After success the form is cleared, so another tap must fill every choice again
                // before it passes validation.
                resetForm();
            }
        });
    }

    /**
     * Clears the typed text, the images and every picker value back to empty, so the checks in
     * onClick block a new submit until each is chosen again; the service name and ask id from the
     * intent are kept.
     */
    private void resetForm() {
        etDesc.setText("");
        etPrice.setText("");
        selectedImages.clear();
        deliveryDate = "";
        tvDeliveryDate.setText("");
        payType = "";
        tvPayType.setText("");
        effectiveDate = "";
        tvEffectiveDate.setText("");
        imageAdapter.setImages(selectedImages);
        tvAddress.setText("");
        tvBill.setText("");
        freight = "";
        billType = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择器返回的已选图片
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // An empty return leaves the grid unchanged.
            if (ListUtils.isEmpty(images)) return;
            selectedImages.addAll(images);
            imageAdapter.setImages(selectedImages);
        }
    }
}
