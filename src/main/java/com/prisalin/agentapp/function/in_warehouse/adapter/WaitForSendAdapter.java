/*
 * Binds a list of parcels waiting to be sent to swipeable rows, each showing the shipment number,
 * the phone number passed through StringUtils.hidePhone, the pickup code and a carrier logo.
 * Swiped row actions either delete the record through WaitForSendService or open a dialog to edit
 * the phone number or pickup code. An edit is validated, written through the service, then copied
 * into the in-memory item before the rows are redrawn. The dialog's views are kept in shared
 * fields, so speech input and phoneWriteByCamera always fill the field of the most recently opened
 * dialog.
 */
package com.prisalin.agentapp.function.in_warehouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.minovel.speech.RecognizerResultListener;
import com.minovel.speech.SpeechRecProxy;
import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.helper.CheckHelper;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.activity.RecognizePhoneNewActivity;
import com.prisalin.agentapp.function.in_warehouse.activity.WaitForSendActivity;
import com.prisalin.agentapp.function.in_warehouse.callback.ChangeCodeListener;
import com.prisalin.agentapp.function.in_warehouse.callback.ChangePhoneListener;
import com.prisalin.agentapp.function.in_warehouse.callback.DeleteSuccessListener;
import com.prisalin.agentapp.function.in_warehouse.db.service.WaitForSendService;

import java.util.ArrayList;
import java.util.List;

public class WaitForSendAdapter extends BaseSwipeAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Selects which layout showPhoneAndCodeDialog inflates and which validation branch
     * updatePhoneAndCode runs; any other value makes updatePhoneAndCode return false.
     */
    private static final int DIALOG_TYPE_PHONE = 1;
    private static final int DIALOG_TYPE_CODE = 2;
    /**
     * Request code for the phone-recognition screen; its result comes back to the hosting
     * activity, not to this adapter.
     */
    private static final int REQ_RECOGNIZE_PHONE = 10;
    /**
     * Adapter-owned list filled by copying in setData, so later changes to the caller's list do
     * not show here until setData is called again.
     */
    private List<WaitForSend> templateList = new ArrayList<>();
    private WaitForSendService waitForSendService;
    /**
     * These views are replaced every time a dialog opens, so they always refer to the latest
     * dialog and are null until the first one is shown.
     */
    private View changePhoneView;
    private EditText et_input;
    private SpeechRecProxy speechRecProxy;
    private ImageView iv_video, iv_camera;

    public WaitForSendAdapter(Context mContext, LayoutInflater mInflater) {
        this.context = mContext;
        this.mInflater = mInflater;
        waitForSendService = new WaitForSendService();
    }

    private DeleteSuccessListener deleteSuccessListener = null;

    private ChangeCodeListener changeCodeListener = null;

    public void setDeleteListener(DeleteSuccessListener listener) {
        this.deleteSuccessListener = listener;
    }

    public void setCodeListener(ChangeCodeListener listener) {
        this.changeCodeListener = listener;
    }

    private ChangePhoneListener changePhoneListener = null;

    public void setPhoneListener(ChangePhoneListener listener) {
        this.changePhoneListener = listener;
    }

    /**
     * Replaces all rows: passing an empty list gives the same result as setEmpty.
     */
    public void setData(List<WaitForSend> dataTemp) {
        templateList.clear();
        templateList.addAll(dataTemp);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        templateList.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Reports zero rows whenever ListUtils.isEmpty says the list is empty, otherwise its size.
        return ListUtils.isEmpty(templateList) ? 0 : templateList.size();
    }

    @Override
    public WaitForSend getItem(int position) {
        return templateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe base class which view in the row layout is the swipe container.
        return R.id.swipelayout;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Only inflates the row; the swipe library calls fillValues separately to bind data, so no
        // data is set here.
        View itemView = mInflater.inflate(R.layout.item_wait_for_send, parent, false);
        return itemView;
    }

    @Override
    public void fillValues(int position, View convertView) {
        // Views are looked up again on every bind because no holder is cached on the row.
        LinearLayout ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        ImageView iv_company = (ImageView) convertView.findViewById(R.id.iv_company);
        TextView tv_ship_no = (TextView) convertView.findViewById(R.id.tv_ship_no);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_pick_code = (TextView) convertView.findViewById(R.id.tv_pick_code);
        SwipeLayout swipelayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
        TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        ImageView iv_change_phone = (ImageView) convertView.findViewById(R.id.iv_change_phone);
        TextView tv_change_code = (TextView) convertView.findViewById(R.id.tv_change_code);
        if (ListUtils.isEmpty(templateList))
            return;
        // Captured as final so each click listener below acts on the item this row was bound to,
        // even after later rebinds.
        final WaitForSend dataBean = templateList.get(position);
        if (dataBean == null)
            return;
        String company = dataBean.getCompany();
        String shipmentId = dataBean.getShipmentId();
        String phone = dataBean.getPhone();
        String pickUpCode = dataBean.getPickUpCode();
        tv_ship_no.setText(shipmentId);

        tv_phone.setText(StringUtils.hidePhone(phone));
        tv_pick_code.setText(pickUpCode);

        // Maps the carrier key to a logo; "express_other" and any unlisted key both fall back to
        // the express_other drawable.
        switch (company) {
            case "express_prisalin":
                iv_company.setImageResource(R.drawable.express_prisalin);
                break;
            case "express_shentong":
                iv_company.setImageResource(R.drawable.express_shentong);
                break;
            case "express_zhongtong":
                iv_company.setImageResource(R.drawable.express_zhongtong);
                break;
            case "express_yuantong":
                iv_company.setImageResource(R.drawable.express_yuantong);
                break;
            case "express_shunfeng":
                iv_company.setImageResource(R.drawable.express_shunfeng);
                break;
            case "express_baishi":
                iv_company.setImageResource(R.drawable.express_baishi);
                break;
            case "express_youzheng":
                iv_company.setImageResource(R.drawable.express_youzheng);
                break;
            case "express_ems":
                iv_company.setImageResource(R.drawable.express_ems);
                break;
            case "express_tiantian":
                iv_company.setImageResource(R.drawable.express_tiantian);
                break;
            case "express_zhaijisong":
                iv_company.setImageResource(R.drawable.express_zhaijisong);
                break;
            case "express_yousu":
                iv_company.setImageResource(R.drawable.express_yousu);
                break;
            case "express_quanfeng":
                iv_company.setImageResource(R.drawable.express_quanfeng);
                break;
            case "express_kuaijie":
                iv_company.setImageResource(R.drawable.express_kuaijie);
                break;
            case "express_guotong":
                iv_company.setImageResource(R.drawable.express_guotong);
                break;
            case "express_debang":
                iv_company.setImageResource(R.drawable.express_debang);
                break;
            case "express_anneng":
                iv_company.setImageResource(R.drawable.express_anneng);
                break;
            case "express_suer":
                iv_company.setImageResource(R.drawable.express_suer);
                break;
            case "express_eyoubao":
                iv_company.setImageResource(R.drawable.express_eyoubao);
                break;
            case "express_other":
                iv_company.setImageResource(R.drawable.express_other);
                break;
            default:
                iv_company.setImageResource(R.drawable.express_other);
                break;
        }

        // Lets a tap on the row surface close an open swipe menu.
        swipelayout.setClickToClose(true);

        //删除
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open swipe menus are closed first so no row stays revealed after the action.
                closeAllItems();
                // The record is deleted by shipment id, and the success toast and listener run
                // only when the service reports success. templateList is not changed here, so the
                // row remains until data is replaced through setData or setEmpty.
                if (waitForSendService.deleteByShipId(dataBean.getShipmentId())) {
                    UIUtils.showToastSafe("删除成功");
                    deleteSuccessListener.deleteSuccess(dataBean);
                }
            }
        });

        iv_change_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAllItems();
                if (changePhoneListener != null) {
                    // The dialog is opened before the listener is told, and the listener is called
                    // even when the dialog refuses to open for a blocked order.
                    showPhoneAndCodeDialog(dataBean, DIALOG_TYPE_PHONE);
                    changePhoneListener.changePhone(dataBean);
                }
            }
        });

        tv_change_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAllItems();
                if (changeCodeListener != null) {
                    // Same order as the phone action: dialog first, then listener. Pickup codes
                    // have no order-type restriction.
                    showPhoneAndCodeDialog(dataBean, DIALOG_TYPE_CODE);
                    changeCodeListener.changeCode(dataBean);
                }

            }
        });


        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
            }
        });


    }

    /**
     * Builds and shows a modal edit dialog for one parcel. Phone edits are refused with a toast
     * for orders whose phone ends in "0000" or whose fastArrive is "CaiNiao" or "Pinduoduo". For
     * example, a stored phone "13800000000" ends in "0000", so the phone dialog never opens, but
     * the pickup-code dialog still does.
     */
    private void showPhoneAndCodeDialog(final WaitForSend waitForModel, final int type) {

        //判断手机号
        if (waitForModel.getPhone().endsWith("0000") || waitForModel.getFastArrive().equals("CaiNiao")) {
            if (type == DIALOG_TYPE_PHONE) {
                UIUtils.showToastSafe("淘系订单，不支持修改");
                return;
            }
        }
        if (waitForModel.getFastArrive().equals("Pinduoduo")) {
            if (type == DIALOG_TYPE_PHONE) {
                UIUtils.showToastSafe("拼多多订单，不支持修改");
                return;
            }
        }
        if (type == DIALOG_TYPE_PHONE) {
            // The phone layout adds speech and camera buttons; both write into et_input, which is
            // reassigned just below so they target this dialog.
            changePhoneView = LayoutInflater.from(context).inflate(R.layout.item_change_phone, null);
            iv_video = (ImageView) changePhoneView.findViewById(R.id.iv_video);
            iv_camera = (ImageView) changePhoneView.findViewById(R.id.iv_camera);
            et_input = (EditText) changePhoneView.findViewById(R.id.et_phone);

            iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Speech results are written into et_input after a successful mobile-number
                    // check.
                    phoneWriteBySpeak();
                }
            });

            iv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The launch is skipped when CheckUtils.isFastDoubleClick(1000) returns true,
                    // which prevents repeated starts from quick taps.
                    if (CheckUtils.isFastDoubleClick(1000))
                        return;

                    // The result is requested through the hosting activity, so context has to be a
                    // WaitForSendActivity for this cast to succeed.
                    Intent intentRecognize = new Intent(context, RecognizePhoneNewActivity.class);
                    ((WaitForSendActivity) context).startActivityForResult(intentRecognize, REQ_RECOGNIZE_PHONE);
                }
            });

        } else {
            // The code layout has no speech or camera buttons, so iv_video and iv_camera keep
            // their values from any earlier phone dialog.
            changePhoneView = LayoutInflater.from(context).inflate(R.layout.item_change_code, null);
            et_input = (EditText) changePhoneView.findViewById(R.id.et_code);
        }
        et_input.requestFocus();

        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setView(changePhoneView);
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through one
        // of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only on a successful update. A failed validation or a failed
                // write leaves it open with the typed text intact.
                if (updatePhoneAndCode(waitForModel, type)) {
                    dialog.dismiss();
                }

            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showWithInput();

    }

    //修改手机号、取件码
    private boolean updatePhoneAndCode(final WaitForSend waitForModel, final int type) {
        switch (type) {
            case DIALOG_TYPE_PHONE:
                String phone = et_input.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    UIUtils.showToastSafe("请输入手机号");
                    return false;
                }

                if (!CheckUtils.checkMobile(phone, false)) {
                    UIUtils.showToastSafe("请输入正确的手机号");
                    return false;
                }


                // The database is written before the model. If the write fails, the displayed item
                // keeps its old phone number.
                if (waitForSendService.changePhone(waitForModel.getShipmentId(), et_input.getText().toString().trim())) {
                    waitForModel.setPhone(et_input.getText().toString().trim());
                    notifyDataSetChanged();
                    return true;
                } else {
                    return false;
                }

            case DIALOG_TYPE_CODE:
                String code = et_input.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    UIUtils.showToastSafe("取件码不能为空");
                    return false;
                }

                // A code is rejected if CheckHelper.checkShelfNo fails or it contains an uppercase
                // I, J or O. These letter checks are case-sensitive, so "A1I2" is rejected here,
                // while lowercase letters are left to checkShelfNo.
                if (!CheckHelper.checkShelfNo(code) || code.contains("I") ||
                        code.contains("J") || code.contains("O")) {
                    UIUtils.showToastSafe("请输入正确的取件码!");
                    return false;
                }


                if (waitForSendService.changeCode(waitForModel.getShipmentId(), et_input.getText().toString().trim())) {
                    waitForModel.setPickUpCode(et_input.getText().toString().trim());
                    notifyDataSetChanged();
                    return true;
                } else {
                    return false;
                }
        }
        // Reached only for an unknown type, which counts as a failed update.
        return false;

    }

    /**
     * Starts speech recognition for the phone field of the open dialog. A new SpeechRecProxy is
     * built on each call. A Boolean true tag on et_input stops recognition before it starts, and
     * nothing in this class sets that tag.
     */
    private void phoneWriteBySpeak() {
        speechRecProxy = new SpeechRecProxy(context, true);

        if (et_input.getTag() != null && (boolean) et_input.getTag()) {
            return;
        }

        speechRecProxy.start(new RecognizerResultListener() {
            @Override
            public void onSuccess(String result) {
                // The recognized text goes through StringUtils.filterNumber before the mobile
                // check. An invalid result leaves the field unchanged, and the warning toast
                // appears only when CheckUtils.isFastDoubleClick(3000) returns true.
                result = StringUtils.filterNumber(result);
                if (!CheckUtils.checkMobile(result, false)) {
                    if (CheckUtils.isFastDoubleClick(3000)) {
                        UIUtils.showToastSafe("请说出正确的手机号码！");
                    }
                    return;
                }

                et_input.setText(result);
                // The cursor moves to the end so that further typing appends to the recognized
                // number.
                et_input.setSelection(et_input.length());
            }
        });
    }

    /**
     * Public entry for the camera-recognition result. It fills whichever input field the last
     * opened dialog created and does no validation; that happens on the confirm button, through
     * updatePhoneAndCode.
     */
    public void phoneWriteByCamera(String phone) {
        et_input.setText(phone);
        et_input.setSelection(et_input.length());
    }

}
