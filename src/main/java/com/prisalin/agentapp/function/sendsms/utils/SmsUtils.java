/*
 * Helpers for an SMS notice screen. They build and step four-character pickup codes: the value
 * from DateFormatUtils.getDayOfWeek() followed by a three-digit counter that wraps at 999. They
 * also check the phone and flow-number fields and store unsent messages through
 * UnSendMsgModelService, keeping the repeat flag of rows that share a phone number in step on
 * every add, edit and delete. Letter, shelf and flow values are saved to the public
 * SharedPreferences as JSON and restored from there. Other helpers renumber flow numbers in bulk
 * from a dialog and stop voice input.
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

import com.minovel.speech.SpeechRecProxy;
import com.star.merchant.common.bean.model.UnSendMsg;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.DateFormatUtils;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.common.utils.WeakHandler;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendsms.adapter.SendMsgPhoneAdapter;
import com.prisalin.agentapp.function.sendsms.bean.SmsSpBean;
import com.prisalin.agentapp.function.sendsms.db.UnSendMsgModelService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class SmsUtils {

    /**
     * 设置默认件码
     */
    public static void setPieceCode(EditText etPieceCode) {

        if (etPieceCode == null) {
            return;
        }
        // The counter starts at 001, so if getDayOfWeek returns 3 the field shows "3001".
        String defaultCode = defaultCode("001");
        etPieceCode.setText(defaultCode);
    }

    /**
     * 设置默认码
     */
    public static String defaultCode(String end) {

        // The code is this value followed by the suffix, with no padding. A three-character suffix
        // gives a four-character code only when the day value has one digit.
        int dayOfWeek = DateFormatUtils.getDayOfWeek();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(dayOfWeek);
        stringBuffer.append(end);
        return stringBuffer.toString();
    }

    /**
     * 自增
     */
    public static void setPickCodeAdd(EditText etPieceCode) {
        String pieceCode = etPieceCode.getText().toString()
                .trim();

        // Unlike the two-argument overload, an empty field is not given a default. The string
        // helper returns "" for it, so the field is cleared.
        String pickCodeTemp = setPickCodeAdd(pieceCode);
        etPieceCode.setText(pickCodeTemp);
    }

    /**
     * 自减一
     */
    public static void setPickCodeDel(EditText etPieceCode) {

        String pieceCode = etPieceCode
                .getText()
                .toString()
                .trim();
        if (StringUtils.isEmpty(pieceCode)) {
            // Stepping down from an empty field starts at the top of the range, for example
            // "3999".
            String defaultCode = defaultCode("999");
            etPieceCode.setText(defaultCode);
            return;
        }

        String codeDel = setPickCodeDel(pieceCode);
        etPieceCode.setText(codeDel);
    }

    /**
     * 自减一
     */
    public static String setPickCodeDel(String pieceCode) {

        // Expects a 4-character code: one leading digit, then a 3-digit counter. Like the
        // increment version, empty, too short or non-digit input returns "".
        if (StringUtils.isEmpty(pieceCode) || pieceCode.length() <= 3
                || !TextUtils.isDigitsOnly(pieceCode)) {
            return "";
        }
        // Each part is parsed separately so that leading zeros can be put back by hand. The first
        // character is kept as it is, and the three suffix lengths choose how the counter is
        // rebuilt.
        String startStr = pieceCode.substring(0, 1);
        String endStr3 = pieceCode.substring(1);

        String endStr2 = pieceCode.substring(2);
        String endStr1 = pieceCode.substring(3);

        int endInt3 = Integer.parseInt(endStr3);
        int endInt2 = Integer.parseInt(endStr2);
        int endInt1 = Integer.parseInt(endStr1);

        // Wraps around within the same leading digit: "3000" becomes "3999". Without this check
        // the "00" branch below would give "300-1".
        if (StringUtils.equals("000", endStr3)) {
            return startStr + "999";

        }

        // Crossing into fewer digits would drop a padding zero: "3100" would become "399" without
        // this check, so "3099" is returned instead.
        if (StringUtils.equals("100", endStr3)) {
            return startStr + "099";

        }

        // For the same reason "3010" must give "3009" and not "309".
        if (StringUtils.equals("010", endStr3)) {
            return startStr + "009";

        }

        // The counter is 001 to 009 here, so only the last digit changes: "3005" becomes "3004",
        // and "3001" becomes "3000".
        if (endStr3.startsWith("00")) {
            int temp = endInt1 - 1;
            return startStr + "00" + temp;

        }

        // The counter is 011 to 099 but not 010: "3045" becomes "3044", and "3020" becomes "3019".
        if (endStr3.startsWith("0")) {
            int temp = endInt2 - 1;
            return startStr + "0" + temp;
        }

        // The counter is 101 to 999: "3456" becomes "3455".
        int temp = endInt3 - 1;
        return startStr + temp;
    }

    /**
     * 自增一
     */
    public static void setPickCodeAdd(EditText etPieceCode, boolean setDefaultCode) {

        String pieceCode = etPieceCode.getText().toString()
                .trim();
        // With setDefaultCode set, an empty field is seeded with the day code and "001", for
        // example "3001". Otherwise it is left empty.
        if (StringUtils.isEmpty(pieceCode)) {
            if (setDefaultCode) {
                String defaultCode = defaultCode("001");
                etPieceCode.setText(defaultCode);
            }
            return;
        }


        String pickCodeAdd = setPickCodeAdd(pieceCode);

        etPieceCode.setText(pickCodeAdd);
    }

    /**
     * 自增一
     */
    public static String setPickCodeAdd(String pickCode) {

        // Any rejected input (empty, three characters or fewer, or containing a non-digit) yields
        // "". Callers that write the result back therefore clear the field.
        if (StringUtils.isEmpty(pickCode)){
            return "";
        }

        if (!StringUtils.isEmpty(pickCode) && pickCode.length() <=3){
            return "";
        }
        if (!TextUtils.isDigitsOnly(pickCode)) {
            return "";
        }

        String startStr = pickCode.substring(0, 1);
        String endStr3 = pickCode.substring(1);

        String endStr2 = pickCode.substring(2);
        String endStr1 = pickCode.substring(3);

        int endInt3 = Integer.parseInt(endStr3);
        int endInt2 = Integer.parseInt(endStr2);
        int endInt1 = Integer.parseInt(endStr1);

        // Wraps around with no carry into the leading character: "3999" becomes "3000".
        if (endInt3 == 999) {
            return startStr + "000";

        }
        // "3000" becomes "3001". The "00" branch below would give the same result.
        if (endInt3 == 0) {
            return startStr + "001";

        }

        if (endStr3.startsWith("00")){
            // The step from 009 to 010 is written out so that the width stays at four: "3009"
            // becomes "3010".
            if (endInt1 == 9) {
                return startStr + "010";
            }else {
                int temp = endInt1 + 1;
                return startStr + "00" + temp;
            }
        }

        if (endStr3.startsWith("0")){
            // "3099" becomes "3100". Otherwise "3045" becomes "3046".
            if (endInt2 == 99) {
                return startStr + "100";
            }else {
                int temp = endInt2 + 1;
                return startStr + "0" + temp;
            }
        }

        // Counters of 100 or more need no padding: "3500" becomes "3501".
        int temp = endInt3 + 1;
        return startStr + temp;
    }

    /**
     * 存入DB
     */
    public static UnSendMsg addPhoneToDB(UnSendMsgModelService sendMsgModelService, EditText etPhone, EditText etShelfNumber,
                                     EditText etFlowNumber,String selectLetter) {

        // Returns null without touching the database if any field is missing. The phone value
        // itself is not validated here.
        if (etPhone == null || etShelfNumber == null || etFlowNumber == null) {
            return null;
        }

        String phone = etPhone
                .getText()
                .toString()
                .trim();

        String shelfNumber = etShelfNumber
                .getText()
                .toString()
                .trim();

        String flowNumber = etFlowNumber
                .getText()
                .toString()
                .trim();


        UnSendMsg unSendMsg = new UnSendMsg();
        unSendMsg.setPhone(phone);
        // Both format flags are set to true with no check in this method.
        unSendMsg.setPhoneFormat(true);

        unSendMsg.setShelfNumber(shelfNumber);
        unSendMsg.setFlowNumber(flowNumber);
        unSendMsg.setFlowFormat(true);

        unSendMsg.setLetter(selectLetter);

        // The lookup runs before the insert, so it finds only rows that already exist. If any
        // exist, each of them and the new row are flagged as repeats, so every copy of the number
        // shows as a duplicate.
        List<UnSendMsg> msgList = sendMsgModelService.hasPhone(phone);
        if (!ListUtils.isEmpty(msgList)) {
            unSendMsg.setRepeat(true);

            for (UnSendMsg unSendMsg1:msgList) {
                unSendMsg1.setRepeat(true);

                sendMsgModelService.updateModel(unSendMsg1);
            }
        } else {
            unSendMsg.setRepeat(false);
        }

        // A failed insert returns null, but the repeat updates on the existing rows above are
        // already written by then.
        if (!sendMsgModelService.addModel(unSendMsg)) {
            return null;
        }

        return unSendMsg;
    }

    /**
     * 校验手机号以及流水号
     */
    public static boolean checkPhone(EditText etPhone, EditText etFlowNumber) {

        if (etPhone == null || etFlowNumber == null) {
            return false;
        }

        String phone = etPhone
                .getText()
                .toString()
                .trim();
        if (StringUtils.isEmpty(phone)) {
            UIUtils.showToastSafe("请输入手机号");
            return false;
        }
        if (!CheckUtils.checkMobile(phone,false)) {
            UIUtils.showToastSafe("请输入正确的手机号");
            return false;
        }

        String flowNumber = etFlowNumber
                .getText()
                .toString()
                .trim();
        // An empty flow number is allowed.
        if (StringUtils.isEmpty(flowNumber)) {
            return true;
        }

        // Lengths 2 and 3 are rejected here. Lengths 1 and 5 or more fall through to
        // checkFlowNumber, which shows the same toast, so only an empty or four-character value
        // passes. For example, "12" fails here and "12345" fails in checkFlowNumber.
        if (flowNumber.length() > 1 && flowNumber.length() < 4) {
            UIUtils.showToastSafe("请输入四位流水号");
            return false;
        }

        return checkFlowNumber(etFlowNumber);
    }

    /**
     * 校验流水号
     */
    public static boolean checkFlowNumber(EditText etFlowNumber) {

        String flowNumber = etFlowNumber
                .getText()
                .toString()
                .trim();
        if (StringUtils.isEmpty(flowNumber)) {
            return true;
        }

        // Only the length is checked, not whether the characters are digits.
        if (flowNumber.length() == 4) {
            return true;
        }

        UIUtils.showToastSafe("请输入四位流水号");
        return false;
    }

    /**
     * 保存自动填充的信息
     */
    public static <T extends TextView> void saveSmsInfo(T letterView, T shelfView, T flowView) {

        String letter = letterView
                .getText()
                .toString()
                .trim();
        String shelfNumber = shelfView
                .getText()
                .toString()
                .trim();
        String flowNumber = flowView.getText()
                .toString()
                .trim();

        SmsSpBean spBean = new SmsSpBean();
        // Empty fields are stored as "". showInfoBySp reads this JSON back from the same
        // "send_msg_info" key.
        spBean.setLetter(StringUtils.isEmpty(letter) ? "" : letter);
        spBean.setShelfNumber(StringUtils.isEmpty(shelfNumber) ? "" : shelfNumber);
        spBean.setFlowNumber(StringUtils.isEmpty(flowNumber) ? "" : flowNumber);

        String scanDataStr = GsonUtil.GsonString(spBean);
        SPManager.getPublicSP().putString("send_msg_info",scanDataStr);
    }

    /**
     * 删除DB数据
     */
    public static void deletePhone(UnSendMsg unSendMsg, UnSendMsgModelService unSendMsgModelService,
                                   List<UnSendMsg> unSendMsgList) {
        // The list is used only for this empty check. The deletion and the repeat lookup both go
        // through the service.
        if (ListUtils.isEmpty(unSendMsgList)) {
            return;
        }

        if (unSendMsg == null) {
            return;
        }

        int id = unSendMsg.getId();
        // The repeat flags are left unchanged if the delete fails.
        if (!unSendMsgModelService.deleteShipById(id)) {
            return;
        }

        String phone = unSendMsg.getPhone();

        List<UnSendMsg> msgList = unSendMsgModelService.hasPhone(phone);
        if (!ListUtils.isEmpty(msgList)) {
            // Once a single row with this phone is left, it is no longer a duplicate, so its flag
            // is cleared. With two or more left, they stay flagged.
            if (msgList.size() == 1){

                UnSendMsg unSendMsg1 = msgList.get(0);
                unSendMsg1.setRepeat(false);
                unSendMsgModelService.updateModel(unSendMsg1);
            }
        }
    }

    /**
     * 批量修改流水号
     */
    public static void batchModifyFlow(int position,UnSendMsgModelService unSendMsgModelService,
                                    List<UnSendMsg> unSendMsgList,LayoutInflater inflater,Context mContext,
                                                    SendMsgPhoneAdapter msgPhoneAdapter) {

        int size = unSendMsgList.size();


        if (ListUtils.isEmpty(unSendMsgList)
                || position < 0 || position >= size){
            return;
        }

        // The position is counted from the end of the list. For example, with size 5 and position
        // 1, posNow is 3.
        int posNow = size - 1 - position;

        if (posNow < 0 || posNow >= size){
            return;
        }

        UnSendMsg unSendMsg = unSendMsgList.get(posNow);
        if (unSendMsg == null) {
            return;
        }

        String letter = unSendMsg.getLetter();
        String shelfNumber = unSendMsg.getShelfNumber();
        String flowNumber = unSendMsg.getFlowNumber();

        // The dialog shows the chosen row's letter and shelf read-only and lets the flow number be
        // edited as the starting value.
        View dialogView = inflater.inflate(R.layout.dialog_batch_modify_pickcode, null);

        TextView tvMsgLetter = (TextView) dialogView.findViewById(R.id.tv_msg_letter);
        TextView tvMsgShelf = (TextView) dialogView.findViewById(R.id.tv_msg_shelf);
        final EditText etMsgFlow =(EditText) dialogView.findViewById(R.id.et_msg_flow);

        tvMsgLetter.setText(TextUtils.isEmpty(letter) ? "" : letter);
        tvMsgShelf.setText(TextUtils.isEmpty(shelfNumber) ? "" : shelfNumber);
        etMsgFlow.setText(TextUtils.isEmpty(flowNumber) ? "" : flowNumber);

        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("请输入您要批量修改的起始编码");

        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(dialogView);

        View.OnClickListener confirmListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // checkFlowNumber shows its own toast and keeps the dialog open on a bad length.
                if (!SmsUtils.checkFlowNumber(etMsgFlow)){
                    return;
                }

                String msgFlow = etMsgFlow.getText().toString().toString();

                // An empty start value clears the flow number of the chosen row and of every later
                // row in list order.
                if (StringUtils.isEmpty(msgFlow)){

                    for (int i = posNow,j = unSendMsgList.size(); i<j;i++){

                        UnSendMsg unSendMsg = unSendMsgList.get(i);

                        unSendMsg.setFlowNumber("");
                        unSendMsg.setFlowFormat(true);

                        unSendMsgModelService.updateModel(unSendMsg);
                    }
                }else {

                    // Each row takes the current value and then the value is incremented. For
                    // example, starting from "3008" over three rows gives "3008", "3009" and
                    // "3010", with the rollover rules of setPickCodeAdd. If the start value is not
                    // all digits, the first row gets it and the rest get "".
                    for (int i = posNow,j = unSendMsgList.size();i<j;i++){


                        UnSendMsg unSendMsg = unSendMsgList.get(i);

                        unSendMsg.setFlowNumber(msgFlow);

                        msgFlow = SmsUtils.setPickCodeAdd(msgFlow);

                        unSendMsg.setFlowFormat(true);

                        unSendMsgModelService.updateModel(unSendMsg);
                    }
                }

                // The same list objects were changed in place, so the adapter is given the updated
                // list before the dialog closes.
                msgPhoneAdapter.setPhoneList(unSendMsgList);

                dialog.dismiss();
            }
        };

        dialog.setPositiveButton("确定", confirmListener);
        dialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 从DB读取手机号
     */
    public static  List<UnSendMsg> showPhoneListByDB(final UnSendMsgModelService unSendMsgModelService){

        // The method returns this list right away, while it is still empty. findAll runs on the io
        // scheduler and the rows are added later on the main thread, so callers see the content
        // only after the query finishes.
        final List<UnSendMsg> unSendMsgList = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<List<UnSendMsg>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UnSendMsg>> emitter) throws Exception {

                List<UnSendMsg> unSendMsgs = unSendMsgModelService.findAll();
                emitter.onNext(unSendMsgs);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<UnSendMsg>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UnSendMsg> unSendMsgs) {
                        // If findAll throws, onNext is never called and the list stays empty.
                        unSendMsgList.addAll(unSendMsgs);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return unSendMsgList;
    }

    /**
     * 修改
     */
    public static void updateUnSendMsg(UnSendMsgModelService unSendMsgModelService,final String lastPhone,
                         UnSendMsg unSendMsgTemp){

        if (unSendMsgTemp == null) {
            return;
        }

        String phone = unSendMsgTemp.getPhone();
        // The lookup runs before the edited row is saved. The edited row is flagged as a repeat
        // whenever any row with the new phone is found. When exactly one is found, that row is
        // flagged as well.
        List<UnSendMsg> allMsg = unSendMsgModelService.hasPhone(phone);
        if (ListUtils.isEmpty(allMsg)){
            unSendMsgTemp.setRepeat(false);
        }else {
            unSendMsgTemp.setRepeat(true);

            if (allMsg.size() == 1) {
                UnSendMsg unSendMsg = allMsg.get(0);
                unSendMsg.setRepeat(true);

                unSendMsgModelService.updateModel(unSendMsg);
            }
        }

        // If the update fails, the old number's flags are not recalculated.
        if (!unSendMsgModelService.updateModel(unSendMsgTemp)) {
            return;
        }

        // After the edit, if only one row still has the previous phone number, it is no longer a
        // duplicate and its flag is cleared.
        List<UnSendMsg> msgList = unSendMsgModelService.hasPhone(lastPhone);
        if (!ListUtils.isEmpty(msgList)){
            if (msgList.size() == 1){
                UnSendMsg unSendMsg = msgList.get(0);
                unSendMsg.setRepeat(false);

                unSendMsgModelService.updateModel(unSendMsg);
            }
        }
    }

    /**
     * 显示SP数据
     */
    public static void showInfoBySp(TextView tvLetter,EditText etShelf,EditText etFlow){

        String smsInfo = SPManager.getPublicSP().getString("send_msg_info", "");
        // If nothing was saved, or the JSON does not parse into a bean, the views keep their
        // current text.
        if (StringUtils.isEmpty(smsInfo)){
            return;
        }

        SmsSpBean smsSpBean = GsonUtil.GsonToBean(smsInfo, SmsSpBean.class);
        if (smsSpBean == null){
            return;
        }

        String letter = smsSpBean.getLetter();
        String shelfNumber = smsSpBean.getShelfNumber();
        String flowNumber = smsSpBean.getFlowNumber();

        tvLetter.setText(letter);
        etShelf.setText(shelfNumber);
        etFlow.setText(flowNumber);
    }

    /**
     * 未发送的短信
     */
    public static void setUnSendCount(TextView tvPhoneContent, List<UnSendMsg> unSendMsgList, Button btnSendMsg){

        // VISIBLE：显示该View；GONE：不可见且不占据布局空间
        btnSendMsg.setVisibility(ListUtils.isEmpty(unSendMsgList)? View.GONE : View.VISIBLE);

        // The send button is shown only when there is something to send. The count is then written
        // by the overload below.
        setUnSendCount(tvPhoneContent,unSendMsgList);

    }

    /**
     * 未发送的短信
     */
    public static void setUnSendCount(TextView tvPhoneContent, List<UnSendMsg> unSendMsgList){

        // The list must not be null, because its size is read directly.
        tvPhoneContent.setText(""+ unSendMsgList.size());
    }

    /**
     * 关闭声音
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void closeVoice(WeakHandler handler, int what,
                                  SpeechRecProxy speechRecProxy, GifDrawable gifDrawable,
                                  ImageView voice,Context context){

        // Messages with this code that are still queued are removed before the recognizer is
        // closed. The handler and the GIF may be null, but the recognizer proxy and the image view
        // must not be.
        if (handler != null) {
            handler.removeMessages(what);
        }

        speechRecProxy.close();
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.stop();
        }

        // View.setBackground needs API 16, which is the reason for the TargetApi annotation on
        // this method.
        voice.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_border_gray));
    }
}
