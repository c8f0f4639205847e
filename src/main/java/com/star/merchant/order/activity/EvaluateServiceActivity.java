/*
 * Lets a user rate, comment on and attach photos to each service of one order, then sends all
 * evaluations in one request. The order arrives in the Intent as "listBean". The adapter collects
 * ratings and text per position, while photos picked through ImagePicker return via
 * onActivityResult and are stored per position in imageMap. Pressing the top-bar right text checks
 * that every service has a score, text and at least one image, then flattens all images into
 * uploadList and uploads them one at a time, each success starting the next. After the last
 * upload, submitEvaluations joins scores, comments and the collected URLs by position into the
 * final request.
 */
package com.star.merchant.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.mine.net.UploadImgReq;
import com.star.merchant.mine.net.UploadImgResp;
import com.star.merchant.order.adapter.EvaluateServiceAdapter;
import com.star.merchant.order.model.OrderFileInfo;
import com.star.merchant.order.net.CancelOrderResp;
import com.star.merchant.order.net.EvaluateReq;
import com.star.merchant.order.net.MyOrderResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 发表评价页面
 * 支持对每个服务项单独打分、填写评价内容并上传图片
 * 图片逐张上传，返回地址按服务项拼接为逗号分隔字符串
 */
public class EvaluateServiceActivity extends BaseActivity {

    private RecyclerView serviceRecycler;

    private EvaluateServiceAdapter adapter;
    /** 各服务项选中的图片，key=position */
    private Map<Integer, ArrayList<ImageItem>> imageMap = new HashMap<>();

    /**
     * Positions in this list are the keys used by scores, comments, imageMap and imageUrls.
     */
    private List<MyOrderResp.DataBean.ListBean.ServiceListBean> serviceList = new ArrayList<>();
    /**
     * Index into uploadList of the image currently being uploaded; it advances only after a
     * successful upload.
     */
    private int uploadIndex = 0;
    /** 已上传图片地址，key=service position，value=逗号分隔 URL 字符串 */
    private Map<Integer, String> imageUrls = new HashMap<>();
    /**
     * Flat queue of every image across all services, each tagged with its service position through
     * setType.
     */
    private List<OrderFileInfo> uploadList = new ArrayList<>();

    /**
     * After submitEvaluation runs, these fields refer to the adapter's own maps rather than
     * copies.
     */
    private HashMap<Integer, String> scores = new HashMap<>();
    private HashMap<Integer, String> comments = new HashMap<>();

    private MyOrderResp.DataBean.ListBean order = null;

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_evaluate_service);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTitle("发表评价");
        setRightText("发布");
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        serviceRecycler = findViewById(R.id.rv_service);
        initAdapter();
        loadServices();
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new EvaluateServiceAdapter(context);
        }
        serviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        serviceRecycler.setItemAnimator(new DefaultItemAnimator());
        serviceRecycler.setNestedScrollingEnabled(false);
        serviceRecycler.setAdapter(adapter);
    }

    /** 从 Intent 取出订单，加载服务列表并绑定删除图片回调 */
    private void loadServices() {
        // If there is no order or no services, the adapter stays empty and the delete callback is
        // not attached.
        order = (MyOrderResp.DataBean.ListBean) getIntent().getSerializableExtra("listBean");
        if (order == null) {
            return;
        }
        serviceList = order.getServiceList();
        if (ListUtils.isEmpty(serviceList)) {
            return;
        }
        adapter.updateItems(serviceList);
        adapter.setOnDeleteImagListener(new EvaluateServiceAdapter.OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int position, String imagePath) {
                // After the match is removed the method returns at once, because the iterator
                // would fail on its next step after a list remove. Only the first image with that
                // path is removed.
                if (imageMap.containsKey(Integer.valueOf(position))) {
                    ArrayList<ImageItem> items = imageMap.get(Integer.valueOf(position));
                    Iterator<ImageItem> it = items.iterator();
                    while (it.hasNext()) {
                        ImageItem item = it.next();
                        if (item != null && StringUtils.allSameNonEmpty(item.path, imagePath)) {
                            items.remove(item);
                            adapter.updateImages(imageMap);
                            return;
                        }
                    }
                }
            }
        });
    }

    /** 校验所有服务项评分/评价/图片均已填写，通过后逐个上传图片再提交评价 */
    private void submitEvaluation() {
        if (adapter == null) {
            return;
        }

        // Completeness is judged by map size, so each map needs at least one entry per service.
        // Example: three services rated only at positions 0 and 2 give size 2 < 3 and stop here.
        scores = adapter.ratingMap;
        if (scores == null || scores.size() == 0 || scores.size() < serviceList.size()) {
            ToastUtils.showToast("请先打分");
            return;
        }

        comments = adapter.contentMap;
        if (comments == null || comments.size() == 0 || comments.size() < serviceList.size()) {
            ToastUtils.showToast("请输入评价内容");
            return;
        }
        // An entry can exist with empty text, so each value is checked as well.
        for (Integer index : comments.keySet()) {
            if (StringUtils.isEmpty(comments.get(index))) {
                ToastUtils.showToast("请输入评价内容");
                return;
            }
        }

        if (imageMap == null || imageMap.size() == 0 || imageMap.size() < serviceList.size()) {
            ToastUtils.showToast("请添加评价图片");
            return;
        }
        for (Integer index : imageMap.keySet()) {
            if (ListUtils.isEmpty(imageMap.get(index))) {
                ToastUtils.showToast("请添加评价图片");
                return;
            }
        }

        // State from any earlier attempt is reset, so a retry after a failed upload starts again
        // from the first image with no leftover URLs.
        uploadIndex = 0;
        imageUrls.clear();
        uploadList = new ArrayList<>();
        // Example: position 0 with two images and position 1 with one image give three queue
        // entries typed 0, 0, 1.
        for (Integer index : imageMap.keySet()) {
            ArrayList<ImageItem> items = imageMap.get(index);
            for (int i = 0; i < items.size(); i++) {
                ImageItem item = items.get(i);
                if (item == null) {
                    continue;
                }
                OrderFileInfo fileInfo = new OrderFileInfo();
                fileInfo.setType(index.intValue());
                fileInfo.setFile(new File(item.path));
                uploadList.add(fileInfo);
            }
        }

        // Loading stays visible across the whole upload chain and the final submit, and each
        // failure path hides it.
        showLoading("正在提交...");
        uploadImage(uploadList.get(uploadIndex));
    }

    /**
     * 逐张上传评价图片
     * 上传成功后以 "type" 为 key 追加 URL（多张以逗号分隔拼接）
     * 全部上传完毕后回调 {@link #submitEvaluations()}
     */
    private void uploadImage(final OrderFileInfo fileInfo) {
        UploadImgReq req = new UploadImgReq();
        // No upload starts without a logged-in user, although no user field is read for this
        // request.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        File file = fileInfo.getFile();
        req.setContent_type("head");

        String url = "http://www.merchant-server.example:8080/app/app/upload/save.do";
        HttpUtils.postFile(url, file, "file", "image", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        hideLoading();
                        ToastUtils.showToast(e.toString());
                    }

                    public void handleResponse(String body) {
                        if (TextUtils.isEmpty(body)) {
                            hideLoading();
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        UploadImgResp resp = GsonUtils.fromJson(body, UploadImgResp.class);
                        if (resp == null || resp.getData() == null) {
                            hideLoading();
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        // The status is turned into a string before comparing, and only "10001"
                        // counts as success.
                        if (!StringUtils.allSameNonEmpty("10001", String.valueOf(resp.getStatus()))) {
                            hideLoading();
                            ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            return;
                        }

                        // URLs for the same position are joined with commas in upload order.
                        // Example: for the three-entry queue above, imageUrls ends as {0: "u1,u2",
                        // 1: "u3"}.
                        if (imageUrls.containsKey(Integer.valueOf(fileInfo.getType()))) {
                            String existing = imageUrls.get(Integer.valueOf(fileInfo.getType()));
                            imageUrls.put(Integer.valueOf(fileInfo.getType()),
                                    existing + "," + resp.getData().getFull_path());
                        } else {
                            imageUrls.put(Integer.valueOf(fileInfo.getType()), resp.getData().getFull_path());
                        }

                        // The next upload starts only from this callback, so uploads never
                        // overlap, and a failure stops the chain with the remaining images unsent.
                        uploadIndex++;
                        if (uploadIndex == uploadList.size()) {
                            submitEvaluations();
                        } else {
                            uploadImage(uploadList.get(uploadIndex));
                        }
                    }
                });
    }

    /** 将评分、评价文字、图片 URL 汇总组装为评价请求，提交至 evaluateService.do */
    private void submitEvaluations() {
        if (ListUtils.isEmpty(serviceList)) {
            return;
        }
        if (order == null) {
            return;
        }
        StarUserInfo info = UserPrefs.getStarUserInfo();
        if (info == null) {
            return;
        }

        String url = "http://www.merchant-server.example:8080/app/app/order/evaluateService.do";
        EvaluateReq req = new EvaluateReq();
        EvaluateReq.EvaluateBean bean;

        List<EvaluateReq.EvaluateBean> servicesInfos = new ArrayList<>();
        int size = serviceList.size();
        for (int i = 0; i < size; i++) {
            MyOrderResp.DataBean.ListBean.ServiceListBean service = serviceList.get(i);
            // Values are looked up by the service's list position, the same key used for ratings,
            // text and images.
            String score = scores.get(Integer.valueOf(i));
            String comment = comments.get(Integer.valueOf(i));
            String image = imageUrls.get(Integer.valueOf(i));

            // A service missing any of the three values is left out of the request instead of
            // aborting it.
            if (StringUtils.anyEmpty(new String[]{score, comment, image})) {
                continue;
            }

            bean = new EvaluateReq.EvaluateBean();
            bean.setEvaluate_content(comment);
            bean.setImage(image);
            bean.setScore(score);
            // Order and store ids come from the order itself, so every evaluation shares them and
            // only service_id varies.
            bean.setOrder_id(order.getOrder_id());
            bean.setStore_id(order.getStore_id());
            bean.setService_id(service.getService_id());
            servicesInfos.add(bean);
        }
        req.setUser_id(info.getUser_id());
        req.setToken(info.getToken());
        // The evaluations are sent as one JSON string field.
        req.setList(GsonUtils.toJson(servicesInfos));

        Map<String, String> params = FieldMapper.getFieldValues(req);
        HttpUtils.post(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String body) {
                hideLoading();
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                // The response is parsed as CancelOrderResp, and only its status and message are
                // read.
                CancelOrderResp resp = GsonUtils.fromJson(body, CancelOrderResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                ToastUtils.showToast("评价成功");
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying ImagePicker's item result code are handled; anything else is
        // ignored.
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) {
            return;
        }
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
                .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (ListUtils.isEmpty(images)) {
            return;
        }
        // The request code serves as the service position. New picks are appended to that
        // position's existing list instead of replacing it.
        if (imageMap.containsKey(Integer.valueOf(requestCode))) {
            imageMap.get(Integer.valueOf(requestCode)).addAll(images);
        } else {
            imageMap.put(Integer.valueOf(requestCode), images);
        }
        // The adapter gets the whole map so it can redraw the images at every position.
        adapter.updateImages(imageMap);
    }

    @Override
    protected void onDestroy() {
        imageMap.clear();
        imageMap = null;
        super.onDestroy();
    }
}
