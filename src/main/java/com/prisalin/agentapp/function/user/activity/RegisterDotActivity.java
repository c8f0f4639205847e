/*
 * Second registration step: collects a dot's name, code, assign number, responsible person and
 * contact phone, then submits them. Typing in the name field searches dots through branchNameTask,
 * and typing in the assign field searches assign entries through assignTask. Both searches share
 * one PopupWindow and ListView, swapping in BranchAdapter or AssignAdapter, and a pick from either
 * adapter writes back into the edits. When the intent's register_from is 'register_other_store' or
 * 'register_user_type', dotInfoTask prefills the form. The next-step button validates, sends
 * registerTask, and on success opens RegisterOtherStoreActivity with the same user id.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.adapter.AssignAdapter;
import com.prisalin.agentapp.function.user.adapter.BranchAdapter;
import com.prisalin.agentapp.function.user.net.GetDotInfoReq;
import com.prisalin.agentapp.function.user.net.GetDotInfoRes;
import com.prisalin.agentapp.function.user.net.RegisterBranch2Req;
import com.prisalin.agentapp.function.user.net.RegisterBranch2Res;
import com.prisalin.agentapp.function.user.net.SearchBranchReq;
import com.prisalin.agentapp.function.user.net.SearchBranchRes;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

import java.util.List;

public class RegisterDotActivity extends BaseActivity implements View.OnClickListener {

    private EditText dotNameEdit;
    private EditText dotCodeEdit;
    private EditText dotBranchEdit;
    private EditText mainPersonEdit;
    private EditText contactPhoneEdit;
    private Button nextStepButton;

    private ImageView step1Icon;
    private ImageView step2Icon;
    private ImageView stepThreeIcon;
    private TextView accountInfoLabel;
    private TextView dotInfoLabel;
    private TextView storeInfoLabel;

    /**
     * One popup serves both searches, so whichever task answered last decides which adapter the
     * list shows and which edit the popup sits above.
     */
    private PopupWindow popupWindow;
    private ListView popupListView;
    private View popupView;

    private BranchAdapter branchAdapter;
    private AssignAdapter assignAdapter;

    /**
     * Read from the 'register_user_id' extra; it is sent with the prefill lookup and the
     * registration, and forwarded to the store screen.
     */
    private String userId;
    /**
     * Read from the 'register_from' extra; only the two values tested in loadIntentData start a
     * prefill.
     */
    private String registerFrom;
    private String pendingText = "";

    /**
     * Runs on every change to the name field, including programmatic setText calls, which is why
     * the selection callback detaches it before writing.
     */
    private TextWatcher dotNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Any name change invalidates the chosen code and assign number. The code is cleared
            // first, so when clearing the assign field fires dotBranchWatcher, that watcher sees
            // an empty code and returns without searching.
            dotCodeEdit.setText("");
            dotBranchEdit.setText("");

            String value = s.toString();
            // Empty text, for example after deleting the last character, only hides the popup and
            // sends no request.
            if (value.length() <= 0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            } else {
                // Text such as '123456' goes as the id argument with an empty name; '12345' or
                // 'North' goes as the name with an empty id.
                if (value.length() == 6 && PhoneUtils.isNumeric(value)) {//6位数字时按网点编号搜索
                    UserNetManager.searchDotByNameOrID(branchNameTask,
                            value, "");
                } else {
                    UserNetManager.searchDotByNameOrID(branchNameTask, "", value);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Searches assign entries inside the currently chosen dot, so it does nothing while the code
     * field is empty; the code is normally filled by picking a dot from the popup.
     */
    private TextWatcher dotBranchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String value = s.toString();

            if (dotCodeEdit.getText().length() <= 0) {
                return;
            }
            if (value.length() <= 0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            } else {
                // Same six-digit rule: '000123' is sent as an assign id, and shorter or
                // non-numeric text is sent as a name. Both kinds of search are scoped by the
                // current code.
                if (value.length() == 6 && PhoneUtils.isNumeric(value)) {//6位数字时按分配号搜索
                    UserNetManager.searchBranchByNameOrID(assignTask,
                            dotCodeEdit.getText().toString(), value, "");
                } else {
                    UserNetManager.searchBranchByNameOrID(assignTask,
                            dotCodeEdit.getText().toString(), "", value);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles dot search results by loading them into the shared popup through BranchAdapter and
     * showing it above the name field.
     */
    private HttpTask branchNameTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSuccess((SearchBranchReq) req, (SearchBranchRes) res);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleFailure((SearchBranchReq) req, (SearchBranchRes) res);
        }

        public void handleSuccess(SearchBranchReq req, SearchBranchRes res) {
            SearchBranchRes.Response response = res.getBody();

            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            List<SearchBranchRes.Response.DataBean> branchResults = response.getData();
            boolean result = response.isResult();
            // A true result with an empty list only shows a toast and leaves the popup as it was.
            // A false result or a null list shows the server message, or a generic one when that
            // message is empty.
            if (result && branchResults != null) {
                if (branchResults.size() <= 0) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // The adapter is set again each time because the same ListView may last have shown
                // assign results.
                popupListView.setAdapter(branchAdapter);
                branchAdapter.setItems(branchResults);
                int[] offsets = calculatePopupOffset(dotNameEdit, popupView);
                popupWindow.showAtLocation(dotNameEdit, Gravity.START | Gravity.TOP,
                        offsets[0], offsets[1]);
            } else {
                String message = response.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                ToastUtils.show(message);
            }
        }

        // Falls back to HttpTask's own failure handling.
        public void handleFailure(SearchBranchReq req, SearchBranchRes res) {
            super.onFalseMsg(req, res);
        }

    };

    /**
     * Mirrors branchNameTask for assign results: it uses AssignAdapter and places the popup above
     * the assign field.
     */
    private HttpTask assignTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSuccess((SearchBranchReq) req, (SearchBranchRes) res);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleFailure((SearchBranchReq) req, (SearchBranchRes) res);
        }

        public void handleSuccess(SearchBranchReq req, SearchBranchRes res) {
            SearchBranchRes.Response response = res.getBody();

            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            List<SearchBranchRes.Response.DataBean> assignResults = response.getData();

            boolean result = response.isResult();
            if (result && assignResults != null) {
                if (assignResults.size() <= 0) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                popupListView.setAdapter(assignAdapter);
                assignAdapter.setItems(assignResults);
                int[] offsets = calculatePopupOffset(dotBranchEdit, popupView);
                popupWindow.showAtLocation(dotBranchEdit, Gravity.START | Gravity.TOP,
                        offsets[0], offsets[1]);
            } else {
                String message = response.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                ToastUtils.show(message);
            }
        }

        public void handleFailure(SearchBranchReq req, SearchBranchRes res) {
            super.onFalseMsg(req, res);
        }

    };

    /**
     * Prefill lookup: only a true result with a data object fills the form; anything else shows a
     * toast.
     */
    private HttpTask dotInfoTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSuccess((GetDotInfoReq) req, (GetDotInfoRes) res);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleFailure((GetDotInfoReq) req, (GetDotInfoRes) res);
        }

        public void handleSuccess(GetDotInfoReq req, GetDotInfoRes res) {
            GetDotInfoRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            GetDotInfoRes.Response.DataBean dotInfoEntity = response.getData();
            boolean result = response.isResult();
            if (result && dotInfoEntity != null) {
                fillDotInfo(dotInfoEntity);
            } else {
                String message = response.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                ToastUtils.show(message);
            }
        }

        public void handleFailure(GetDotInfoReq req, GetDotInfoRes res) {
            super.onFalseMsg(req, res);
        }
    };

    /**
     * Submit handler. A true result with data moves on to the store step; otherwise a toast shows
     * the message and the user stays here. Only onTrueMsg is overridden, so failures reach
     * HttpTask's own onFalseMsg.
     */
    private HttpTask registerTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSuccess((RegisterBranch2Req) req, (RegisterBranch2Res) res);
        }

        public void handleSuccess(RegisterBranch2Req req, RegisterBranch2Res res) {
            RegisterBranch2Res.Response response = res.getBody();

            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            RegisterBranch2Res.Response.DataBean registerBranchEntity = response.getData();
            boolean result = response.isResult();
            if (result && registerBranchEntity != null) {
                openRegisterOtherStore();
            } else {
                String message = response.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                ToastUtils.show(message);
            }
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_register_dot);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.tab_register));
    }

    /**
     * Views are bound before loadIntentData, so the prefill callback has edits to write into.
     * initPopup creates popupWindow and popupListView, which the search callbacks use.
     */
    @Override
    protected void initView() {
        super.initView();
        dotNameEdit = (EditText) findViewById(R.id.et_dot_name);
        dotCodeEdit = (EditText) findViewById(R.id.et_dot_code);
        dotBranchEdit = (EditText) findViewById(R.id.et_dot_branch);
        mainPersonEdit = (EditText) findViewById(R.id.et_main_person);
        contactPhoneEdit = (EditText) findViewById(R.id.et_contact_phone);

        nextStepButton = (Button) findViewById(R.id.btn_next_step);

        step1Icon = (ImageView) findViewById(R.id.iv_step1);
        step2Icon = (ImageView) findViewById(R.id.iv_step2);
        stepThreeIcon = (ImageView) findViewById(R.id.iv_step3);
        accountInfoLabel = (TextView) findViewById(R.id.tv_step2);
        dotInfoLabel = (TextView) findViewById(R.id.tv_step2);
        storeInfoLabel = (TextView) findViewById(R.id.tv_step3);

        nextStepButton.setOnClickListener(this);

        loadIntentData();
        initStepsAndWatchers();
        initPopup();
    }

    /**
     * Marks step 2 as current, using the highlighted drawable for the second icon and white text
     * for the dot label while the other labels stay grey. It then wires both adapters' pick
     * callbacks and attaches the watchers last.
     */
    private void initStepsAndWatchers() {
        step1Icon.setImageResource(R.drawable.register_step1_n);
        step2Icon.setImageResource(R.drawable.register_step2_h);
        stepThreeIcon.setImageResource(R.drawable.register_step3_n);

        accountInfoLabel.setText(getResources().getString(R.string.text_account_info));
        accountInfoLabel.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));

        dotInfoLabel.setText(getResources().getString(R.string.text_dot_info));
        dotInfoLabel.setTextColor(ContextCompat.getColor(this, R.color.text_white));

        storeInfoLabel.setText(getResources().getString(R.string.text_store_info));
        storeInfoLabel.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));

        branchAdapter = new BranchAdapter(this);
        assignAdapter = new AssignAdapter(this);

        branchAdapter.setListener(new BranchAdapter.OnBranchSelectedListener() {
            @Override
            public void onBranchSelected(SearchBranchRes.Response.DataBean dotInfo) {
                // The watcher is detached while the picked dot is written. Otherwise setText would
                // clear the code being filled and start a new search.
                dotNameEdit.removeTextChangedListener(dotNameWatcher);

                String dotName = StringUtils.isEmpty(dotInfo.getBranchName()) ? "" : dotInfo.getBranchName();
                String dotCode = StringUtils.isEmpty(dotInfo.getBranchId()) ? "" : dotInfo.getBranchId();

                dotNameEdit.setText(dotName);
                // The code is written while the name watcher is off, so it survives. With a code
                // present, dotBranchWatcher can now search assign entries for it.
                dotCodeEdit.setText(dotCode);

                // Moves the cursor to the end so that further typing appends to the picked name.
                dotNameEdit.setSelection(dotNameEdit.getText().length());
                dotNameEdit.addTextChangedListener(dotNameWatcher);

                popupWindow.dismiss();
            }
        });

        assignAdapter.setListener(new AssignAdapter.OnAssignSelectedListener() {
            @Override
            public void onAssignSelected(SearchBranchRes.Response.DataBean assignInfo) {
                // Same detach, write, reattach pattern, so inserting the picked assign id does not
                // start another assign search.
                dotBranchEdit.removeTextChangedListener(dotBranchWatcher);

                String assignId = StringUtils.isEmpty(assignInfo.getAssignId()) ? "" : assignInfo.getAssignId();
                dotBranchEdit.setText(assignId);
                dotBranchEdit.setSelection(dotBranchEdit.getText().length());
                dotBranchEdit.addTextChangedListener(dotBranchWatcher);

                popupWindow.dismiss();
            }
        });

        dotNameEdit.setSelection(dotNameEdit.getText().toString().trim().length());
        // Watchers go on only after both adapters and their callbacks exist, because a text change
        // leads to results shown through them.
        dotNameEdit.addTextChangedListener(dotNameWatcher);
        dotBranchEdit.addTextChangedListener(dotBranchWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化popupWindow弹出
     */
    private void initPopup() {
        // Inflated with no parent view, so the popup supplies the layout. INPUT_METHOD_NEEDED with
        // ADJUST_RESIZE lets the list appear while the keyboard is open for typing.
        popupView = LayoutInflater.from(this).inflate(
                R.layout.pop_dot_list, null);
        popupWindow = new PopupWindow(this);
        popupWindow
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setContentView(popupView);

        popupListView = (ListView) popupView.findViewById(R.id.pop_list);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the popup a transparent background together with outside touchability lets a tap
        // outside the list dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Returns the x and y values for showAtLocation with START|TOP gravity. x aligns the popup's
     * unconstrained measured width to the right screen edge, and y puts its bottom on the anchor's
     * top edge. Example: screen width 1080, popup measured 1080 by 400, anchor top at 900 gives
     * {0, 500}, so the list opens upward over the content above the field.
     */
    private int[] calculatePopupOffset(View anchor, View popup) {
        int[] location = new int[2];
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);

        int anchorHeight = anchor.getHeight();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popup.getMeasuredHeight();

        location[0] = screenWidth - popup.getMeasuredWidth();
        location[1] = anchorLoc[1] - popupHeight;

        return location;
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        registerFrom = intent.getStringExtra("register_from");
        userId = intent.getStringExtra("register_user_id");

        // Any other or missing register_from leaves the form empty for manual entry.
        if (StringUtils.equals("register_other_store", registerFrom) || StringUtils.equals("register_user_type", registerFrom)) {
            UserNetManager.getDotInfoRequest(dotInfoTask, userId);
        }
    }

    private void fillDotInfo(GetDotInfoRes.Response.DataBean dotInfo) {
        if (dotInfo == null) {
            return;
        }

        // Missing values become empty strings. When the watchers are attached, writing the name
        // first matters: dotNameWatcher clears the code and assign fields and starts a dot search,
        // and the following setText calls then restore both fields.
        String branchName = StringUtils.isEmpty(dotInfo.getBranchName()) ? "" : dotInfo.getBranchName();
        String branchId = StringUtils.isEmpty(dotInfo.getBranchId()) ? "" : dotInfo.getBranchId();
        String assignId = StringUtils.isEmpty(dotInfo.getAssignId()) ? "" : dotInfo.getAssignId();
        String branchPerson = StringUtils.isEmpty(dotInfo.getBranchPerson()) ? "" : dotInfo.getBranchPerson();
        String branchPhone = StringUtils.isEmpty(dotInfo.getBranchPhone()) ? "" : dotInfo.getBranchPhone();

        dotNameEdit.setText(branchName);
        dotCodeEdit.setText(branchId);
        dotBranchEdit.setText(assignId);
        mainPersonEdit.setText(branchPerson);
        contactPhoneEdit.setText(branchPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                // A failed check has already shown its toast, so no request is sent.
                if (!validateInput()) {
                    return;
                }
                submitRegister();
                break;
            default:
                break;
        }
    }

    private void submitRegister() {
        // All five fields are trimmed before sending. The code and assign number are whatever the
        // picks or manual typing left in those edits.
        String branchCode = dotCodeEdit.getText().toString().trim();
        String branchName = dotNameEdit.getText().toString().trim();
        String assignNum = dotBranchEdit.getText().toString().trim();
        String branchPerson = mainPersonEdit.getText().toString().trim();
        String branchPhone = contactPhoneEdit.getText().toString().trim();

        UserNetManager.registerBranch2(registerTask,
                userId, branchCode, branchName, assignNum, branchPerson, branchPhone);
    }

    private void openRegisterOtherStore() {
        // Tags the store screen with 'register_dot' as its register_from and forwards the same
        // user id. This activity is not finished, so back returns here.
        Intent intent = new Intent(this, RegisterOtherStoreActivity.class);
        intent.putExtra("register_from", "register_dot");
        intent.putExtra("register_user_id", userId);
        startActivity(intent);
    }

    /*********************************数据验证***********************************/
    private boolean validateInput() {
        // Checks run in screen order and stop at the first failure, each showing a string
        // resource. The name must be non-empty and at least 4 characters after trimming ('abc'
        // fails, 'abcd' passes). The code and the person must be non-empty, and the phone must be
        // non-empty and accepted by PhoneUtils.isPhoneNumber. The assign field is not among the
        // checked fields.
        if (dotNameEdit != null) {
            String dotName = dotNameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(dotName)) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_name));
                return false;
            } else if (dotName.length() < 4) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_correct_name));
                return false;
            }
        }

        if (dotCodeEdit != null) {
            String dotCode = dotCodeEdit.getText().toString().trim();
            if (StringUtils.isEmpty(dotCode)) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_code));
                return false;
            }
        }

        if (mainPersonEdit != null) {
            String mainPerson = mainPersonEdit.getText().toString().trim();
            if (StringUtils.isEmpty(mainPerson)) {
                ToastUtils.show(getResources().getString(R.string.hint_main_person));
                return false;
            }
        }

        if (contactPhoneEdit != null) {
            String phone = contactPhoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.show(getResources().getString(R.string.hint_contact_phone));
                return false;
            } else if (!PhoneUtils.isPhoneNumber(contactPhoneEdit.getText().toString().trim(), false)) {
                ToastUtils.show(getResources().getString(R.string.hint_contact_current_phone));
                return false;
            }
        }

        return true;
    }
}
