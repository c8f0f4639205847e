/*
 * Lets the user compose a batch of SMS notices: a pickup code is built from a chosen letter, a
 * shelf number and a flow number, and each finished 11-character phone entry is saved as an
 * UnsentMessage through MsgPhoneManager. smsItems is the in-memory copy of those stored records,
 * reloaded by refreshPhoneList and shown by PhoneAdapter. Changes to the letter or shelf are
 * written into every listed record, in memory and in the store. Sending checks each record, builds
 * one request with the template fetched on every resume, and clears the store when the server
 * reports success. initContentView must run before initView, because initSmsData reads appConfig.
 */
package com.prisalin.agentapp.function.sendsms.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.model.entity.UnsentMessage;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.FloatButton;
import com.star.merchant.common.ui.view.LetterPopupWindow;
import com.star.merchant.common.util.PrefsUtil;
import com.star.merchant.common.util2.ArrowDrawableUtils;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.DelayHandler;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp.function.sendsms.adapter.LetterSpinnerAdapter;
import com.prisalin.agentapp.function.sendsms.adapter.PhoneAdapter;
import com.prisalin.agentapp.function.sendsms.utils.SendSmsHelper;
import com.prisalin.agentapp.function.sendsms.callback.ResultListener;
import com.prisalin.agentapp.function.sendsms.db.MsgPhoneManager;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.SendSmsNewReq;
import com.prisalin.agentapp.function.sendsms.net.SendSmsNewRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

// 编辑短信界面
public class SendSmsNewActivity extends BaseActivity implements View.OnClickListener, ResultListener {
    // 短信模版部分
    private RelativeLayout rlMsgTemplate;
    private TextView tvTemplateTitle;
    private TextView tvMsgTemplateContent;
    // 取件码部分
    private TextView tvLetter; // 字母
    private EditText etShelfNumber; // 架位号
    private EditText etFlowNumber; // 流水号
    // 手机号部分
    private LinearLayout llPhone;
    private EditText etPhone;
    private ImageView ivCameraPhone; // 拍照
    private GifImageView ivVoicePhone; // 录音
    // 电话列表和按钮部分
    private RecyclerView rvPhoneList; // 电话列表
    private TextView tvPhoneCount; // 电话总数
    private FloatButton btnSendMsg;
    /**
     * Filled from the template response in templateTask and sent with every batch; it stays null
     * until a template response with data arrives.
     */
    private String templateContent;
    // 数据
    private List<UnsentMessage> smsItems = new ArrayList<>();
    /**
     * Created in initSmsData; every list reload, record save, field update and delete goes through
     * it.
     */
    private MsgPhoneManager smsModel = null;
    /**
     * Replaced by the resource letter array only when that array is non-empty; otherwise the popup
     * is built from this empty list.
     */
    private List<String> letters = new ArrayList<>();

    // 弹窗和动画
    private LetterPopupWindow<String> letterPopup; // 代收点字母列表弹窗
    private LetterSpinnerAdapter letterAdapter;
    private PhoneAdapter phoneAdapter; // 手机号列表适配器
    private com.minovel.voice.VoiceRecognizer voiceHelper;
    private GifDrawable gifDrawable;

    // 配置信息
    private LayoutInflater inflater;
    private UserInfo appConfig;
    // 延时控制
    private DelayHandler delayHandler = new DelayHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (null != delayHandler) {
                        delayHandler.removeMessages(1);
                    }
                    voiceHelper.start(voiceCallback);
                    break;
                }
                case 2: {
                    // 刷新列表
                    refreshPhoneList();
                    break;
                }
            }
            return false;
        }
    });

    // 修改架位号
    TextWatcher shelfWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateItemField(s.toString(), "update_shelf");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }; // 输入框监听器

    /**
     * Turns the border blue while the phone field has text and gray when it is empty, then saves a
     * record once exactly 11 characters are present.
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @TargetApi(16)
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() == 0) {
                llPhone.setBackground(ContextCompat.getDrawable(SendSmsNewActivity.this,
                        R.drawable.shape_border_gray));
            } else {
                llPhone.setBackground(ContextCompat.getDrawable(SendSmsNewActivity.this,
                        R.drawable.shape_border_blue));
            }

            // Only the exact length 11 goes on: typing the 11th digit saves a record, while 10 or
            // 12 characters do nothing beyond the border change.
            if (11 != charSequence.length()) {
                return;
            }
            // 验证手机号输入 流水号设置
            if (!SendSmsHelper.validateInput(etPhone, etFlowNumber)) {
                return;
            }

            // 保存记录
            String letter = tvLetter.getText().toString().trim();
            UnsentMessage myList = SendSmsHelper.saveRecord(smsModel, etPhone, etShelfNumber,
                    etFlowNumber, letter);
            // A null result from saveRecord means nothing was stored, so the field and the flow
            // number are left as they are.
            if (null == myList) {
                return;
            }

            // 刷新列表
            refreshPhoneList();
            // 清空输入框、流水号+1
            etPhone.setText("");
            // The next phone entered gets the following flow number; for example 0003 becomes the
            // next number after a save.
            SendSmsHelper.incrementText(etFlowNumber);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };  // 手机号输入框监听器

    private HttpTask templateTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object url, Object res) {
            handleTemplateResult((GetCurrentTemplateReq) url, (GetCurrentTemplateRes) res);
        }

        public void handleTemplateResult(GetCurrentTemplateReq requestBean,
                                         GetCurrentTemplateRes responseBean) {
            GetCurrentTemplateRes.Response response = responseBean.getBody();
            if (null == response) {
                ToastUtils.show("暂无数据");
                return;
            }
            GetCurrentTemplateRes.Response.DataBean templete = response.getData();
            // Both the result flag and a data body are needed; otherwise the server message is
            // shown, or the fallback text when that message is empty.
            if (response.isResult() && null != templete) {
                String title = templete.getTemplateTitle();
                templateContent = templete.getTemplateContent();
                showTemplate(title, templateContent);
            } else {
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ?
                        "接口异常" : response.getMessage());
            }
        }
    };

    /**
     * Listener passed to every voiceHelper.start call, both from the voice icon and from delayed
     * message 1.
     */
    com.minovel.voice.RecordListener voiceCallback = new com.minovel.voice.RecordListener() {}; // 语音回调

    private HttpTask sendTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object url, Object res) {
            handleSendResult((SendSmsNewReq) url, (SendSmsNewRes) res);
        }

        public void handleSendResult(SendSmsNewReq requestBean,
                                     SendSmsNewRes responseBean) {
            SendSmsNewRes.Response response = responseBean.getBody();
            if (null == response) {
                ToastUtils.show("暂无数据");
                return;
            }

            // 短信充值提示
            if (-5 == response.getCode()) {
                ToPieceNetNewManager.showMsgRechargeDialog(response.getCode(), SendSmsNewActivity.this);
            } else {
                if (response.isResult()) {
                    ToastUtils.show("发送短信成功");
                    // After a successful send, the store and the in-memory list are both emptied,
                    // and the count and send button are rebound to the empty list.
                    smsModel.deleteAll();
                    smsItems.clear();
                    phoneAdapter.setData(smsItems);
                    SendSmsHelper.bindCount(tvPhoneCount, smsItems, btnSendMsg);
                } else {
                    ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ?
                            "接口异常" : response.getMessage());
                }
            }

        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_send_sms_new);
        // initSmsData dereferences appConfig.userKey, so this must be set before initView runs.
        appConfig = UserPrefs.getUser();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTopBar(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.title_send_sms));
        setTopRightImage(R.drawable.tool_deletebutton);
    }

    @Override
    protected void initView() {
        super.initView();
        rlMsgTemplate = (RelativeLayout) findViewById(R.id.rl_msg_template);
        tvLetter = (TextView) findViewById(R.id.tv_letter);
        etShelfNumber = (EditText) findViewById(R.id.et_shelf_number);
        etFlowNumber = (EditText) findViewById(R.id.et_flow_number);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivCameraPhone = (ImageView) findViewById(R.id.iv_camera_phone);
        rvPhoneList = (RecyclerView) findViewById(R.id.rv_phone_list);
        ivVoicePhone = (GifImageView) findViewById(R.id.iv_voice_phone);
        tvTemplateTitle = (TextView) findViewById(R.id.tv_template_title);
        tvMsgTemplateContent = (TextView) findViewById(R.id.tv_msg_template_content);
        tvPhoneCount = (TextView) findViewById(R.id.tv_phone_count);
        btnSendMsg = (FloatButton) findViewById(R.id.btn_send_msg);

        rlMsgTemplate.setOnClickListener(this);
        ivCameraPhone.setOnClickListener(this);
        ivVoicePhone.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        tvLetter.setOnClickListener(this);
        btnSendMsg.setMoveOnClickListener(this);
        etShelfNumber.addTextChangedListener(shelfWatcher);
        etPhone.addTextChangedListener(phoneWatcher);
        voiceHelper = new com.minovel.voice.VoiceRecognizer(this, true);

        // 拿数据
        initSmsData();
        // 初始化代收点字母
        initLetterPopup();
    }

    private void initSmsData() {
        // Stores the current time for this user under the key send_msg_sp each time the screen is
        // set up.
        PrefsUtil.putString(appConfig.userKey, "send_msg_sp", "" + DateUtils.getCurrentTime());
        smsModel = new MsgPhoneManager();
        initPhoneList();

        // 初始化代收点字母
        String[] letterArray = getResources().getStringArray(R.array.pick_up_code_letter);
        int len = letterArray.length;
        // With an empty resource array, letterAdapter stays null and letters stays the empty list.
        if (len > 0) {
            letterAdapter = new LetterSpinnerAdapter(this);
            // Arrays.asList gives a fixed-size list backed by the array, so letters cannot have
            // items added or removed later.
            letters = Arrays.asList(letterArray);
            letterAdapter.setItems(letters);
        }

        SendSmsHelper.resetCode(etFlowNumber);
        // 设置语音动画
        initVoiceGif();
    }

    // 初始化手机号die列表的数据
    private void initPhoneList() {
        // 初始化数据
        inflater = LayoutInflater.from(this);
        // The adapter is created only once, but its listener, layout manager, animator and
        // RecyclerView binding are set on every call.
        if (null == phoneAdapter) {
            phoneAdapter = new PhoneAdapter(this, inflater, "send_msg");
        }
        phoneAdapter.setPhoneModifyListener(this);
        rvPhoneList.setLayoutManager(new LinearLayoutManager(this));
        rvPhoneList.setItemAnimator(new DefaultItemAnimator());
        rvPhoneList.setAdapter(phoneAdapter);
    }

    // 初始化声音动画
    private void initVoiceGif() {
        try {
            // The GIF is loaded and then stopped at once, so it animates only while voice input is
            // on; onClick uses isPlaying as the on/off state of voice input.
            gifDrawable = new GifDrawable(getResources(), R.drawable.voice_recognize);
            ivVoicePhone.setImageDrawable(gifDrawable);
            gifDrawable.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 初始化字母弹窗
    private void initLetterPopup() {
        // Choosing a letter writes it to tvLetter and into every listed record; dismissing the
        // popup sets the down arrow back, because opening it shows the up arrow.
        letterPopup = new LetterPopupWindow<>(this, letters);
        ArrowDrawableUtils.setDrawableRight(this, tvLetter, R.drawable.arrow_down_gray);
        letterPopup.setOnLetterSelectListener(new LetterPopupWindow.OnLetterSelectListener() {
            @Override
            public void onSelect(String selectedItem, int position) {
                tvLetter.setText(TextUtils.isEmpty(selectedItem) ? "" : selectedItem);
                updateItemField(selectedItem, "update_letter");
            }
        });
        letterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ArrowDrawableUtils.setDrawableRight(SendSmsNewActivity.this, tvLetter, R.drawable.arrow_down_gray);
            }
        });
    }

    /**
     * 将变更的架位号或字母更新到未发列表中
     * @param text 参考文字
     * @param flag 哪个字段
     */
    private void updateItemField(final String text, final String flag) {
        // With no records there is nothing to change, so the store is not touched either.
        if (ListUtils.isEmpty(smsItems)) {
            return;
        }

        int size = smsItems.size();
        for (int index = 0; index < size; index++) {
            UnsentMessage itemsBean = smsItems.get(index);
            // 根据标记操作相应字段
            if (StringUtils.allSameNonEmpty("update_letter", flag)) {
                if (!StringUtils.allSameNonEmpty(itemsBean.getLetter(), text)) {
                    itemsBean.setLetter(text);
                }
            } else {
                if (!StringUtils.allSameNonEmpty(itemsBean.getShelfNumber(), text)) {
                    itemsBean.setShelfNumber(text);
                }
            }
        }

        // 更新数据库
        final List<UnsentMessage> snapshot = new ArrayList<>(smsItems);
        // batchSetField runs on Schedulers.single() and its result comes back on the main thread;
        // a false result or an error leaves the adapter as it is, even though the in-memory
        // records were already changed.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(smsModel.batchSetField(text, snapshot, flag));
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (!success) {
                            return;
                        }

                        // 成功后刷新手机列表
                        phoneAdapter.setData(smsItems);
                    }

                       @Override
                       public void onError(Throwable e) {
                       }

                       @Override
                       public void onComplete() {
                       }

                   });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新获取模版
        SendSmsNewNetManager.getCurrentTemplate(templateTask);
        if (letterPopup != null) {
            letterPopup.dismiss();
        }
        // Reloads the list from the store, so records changed elsewhere while this screen was in
        // the background are shown.
        refreshPhoneList();
        SendSmsHelper.restoreSendInfo(tvLetter, etShelfNumber, etFlowNumber);
    }

    private void showTemplate(String title, String content) {
        tvTemplateTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        tvMsgTemplateContent.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    @TargetApi(16)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 短信模版
            case R.id.rl_msg_template: {
                startActivity(new Intent(this, MsgTemplateListActivity.class));
                break;
            }
            // 字母选择框
            case R.id.tv_letter: {
                letterPopup.setWidth(tvLetter.getWidth());
                letterPopup.showAsDropDown(tvLetter);
                ArrowDrawableUtils.setDrawableRight(this, tvLetter, R.drawable.arrow_up_gray);
                break;
            }
            // 拍照输入电话
            case R.id.iv_camera_phone: {
                if (PhoneUtils.isFastClick(1500)) {
                    return;
                }
                break;
            }
            // 语音输入电话
            case R.id.iv_voice_phone: {
                // If the GIF is not playing, voice input is off, so recognition and the animation
                // start and the icon gets a blue border; otherwise resetLoadingView is given the
                // handler, message code 1, the recognizer, the GIF and the icon.
                if (!gifDrawable.isPlaying()) {
                    ToastUtils.show("语音录入已开启");
                    ivVoicePhone.setBackground(ContextCompat.getDrawable(this,
                            R.drawable.shape_border_blue));
                    voiceHelper.start(voiceCallback);
                    if (null != gifDrawable) {
                        gifDrawable.start();
                    }
                } else {
                    ToastUtils.show("语音录入已关闭");
                    SendSmsHelper.resetLoadingView(delayHandler, 1, voiceHelper, gifDrawable, ivVoicePhone, this);
                }
                break;
            }
            // 右边删除按钮
            case R.id.right: {
                // With no records, the confirm dialog is not shown at all.
                if (ListUtils.isEmpty(smsItems)) {
                    return;
                }
                showClearDialog();
                break;
            }
            // 确认发送
            case R.id.btn_send_msg: {
                if (ListUtils.isEmpty(smsItems)) {
                    return;
                }

                // 构造post
                List<SendSmsNewReq.Request.ItemsBean> items = new ArrayList<>();
                // Records are walked from last to first, so the request lists them in reverse of
                // smsItems order.
                int size = smsItems.size();
                for (int index = size - 1; index >= 0; index--) {
                    UnsentMessage itemsBean = smsItems.get(index);
                    String phone = itemsBean.getPhone();
                    String flow = itemsBean.getFlowNumber();

                    // 设置焦点
                    int seq = size - index - 1;
                    if (seq <0 || seq >= size) {
                        return;
                    }

                    // 验证手机号是否为数字
                    if (!PhoneUtils.isValidPhone(phone, false)) {
                        rvPhoneList.scrollToPosition(seq);
                        ToastUtils.show("发送失败，手机号格式不正确");
                        return;
                    }

                    // 若流水号不为空且长度不为4
                    if (!StringUtils.isEmpty(flow)
                            && flow.length() != 4) {
                        rvPhoneList.scrollToPosition(seq);
                        ToastUtils.show("发送失败，手机号格式不正确");
                        return;
                    }

                    // 拼接取件码
                    String letter = itemsBean.getLetter();
                    String shelf = itemsBean.getShelfNumber();
                    SendSmsNewReq.Request.ItemsBean item = new SendSmsNewReq.Request.ItemsBean();
                    item.setRecePhone(phone);
                    // The pickup code is letter, shelf and flow joined with no separator; for
                    // example A, 12 and 0003 give A120003.
                    item.setPickCode(letter + shelf + flow);
                    items.add(item);
                }

                // Nothing is sent until the user confirms in this dialog.
                showSendConfirm(items);
                break;
            }
        }
    }

    // 清空弹窗
    private void showClearDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText(getString(R.string.tip));
        dialog.setMessageText("是否删除全部未发送信息？");
        dialog.setConfirmButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If deleting from the store fails, the list is kept and the dialog stays open,
                // because the return comes before close.
                if (smsModel.deleteAll()) {
                    smsItems.clear();
                    phoneAdapter.setData(smsItems);
                    SendSmsHelper.bindCount(tvPhoneCount, smsItems, btnSendMsg);
                } else {
                    ToastUtils.show("删除失败");
                    return;
                }
                dialog.close();
            }
        });
        dialog.setCancelButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
        dialog.showDialog();
    }

    // 发送弹窗
    private void showSendConfirm(final List<SendSmsNewReq.Request.ItemsBean> items) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText(getString(R.string.tip));
        dialog.setMessageText("是否使用当前模版发送？");
        dialog.setConfirmButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the built items with the template content from the latest template
                // response; the result is handled by sendTask.
                SendSmsNewNetManager.sendMsg(sendTask, items, templateContent);
                dialog.close();
            }
        });
        dialog.setCancelButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
        dialog.showDialog();
    }

    // 刷新手机号列表
    private void refreshPhoneList() {
        // The store is the source of truth: each refresh replaces the list contents with findAll
        // and then rebinds the adapter, the count and the send button.
        List<UnsentMessage> list = smsModel.findAll();
        if (!ListUtils.isEmpty(smsItems)) {
            smsItems.clear();
        }
        smsItems.addAll(list);
        phoneAdapter.setData(smsItems);
        SendSmsHelper.bindCount(tvPhoneCount, smsItems, btnSendMsg);
    }

    @Override
    public void onResult(UnsentMessage ditItemsBean) {
        // Called from the adapter's listener; unmarkPrevious works on the given record, the store
        // and the list, and the list is then reloaded from the store.
        SendSmsHelper.unmarkPrevious(ditItemsBean, smsModel, smsItems);
        refreshPhoneList();
    }

    @Override
    public void onPositionChanged(int newPostion) {
        // Opens SendSmsHelper's batch modify dialog for the chosen position, using the store, the
        // list, the inflater and the adapter.
        SendSmsHelper.showBatchModifyDialog(newPostion, smsModel, smsItems, inflater, this, phoneAdapter);
    }

    @Override
    public void onPhoneResult(String phone, UnsentMessage ditItemsBean) {
        // The record is updated in the store at once, but the list is reloaded only after 100 ms,
        // through handler message 2.
        SendSmsHelper.markRecord(smsModel, phone, ditItemsBean);
        // 刷新手机列表
        delayHandler.sendEmptyMessageDelayed(2, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same reset as turning voice input off, so recognition and the GIF are handled
        // the same way whenever the screen leaves the foreground.
        SendSmsHelper.resetLoadingView(delayHandler, 1, voiceHelper, gifDrawable, ivVoicePhone, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared record list through ListUtils.releaseList.
        ListUtils.releaseList(smsItems);

        SendSmsHelper.restoreSendInfo(tvLetter, etShelfNumber, etFlowNumber);
        if (null != delayHandler) {
            delayHandler.removeMessages(1);
            // Pending restarts of voice recognition are removed before the handler reference is
            // dropped.
            delayHandler = null;
        }
    }
}
