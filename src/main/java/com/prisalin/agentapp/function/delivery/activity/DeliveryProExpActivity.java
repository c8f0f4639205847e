/*
 * Shows a problem parcel from intent extras (tracking number, courier key, state) and lets the
 * user file it as a problem or send it back to the courier company. Tapping the type label fetches
 * problem types for the courier key and shows them in a bottom grid dialog; only the confirm
 * button copies the highlighted entry into selectedIndex, selectedProblemType and the label. Both
 * buttons first require a chosen type, then set operation, which the save callback later reads to
 * pick its success message. Every response except a missing body or code -1 ends with a
 * "back_state" event carrying the state extra, and the page closes.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.adapter.ProblemTypeAdapter;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemTypeReq;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 问题件快递详情(问题件录入)页面
 *
 */
public class DeliveryProExpActivity extends BaseActivity implements View.OnClickListener {
    //问题件快递单号  问题件所属快递  问题件类型  问题件基本信息录入框
    private TextView shipNoText, expressText, problemTypeText;
    private EditText problemInfoEdit;
    private Button saveButton, backButton;

    //问题件所属快递  问题件状态
    private String company, state;

    /**
     * Created once in initProblemTypeData and reused by every type dialog, so its items and
     * highlighted position carry over from one dialog to the next.
     */
    public ProblemTypeAdapter<GetProblemTypeRes.Response.DataBean> problemTypeAdapter;
    /**
     * Grid position of the last confirmed type, with -1 meaning none. It is reset to -1 after
     * every save response but selectedProblemType is not, so only the cleared label stops a second
     * submit.
     */
    private int selectedIndex = -1;
    // 选中的问题类型
    private GetProblemTypeRes.Response.DataBean selectedProblemType = null;
    /**
     * Must be set before submitProblemExpress runs, because saveTask reads it only when the
     * response arrives.
     */
    private String operation;// save_problem_express:保存，back_to_company:退回


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_delivery_problem_express);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.handle_problem));
    }

    @Override
    protected void initView() {
        super.initView();
        //获取控件
        shipNoText = (TextView) findViewById(R.id.tv_ship_no);
        expressText = (TextView) findViewById(R.id.tv_express);
        problemTypeText = (TextView) findViewById(R.id.tv_problem_type);
        problemInfoEdit = (EditText) findViewById(R.id.et_problem_info);
        saveButton = (Button) findViewById(R.id.btn_save_info);
        backButton = (Button) findViewById(R.id.btn_back_to_express);
        //设置监听
        problemTypeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Calls initProblemTypeData after super.onCreate because that method writes into shipNoText
     * and expressText and needs them already bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 数据初始化
        initProblemTypeData();
    }

    private void initProblemTypeData() {
        // The adapter must exist before the first type dialog, which calls setItems and
        // setSelectedPosition on it.
        problemTypeAdapter = new ProblemTypeAdapter<>(this);
        // 所有物流公司显示名称
        String[] companys = getResources().getStringArray(R.array.company);
        // 所有物流公司标识
        String[] expresses = getResources().getStringArray(R.array.express);
        // 获取intent对象
        Intent intent = getIntent();
        // 获取问题件快递单号
        String shipId = intent.getStringExtra("shipId");
        //获取问题件所属快递
        company = intent.getStringExtra("company");
        //获取问题件状态
        state = intent.getStringExtra("state");
        // 给问题件快递单号赋值
        shipNoText.setText(shipId);
        // 获取该物流公司列表
        List<String> companyList = Arrays.asList(expresses);
        // The two resource arrays are parallel: the courier key's index in the express array
        // selects the display name at the same index in the company array. For example, a key that
        // is the third express entry shows the third company entry.
        if (!ListUtils.isEmpty(companyList)) {
            // 获取所属快递在所有快递中的下标
            int position = companyList.indexOf(company);
            // An unknown or null key gives indexOf -1, and a display array shorter than the key
            // array fails the upper bound. In both cases the courier label keeps its layout text.
            if (position >= 0 && position <= companys.length - 1) {
                expressText.setText(companys[position]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_problem_type: //问题件类型
                loadProblemTypes();
                break;
            case R.id.btn_save_info: //保存信息
                // 校验输入信息是否有效，验证输入信息是否正确
                if (!validateProblemType(problemTypeText)) {
                    return;
                }
                // Saving submits at once, with no confirmation step.
                this.operation = "save_problem_express";
                // 提交信息
                submitProblemExpress();
                break;
            case R.id.btn_back_to_express: //退回物流公司
                // 校验输入信息是否有效，验证输入信息是否正确
                if (!validateProblemType(problemTypeText)) {
                    return;
                }
                // Returning only submits after the dialog's confirm button. If the user cancels,
                // operation stays "back_to_company" until a button sets it again.
                this.operation = "back_to_company";
                // 退回物流公司
                showBackDialog();
                break;
        }
    }

    /**
     * 显示是否退回物流
     */
    private void showBackDialog() {
        // A cancelable confirmation dialog. Back, an outside tap or the cancel text all close it
        // without a request.
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        //渲染view
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.layout_common_dialog, null);
        //获取子控件
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = (RelativeLayout) contentView.findViewById(R.id.rl_dialog);
        dialog.setContentView(contentView);
        //设置属性
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //设置背景图
        rl_dialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        //提示文字
        tvMsg.setText(mContext.getResources().getString(R.string.sure_back_title));

        //取消退回
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确认退回
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses before submitting, so the dialog cannot be confirmed twice for the
                // same request.
                submitProblemExpress();
            }
        });
        dialog.show();
    }

    /**
     * 提交问题件信息
     */
    private void submitProblemExpress() {
        //获取输入快递单号
        String shipId = shipNoText.getText().toString();
        //获取选中问题类型代码idx
        int idx = selectedProblemType.getIdx();
        //获取选中问题类型代码code
        int code = selectedProblemType.getCode();
        //获取输入问题件基本信息
        String problemInfo = problemInfoEdit.getText().toString().trim();
        // 调用接口
        ProblemExpressManager.saveOrBackProblemExpress(saveTask, company, shipId, String.valueOf(idx), String.valueOf(code), problemInfo, operation);
    }

    /**
     * 保存信息回调
     */
    HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes> saveTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(this) {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq saveOrBackProblemExpressReq, SaveOrBackProblemExpressRes res) {
            handleSaveResult(saveOrBackProblemExpressReq, res);
        }

        // Clears the info box, the type label and selectedIndex before looking at the body, so
        // they are emptied whatever the outcome. The user must pick a type again before the next
        // submit passes validation.
        public void handleSaveResult(SaveOrBackProblemExpressReq saveOrBackProblemExpressReq, SaveOrBackProblemExpressRes res) {
            SaveOrBackProblemExpressRes.Response response = res.getBody();
            //清空输入框
            problemInfoEdit.setText("");
            problemTypeText.setText("");
            selectedIndex = -1;
            // A missing body only shows a toast. The page stays open and no state event is posted.
            if (response == null){
                ToastUtils.show("接口异常");
                return;
            }
            // 失败
            if (!response.isResult()) {
                // 未绑定公司
                if (response.getCode() == -1) {
                    // Code -1 shows a confirmation dialog and returns, so the page stays open and
                    // no event is posted.
                    final ConfirmDialog dialog = new ConfirmDialog(DeliveryProExpActivity.this);
                    dialog.setTitleText("未绑定快递公司");
                    dialog.setMessageText("前往PC端公司设置绑定");
                    dialog.setConfirmButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != dialog) dialog.close();
                        }
                    });
                    dialog.showDialog();
                    return;
                }
                // Codes 701 and 702 and any other failure code only show a toast, then fall
                // through to posting the state event and closing the page, the same as success.
                if (response.getCode() == 701) {
                    ToastUtils.show("已退回，请勿重复操作");
                } else if (response.getCode() == 702) {
                    ToastUtils.show("已出库，请勿重复");
                } else {
                    ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                }
            } else if (operation.equals("save_problem_express")) {
                //成功
                ToastUtils.show("请尽快联系快递员退回");
            } else if (operation.equals("back_to_company")) {
                // Any other operation value shows no success toast but still posts the event and
                // finishes.
                ToastUtils.show("退回成功");
            }
            // 通知问题件状态变更
            EventBus.getDefault().post(new KeyValue<>("back_state", state));
            // Reached for success and for every failure except a null body and code -1.
            finish();
        }
    };

    /**
     * 校验输入信息是否有效，验证输入信息是否正确
     */
    private boolean validateProblemType(TextView problemTypeText) {
        // Both checks are needed. The text is cleared after each response, while
        // selectedProblemType keeps the last confirmed type.
        if (StringUtils.isEmpty(problemTypeText.getText().toString().trim()) || selectedProblemType == null) {
            // Shows the choose-type prompt and stops the caller from setting operation or sending
            // anything.
            ToastUtils.show(getResources().getString(R.string.choose_problem_type));
            return false;
        }
        return true;
    }


    /**
     * 获取问题件类型
     */
    private void loadProblemTypes() {
        // 调用接口
        ProblemExpressManager.getProblemType(queryTypeTask, company);

    }

    /**
     * Callback for the problem-type query. Only a body whose result flag is true opens the
     * selection dialog.
     */
    HttpTask<GetProblemTypeReq, GetProblemTypeRes> queryTypeTask = new HttpTask<GetProblemTypeReq, GetProblemTypeRes>(this) {
        @Override
        public void onTrueMsg(GetProblemTypeReq getProblemTypeReq, GetProblemTypeRes res) {
            handleQueryTypeResult(getProblemTypeReq, res);
        }

        public void handleQueryTypeResult(GetProblemTypeReq getProblemTypeReq, GetProblemTypeRes res) {
            GetProblemTypeRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("接口异常");
                return;
            }
            //失败
            if (!response.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            //成功
            List<GetProblemTypeRes.Response.DataBean> result = response.getData();
            // The same list is passed to the adapter and later indexed by the confirm handler, so
            // grid positions and list indices match.
            showProblemTypeDialog(result);
        }
    };

    /**
     * 显示问题件类型弹窗
     */
    public void showProblemTypeDialog(final List<GetProblemTypeRes.Response.DataBean> result) {
        // Builds a bottom-anchored grid dialog each time the type label is tapped and the query
        // succeeds.
        final Dialog dialog = new Dialog(DeliveryProExpActivity.this, R.style.ActionSheetDialogStyle);
        //渲染布局
        LayoutInflater inflater = LayoutInflater.from(DeliveryProExpActivity.this);
        //获取View
        View contentView = inflater.inflate(R.layout.layout_dialog_goods_type, null);
        //获取子控件
        GridView typeGridView = (GridView) contentView.findViewById(R.id.gv_type);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView ensure = (TextView) contentView.findViewById(R.id.tv_ensure);
        // The adapter is set before setItems, so the grid shows the new list as soon as the
        // adapter refreshes.
        typeGridView.setAdapter(problemTypeAdapter);
        // 设置数据
        problemTypeAdapter.setItems(result);
        // Restores the highlight of the last confirmed choice. A tap that was cancelled is not
        // shown again.
        problemTypeAdapter.setSelectedPosition(selectedIndex);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's highlight, which grid taps move. If the user taps an entry
                // and then cancels, the highlight is not copied into selectedIndex.
                selectedIndex = problemTypeAdapter.getSelectedPosition();
                if (-1 != selectedIndex) {
                    // If nothing is highlighted, the previous selection and label stay as they
                    // were.
                    GetProblemTypeRes.Response.DataBean dataBean = result.get(selectedIndex);
                    if (null != dataBean) { //设置选中的类型描述
                        selectedProblemType = dataBean;
                        problemTypeText.setText(dataBean.getDesc());
                    }
                }
                dialog.dismiss();
            }
        });
        // Tapping a cell only moves the highlight. Nothing is selected until the confirm button is
        // pressed.
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中问题类型
                problemTypeAdapter.setSelectedPosition(position);
            }
        });
        dialog.setContentView(contentView);
        // Anchors the dialog to the bottom of the screen, like an action sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
