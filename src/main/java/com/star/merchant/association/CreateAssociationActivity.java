/*
 * Screen where the seller fills in an agreement and sends it: product name, unit price, count,
 * freight option, delivery date, invoice type, remarks and up to five images. Tapping the top-bar
 * send text checks every field in order. It then uploads the selected images one at a time, each
 * upload's callback starting the next. After the last upload, or at once when there are no images,
 * submitAgreement posts the form with the comma-joined image paths. On success an
 * AssociationAttachment describing the agreement goes onto the default EventBus, the form is
 * cleared and the activity finishes.
 */
package com.star.merchant.association;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.star.merchant.address.net.GetAddressListReq;
import com.star.merchant.association.net.CreateAgreementReq;
import com.star.merchant.association.net.CreateAgreementResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.order.adapter.ImageGridAdapter;
import com.star.merchant.order.net.GetBillTypeResp;
import com.star.merchant.order.dialog.BillTypePopup;
import com.star.merchant.utils.FieldMapper;
import com.star.merchant.utils.ListPickerDialog;
import com.prisalin.agentapp.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class CreateAssociationActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_create_association_order);
    }

    /**
     * This activity handles clicks on the right-hand top-bar text, which works as the send button
     * and appears in onClick as tv_right.
     */
    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTitleText("协单");
        setRightText("发送");
        rightTextView.setOnClickListener(this);
    }

    /**
     * The date, invoice and freight fields are TextViews that open pickers in onClick; they take
     * no typed input.
     */
    @Override
    protected void initViews() {
        super.initViews();
        serviceNameEdit = findViewById(R.id.et_service_name);
        priceEdit = findViewById(R.id.et_price);
        countEdit = findViewById(R.id.et_count);
        descEdit = findViewById(R.id.et_desc);
        imageRecyclerView = findViewById(R.id.rv_img);

        dateText = findViewById(R.id.tv_date);
        billText = findViewById(R.id.tv_bill);
        addressText = findViewById(R.id.tv_address);

        dateText.setOnClickListener(this);
        billText.setOnClickListener(this);
        addressText.setOnClickListener(this);

        initImageSection();
    }

    private void initImageSection() {
        setupImageGrid();
    }

    /**
     * The adapter is created only once. It starts from the empty imageItems list and is later
     * given selectedImages through setImages. The grid has five columns.
     */
    private void setupImageGrid() {
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(0, activity, imageItems, maxImageCount);
        }
        GridLayoutManager manager = new GridLayoutManager(activity, 5);
        imageRecyclerView.setLayoutManager(manager);
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position -1 opens the camera/album chooser; a tap at any other position
                // does nothing here.
                if (position == -1) {
                    List<String> items = new ArrayList<>();
                    items.add("拍照");
                    items.add("相册");
                    showPhotoPickerDialog(new ListPickerDialog.OnChoiceListener() {
                        @Override
                        public void onChoice(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent;
                            switch (position) {
                                case 0: // 拍照
                                    // The picker limit is whatever remains of the image cap. For
                                    // example, with 2 images already shown the picker allows 3
                                    // more. Both choices use request code 10, and onActivityResult
                                    // tells results apart by result code.
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getImages().size());
                                    intent = new Intent(activity, ImageGridActivity.class);
                                    //打开拍照代码
                                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                                    activity.startActivityForResult(intent, 10);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getImages().size());
                                    intent = new Intent(activity, ImageGridActivity.class);
                                    activity.startActivityForResult(intent, 10);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, items);
                }
            }
        });
        imageAdapter.setOnDeleteImagListener((position, path) -> removeImage(position, path));
    }

    /**
     * Removes the first selected image whose path equals the deleted path. It returns right after
     * the removal, so the for-each loop never goes on over the changed list.
     */
    private void removeImage(int position, String path) {
        if (ListUtils.isEmpty(selectedImages)) return;
        for (ImageItem item : selectedImages) {
            if (StringUtils.allSameNonEmpty(path, item.path)) {
                selectedImages.remove(item);
                imageAdapter.setImages(selectedImages);
                return;
            }
        }
    }

    /**
     * Upper bound on images; the picker's select limit is worked out from it.
     */
    private int maxImageCount = 5;
    /**
     * Images the user picked, in order. This list is uploaded and is shown in the grid after the
     * first pick or delete.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private EditText serviceNameEdit, priceEdit, countEdit, descEdit;
    private RecyclerView imageRecyclerView;
    private ImageGridAdapter imageAdapter = null;
    /**
     * Starting list handed to the adapter before any image is picked.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Shows the dialog only while the activity is not finishing, but returns it either way.
     */
    private ListPickerDialog showPhotoPickerDialog(ListPickerDialog.OnChoiceListener onChoiceListener, List<String> items) {
        ListPickerDialog listPickerDialog = new ListPickerDialog(activity, R.style.transparentFrameWindowStyle, onChoiceListener, items);
        if (!activity.isFinishing()) {
            listPickerDialog.show();
        }
        return listPickerDialog;
    }

    /**
     * Set only by the pickers: freight by the freight popup, deliveryDate by the date picker and
     * billType by the invoice popup. Each one is required before sending, and clearForm resets it
     * to an empty string.
     */
    private String freight, deliveryDate, billType;
    private TextView dateText, billText, addressText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                com.star.merchant.ask.adapter.BillTypePopup selectPopup = new com.star.merchant.ask.adapter.BillTypePopup(activity);
                if (selectPopup.isShowing()) return;
                // The three freight options are fixed in code. The chosen string itself, not its
                // index, is stored and sent.
                final List<String> billTypes = Arrays.asList("供方负责运费至需方指定地点",  "需方负责运费", "需方自提及");
                selectPopup.setData(billTypes);
                selectPopup.setOnItemSelectListener((index) -> onAddressSelected(billTypes, index));
                selectPopup.show();
                break;
            case R.id.tv_bill:
                // Invoice types are fetched from the server each time the field is tapped.
                loadBillTypes();
                break;
            case R.id.tv_date:
                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Formatted with the DateUtils date pattern; the same string is shown and
                        // sent as delivery_time.
                        deliveryDate = DateUtils.formatDate(date, DateUtils.PATTERN_DATE);
                        dateText.setText(deliveryDate);
                    }
                }).build().show();
                break;
            case R.id.tv_right:
                // Checks run in screen order and stop at the first problem with a toast, so one
                // tap shows at most one message.
                String serviceName = serviceNameEdit.getText().toString().trim();
                if (StringUtils.isEmpty(serviceName)) {
                    ToastUtils.show("请输入产品名称");
                    return;
                }
                String price = priceEdit.getText().toString().trim();
                if (StringUtils.isEmpty(price)) {
                    ToastUtils.show("请输入单价");
                    return;
                }
                // The price passes if either StringUtils.isNumeric or TextUtils.isDigitsOnly
                // accepts it. submitAgreement later parses it with Double.valueOf.
                if (!(StringUtils.isNumeric(price) || TextUtils.isDigitsOnly(price))) {
                    ToastUtils.show("请输入正确的单价");
                    return;
                }
                String count = countEdit.getText().toString().trim();
                if (StringUtils.isEmpty(count)) {
                    ToastUtils.show("请输入数量");
                    return;
                }
                // The count must be all digits and at least 1: for example, 0 fails and 3 passes.
                // isDigitsOnly runs first, so Integer.valueOf only sees digits, but a digit string
                // beyond int range makes it throw NumberFormatException.
                if (!TextUtils.isDigitsOnly(count) || Integer.valueOf(count) < 1) {
                    ToastUtils.show("请输入正确的数量");
                    return;
                }
                if (StringUtils.isEmpty(freight)) {
                    ToastUtils.show("请选择交货地点和费用");
                    return;
                }
                if (StringUtils.isEmpty(deliveryDate)) {
                    ToastUtils.show("请选择交货日期");
                    return;
                }
                if (StringUtils.isEmpty(billType)) {
                    ToastUtils.show("请选择发票类型");
                    return;
                }
                // The upload chain's shared state is reset before every send, so a send after a
                // failed upload starts again from the first image.
                uploadIndex = 0;
                uploadedImagePaths = "";
                showLoading("正在发送...");
                // With no images the agreement is posted at once. Otherwise only the first upload
                // starts here, and each successful callback starts the next.
                if (ListUtils.isEmpty(selectedImages)) {
                    submitAgreement();
                } else if (selectedImages.get(0) != null) {
                    uploadImage(selectedImages.get(0).path);
                }
                break;
        }
    }

    /**
     * index is the position in the fixed freight list the popup showed.
     */
    private void onAddressSelected(List<String> billTypes, int index) {
        freight = billTypes.get(index);
        addressText.setText(freight);
    }

    /**
     * GetAddressListReq serves only to carry the user id and token. The popup is built only after
     * a successful response with a non-empty list; missing data or an empty list returns with no
     * message.
     */
    private void loadBillTypes() {
        if (UserPrefs.getStarUserInfo() == null) return;
        GetAddressListReq req = new GetAddressListReq();
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        HttpUtils.post("http://www.backend.example:8080/app/app/order/getBillType.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetBillTypeResp getBillTypeResp = GsonUtils.fromJson(response, GetBillTypeResp.class);
                if (getBillTypeResp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", getBillTypeResp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(getBillTypeResp.getMessage()) ? "数据返回错误" : getBillTypeResp.getMessage());
                    return;
                }
                GetBillTypeResp.DataBean dataBean = getBillTypeResp.getData();
                if (dataBean == null) {
                    return;
                }
                List<GetBillTypeResp.DataBean.ListBean> list = dataBean.getList();
                if (ListUtils.isEmpty(list)) {
                    return;
                }

                BillTypePopup billTypePopup = new BillTypePopup(activity);
                if (billTypePopup.isShowing()) return;

                billTypePopup.setBillTypes(list);
                billTypePopup.setOnItemSelectListener(new BillTypePopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // list is the response list captured by this callback, so the position
                        // maps straight back to the item the user picked.
                        billType = list.get(position).getBill_type();
                        billText.setText(billType);
                    }
                });
                billTypePopup.show();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images are appended, not swapped in, so repeated picks add up. The select limit
        // set before the picker opened keeps the total within maxImageCount.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (ListUtils.isEmpty(images)) return;
                selectedImages.addAll(images);
                imageAdapter.setImages(selectedImages);
            }
        }
    }

    // Uploads the selected images one after another, then submits the agreement
    private void uploadImage(String path) {
        // Returns without sending a request when no user is stored.
        File file = new File(path);
        UploadImgReq req = new UploadImgReq();
        if (UserPrefs.getStarUserInfo() == null) return;
        req.setContent_type("head");
        HttpUtils.postFile("http://www.backend.example:8080/app/app/upload/save.do", file, "file", "image", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    hideLoading();
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UploadImgResp resp = GsonUtils.fromJson(response, UploadImgResp.class);
                if (resp == null || resp.getData() == null) {
                    hideLoading();
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // The status is passed through String.valueOf before it is compared with 10001.
                if (!StringUtils.allSameNonEmpty("10001", String.valueOf(resp.getStatus()))) {
                    hideLoading();
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                // Paths are joined with commas in upload order: for example, three uploads
                // returning a, b and c give a,b,c. The first upload replaces the empty starting
                // value instead of appending to it, so there is no leading comma.
                if (uploadIndex == 0) {
                    uploadedImagePaths = resp.getData().getFull_path();
                } else {
                    uploadedImagePaths = uploadedImagePaths + "," + resp.getData().getFull_path();
                }
                uploadIndex++;
                // When the counter reaches the size of selectedImages, the chain ends and the
                // agreement is sent; otherwise this callback uploads the next image. Any failure
                // stops the chain and hides the loading indicator, and the next send starts over
                // because onClick resets the counter.
                if (uploadIndex == selectedImages.size()) {
                    submitAgreement();
                } else {
                    uploadImage(selectedImages.get(uploadIndex).path);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }
        });

    }

    /**
     * Shared by onClick, uploadImage and submitAgreement: the index of the next image to upload
     * and the comma-joined server paths gathered so far.
     */
    private int uploadIndex = 0;
    private String uploadedImagePaths = "";
    /**
     * Reads the text fields again at send time instead of reusing the values checked in onClick.
     * Price and count are parsed here, so they must still be valid when the last upload finishes.
     */
    private void submitAgreement() {
        StarUserInfo starUserInfo = UserPrefs.getStarUserInfo();
        if (starUserInfo == null) return;

        String serviceName = serviceNameEdit.getText().toString().trim();
        String count = countEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String desc = descEdit.getText().toString().trim();

        CreateAgreementReq req = new CreateAgreementReq();
        req.setUser_id(starUserInfo.getUser_id());
        req.setToken(starUserInfo.getToken());

        req.setService_name(serviceName);
        req.setPrice(Double.valueOf(price));
        req.setCount(Integer.valueOf(count));
        req.setFreight(freight);
        req.setDelivery_time(deliveryDate);
        req.setBill_type(billType);
        req.setImage(uploadedImagePaths);
        req.setRemarks(desc);

        HttpUtils.post("http://www.backend.example:8080/app/app/order/createAgreement.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                // The loading indicator is hidden whatever the final request returns.
                hideLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CreateAgreementResp resp = GsonUtils.fromJson(response, CreateAgreementResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // A success status without data is still treated as failure, because the new
                // agreement id is needed for the attachment.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus()) || resp.getData() == null) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                // The attachment carries the new agreement id and the date, name, count and price
                // strings as entered. It is posted on the default EventBus for a subscriber to
                // pick up.
                AssociationAttachment attachment = new AssociationAttachment();
                String id = resp.getData().getAgreement_id();
                attachment.setAssociationId(id);
                attachment.setDeliveryDate(deliveryDate);
                attachment.setServiceCount(count);
                attachment.setServiceName(serviceName);
                attachment.setUnitPrice(price);
                EventBus.getDefault().post(attachment);
                // The form is emptied and the screen closed only after the attachment has been
                // posted.
                clearForm();
                finish();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }
        });
    }

    /**
     * Resets every input, the picked images and the three picker values to empty, so every
     * required-field check in onClick would fail again until the form is refilled.
     */
    private void clearForm() {
        serviceNameEdit.setText("");
        serviceNameEdit.requestFocus();
        countEdit.setText("");
        descEdit.setText("");
        priceEdit.setText("");
        selectedImages.clear();
        imageAdapter.setImages(selectedImages);
        addressText.setText("");
        dateText.setText("");
        billText.setText("");
        freight = "";
        deliveryDate = "";
        billType = "";
    }
}
