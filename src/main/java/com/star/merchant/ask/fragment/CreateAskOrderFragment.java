/*
 * Runs the inquiry-order form: the user enters a product or service, a quantity and a description,
 * picks up to five images, chooses two dates, an invoice type loaded from the server, a payment
 * type and a supplier distance, then submits. The confirm button checks each required field, shows
 * a progress dialog, uploads the chosen images one at a time through chained upload callbacks, and
 * joins the returned paths. It then posts the whole request. Click handlers and network callbacks
 * share the selection fields, imageList, image and uploadImg. After a successful publish,
 * clearInfo resets all of them.
 */
package com.star.merchant.ask.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.merchant.address.net.GetAddressListReq;
import com.star.merchant.ask.adapter.DistanceAdapter;
import com.star.merchant.ask.adapter.NormalTextSelect;
import com.star.merchant.ask.net.CreateAskInfoReq;
import com.star.merchant.ask.net.CreateAskInfoResp;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.utils.DateFormatUtils;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.home.manager.AutoLineFeedLayoutManager;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.adapter.ImagePickerAdapter;
import com.star.merchant.order.net.GetBillTypeResp;
import com.star.merchant.order.pop.PopTextSelect;
import com.star.merchant.utils.MapUtil;
import com.star.merchant.utils.SelectDialog;
import com.prisalin.agentapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 创建询价单
 */

public class CreateAskOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used by setContentView to inflate the layout, so the fragment must be
     * attached before its view is built.
     */
    private Activity activity;
    private EditText et_service;
    private EditText et_count;
    private EditText et_desc;
    private RecyclerView rv_img;
    private ImagePickerAdapter adapter = null;
    /**
     * Handed to the adapter only at construction. This class never adds to it afterwards; the
     * adapter is later fed imageList through setImages.
     */
    private List<ImageItem> selImageList = new ArrayList<>();//当前选择的所有图片
    /**
     * Cap on images; the picker's select limit is derived from it each time the picker opens.
     */
    private int maxImgCount = 5;               //允许选择图片最大数
    private TextView tv_end_date;
    private TextView tv_bill;
    private TextView tv_pay_type;
    private TextView tv_off_time;
    private TextView tv_sure;
    /**
     * The list of images that will be uploaded on confirm. It grows in onActivityResult, shrinks
     * in the delete callback and is cleared in clearInfo.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Counts finished uploads in the current publish, and so is also the index of the next image
     * to send.
     */
    private int uploadImg = 0;
    private String end_date;
    private String bill_type;
    private String payType;
    private String off_date;
    /**
     * Comma-joined full paths returned by the upload service. It is reset to empty before every
     * publish and sent as the request's image field.
     */
    private String image = "";
    private DistanceAdapter distanceAdapter = null;
    private RecyclerView rv_distance;
    /**
     * Holds the chosen distance label exactly as shown in the list, e.g. "5km". It is sent as the
     * request's range.
     */
    public String mDistance;
    private TextView tv_distance;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context would throw
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.activity_create_ask_order);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView(View view) {
        et_service = view.findViewById(R.id.et_service);
        et_count = view.findViewById(R.id.et_count);
        et_desc = view.findViewById(R.id.et_desc);
        rv_img = view.findViewById(R.id.rv_img);
        tv_end_date = view.findViewById(R.id.tv_end_date);
        tv_bill = view.findViewById(R.id.tv_bill);
        tv_pay_type = view.findViewById(R.id.tv_pay_type);
        tv_off_time = view.findViewById(R.id.tv_off_time);
        tv_distance = view.findViewById(R.id.tv_distance);
        rv_distance = view.findViewById(R.id.rv_distance);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_end_date.setOnClickListener(this);
        tv_bill.setOnClickListener(this);
        tv_pay_type.setOnClickListener(this);
        tv_off_time.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // Both recyclers are wired before initData so any data loading finds adapters already
        // attached.
        initImgRecycle();
        initDistanceRecycle();
        initData();
    }

    private void initDistanceRecycle() {
        LayoutInflater from = LayoutInflater.from(activity);
        // The adapter is created only once per fragment instance, so a rebuilt view reattaches the
        // same adapter object.
        if (distanceAdapter == null) {
            distanceAdapter = new DistanceAdapter(activity, from);
        }
        rv_distance.setLayoutManager(new AutoLineFeedLayoutManager());
        rv_distance.setItemAnimator(new DefaultItemAnimator());
        // The adapter reports the selected label string, which becomes both the stored distance
        // and the visible text.
        distanceAdapter.setOnCurrentListener(new DistanceAdapter.OnCurrentListener() {
            @Override
            public void onIndex(String index) {
                mDistance = index;
                tv_distance.setText(index);
            }
        });
        rv_distance.setAdapter(distanceAdapter);
        // Ten fixed options; the last one is a text label rather than a kilometre value and is
        // stored the same way.
        String[] stringArray = {"1km", "3km", "5km", "10km", "20km", "30km", "50km", "100km", "200km", "全国"};
        List<String> priceList = Arrays.asList(stringArray);
        distanceAdapter.setDistanceList(priceList);
    }

    private void initImgRecycle() {
        if (adapter == null) {
            adapter = new ImagePickerAdapter(0, mContext, selImageList, maxImgCount);
        }
        // Five-column grid for image thumbnails; the fixed size lets the RecyclerView skip
        // re-measuring itself when items change.
        rv_img.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv_img.setHasFixedSize(true);
        rv_img.setAdapter(adapter);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position -1 opens the camera/album choice; taps on any other position do
                // nothing here.
                if (position == -1) {
                    List<String> strList = new ArrayList<>();
                    strList.add("拍照");
                    strList.add("相册");
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // The picker may add only what is left under the cap: with 2
                                    // images already shown, 5 - 2 gives a limit of 3.
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - adapter.getImages().size());
                                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                                    // This extra makes the image grid open the camera directly;
                                    // the album branch below omits it.
                                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                    // Started from the fragment so its own onActivityResult
                                    // receives the picked images.
                                    CreateAskOrderFragment.this.startActivityForResult(intent, 10);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - adapter.getImages().size());
                                    Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                                    CreateAskOrderFragment.this.startActivityForResult(intent1, 10);
                                    break;
                            }
                        }
                    }, strList);
                }
            }
        });
        adapter.setOnDeleteImagListener(new ImagePickerAdapter.OnDeleteImagListener() {
            @Override
            public void onDelete(int position, String path) {
                // Deletion matches by path against imageList and then refreshes the adapter from
                // that list.
                if (ListUtils.isEmpty(imageList)) {
                    return;
                }
                for (ImageItem item : imageList) {
                    if (StringUtils.equals(path, item.path)) {
                        // Only the first matching item is removed. The return right after it stops
                        // the for-each, which would otherwise throw
                        // ConcurrentModificationException after a remove.
                        imageList.remove(item);
                        adapter.setImages(imageList);
                        return;
                    }
                }
            }
        });
    }

    private void initData() {
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(mContext, R.style.transparentFrameWindowStyle, listener, names);
        // Showing a dialog on a finishing host window would fail, so in that case the dialog is
        // built but not shown.
        if (!mContext.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_end_date: {
                // A new picker is built on each tap; the chosen date is stored in the
                // year-month-day format and shown on the same view.
                TimePickerView pvEndTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        end_date = DateFormatUtils.getStringByFormat(date, DateFormatUtils.dateFormatYMD);
                        tv_end_date.setText(end_date);
                    }
                }).build();
                pvEndTime.show();
            }
            break;
            case R.id.tv_off_time: {
                // Same flow as the delivery date, but it fills off_date, which is sent as the
                // request's off_time.
                TimePickerView pvOffTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        off_date = DateFormatUtils.getStringByFormat(date, DateFormatUtils.dateFormatYMD);
                        tv_off_time.setText(off_date);
                    }
                }).build();
                pvOffTime.show();
            }
            break;
            case R.id.tv_pay_type: {
                // A new popup is created on every tap. The selected position indexes typeList, so
                // payType stores the label text itself.
                NormalTextSelect popTextSelect = new NormalTextSelect(mContext);
                if (popTextSelect.isShowing()) {
                    return;
                }
                String[] stringArray = {"款到付货", "货到付款", "月结", "帐期60天", "双方约定"};
                List<String> typeList = Arrays.asList(stringArray);
                popTextSelect.setData(typeList);
                popTextSelect.setOnItemSelectListener(new NormalTextSelect.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(int position) {
                        payType = typeList.get(position);
                        tv_pay_type.setText(payType);
                    }
                });
                popTextSelect.showPopupWindow();
            }
            break;
            case R.id.tv_bill: {
                // Invoice types are not cached; they are fetched from the server on every tap and
                // the popup opens only after a good response.
                getBillList();
            }
            break;
            case R.id.tv_sure: {
                //询价标题
                String service = et_service.getText().toString().trim();
                // The first missing required field gets a toast and stops the submit. The
                // description and images are optional.
                if (StringUtils.isEmpty(service)) {
                    UIUtils.showToastSafe("请输入产品或服务内容");
                    return;
                }
                String count = et_count.getText().toString().trim();
                if (StringUtils.isEmpty(count)) {
                    UIUtils.showToastSafe("请输入数量");
                    return;
                }
                if (StringUtils.isEmpty(end_date)) {
                    UIUtils.showToastSafe("请选择交货日期");
                    return;
                }
                if (StringUtils.isEmpty(off_date)) {
                    UIUtils.showToastSafe("请选择截止日期");
                    return;
                }
                if (StringUtils.isEmpty(bill_type)) {
                    UIUtils.showToastSafe("请选择发票类型");
                    return;
                }
                if (StringUtils.isEmpty(payType)) {
                    UIUtils.showToastSafe("请选择支付类型");
                    return;
                }
                if (StringUtils.isEmpty(mDistance)) {
                    UIUtils.showToastSafe("请选择供应商距离");
                    return;
                }
                // The counter and joined path string are reset so that a retry after a failed
                // upload starts from the first image again.
                uploadImg = 0;
                image = "";
                showDialog("正在发布...");
                // With no images the request is sent at once; otherwise only the first upload
                // starts here and each success callback triggers the next.
                if (ListUtils.isEmpty(imageList)) {
                    toRelease();
                } else {
                    if (imageList.get(0) != null) {
                        uploadFile(imageList.get(0).path);
                    }
                }
            }
            break;
        }
    }

    private void getBillList() {
        // Without a stored user the method quietly does nothing, so no popup appears.
        StarUserInfo starUser = SPManager.getStarUser();
        if (starUser == null) {
            return;
        }
        GetAddressListReq addressReq = new GetAddressListReq();
        addressReq.setToken(SPManager.getStarUser().getToken());
        addressReq.setUser_id(SPManager.getStarUser().getUser_id());
        // The token and user id are turned into form parameters for the POST.
        Map<String, String> paramMap = MapUtil.transBean2Map2(addressReq);
        OkhttpUtil.okHttpPost("http://www.server.example:8080/app/app/order/getBillType.do", paramMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                GetBillTypeResp billTypeResp = GsonUtil.GsonToBean(response, GetBillTypeResp.class);
                if (billTypeResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                } else {
                    // Only the status "10001" leads to a popup. Any other status shows the server
                    // message, or a generic error text when that is empty.
                    if (StringUtils.equals("10001", billTypeResp.getStatus())) {
                        GetBillTypeResp.DataBean data = billTypeResp.getData();
                        if (data == null) {
                            return;
                        }
                        // An empty or missing list ends quietly, with no toast.
                        List<GetBillTypeResp.DataBean.ListBean> billList = data.getList();
                        if (ListUtils.isEmpty(billList)) {
                            return;
                        }
                        PopTextSelect popTextSelect = new PopTextSelect(mContext);
                        if (popTextSelect.isShowing()) {
                            return;
                        }
                        popTextSelect.setData(billList);
                        popTextSelect.setOnItemSelectListener(new PopTextSelect.OnItemSelectListener() {
                            @Override
                            public void onItemSelect(int position) {
                                // The stored invoice type is the item's bill_type string, which is
                                // later sent unchanged with the order.
                                bill_type = billList.get(position).getBill_type();
                                tv_bill.setText(bill_type);
                            }
                        });
                        popTextSelect.showPopupWindow();
                    } else {
                        UIUtils.showToastSafe(StringUtils.isEmpty(billTypeResp.getMessage()) ? "数据返回错误" : billTypeResp.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Uploads one image and, on success, appends its returned path to image and calls itself for
     * the next index. With three images it produces "a", then "a,b", then "a,b,c", after which
     * uploadImg equals 3 and toRelease runs.
     */
    private void uploadFile(String url) {
        File file = new File(url);
        UploadImgReq req = new UploadImgReq();
        // No stored user ends the chain before any request is sent.
        if (SPManager.getStarUser() == null) {
            return;
        }
        req.setContent_type("head");
        Map<String, String> paramMap = MapUtil.transBean2Map2(req);
        // The file goes out as a multipart part named "file" with the type "image", together with
        // the content_type parameter.
        OkhttpUtil.okHttpUploadFile("http://www.server.example:8080/app/app/upload/save.do",
                file, "file", "image", paramMap, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A failed upload stops the chain and closes the progress dialog. The next
                        // confirm resets the counter and paths and starts over.
                        hideDialog();
                        UIUtils.showToastSafe(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            hideDialog();
                            UIUtils.showToastSafe("数据返回错误");
                            return;
                        }
                        UploadImgResp goodsResp = GsonUtil.GsonToBean(response, UploadImgResp.class);
                        // A response without a data object is treated like an unreadable one,
                        // because its full path is needed below.
                        if (goodsResp == null || goodsResp.getData() == null) {
                            hideDialog();
                            UIUtils.showToastSafe("数据返回错误");
                            return;
                        }
                        // The status is converted with String.valueOf before being compared to
                        // "10001".
                        if (StringUtils.equals("10001", String.valueOf(goodsResp.getStatus()))) {
                            // The first path is stored as is and later paths are prefixed with a
                            // comma, so the result never starts with a separator.
                            if (uploadImg == 0) {
                                image = goodsResp.getData().getFull_path();
                            } else {
                                image = image + "," + goodsResp.getData().getFull_path();
                            }
                            uploadImg++;
                            // Stops once every image in imageList has been uploaded; the order
                            // request is then sent with the joined paths.
                            if (uploadImg == imageList.size()) {
                                toRelease();
                                return;
                            }
                            uploadFile(imageList.get(uploadImg).path);
                        } else {
                            hideDialog();
                            UIUtils.showToastSafe(StringUtils.isEmpty(goodsResp.getMessage()) ? "数据返回错误" : goodsResp.getMessage());
                        }
                    }
                });
    }

    /**
     * 发布
     */
    private void toRelease() {
        // Without a stored user this returns before sending, and the progress dialog is not hidden
        // on this path.
        StarUserInfo starUser = SPManager.getStarUser();
        if (starUser == null) {
            return;
        }
        // The text fields are read again at send time, so edits made during the image uploads are
        // included.
        String service = et_service.getText().toString().trim();
        String count = et_count.getText().toString().trim();
        String desc = et_desc.getText().toString().trim();

        CreateAskInfoReq askOrderReq = new CreateAskInfoReq();
        askOrderReq.setUser_id(starUser.getUser_id());
        askOrderReq.setToken(starUser.getToken());
        askOrderReq.setName(service);
        askOrderReq.setRange(mDistance);
        askOrderReq.setRemarks(desc);
        // Empty when no images were chosen, because the confirm handler reset it before this call.
        askOrderReq.setImage(image);
        askOrderReq.setOff_time(off_date);
        askOrderReq.setCount(count);
        askOrderReq.setLat("31.213123");
        askOrderReq.setLng("123.123123");
        askOrderReq.setBill_type(bill_type);
        // The date chosen first, end_date, goes out as the delivery time; off_date is sent as
        // off_time above.
        askOrderReq.setDelivery_time(end_date);
        askOrderReq.setPay_type(payType);
        Map<String, String> paramMap = MapUtil.transBean2Map2(askOrderReq);
        OkhttpUtil.okHttpPost("http://www.server.example:8080/app/app/order/createAskInfo.do", paramMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                hideDialog();
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // The dialog is hidden before any checks so every response branch closes it.
                hideDialog();
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                CreateAskInfoResp askInfoResp = GsonUtil.GsonToBean(response, CreateAskInfoResp.class);
                if (askInfoResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (StringUtils.equals("10001", askInfoResp.getStatus())) {
                    UIUtils.showToastSafe("发布成功");
                    // The form is cleared only after a successful publish; on an error status the
                    // entered data stays for another try.
                    clearInfo();
                } else {
                    UIUtils.showToastSafe(StringUtils.isEmpty(askInfoResp.getMessage()) ? "数据返回错误" : askInfoResp.getMessage());
                }
            }
        });
    }

    /**
     * Resets the inputs, the image list and every stored selection to empty strings, so the next
     * confirm asks for each choice again.
     */
    private void clearInfo() {
        et_service.setText("");
        et_service.requestFocus();
        et_count.setText("");
        et_desc.setText("");
        imageList.clear();
        // The adapter is refreshed from the now-empty list so that no stale thumbnails remain.
        adapter.setImages(imageList);
        tv_pay_type.setText("");
        tv_distance.setText("");
        tv_bill.setText("");
        tv_end_date.setText("");
        tv_off_time.setText("");
        end_date = "";
        off_date = "";
        bill_type = "";
        mDistance = "";
        payType = "";
        // Passes -1 to the distance adapter to match the cleared mDistance.
        distanceAdapter.setPosition(-1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (ListUtils.isEmpty(images)) {
                return;
            }
            // New picks are appended to the existing images; the select limit set before launch
            // keeps the total within maxImgCount.
            imageList.addAll(images);
            adapter.setImages(imageList);
        }
    }
}
