/*
 * Static helpers behind the SMS sending screen. They build and step four-digit pickup codes, check
 * the phone and shelf inputs, and keep the repeat flag of UnsentMessage rows in MsgPhoneManager in
 * step with how many rows share a phone number. saveRecord, unmarkPrevious and markRecord each
 * query rows by phone and rewrite the flags of the rows they find. The letter, shelf and flow
 * values last used are stored as JSON under "send_msg_info" by saveSendInfo, and restoreSendInfo
 * reads them back into the views.
 */
package com.prisalin.agentapp.function.sendsms.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.model.entity.UnsentMessage;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.DelayHandler;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendsms.adapter.PhoneAdapter;
import com.prisalin.agentapp.function.sendsms.bean.SmsSpBean;
import com.prisalin.agentapp.function.sendsms.db.MsgPhoneManager;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class SendSmsHelper {
    /**
     * 重置取件码
     */
    public static void resetCode(EditText etSendCode) {
        if (etSendCode == null)
            return;
        // Starts the sequence at the first code, which is the DateUtils prefix followed by 001.
        etSendCode.setText(buildCode("001"));
    }

    /**
     * 构造取件码
     */
    public static String buildCode(String suffix) {
        int prefix = DateUtils.getPrefix();
        // The int prefix is written in decimal before the suffix, so a prefix of 3 with the suffix
        // "001" gives "3001".
        return new StringBuffer().append(prefix).append(suffix).toString();
    }

    /**
     * 自增editText
     */
    public static void incrementText(EditText editText) {
        // When incrementCode rejects the current text, the field is cleared to an empty string.
        editText.setText(incrementCode(editText.getText().toString().trim()));
    }

    /**
     * 自增code
     * eg：1001~1002
     * 3001~3002
     * 以此类推
     */
    public static String incrementCode(String code) {
        if (StringUtils.isEmpty(code))
            return "";
        // Codes of three characters or fewer return empty, so the shortest accepted code has four
        // digits.
        if (!StringUtils.isEmpty(code) && code.length() <= 3)
            return "";
        // Non-digit input returns empty before any parseInt is reached.
        if (!TextUtils.isDigitsOnly(code))
            return "";
        // The first digit is a fixed prefix, and only the rest counts. For a four-digit code,
        // codes holds digits two to four, code_1 holds digits three and four, and code_2 holds the
        // last digit.
        String first = code.substring(0, 1);
        String codes = code.substring(1);
        String code_1 = code.substring(2);
        String code_2 = code.substring(3);
        int code_0 = Integer.parseInt(codes);
        int code_1_0 = Integer.parseInt(code_1);
        int code_2_0 = Integer.parseInt(code_2);
        // A value of 999 wraps to 000 without carrying into the first digit, so "1999" becomes
        // "1000".
        if (code_0 == 999)
            return first + "000";
        // A value of 000 becomes 001, so "3000" becomes "3001".
        if (code_0 == 0)
            return first + "001";
        // Leading zeros are rebuilt by hand because adding one to the parsed int drops them.
        // "1004" gives "1005", and "1009" carries to "1010".
        if (codes.startsWith("00")) {
            if (code_2_0 == 9)
                return first + "010";
            return first + "00" + (code_2_0 + 1);
        }
        if (codes.startsWith("0")) {
            // In the two-digit range, "1045" gives "1046", and "1099" carries to "1100".
            if (code_1_0 == 99)
                return first + "100";
            return first + "0" + (code_1_0 + 1);
        }
        // With no leading zero, plain addition keeps three digits, so "1123" gives "1124".
        return first + (code_0 + 1);
    }

    /**
     * 保存未发送的信息记录
     *
     * @param etMsgFourthly   货架号
     * @param etMsgFifthly    流水号
     */
    public static UnsentMessage saveRecord(MsgPhoneManager phoneDao,
                                           EditText etReceiverPhone, EditText etMsgFourthly,
                                           EditText etMsgFifthly, String enc) {
        // A null view returns null and stores nothing.
        if (etReceiverPhone == null || etMsgFourthly == null || etMsgFifthly == null)
            return null;
        String temp_msg_phone = etReceiverPhone.getText().toString().trim();//手机号
        String temp_msg_pickup_code_fourthly = etMsgFourthly.getText().toString().trim();//货架
        String temp_msg_pickup_code_fifthly = etMsgFifthly.getText().toString().trim();//流水号
        UnsentMessage entity = new UnsentMessage();
        entity.setPhone(temp_msg_phone);
        // A new record gets both format flags set to true. Its letter comes from enc, not from a
        // view.
        entity.setPhoneFormat(true);
        entity.setShelfNumber(temp_msg_pickup_code_fourthly);
        entity.setFlowNumber(temp_msg_pickup_code_fifthly);
        entity.setFlowFormat(true);
        entity.setLetter(enc);
        // If the phone already has rows, the new row and every existing row are marked repeat
        // before the new row is saved. Otherwise the new row is saved as not repeated.
        List<UnsentMessage> temp = phoneDao.findByPhone(temp_msg_phone);
        if (!ListUtils.isEmpty(temp)) {
            entity.setRepeat(true);
            for (UnsentMessage msg : temp) {
                msg.setRepeat(true);
                phoneDao.modify(msg);
            }
        } else
            entity.setRepeat(false);
        // Callers treat null as meaning nothing was stored.
        if (!phoneDao.save(entity))
            return null;
        return entity;
    }

    /**
     * 校验输入
     */
    public static boolean validateInput(EditText etReceiverPhone, EditText etMsgForthly) {
        if (etReceiverPhone == null) {
            return false;
        }
        if (etMsgForthly == null) {
            return false;
        }
        String receiver = etReceiverPhone.getText().toString().trim();
        if (StringUtils.isEmpty(receiver)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(receiver, false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        String forth = etMsgForthly.getText().toString().trim();
        // The shelf field is optional, so an empty value passes.
        if (StringUtils.isEmpty(forth))
            return true;
        // Together with validateCode, only an empty value or exactly four characters passes. "A"
        // and "AB1" fail, while "A101" passes.
        if (forth.length() > 1 && forth.length() < 4) {
            ToastUtils.showToast("");
            return false;
        }
        return validateCode(etMsgForthly);
    }

    /**
     * 校验
     */
    public static boolean validateCode(EditText etMsgForthly) {
        // Checks length only, not content: an empty value or four characters returns true, and
        // anything else shows a toast and returns false.
        String forth = etMsgForthly.getText().toString().trim();
        if (StringUtils.isEmpty(forth))
            return true;
        if (forth.length() == 4)
            return true;
        ToastUtils.showToast("");
        return false;
    }

    /**
     * 存储字母、货架和流水号
     */
    public static <T extends TextView> void saveSendInfo(T temp_msg_pickup_code_fourthly_1,
                                                         T temp_msg_pickup_code_fifthly_1,
                                                         T temp_msg_pickup_code_fifthly_2) {
        // Despite their names, the first view holds the letter, the second the shelf number and
        // the third the flow number. This is the same order restoreSendInfo fills them in.
        String temp_msg_pickup_code_fourthly = temp_msg_pickup_code_fourthly_1.getText().toString().trim();//字母
        String temp_msg_pickup_code_fifthly = temp_msg_pickup_code_fifthly_1.getText().toString().trim();//货架
        String temp_send_msg_flow_code = temp_msg_pickup_code_fifthly_2.getText().toString().trim();//流水
        SmsSpBean spBean = new SmsSpBean();
        spBean.setLetter(StringUtils.isEmpty(temp_msg_pickup_code_fourthly) ? "" : temp_msg_pickup_code_fourthly);
        spBean.setShelfNumber(StringUtils.isEmpty(temp_msg_pickup_code_fifthly) ? "" : temp_msg_pickup_code_fifthly);
        spBean.setFlowNumber(StringUtils.isEmpty(temp_send_msg_flow_code) ? "" : temp_send_msg_flow_code);
        String sendInfo = GsonUtils.toJson(spBean);
        // Overwrites any earlier value under "send_msg_info", the key that restoreSendInfo reads.
        UserPrefs.getSharedPrefsHelper().putString("send_msg_info", sendInfo);
    }

    /**
     * 将重复项置为未重复
     */
    public static void unmarkPrevious(UnsentMessage similar, MsgPhoneManager dao, List<UnsentMessage> data) {
        // data is only checked for emptiness. The rows that get updated are read from the database
        // by phone.
        if (ListUtils.isEmpty(data))
            return;
        if (similar == null)
            return;
        // Stops unless similar's id matches exactly one row and that row is deleted.
        if (!dao.deleteByIndex(similar.getId()))
            return;
        List<UnsentMessage> temp = dao.findByPhone(similar.getPhone());
        if (ListUtils.isEmpty(temp))
            return;
        // The repeat flag is cleared only when a single row for the phone remains. With two or
        // more left, they all stay marked.
        if (temp.size() == 1) {
            UnsentMessage msg = temp.get(0);
            msg.setRepeat(false);
            dao.modify(msg);
        }
    }

    /**
     * 显示批量修改对话框
     */
    public static void showBatchModifyDialog(int position, final MsgPhoneManager dao, final List<UnsentMessage> data,
                                             LayoutInflater from, Context context, PhoneAdapter mAdapter) {
        int size = data.size();
        if (ListUtils.isEmpty(data)) {
            return;
        }
        if (position < 0 || position >= size) {
            return;
        }
        // position is counted from the end of data, so with 5 rows, position 0 maps to index 4 and
        // position 4 maps to index 0.
        int tempPosition = size - 1 - position;
        if (tempPosition < 0 || tempPosition >= size)
            return;
        final UnsentMessage temp = data.get(tempPosition);
        if (temp == null)
            return;
        final int index = tempPosition;
        String letter = temp.getLetter();
        String shelfNumber = temp.getShelfNumber();
        String flowNumber = temp.getFlowNumber();
        View inflate = from.inflate(R.layout.dialog_batch_modify_pickcode, null);
        TextView tvMsgThirdly = inflate.findViewById(R.id.tv_msg_letter);
        TextView tvMsgFourthly = inflate.findViewById(R.id.tv_msg_shelf);
        final EditText etMsgFifthly = inflate.findViewById(R.id.et_msg_flow);
        // The letter and shelf are only shown; just the flow number can be edited.
        tvMsgThirdly.setText(TextUtils.isEmpty(letter) ? "" : letter);
        tvMsgFourthly.setText(TextUtils.isEmpty(shelfNumber) ? "" : shelfNumber);
        etMsgFifthly.setText(TextUtils.isEmpty(flowNumber) ? "" : flowNumber);
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("请输入您要批量修改的起始编码");
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        dialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flow value that is neither empty nor four characters is rejected, and the
                // dialog stays open.
                if (!validateCode(etMsgFifthly))
                    return;
                String value = etMsgFifthly.getText().toString().toString();
                if (StringUtils.isEmpty(value)) {
                    int size = data.size();
                    // An empty value clears the flow number of the chosen row and of every row
                    // after it in data.
                    for (int i = index; i < size; i++) {
                        UnsentMessage entity = data.get(i);
                        entity.setFlowNumber("");
                        entity.setFlowFormat(true);
                        dao.modify(entity);
                    }
                } else {
                    int size = data.size();
                    // Each later row gets the next code. Starting from "1009" at index 3 of 5
                    // gives rows 3 and 4 the values "1009" and "1010".
                    for (int i = index; i < size; i++) {
                        UnsentMessage entity = data.get(i);
                        entity.setFlowNumber(value);
                        value = incrementCode(value);
                        entity.setFlowFormat(true);
                        dao.modify(entity);
                    }
                }
                // The adapter is handed the same list again after every row has been written.
                mAdapter.setData(data);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 标记发送记录
     */
    public static void markRecord(MsgPhoneManager dao, String etReceiverPhone, UnsentMessage temp) {
        // temp's repeat flag is worked out from the stored rows that share its phone. If exactly
        // one such row exists, that row is marked repeat as well.
        if (temp == null)
            return;
        List<UnsentMessage> result = dao.findByPhone(temp.getPhone());
        if (ListUtils.isEmpty(result)) {
            temp.setRepeat(false);
        } else {
            temp.setRepeat(true);
            if (result.size() == 1) {
                UnsentMessage tempMsgPhone = result.get(0);
                tempMsgPhone.setRepeat(true);
                dao.modify(tempMsgPhone);
            }
        }
        // If writing temp fails, the second phone is not rechecked.
        if (!dao.modify(temp))
            return;
        // etReceiverPhone is a phone string, not a view. If that phone has a single row left, the
        // row's repeat flag is cleared.
        List<UnsentMessage> mark = dao.findByPhone(etReceiverPhone);
        if (ListUtils.isEmpty(mark))
            return;
        if (mark.size() == 1) {
            UnsentMessage msgPhone = mark.get(0);
            msgPhone.setRepeat(false);
            dao.modify(msgPhone);
        }
    }

    /**
     * 恢复发送信息
     */
    public static void restoreSendInfo(TextView tvMsgThirdly, EditText etMsgFourthly, EditText etMsgFifthly) {
        String sendInfo = UserPrefs.getSharedPrefsHelper().getString("send_msg_info", "");
        // Returns without touching any view when nothing is stored or when the JSON yields no
        // bean.
        if (StringUtils.isEmpty(sendInfo))
            return;
        SmsSpBean bean = GsonUtils.fromJson(sendInfo, SmsSpBean.class);
        if (bean == null)
            return;
        String spCode_thirdly = bean.getLetter();
        String spCode_fourthly = bean.getShelfNumber();
        String spCode_fifthly = bean.getFlowNumber();
        tvMsgThirdly.setText(spCode_thirdly);
        etMsgFourthly.setText(spCode_fourthly);
        etMsgFifthly.setText(spCode_fifthly);
    }

    /**
     * 展示总条目数
     */
    public static void bindCount(TextView tvMsgPhoneCount, List<UnsentMessage> data, Button btnSendCount) {
        // The send button is hidden while ListUtils reports no rows, and the count is shown either
        // way.
        int visibility = ListUtils.isEmpty(data) ? View.GONE : View.VISIBLE;
        btnSendCount.setVisibility(visibility);
        showCount(tvMsgPhoneCount, data);
    }

    /**
     * 展示数量
     */
    public static void showCount(TextView tvMsgPhoneCount, List<UnsentMessage> data) {
        // Shows the bare row count. data must not be null here because size is called directly.
        tvMsgPhoneCount.setText("" + data.size() + "");
    }

    /**
     * 重置加载视图
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void resetLoadingView(DelayHandler handler, int timeRecording, //
                                        com.minovel.voice.VoiceRecognizer recognizer, GifDrawable gifDrawable, //
                                        ImageView ivVoice, Context context) {
        // Drops queued handler messages with the timeRecording code so no pending tick runs after
        // the reset.
        if (handler != null)
            handler.removeMessages(timeRecording);
        // Unlike the handler and the drawable, the recognizer is not null-checked and is always
        // released.
        recognizer.release();
        if (gifDrawable != null && gifDrawable.isPlaying())
            gifDrawable.stop();
        // View.setBackground needs API 16, which is why the method is marked with the JELLY_BEAN
        // target.
        ivVoice.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_gray));
    }
}
