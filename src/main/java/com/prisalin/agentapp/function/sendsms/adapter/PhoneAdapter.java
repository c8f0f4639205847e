/*
 * Shows unsent SMS entries as editable rows holding a phone number, letter, shelf number and flow
 * number, with swipe actions for delete and batch modify. setData copies the given entries and
 * reverses their order, so the last entry supplied is shown first. Each row checks its text as it
 * is typed and turns it red or black. When a field loses focus, the row writes the trimmed value
 * and its format flag back into the UnsentMessage and reports it through modifyListener. That
 * listener also receives the delete and batch-modify taps, so it must be set before rows are used.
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
import com.star.merchant.common.model.entity.UnsentMessage;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendsms.callback.ResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared with "send_msg" in bind to decide whether the batch-modify action is shown.
     */
    public String scene;
    private ResultListener modifyListener = null;
    /**
     * Holds the entries in display order, which is the reverse of the order given to setData.
     */
    private ArrayList<UnsentMessage> phones = new ArrayList<>();

    public PhoneAdapter(Context context, LayoutInflater inflater, String scene) {
        this.context = context;
        this.inflater = inflater;
        this.scene = scene;
    }

    public void setData(List<UnsentMessage> phones) {
        // A null or empty input takes the clear path, which empties the list and refreshes the
        // view.
        if (ListUtils.isEmpty(phones)) {
            clear();
            return;
        }
        if (!ListUtils.isEmpty(this.phones)) {
            this.phones.clear();
        }
        this.phones.addAll(phones);
        try {
            // Reverses only the adapter's copy, so [a, b, c] is shown as c, b, a while the
            // caller's list is left unchanged.
            Collections.reverse(this.phones);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (!ListUtils.isEmpty(this.phones)) {
            this.phones.clear();
        }
        notifyDataSetChanged();
    }

    public void setPhoneModifyListener(ResultListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_send_msg_phone, viewGroup, false);
        PhoneViewHolder phoneViewHolder = new PhoneViewHolder(view);
        return phoneViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PhoneViewHolder phoneViewHolder = (PhoneViewHolder) viewHolder;
        phoneViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return phones == null ? 0 : phones.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class PhoneViewHolder extends RecyclerView.ViewHolder {
        private EditText phoneEdit;        // 手机号码
        private TextView letterView;       // 字母
        private TextView shelfView;
        private EditText flowEdit;         // 流水号
        private SwipeLayout swipeLayout;
        private TextView deleteView;
        private ImageView repeatIcon;      // 重复号码标签
        private TextView batchModifyView;    //  批量修改

        /**
         * Both colours are looked up once per holder and reused for every bind and text change.
         */
        private int redColor = ContextCompat.getColor(context, R.color.prisalin_text_red);
        private int blackColor = ContextCompat.getColor(context, R.color.text_black_2);

        public PhoneViewHolder(View view) {
            super(view);
            phoneEdit = (EditText) view.findViewById(R.id.et_msg_phone);

            letterView = (TextView) view.findViewById(R.id.tv_msg_letter);
            shelfView = (TextView) view.findViewById(R.id.tv_msg_shelf);
            flowEdit = (EditText) view.findViewById(R.id.et_msg_flow);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
            batchModifyView = (TextView) view.findViewById(R.id.tv_batch_modify);
            deleteView = (TextView) view.findViewById(R.id.tv_phone_delete);
            repeatIcon = (ImageView) view.findViewById(R.id.iv_repeat);
        }

        public void bind(final int position) {
            if (ListUtils.isEmpty(phones)) return;
            final UnsentMessage msg = phones.get(position);
            if (msg == null) return;
            final String phone = msg.getPhone();
            phoneEdit.setText(phone);

            letterView.setText(msg.getLetter());
            shelfView.setText(msg.getShelfNumber());
            flowEdit.setText(msg.getFlowNumber());
            boolean repeat = msg.isRepeat();
            repeatIcon.setVisibility(repeat ? View.VISIBLE : View.INVISIBLE); //重复号码标签
            boolean phoneFormat = msg.isPhoneFormat();    //电话号码是否符合规范
            // At bind time the colours come from the stored format flags, not from checking the
            // text again.
            phoneEdit.setTextColor(phoneFormat ? blackColor : redColor);
            boolean flowFormat = msg.isFlowFormat();      //流水号是否符合规范
            flowEdit.setTextColor(flowFormat ? blackColor : redColor);

            msg.getId();
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Live checking only changes the colour. The stored phone and its format flag
                    // are updated when focus is lost.
                    if(!PhoneUtils.isValidPhone(s.toString(), false)){
                        phoneEdit.setTextColor(redColor);
                    }else {
                        phoneEdit.setTextColor(blackColor);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            flowEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A flow number is valid when empty or exactly 4 characters long. For example,
                    // "12" turns red while "1234" and "" stay black. This check uses the untrimmed
                    // length, but the focus check below trims first.
                    if((s.length() == 0) || (s.length() == 4)){
                        flowEdit.setTextColor(blackColor);
                    }else{
                        flowEdit.setTextColor(redColor);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Both fields get the same kind of listener, which tells them apart by view id.
            phoneEdit.setOnFocusChangeListener(createFocusListener(msg));
            flowEdit.setOnFocusChangeListener(createFocusListener(msg));

            // 只有短信发送界面才显示批量修改
            String sendMsg = "send_msg";
            // Uses INVISIBLE rather than GONE, so the row layout keeps the same width in every
            // scene.
            if (StringUtils.allSameNonEmpty(scene, sendMsg)) {
                batchModifyView.setVisibility(View.VISIBLE);
            } else {
                batchModifyView.setVisibility(View.INVISIBLE);
            }

            batchModifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing focus fires the flow field's focus listener, which saves any
                    // pending flow number into the entry before the listener receives the
                    // position.
                    flowEdit.clearFocus(); //去掉焦点
                    modifyListener.onPositionChanged(position);
                    swipeLayout.close();
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry itself goes to the listener; this adapter does not remove it from
                    // its own list.
                    modifyListener.onResult(msg);
                    swipeLayout.close();
                }
            });
        }

        /** 创建失去焦点时保存输入的监听事件 */
        private View.OnFocusChangeListener createFocusListener(final UnsentMessage msg) {
            // This phone is captured when the listener is created. The local variable of the same
            // name declared inside the switch is out of scope after it, so onPhoneResult below
            // receives the phone as it was at bind time. For example, an entry bound with "A" and
            // edited to "B" reports "A" together with an msg already holding "B".
            final String phone = msg.getPhone();
            return new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    // Gaining focus does nothing; values are saved only when a field loses focus.
                    if (focus) return;
                    switch (view.getId()) {
                        case R.id.et_msg_phone:
                            String phone = phoneEdit.getText().toString().trim();
                            msg.setPhone(phone);
                            if(PhoneUtils.isValidPhone(phone, false)) {
                                msg.setPhoneFormat(true);
                            }  else {
                                msg.setPhoneFormat(false);
                            }
                            break;
                        case R.id.et_msg_flow:
                            String flow = flowEdit.getText().toString().trim();
                            msg.setFlowNumber(flow);
                            // After trimming, an empty value or one of exactly 4 characters counts
                            // as valid. The flag set here is what bind uses for the colour next
                            // time.
                            if(StringUtils.isEmpty(flow) || (flow.length() == 4)){
                                msg.setFlowFormat(true);
                            }else{
                                msg.setFlowFormat(false);
                            }
                            break;
                    }
                    modifyListener.onPhoneResult(phone, msg);
                }
            };
        }
    }

}
