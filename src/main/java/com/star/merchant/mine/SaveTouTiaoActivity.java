/*
 * Lets a merchant fill in a headline form and post it to the server: a unit name, up to five
 * industry labels and a text body. On startup it seeds selectedLabels with a placeholder entry of
 * id -1000 and shows it in the category grid. It then asks the server whether the user has a
 * store, and the answer decides whether the form or the create-store prompt is visible. The grid's
 * load action fetches every label into a dialog, and picks made in either the grid or the dialog
 * go through one shared listener that edits selectedLabels and refreshes both adapters. Submitting
 * validates the fields, posts the real label ids as a JSON array, and closes the screen on
 * success.
 */
package com.star.merchant.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.home.adapter.CategoryAdapter.OnCurrentListener;
import com.star.merchant.home.manager.AutoLineFeedLayoutManager;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.adapter.CategoryAdapter;
import com.star.merchant.mine.adapter.LabelAdapter;
import com.star.merchant.mine.net.CheckUserStoreResp;
import com.star.merchant.mine.net.GetLabelResp;
import com.star.merchant.mine.net.SaveToutiaoResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SaveTouTiaoActivity extends BaseActivity implements View.OnClickListener, OnCurrentListener {
    private TextView tvCreateStore;
    private ScrollView svContent;
    private EditText etName;
    private RecyclerView rvServiceCategory;
    private EditText etContent;
    private TextView tvContentCount;
    private TextView tvSure;
    private CategoryAdapter adapter;
    /**
     * Chosen labels, newest first, with the -1000 placeholder kept last except while five real
     * labels are chosen. This is why size checks elsewhere count the placeholder as one entry.
     */
    private List<GetLabelResp.DataBean.ListBean> selectedLabels = new ArrayList<>();
    /**
     * Shared by the grid adapter and the dialog's LabelAdapter. Position 1 is handled as a removal
     * and any other position as an add, and after either branch both adapters are refreshed from
     * selectedLabels.
     */
    private CategoryAdapter.ItemClickListener labelChangeListener = new CategoryAdapter.ItemClickListener() {
        @Override
        public void onItemClick(GetLabelResp.DataBean.ListBean item, int position) {
            // Removal deletes every entry whose id matches the item. It loops over a copy so that
            // removing from the live list does not disturb the iteration.
            if (position == 1) {
                List<GetLabelResp.DataBean.ListBean> availableList = new ArrayList<>();
                availableList.addAll(selectedLabels);
                for (GetLabelResp.DataBean.ListBean label : availableList) {
                    if (label.getLabel_id() == item.getLabel_id()) {
                        selectedLabels.remove(label);
                    }
                }

                List<GetLabelResp.DataBean.ListBean> tempList = new ArrayList<>();
                tempList.addAll(selectedLabels);
                boolean found = false;
                for (GetLabelResp.DataBean.ListBean label : tempList) {
                    if (label.getLabel_id() == -1000) {
                        found = true;
                        break;
                    }
                }
                // The placeholder is restored at the end if missing, so removing one of five real
                // labels leaves four labels followed by the placeholder.
                if (!found) {
                    GetLabelResp.DataBean.ListBean label = new GetLabelResp.DataBean.ListBean();
                    label.setLabel_id(-1000);
                    label.setLable_name("添加行业");
                    label.setHasTag(false);
                    selectedLabels.add(label);
                }
            } else {
                // With four real labels plus the placeholder the size is 5. The placeholder is
                // dropped to make room, leaving four, and the new item then makes five real
                // labels.
                if (selectedLabels.size() == 5) {
                    List<GetLabelResp.DataBean.ListBean> tempList = new ArrayList<>();
                    tempList.addAll(selectedLabels);
                    for (GetLabelResp.DataBean.ListBean label : tempList) {
                        if (label.getLabel_id() == -1000) {
                            selectedLabels.remove(label);
                            break;
                        }
                    }
                }

                // The size can still be 5 here only when all five entries are real labels. The add
                // is then refused with a toast, and neither adapter is refreshed.
                if (selectedLabels.size() == 5) {
                    ToastUtils.show("最多选择5种行业");
                    return;
                }

                item.setHasTag(true);
                // Inserting at index 0 keeps the placeholder last and makes submit send the ids
                // newest first.
                selectedLabels.add(0, item);
            }
            adapter.replaceItems(selectedLabels);
            uploadFailAdapter.markSelectedLabels(selectedLabels);
        }
    };
    private LabelAdapter uploadFailAdapter;
    /**
     * Fired by the grid adapter to open the label picker. It goes through reloadLabels to
     * loadLabels, which fetches the list again and builds a new dialog every time.
     */
    private CategoryAdapter.LoadListener loadListener = () -> reloadLabels();

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_save_toutiao);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleBarLayout(R.layout.common_top_bar);
        setTitle("我要上头条");
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCreateStore = findViewById(R.id.tv_create_store);
        svContent = findViewById(R.id.sv_content);
        etName = findViewById(R.id.et_name);
        rvServiceCategory = findViewById(R.id.rv_service_category);
        etContent = findViewById(R.id.et_content);
        tvContentCount = findViewById(R.id.tv_content_count);
        tvSure = findViewById(R.id.tv_sure);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the trimmed length, so typing "  ab " displays 2/100.
                int length = s.toString().trim().length();
                tvContentCount.setText(length + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSure.setOnClickListener(this);

        // Order matters here: initLabels calls adapter.replaceItems, so initRecyclerView must
        // create the adapter first.
        initRecyclerView();
        initLabels();
    }

    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The existing adapter is kept if this runs again, so it is not rebuilt and the current
        // items stay.
        if (adapter == null) {
            adapter = new CategoryAdapter(this, inflater);
        }
        rvServiceCategory.setLayoutManager(new AutoLineFeedLayoutManager());
        rvServiceCategory.setItemAnimator(new DefaultItemAnimator());
        rvServiceCategory.setAdapter(adapter);
        adapter.setOnChangeListener(labelChangeListener);
        adapter.setLoadListener(loadListener);
    }

    private void reloadLabels() {
        loadLabels();
    }

    /**
     * Seeds the list with the placeholder alone, so the grid first shows only that entry, and then
     * starts the store check.
     */
    private void initLabels() {
        GetLabelResp.DataBean.ListBean label = new GetLabelResp.DataBean.ListBean();
        label.setLabel_id(-1000);
        label.setLable_name("添加行业");
        label.setHasTag(false);
        selectedLabels.add(label);
        adapter.replaceItems(selectedLabels);
        checkHasStore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // 单位名称
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入单位名称");
                    return;
                }

                // 下游行业
                if (selectedLabels.size() <= 1) {
                    ToastUtils.show("请选择下游客户所在行业");
                    return;
                }

                // 头条内容
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入头条内容");
                    return;
                }

                // 上传头条
                submit();
                break;
        }
    }

    /**
     * With no logged-in user this returns at once, leaving the layout's default visibility. A
     * response that cannot be read shows a toast and changes no views.
     */
    private void checkHasStore() {
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        String url = "http://www.shop-api.example:8080/app/app/user/checkUserStore.do";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserPrefs.getStarUserInfo().getUser_id());
        HttpUtils.post(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CheckUserStoreResp resp = GsonUtils.fromJson(response, CheckUserStoreResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Any status other than 10001 counts as an error. The server's message is shown if
                // it has one, otherwise a generic text, and 10007 also opens the login screen;
                // submit and loadLabels handle status the same way.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String msg = "数据返回错误";
                    if (!StringUtils.isEmpty(resp.getMessage())) {
                        msg = resp.getMessage();
                    }
                    ToastUtils.show(msg);
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(context);
                    }
                    return;
                }

                CheckUserStoreResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                // A hasStore of "0" shows the create-store prompt and hides the form, and any
                // other value shows the form.
                if (StringUtils.allSameNonEmpty("0", data.getHasStore())) {
                    ToastUtils.show("您未开通店铺");
                    tvCreateStore.setVisibility(View.VISIBLE);
                    svContent.setVisibility(View.GONE);
                } else {
                    tvCreateStore.setVisibility(View.GONE);
                    svContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }
        });
    }

    /**
     * Name and content are read from the fields again here, trimmed the same way onClick checked
     * them, so they match what passed validation.
     */
    private void submit() {
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        String url = "http://www.shop-api.example:8080/app/app/user/savetoutiao.do";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserPrefs.getStarUserInfo().getUser_id());
        params.put("token", UserPrefs.getStarUserInfo().getToken());
        params.put("name", etName.getText().toString().trim());
        params.put("content", etContent.getText().toString().trim());
        // Only real label ids are collected. For a list of 7, 3 and the placeholder, trade becomes
        // a JSON array of ids such as [7,3].
        List<Integer> indexs = new ArrayList<>();
        for (GetLabelResp.DataBean.ListBean label : selectedLabels) {
            if (label.getLabel_id() != -1000) {
                indexs.add(label.getLabel_id());
            }
        }
        params.put("trade", GsonUtils.toJson(indexs));
        HttpUtils.post(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                SaveToutiaoResp resp = GsonUtils.fromJson(response, SaveToutiaoResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String msg = "数据返回错误";
                    if (!StringUtils.isEmpty(resp.getMessage())) {
                        msg = resp.getMessage();
                    }
                    ToastUtils.show(msg);
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(context);
                    }
                    return;
                }
                ToastUtils.show("上传成功");
                // The screen closes only on success, so after an error or network failure the
                // entered form stays for another try.
                finish();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }
        });
    }

    private void loadLabels() {
        String url = "http://www.shop-api.example:8080/app/app/user/getLabel.do";
        HashMap<String, String> params = new HashMap<>();
        // The request sends an empty parameter map, so the label list is fetched without the user
        // id or token.
        HttpUtils.post(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetLabelResp resp = GsonUtils.fromJson(response, GetLabelResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String msg = "数据返回错误";
                    if (!StringUtils.isEmpty(resp.getMessage())) {
                        msg = resp.getMessage();
                    }
                    ToastUtils.show(msg);
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(context);
                    }
                    return;
                }
                GetLabelResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                List<GetLabelResp.DataBean.ListBean> list = data.getList();
                if (ListUtils.isEmpty(list)) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                // Marks each fetched label whose id is already in selectedLabels so the dialog
                // opens with current picks tagged. This compares every fetched label against every
                // selected one.
                for (GetLabelResp.DataBean.ListBean serviceItem : list) {
                    int label_id = serviceItem.getLabel_id();
                    for (GetLabelResp.DataBean.ListBean selectedItem : selectedLabels) {
                        if (label_id == selectedItem.getLabel_id()) {
                            serviceItem.setHasTag(true);
                        }
                    }
                }
                showLabelDialog(list);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }
        });
    }

    /**
     * Each call inflates a new view and dialog but reuses one LabelAdapter, replacing its labels.
     * Because it shares labelChangeListener, a pick in the dialog follows the same add, remove and
     * five-label rules as the grid.
     */
    private void showLabelDialog(List<GetLabelResp.DataBean.ListBean> list) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_fail, null);
        RecyclerView rvUploadFail = contentView.findViewById(R.id.rv_upload_fail);
        rvUploadFail.setLayoutManager(new LinearLayoutManager(this));
        rvUploadFail.setItemAnimator(new DefaultItemAnimator());
        if (uploadFailAdapter == null) {
            uploadFailAdapter = new LabelAdapter(this);
        }
        uploadFailAdapter.setLabels(list);
        uploadFailAdapter.setOnChangeListener(labelChangeListener);
        rvUploadFail.setAdapter(uploadFailAdapter);

        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setContentView(contentView);
        confirmDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.error("onResume");
    }

    @Override
    public void onSelected(int position) {

    }
}
