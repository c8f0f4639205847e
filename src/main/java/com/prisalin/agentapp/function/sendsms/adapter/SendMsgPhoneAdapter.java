/*
 * Shows a list of UnSendMsg records in a RecyclerView with the most recently added entry first,
 * and lets the user edit each row's phone and flow number in place. While the user types, text
 * watchers only recolour a field red or black. When a field loses focus, its text is written into
 * the shared UnSendMsg object and reported to the OnPhoneModifyListener along with the phone the
 * row held when it was bound. Swiping a row reveals delete and batch-modify actions, and the type
 * given at construction decides whether batch-modify is shown. Rows call the listener directly, so
 * setPhoneModifyListener has to run before the user touches any row.
 */
package com.prisalin.agentapp.function.sendsms.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.star.merchant.common.bean.model.UnSendMsg;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendsms.callback.OnPhoneModifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendMsgPhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the accepted values for mType. setData shows the batch-modify action only for
     * SEND_MSG; SCAN_TEL or any other value hides it.
     */
    public static final String SEND_MSG = "send_msg";
    public static final String SCAN_TEL = "scan_tel";
    public String mType;

    /**
     * Only the references are copied in, so the UnSendMsg objects are the same instances the
     * caller holds, and focus edits change those objects directly.
     */
    private ArrayList<UnSendMsg> unSendMsgList = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mInflater;
    private OnPhoneModifyListener modifyListener = null;

    public SendMsgPhoneAdapter(Context context, LayoutInflater inflater, String type) {
        this.mContext = context;
        this.mInflater = inflater;
        this.mType = type;
    }

    /**
     * A null or empty list goes through setEmpty. Otherwise the list is replaced and then
     * reversed, so [A, B, C] displays as C, B, A, and positions handed to batchModify count in
     * that reversed order.
     */
    public void setPhoneList(List<UnSendMsg> phoneList) {
        if (ListUtils.isEmpty(phoneList)) {
            setEmpty();
            return;
        }
        if (!ListUtils.isEmpty(unSendMsgList)) {
            unSendMsgList.clear();
        }
        unSendMsgList.addAll(phoneList);
        try {
            Collections.reverse(unSendMsgList);
        }catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Refreshes the view even when the list was already empty, so stale rows are always cleared.
     */
    public void setEmpty() {
        if (!ListUtils.isEmpty(unSendMsgList)) {
            unSendMsgList.clear();
        }
        notifyDataSetChanged();
    }

    public void setPhoneModifyListener(OnPhoneModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_send_msg_phone, parent, false);
        PhoneHolder phoneHolder = new PhoneHolder(itemView);
        return phoneHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneHolder phoneHolder = (PhoneHolder) holder;
        phoneHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return unSendMsgList == null ? 0 : unSendMsgList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Inner class, so each holder reads the adapter's list, context, type and listener directly.
     */
    class PhoneHolder extends RecyclerView.ViewHolder {
        private EditText et_msg_phone, et_msg_flow;
        private TextView tv_msg_letter, tv_msg_shelf, tv_phone_delete, tv_batch_modify;
        private SwipeLayout swipelayout;
        private ImageView iv_repeat;
        /**
         * Both colours are resolved once per holder from mContext: red marks an invalid value and
         * black a valid one.
         */
        private int red = ContextCompat.getColor(mContext, R.color.prisalin_text_red);
        private int black = ContextCompat.getColor(mContext, R.color.text_black_2);

        public PhoneHolder(View itemView) {
            super(itemView);
            et_msg_phone = (EditText) itemView.findViewById(R.id.et_msg_phone);
            tv_msg_letter = (TextView) itemView.findViewById(R.id.tv_msg_letter);
            tv_msg_shelf = (TextView) itemView.findViewById(R.id.tv_msg_shelf);
            et_msg_flow = (EditText) itemView.findViewById(R.id.et_msg_flow);
            swipelayout = (SwipeLayout) itemView.findViewById(R.id.swipelayout);
            tv_batch_modify = (TextView) itemView.findViewById(R.id.tv_batch_modify);
            tv_phone_delete = (TextView) itemView.findViewById(R.id.tv_phone_delete);
            iv_repeat = (ImageView) itemView.findViewById(R.id.iv_repeat);
        }

        /**
         * Initial colours come from the stored phoneFormat and flowFormat flags. The watchers
         * below recolour as the user types, but the model's flags change only when a field loses
         * focus.
         */
        public void setData(final int position) {
            if (ListUtils.isEmpty(unSendMsgList)) {
                return;
            }
            final UnSendMsg unSendMsg = unSendMsgList.get(position);
            if (unSendMsg == null) {
                return;
            }
            String phone = unSendMsg.getPhone();
            et_msg_phone.setText(phone);
            tv_msg_letter.setText(unSendMsg.getLetter());
            tv_msg_shelf.setText(unSendMsg.getShelfNumber());
            et_msg_flow.setText(unSendMsg.getFlowNumber());
            // INVISIBLE keeps the icon's space, so rows line up whether or not they are flagged as
            // repeated.
            iv_repeat.setVisibility(unSendMsg.isRepeat() ? View.VISIBLE : View.INVISIBLE);

            et_msg_phone.setTextColor(unSendMsg.isPhoneFormat() ? black : red);
            et_msg_flow.setTextColor(unSendMsg.isFlowFormat() ? black : red);
            int id = unSendMsg.getId();
            et_msg_phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This is a live check of the typed phone that changes only the colour;
                    // nothing is written to the model here.
                    if (CheckUtils.checkMobile(s.toString(), false)) {
                        et_msg_phone.setTextColor(black);
                    } else {
                        et_msg_phone.setTextColor(red);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            et_msg_flow.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A flow number is accepted when it is empty or exactly four characters long:
                    // "" and "1234" stay black, while "123" and "12345" turn red.
                    if (s.length() != 0 && s.length() != 4) {
                        et_msg_flow.setTextColor(red);
                    } else {
                        et_msg_flow.setTextColor(black);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            // Both fields share one listener factory built for this row's model; the listener
            // tells the fields apart by the focused view's id.
            et_msg_phone.setOnFocusChangeListener(setFocusChange(unSendMsg));
            et_msg_flow.setOnFocusChangeListener(setFocusChange(unSendMsg));

            // INVISIBLE rather than GONE keeps the swipe menu the same width for both types.
            if (StringUtils.equals(mType, SEND_MSG)) {
                tv_batch_modify.setVisibility(View.VISIBLE);
            } else {
                tv_batch_modify.setVisibility(View.INVISIBLE);
            }

            tv_batch_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing focus first fires the flow field's focus-loss handler, which writes
                    // any pending flow edit into the model before batchModify runs.
                    et_msg_flow.clearFocus();
                    // position is the value captured when the row was bound.
                    modifyListener.batchModify(position);
                    swipelayout.close();
                }
            });

            tv_phone_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete hands over the model object itself, not its position.
                    modifyListener.deletePhone(unSendMsg);
                    swipelayout.close();
                }
            });
        }

        /**
         * lastPhone is read when the row is bound, not when focus changes. For example, a row
         * bound with "13800000000" and then edited to a new number reports "13800000000" as
         * lastPhone together with the model now holding the new number, so the receiver can find
         * the record under its previous phone.
         */
        private View.OnFocusChangeListener setFocusChange(final UnSendMsg unSendMsg) {
            final String lastPhone = unSendMsg.getPhone();
            View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    // Gaining focus does nothing; edits are committed only when focus leaves the
                    // field.
                    if (hasFocus) {
                        return;
                    }
                    // Commit the edited value to the model once the field loses focus
                    switch (v.getId()) {
                        case R.id.et_msg_phone:
                            String phone = et_msg_phone.getText().toString().trim();
                            unSendMsg.setPhone(phone);
                            // The stored flag decides the phone colour the next time this row is
                            // bound.
                            if (CheckUtils.checkMobile(phone, false)) {
                                unSendMsg.setPhoneFormat(true);
                            } else {
                                unSendMsg.setPhoneFormat(false);
                            }
                            break;
                        case R.id.et_msg_flow:
                            String flowNum = et_msg_flow.getText().toString().trim();
                            unSendMsg.setFlowNumber(flowNum);
                            // This is the same rule as the live watcher, but it runs after trim,
                            // so "1234 " is stored as "1234" and counts as valid.
                            if (!StringUtils.isEmpty(flowNum) && flowNum.length() != 4) {
                                unSendMsg.setFlowFormat(false);
                            } else {
                                unSendMsg.setFlowFormat(true);
                            }
                            break;
                    }
                    // This runs on every focus loss of either field, even when the text did not
                    // change.
                    modifyListener.updateUnSendMsg(lastPhone, unSendMsg);
                }
            };
            return listener;
        }
    }
}
