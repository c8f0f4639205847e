/*
 * Edits one SMS template: a title plus body text into which buttons insert bracketed placeholders,
 * with live character and message counts. loadTemplate picks the mode from the Intent extra
 * "template_content". With no extra the screen starts empty in add mode; with a row object it
 * fills the fields, and the update later uses that row's id. The submit button first opens a
 * preview in which each placeholder is swapped for a sample value, and confirming there calls
 * submit, which sends an add or update request through one of two HttpTask fields. Either task
 * shows a non-cancelable success dialog on a positive result, and closing that dialog finishes the
 * activity.
 */
package com.prisalin.agentapp.function.sendsms.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.SpanEditText;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.AddTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp.function.sendsms.net.UpdateTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.UpdateTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

/**
 * 新增短信模版
 */

public class AddMsgTemplateActivity extends BaseActivity implements View.OnClickListener {
    private EditText titleEdit; // 模版标题
    private SpanEditText contentEdit; // 模版内容
    private Button numberButton; // 运单号
    private Button codeButton; // 取件码
    private Button companyButton; // 快递公司
    private Button pickTimeButton; // 取件时间
    private Button addressButton; // 自提地址
    private Button phoneButton; // 联系方式
    private Button closeTimeButton; // 打烊时间
    private Button submitButton; // 提交
    private Button cancelButton; // 取消

    private TextView contentCountView; // 模版内容文字数量
    private TextView msgCountView; // 模版内容短信数量
    private UserInfo prefs;

    private ConfirmDialog previewDialog; // 模版内容预览弹框

    /**
     * Null in add mode; in modify mode submit sends this row's id with the update request.
     */
    private SearchTemplatesRes.Response.DataBean.RowsBean editingTemplate; // 编辑模版

    /**
     * add_template ： 新增模版
     * modify_template：编辑/修改模版
     */
    private String templateMode;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_msg_template_add);
        prefs = UserPrefs.getUser();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        titleEdit = (EditText) findViewById(R.id.et_template_title);
        contentEdit = (SpanEditText) findViewById(R.id.et_template_content);
        numberButton = (Button) findViewById(R.id.btn_template_no);
        codeButton = (Button) findViewById(R.id.btn_template_code);
        companyButton = (Button) findViewById(R.id.btn_template_company);
        pickTimeButton = (Button) findViewById(R.id.btn_template_pick_time);
        addressButton = (Button) findViewById(R.id.btn_template_address);
        phoneButton = (Button) findViewById(R.id.btn_template_phone);
        submitButton = (Button) findViewById(R.id.btn_template_submit);
        cancelButton = (Button) findViewById(R.id.btn_template_cancel);
        contentCountView = (TextView) findViewById(R.id.tv_content_count);
        msgCountView = (TextView) findViewById(R.id.tv_msg_count);
        closeTimeButton = (Button) findViewById(R.id.btn_close_time);

        numberButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        companyButton.setOnClickListener(this);
        pickTimeButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeTimeButton.setOnClickListener(this);
        // The watcher is a field initializer, so it already exists when initView runs; attaching
        // it before loadTemplate means that filling the field in loadTemplate also triggers a
        // count update.
        contentEdit.addTextChangedListener(contentWatcher);
        contentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only DEL on ACTION_DOWN goes to SpanEditText.handleDeleteKey, and its return
                // value decides whether the event is consumed; every other key and key-up returns
                // false, so the EditText handles them normally.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //监听到是删除按钮按下
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return SpanEditText.handleDeleteKey(contentEdit.getText());
                    }
                }
                return false;
            }
        });
        loadTemplate();
    }

    /**
     * 加载模版
     */
    private void loadTemplate() {
        // A missing extra yields null, which selects add mode; an extra of another serializable
        // type would fail this cast with ClassCastException.
        editingTemplate = (SearchTemplatesRes.Response.DataBean.RowsBean) getIntent().getSerializableExtra(
                "template_content");
        if (editingTemplate == null) {
            templateMode = "add_template";
            setTitleText(getResources().getString(R.string.title_sms_model_new));
            titleEdit.setText("");
            // Clearing the field already fires contentWatcher, which shows 0 for empty text; the
            // two counters are also set directly.
            contentEdit.setText("");
            contentCountView.setText("0");
            msgCountView.setText("0");
        } else {
            templateMode = "modify_template";
            setTitleText(getResources().getString(R.string.title_sms_model_edit));
            titleEdit.setText(editingTemplate.getTemplateTitle());
            String templateContent = editingTemplate.getTemplateContent();
            // The stored string goes through formatPlaceholders before display, and the counts are
            // then recomputed from the raw stored string rather than from the field's text.
            contentEdit.setText(contentEdit.formatPlaceholders(templateContent));
            updateCount(templateContent);
        }
    }

    private void showPreview() {
        previewDialog = new ConfirmDialog(this);
        previewDialog.setTitle("预览");
        // The preview uses the trimmed field text behind a fixed bracketed prefix; each
        // placeholder below gets the same sample value whose length updateCount assumes.
        String templateContent = contentEdit.getText().toString().trim();
        String sendSuccessTemplate = "【星河速运】" + templateContent;
        // 替换【运单号】
        if (sendSuccessTemplate.contains("[运单号]")) {
            // String.replace swaps every occurrence, so a placeholder inserted twice shows its
            // sample twice; the contains checks only skip the call when the placeholder is absent.
            sendSuccessTemplate = sendSuccessTemplate.replace("[运单号]", "803839172062680451");
        }
        // 替换【取件时间】
        if (sendSuccessTemplate.contains("[取件时间]")) {
            sendSuccessTemplate = sendSuccessTemplate.replace("[取件时间]", "09:30-17:30");
        }
        // 替换【自提地址】
        if (sendSuccessTemplate.contains("[自提地址]")) {
            sendSuccessTemplate = sendSuccessTemplate.replace("[自提地址]",
                    "示例市示例区幸福路快件站101号506室");
        }
        // 替换【联系方式】
        if (sendSuccessTemplate.contains("[联系方式]")) {
            sendSuccessTemplate = sendSuccessTemplate.replace("[联系方式]", "13000000000");
        }
        // 替换【取件码】
        if (sendSuccessTemplate.contains("[取件码]")) {
            sendSuccessTemplate = sendSuccessTemplate.replace("[取件码]", "1-1-100002");
        }
        // 替换【快递公司】
        if (sendSuccessTemplate.contains("[快递公司]")) {
            sendSuccessTemplate = sendSuccessTemplate.replace("[快递公司]", "星河速运");
        }
        // 替换【打烊时间】
        if (sendSuccessTemplate.contains("[打烊时间]")) {
            sendSuccessTemplate = sendSuccessTemplate.replace("[打烊时间]", "17:30");
        }
        previewDialog.setMessage(Html.fromHtml(StringUtils.toHtml(sendSuccessTemplate)));
        // Confirming dismisses the preview before submit sends the request; the negative button
        // only dismisses, leaving the fields as they are for more editing.
        previewDialog.setPositiveButton("提交审核", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewDialog != null) {
                    previewDialog.dismiss();
                }
                submit();
            }
        });
        previewDialog.setNegativeButton("返回修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewDialog != null) {
                    previewDialog.dismiss();
                }
            }
        });
        previewDialog.show();
    }

    /**
     * Only onTextChanged does work, recounting the whole current text on each edit rather than
     * just the changed range.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateCount(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 更新字数统计
     */
    private void updateCount(String text) {
        // Empty or null text shows 0 characters and 0 messages; any non-empty text counts at least
        // one message.
        if (TextUtils.isEmpty(text)) {
            contentCountView.setText("0");
            msgCountView.setText("0");
        } else {
            // Each weight is the sample length used in showPreview minus the placeholder's own
            // length: [运单号] has 5 characters and its sample 18, giving 13, while [快递公司] (6)
            // becomes a 4-character name, giving -2. The total is the text's length after
            // substitution.
            int placeholderCount = 0;
            // 占位符按替换后的示例内容长度计入字数
            placeholderCount += StringUtils.countMatches(text, "[运单号]") * 13;
            placeholderCount += StringUtils.countMatches(text, "[取件时间]") * 5;
            placeholderCount += StringUtils.countMatches(text, "[联系方式]") * 5;
            placeholderCount += StringUtils.countMatches(text, "[取件码]") * 5;
            placeholderCount += StringUtils.countMatches(text, "[快递公司]") * -2;
            placeholderCount += StringUtils.countMatches(text, "[自提地址]") * 14;
            placeholderCount += StringUtils.countMatches(text, "[打烊时间]") * -1;
            // Example: "取件码[取件码]" has length 8, plus 5 for its placeholder, giving 13.
            int realCount = placeholderCount + text.length();
            contentCountView.setText(String.valueOf(realCount));
            // Messages are (count + 5) / 70 + 1 with integer division: counts 1 to 64 give 1
            // message, 65 to 134 give 2, and 135 gives 3.
            msgCountView.setText(String.valueOf(((int) ((realCount + 5) / 70) + 1)));
        }
    }

    @Override
    public void onClick(View v) {
        // The placeholder tokens inserted here must match the strings searched for in showPreview
        // and updateCount exactly, or they are neither replaced nor weighted.
        switch (v.getId()) {
            case R.id.btn_template_no: // 运单号
                contentEdit.insertPlaceholder("[运单号]");
                break;
            case R.id.btn_template_code: // 取件码
                contentEdit.insertPlaceholder("[取件码]");
                break;
            case R.id.btn_template_company: // 快递公司
                contentEdit.insertPlaceholder("[快递公司]");
                break;
            case R.id.btn_template_pick_time: // 取件时间
                contentEdit.insertPlaceholder("[取件时间]");
                break;
            case R.id.btn_template_address: // 自提地址
                contentEdit.insertPlaceholder("[自提地址]");
                break;
            case R.id.btn_template_phone: // 联系方式
                contentEdit.insertPlaceholder("[联系方式]");
                break;
            case R.id.btn_template_submit: // 预览并提交
                // Submit sends nothing directly; the request only goes out from the preview's
                // positive button.
                showPreview();
                break;
            case R.id.btn_template_cancel: // 取消
                finish();
                break;
            case R.id.btn_close_time: // 打烊时间
                contentEdit.insertPlaceholder("[打烊时间]");
                break;
        }
    }

    /**
     * 提交模版
     */
    private void submit() {
        // 请求网络
        String title = titleEdit.getText().toString().trim();
        // Title and content are both trimmed before being sent.
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.equals(templateMode, "add_template")) {
            SendSmsNewNetManager.addTemplate(addTemplateTask, title, content);
        } else {
            // The update needs the row's id; without a row the method returns without sending
            // anything or showing feedback.
            if (editingTemplate == null) {
                return;
            }
            SendSmsNewNetManager.updateTemplate(updateTemplateTask, editingTemplate.getId(),
                    title, content);
        }
    }

    /**
     * 模版提交成功弹框
     */
    private void showSuccessDialog() {
        // With setCancelable(false) the confirm button is the only way to close the dialog, and it
        // finishes the activity, so a successful submit always leaves this screen.
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(getString(R.string.tip));
        dialog.setCancelable(false);
        dialog.setMessage("您提交的短信模版我们已经收到，" +
                "请耐心等待审核！");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMsgTemplateActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * ********************************************************************
     * 网络请求
     * ********************************************************************
     */

    /**
     * 新增模版
     */
    private HttpTask addTemplateTask = new HttpTask(this) {

        // Casts to the add request and response types and delegates; a null body or a false result
        // shows a toast and keeps the screen open for another try, and a true result shows the
        // success dialog.
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleTrueMsg((AddTemplateReq) req, (AddTemplateRes) res);
        }

        public void handleTrueMsg(AddTemplateReq req, AddTemplateRes res) {
            AddTemplateRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!response.isResult()) { // 请求失败
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            showSuccessDialog();
        }
    };

    /**
     * 修改模版
     */
    private HttpTask updateTemplateTask = new HttpTask(this) {

        // Mirrors addTemplateTask for the update request, with the same toasts and the same
        // success dialog; the service message is preferred over the generic fallback.
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleTrueMsg((UpdateTemplateReq) req, (UpdateTemplateRes) res);
        }

        public void handleTrueMsg(UpdateTemplateReq req, UpdateTemplateRes res) {
            UpdateTemplateRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!response.isResult()) { // 请求失败
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            showSuccessDialog();
        }
    };
}
