// Stands in for the NetEase NIM UIKit's message view holder base (see api/NimUIKit): a row with the
// sender's name and a content part that the subclass inflates and fills, on the left for a received
// message and on the right for a sent one.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;
    protected View.OnLongClickListener longClickListener;
    private TextView nameView;
    private FrameLayout contentContainer;
    private LinearLayout row;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    public abstract int getContentResId();

    public abstract void inflateContentView();

    public abstract void bindContentView();

    protected int leftBackground() {
        return com.netease.nim.uikit.impl.NimUIKitImpl.getOptions().messageLeftBackground;
    }

    protected int rightBackground() {
        return com.netease.nim.uikit.impl.NimUIKitImpl.getOptions().messageRightBackground;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public View createView(ViewGroup parent) {
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        // The sender's name stands in for the kit's avatar, so a click on it is reported as
        // onAvatarClicked.
        nameView.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKit.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(context, message);
            }
        });
        row.addView(nameView);
        contentContainer = new FrameLayout(context);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        row.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view = row;
        inflateContentView();
        return row;
    }

    public void bind(IMMessage item) {
        message = item;
        boolean received = isReceivedMessage();
        nameView.setText(NimStore.user(item.getFromAccount()).getName());
        int gravity = received ? Gravity.START : Gravity.END;
        nameView.setGravity(gravity);
        ((LinearLayout.LayoutParams) contentContainer.getLayoutParams()).gravity = gravity;
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        }
        bindContentView();
    }
}
