/*
 * Edits one customer record, received as the "info" extra, and submits it by one of three requests
 * chosen by the record's type. init loads the record, and initView binds the widgets before
 * fillForm fills them in with the phone shown masked. On save the input is validated and sent
 * through addVisitTask for "add_visit" records, firstToVisitTask for "first" records, or editTask
 * for all others. Each success handler posts a refresh KeyValue on EventBus and closes the screen.
 * A type picker dialog can set the type label, and an OCR screen started with request code 1 can
 * set the phone.
 */
package com.prisalin.agentapp.function.userlist.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovel.voice.RecordListener;
import com.minovel.voice.VoiceRecognizer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.activity.OcrActivity;
import com.prisalin.agentapp.function.problemexpress.adapter.ProblemTypeAdapter;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.EditUserReq;
import com.prisalin.agentapp.function.userlist.net.EditUserRes;
import com.prisalin.agentapp.function.userlist.net.FirstToVisitReq;
import com.prisalin.agentapp.function.userlist.net.FirstToVisitRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditUserActivity extends BaseActivity implements View.OnClickListener {
    private UserInfo manager;
    private UserInfoBean userInfo;
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText addressEdit;
    private ImageView cameraView;
    private ImageView voiceView;
    private Button saveButton;
    private LinearLayout voiceCameraLayout;
    /**
     * The array order defines the index kept in selectedType and shown by the picker's adapter, so
     * reordering it changes which label a stored index means.
     */
    private String[] typeLabels = {"需派送", "出差", "有投诉", "其他"};
    /**
     * -1 means no type is selected; fillForm sets it from the record's label, so the second label
     * gives 1 and an unlisted or null label gives -1.
     */
    private int selectedType = -1;
    private TextView typeText;
    private VoiceRecognizer recorder;
    private ProblemTypeAdapter<String> typeAdapter;
    /**
     * On success, add-visit shares handleEditResult with editTask, so both report errors and
     * refresh lists in the same way.
     */
    HttpTask addVisitTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object requestBody, Object result) {
            handleAddVisitResult((AddVisitUserReq) requestBody, (EditUserRes) result);
        }

        public void handleAddVisitResult(AddVisitUserReq req, EditUserRes result) {
            handleEditResult(result);
        }
    };

    HttpTask editTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object requestBody, Object result) {
            handleEditUserResult((EditUserReq) requestBody, (EditUserRes) result);
        }

        public void handleEditUserResult(EditUserReq req, EditUserRes result) {
            handleEditResult(result);
        }
    };

    /**
     * Applies the same null-body and result-flag checks as handleEditResult, but to a
     * FirstToVisitRes.
     */
    HttpTask firstToVisitTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object requestBody, Object result) {
            handleFirstToVisitResult((FirstToVisitReq) requestBody, (FirstToVisitRes) result);
        }

        public void handleFirstToVisitResult(FirstToVisitReq req, FirstToVisitRes result) {
            FirstToVisitRes.Response resp = result.getBody();
            if (resp == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            if (!resp.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "接口异常" : resp.getMessage());
                return;
            }
            // The event key follows the record type: "first" records refresh the first-user list
            // and every other type the visit list; UserQueryActivity reruns its search on either
            // key.
            KeyValue refreshKeyValue = StringUtils.allSameNonEmpty("first", userInfo.getType()) ? new KeyValue<>("user_update_first", true) : new KeyValue<>("user_update_visit", true);
            EventBus.getDefault().post(refreshKeyValue);
            finish();
        }
    };

    private RecordListener recordListener = new RecordListener() {

    };

    @Override
    protected void init() {
        super.init();
        // initTopBar, fillForm and the save path all read userInfo.getType(), so the record must
        // be loaded before they run.
        manager = UserPrefs.getUser();
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("info");
        setContentView(R.layout.activity_edit_user);

    }

    @Override
    protected void initTopBar() {
        super.initTopBar();

        setTopBarLayout(R.layout.common_top_bar);
        // Only "shangmen" records get the visit_user title; all other types, including "first",
        // get add_visit_user.
        if (StringUtils.allSameNonEmpty("shangmen", userInfo.getType())) {
            setTopTitleAndLeft(getResources().getString(R.string.visit_user));
        } else {
            setTopTitleAndLeft(getResources().getString(R.string.add_visit_user));

        }

    }

    @Override
    protected void initView() {
        super.initView();

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nameEdit = (EditText) findViewById(R.id.et_name);
        addressEdit = (EditText) findViewById(R.id.et_address);
        cameraView = (ImageView) findViewById(R.id.iv_camera);
        voiceView = (ImageView) findViewById(R.id.iv_voice);
        saveButton = (Button) findViewById(R.id.btn_save);
        typeText = (TextView) findViewById(R.id.tv_choose_type);
        voiceCameraLayout = (LinearLayout) findViewById(R.id.voice_camera_layout);
        cameraView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        typeText.setOnClickListener(this);
        fillForm();
    }

    private void fillForm() {

        if (userInfo != null) {
            // The field shows the masked phone, and onClick treats a '*' in the field as an
            // untouched mask and sends the stored number instead.
            phoneEdit.setText(StringUtils.maskPhone(userInfo.getPhone()));
            nameEdit.setText(userInfo.getName());
            addressEdit.setText(userInfo.getAddress());
            String label = userInfo.getLabel();
            typeText.setText(label);
            // indexOf matches the label text exactly, so a label that differs from every entry
            // leaves nothing preselected in the picker.
            selectedType = Arrays.asList(typeLabels).indexOf(label);
        }
        // For "first" records the phone cannot be edited and the voice and camera inputs are
        // hidden; the firstToVisit request does not take a phone.
        if (StringUtils.allSameNonEmpty("first", userInfo.getType())) {
            phoneEdit.setEnabled(false);
            voiceCameraLayout.setVisibility(View.INVISIBLE);
        } else {
            phoneEdit.setEnabled(true);
            voiceCameraLayout.setVisibility(View.VISIBLE);
        }
        // The recognizer is created once per screen and released in onDestroy.
        recorder = new VoiceRecognizer(context, true);
        // One adapter is reused by every showTypeDialog call; each opening resets its selection
        // from selectedType.
        typeAdapter = new ProblemTypeAdapter<String>(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_camera:
                // Request code 1 is the only case handleCameraResult acts on.
                startActivityForResult(new Intent(this, OcrActivity.class), 1);
                break;
            case R.id.btn_save:
                String phone = phoneEdit.getText().toString().trim();
                // a masked number was not edited, so the stored one is sent
                phone = (phone.contains("*") ? userInfo.getPhone() : phone);
                String name = nameEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                // The type is sent as the label text, not as the index in typeLabels.
                String type = typeText.getText().toString();
                if (!validateInput(phone, name, address, type)) {
                    return;
                }
                // The record type picks the request: "add_visit" sends type "shangmen" with the
                // record's id and state, "first" goes to firstToVisit, and anything else to
                // editUserInfo with its own type.
                if (StringUtils.allSameNonEmpty("add_visit", userInfo.getType())) {
                    UserListManager.addVisitUser(addVisitTask, "shangmen", phone, name, address, String.valueOf(userInfo.getId()), String.valueOf(userInfo.getState()), type);
                } else if (StringUtils.allSameNonEmpty("first", userInfo.getType())) {
                    // firstToVisit takes a list of ids, so this record is wrapped in a one-element
                    // list; no phone is sent on this path.
                    List<Integer> selectedIds = new ArrayList<>();
                    selectedIds.add(userInfo.getId());
                    UserListManager.firstToVisit(firstToVisitTask, name, address, selectedIds, String.valueOf(userInfo.getState()), type);
                } else {
                    UserListManager.editUserInfo(editTask, String.valueOf(userInfo.getId()), userInfo.getType(), String.valueOf(userInfo.getState()), phone, name, address, type);
                }
                break;
            case R.id.tv_choose_type:
                showTypeDialog(Arrays.asList(typeLabels));
                break;
            case R.id.iv_voice:
                // Recording only starts while phoneEdit has no tag or a false Boolean tag.
                if (phoneEdit.getTag() == null || (Boolean) phoneEdit.getTag() == false) {
                    recorder.start(recordListener);
                }
                break;
            default:
                break;
        }
    }

    public void showTypeDialog(final List<String> problemTypes) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_dialog_goods_type, null);
        final GridView typeListView = (GridView) view.findViewById(R.id.gv_type);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sureView = (TextView) view.findViewById(R.id.tv_ensure);

        typeListView.setAdapter(typeAdapter);
        typeAdapter.setItems(problemTypes);
        // Preselects the committed choice, so reopening the dialog drops a tap that was never
        // confirmed.
        typeAdapter.setSelectedPosition(selectedType);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and selectedType change only when the user confirms; if the adapter
                // still reports -1, both stay as they were.
                selectedType = typeAdapter.getSelectedPosition();
                if (-1 != selectedType) {
                    String type = problemTypes.get(selectedType);
                    typeText.setText(type);
                }
                dialog.dismiss();
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A tap only moves the highlight in the adapter; nothing is committed until the
                // ensure button is pressed.
                typeAdapter.setSelectedPosition(position);
            }
        });

        dialog.setContentView(view);
        // Gravity is set on the window after setContentView, so the dialog sits at the bottom of
        // the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * A null body and a false result flag both show a toast and keep the screen open, using the
     * server message when it has one; only success posts the refresh event and finishes.
     */
    private void handleEditResult(EditUserRes result) {
        EditUserRes.Response resp = result.getBody();
        if (resp == null) {
            ToastUtils.showToast("接口异常");
            return;
        }
        if (!resp.isResult()) {
            ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "接口异常" : resp.getMessage());
            return;
        }
        KeyValue refreshKeyValue = StringUtils.allSameNonEmpty("first", userInfo.getType()) ? new KeyValue<>("user_update_first", true) : new KeyValue<>("user_update_visit", true);
        EventBus.getDefault().post(refreshKeyValue);
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast. The phone is
     * checked on every path, including "first" records where it is not sent.
     */
    private boolean validateInput(String phone, String name, String address, String type) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(phone, false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入地址");
            return false;
        }
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showToast("请选择客户类型");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleCameraResult(requestCode, data);
    }

    public void handleCameraResult(int requestCode, Intent data) {
        // A cancelled OCR screen returns no Intent, so nothing changes.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case 1:
                String phone = data.getStringExtra("phone");
                // An empty OCR result leaves the current phone text in place.
                if (!TextUtils.isEmpty(phone)) {
                    phoneEdit.setText(phone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The recognizer is released and nulled before super.onDestroy so it is not used again.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
