/*
 * Shows one agreement's details and, when opened with an agreement id, lets the user confirm it.
 * setupLayout reads order_id, agreement_id and an optional IM message from the launching intent.
 * findViews binds the text views, sets up a five-column thumbnail grid and calls loadDetail, which
 * posts the user's id and token plus one of the two ids and fills the views from the reply. The
 * right text in the title bar calls confirmAgreement, which posts the confirmation, marks the
 * attached chat message as checked, reopens its session and closes the screen. Tapping a thumbnail
 * opens a full-screen preview over imageViewInfos, the one list shared by the loader, the grid and
 * the preview.
 */
package com.star.merchant.association;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.previewlibrary.GPreviewBuilder;
import com.star.merchant.association.net.ConfirmAgreementReq;
import com.star.merchant.association.net.ConfirmAgreementResp;
import com.star.merchant.association.net.GetAgreementDetailReq;
import com.star.merchant.association.net.GetAgreementDetailResp;
import com.star.merchant.bushou.adapter.ImageAdapter;
import com.star.merchant.bushou.bean.UserViewInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.session.helper.SessionHelper;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;

import okhttp3.Call;

//工会协议详情
public class AssociationDetailActivity extends BaseActivity {

    /**
     * Both ids come from the intent. agreementId wins when both are set, and nothing is loaded
     * when both are empty.
     */
    private String orderId;
    private String agreementId;

    /**
     * The chat message that opened this screen, if any. After a successful confirmation its
     * attachment is marked checked and its session is reopened.
     */
    private IMMessage message;

    private TextView serviceNameView,//服务类型
            priceView,
            numView,
            totalAmountView,
            addressView,
            deliveryDateView,
            billTypeView,
            unitView,
            descView;

    private RecyclerView imageList;
    private ImageAdapter imageAdapter;
    private GridLayoutManager layoutManager;
    /**
     * One list shared by the grid adapter and the preview. loadDetail refills it in place and
     * updateImageRects writes bounds into its entries, so its order must match adapter positions.
     */
    private ArrayList<UserViewInfo> imageViewInfos = new ArrayList<>();

    @Override
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_association_detail);
        orderId = getIntent().getStringExtra("order_id");
        agreementId = getIntent().getStringExtra("agreement_id");
        message = (IMMessage) getIntent().getSerializableExtra("message");
    }

    @Override
    protected void setupTopBar() {
        super.setupTopBar();

        setTopBar(R.layout.common_top_bar);
        // Confirming needs an agreement id, so the right-hand action is wired only in that case;
        // with just an order id the screen only displays details.
        if (!StringUtils.isEmpty(agreementId)) {
            setTopTitle("");
            setRightText("");
            topRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAgreement();
                }
            });
        } else {
            setTopTitle("");
        }

    }

    @Override
    protected void findViews() {
        super.findViews();

        serviceNameView = (TextView) findViewById(R.id.tv_service_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        numView = (TextView) findViewById(R.id.tv_num);
        totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        addressView = (TextView) findViewById(R.id.tv_address);
        deliveryDateView = (TextView) findViewById(R.id.tv_delivery_date);
        billTypeView = (TextView) findViewById(R.id.tv_bill_type);
        descView = (TextView) findViewById(R.id.tv_desc);
        unitView = (TextView) findViewById(R.id.tv_unit);

        imageList = (RecyclerView) findViewById(R.id.rv_imgs);
        initImageList();
        loadDetail();
    }

    private void initImageList() {
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(context);
        }
        // The grid manager is kept in a field because updateImageRects uses it to find the view at
        // each position.
        imageList.setLayoutManager(layoutManager = new GridLayoutManager(context, 5));
        imageList.setItemAnimator(new DefaultItemAnimator());
        imageList.setNestedScrollingEnabled(false);
        imageList.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds are refreshed just before each preview so the transition starts from
                // where the thumbnails are on screen now.
                updateImageRects(layoutManager.findFirstVisibleItemPosition());
                GPreviewBuilder.from(AssociationDetailActivity.this)
                        .setData(imageViewInfos)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }

    // Records the on-screen bounds of each visible thumbnail for the preview transition
    private void updateImageRects(int firstVisibleItemPosition) {
        // Walks from the first visible position to the end of the list. A position with no
        // laid-out view, such as one scrolled off below, still gets a new empty Rect, so stale
        // bounds from an earlier tap are not kept. Positions before the first visible one keep
        // whatever bounds they had.
        int i = firstVisibleItemPosition;
        while (i < imageViewInfos.size()) {
            View itemView = layoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView.findViewById(R.id.iv);
                thumbView.getGlobalVisibleRect(bounds);
            }
            imageViewInfos.get(i).setBounds(bounds);
            i++;
        }
    }

    private void loadDetail() {
        if (StringUtil.isEmpty(agreementId) && StringUtil.isEmpty(orderId)) {
            return;
        }
        GetAgreementDetailReq req = new GetAgreementDetailReq();
        // Without a logged-in user there is no id or token to send, so the request is dropped
        // without any message.
        if (UserPrefs.getStarUserInfo() == null) return;

        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());

        String url;
        // The agreement id takes priority: with both ids set, only the agreement endpoint is
        // called and orderId is not sent.
        if (!StringUtils.isEmpty(agreementId)) {
            req.setAgreement_id(agreementId);
            url = "http://www.merchant-api.example:8080/app/app/order/getAgreementDetailForBs.do";
        } else {
            req.setOrder_id(orderId);
            url = "http://www.merchant-api.example:8080/app/app/order/getAgreementOrderInfoBs.do";
        }

        // FieldMapper flattens the request object into form fields, and the reply arrives in the
        // callbacks below.
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("");
                    return;
                }

                GetAgreementDetailResp resp = GsonUtils.fromJson(response, GetAgreementDetailResp.class);
                if (resp == null) {
                    ToastUtils.showToast("");
                    return;
                }
                // The details are shown only when allSameNonEmpty accepts the status against
                // "10001". Any other status shows the server's message as a toast, or an empty
                // toast when there is none.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String notice = StringUtils.isEmpty(resp.getMessage()) ? "" : resp.getMessage();
                    ToastUtils.showToast(notice);
                    return;
                }
                GetAgreementDetailResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.showToast("");
                    return;
                }

                serviceNameView.setText(data.getService_name());
                // Appending "" turns these values into text whatever their declared type.
                priceView.setText(data.getPrice() + "");
                numView.setText(data.getCount() + "");
                totalAmountView.setText(data.getMoney() + "");
                addressView.setText(data.getFreight());
                deliveryDateView.setText(data.getDelivery_time());
                billTypeView.setText(data.getBill_type());
                unitView.setText(data.getUnit());
                descView.setText(data.getRemarks());

                // The image field is a comma-separated list; for example, "a.jpg,b.jpg" splits
                // into two entries that replace the old list. A string made only of commas splits
                // into a zero-length array and leaves the list unchanged, and so does an empty
                // field.
                String imgs = data.getImage();
                if (!StringUtil.isEmpty(imgs)) {
                    String[] imgUrls = imgs.split(",");
                    if (imgUrls.length == 0) return;
                    imageViewInfos.clear();
                    for (int i = 0; i < imgUrls.length; i++) {
                        imageViewInfos.add(new UserViewInfo(imgUrls[i]));
                    }
                    imageAdapter.setNewData(imageViewInfos);
                }

            }
        });
    }

    /**
     * Does nothing without an agreement id or a logged-in user. Otherwise it posts the user id,
     * token and agreement id.
     */
    private void confirmAgreement() {
        if (StringUtil.isEmpty(agreementId)) return;
        ConfirmAgreementReq req = new ConfirmAgreementReq();
        if (UserPrefs.getStarUserInfo() == null) return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setAgreement_id(agreementId);
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/order/confirmAgreement.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("");
                    return;
                }

                ConfirmAgreementResp resp = GsonUtils.fromJson(response, ConfirmAgreementResp.class);
                if (resp == null) {
                    ToastUtils.showToast("");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String notice = StringUtils.isEmpty(resp.getMessage()) ? "" : resp.getMessage();
                    ToastUtils.showToast(notice);
                    return;
                }

                // Marks the attachment checked and then stores that change through the IM SDK's
                // message service. The cast expects the message to carry an AssociationAttachment.
                if (message != null) {
                    ((AssociationAttachment) message.getAttachment()).setChecked(true);
                    NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
                    // Reopens the chat only when the message has a session id.
                    if (!StringUtils.isEmpty(message.getSessionId()))
                        SessionHelper.startSession(message.getSessionId(), "");
                }
                ToastUtils.showToast("");
                // The screen closes only after a successful confirmation; every failure path above
                // returns and leaves it open.
                finish();
            }
        });
    }
}
