/*
 * Chat message row for a network file attachment: it shows the file's name as body text, picks a
 * type icon from the URL's extension, and passes the URL to WatchMessagePictureActivity.startWeb
 * when the row or text is tapped. bindContentView first styles the bubble for incoming or outgoing
 * direction through layoutDirection, then reads the NetFileAttachment from the bound message. The
 * bubble background is applied to item_ll directly rather than through the base class background
 * hooks, which return 0.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.association.extension.NetFileAttachment;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * 网络文件
 */
public class MsgViewHolderNetFile extends MsgViewHolderBase {

    protected TextView bodyTextView;
    protected ImageView flagView;
    /**
     * Container of the bubble; it receives the direction background and a click listener that
     * opens the file URL.
     */
    protected View item_ll;

    public MsgViewHolderNetFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_net_file;
    }

    @Override
    public void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
        flagView = findViewById(R.id.nim_message_item_img);
        item_ll = findViewById(R.id.item_ll);
    }

    @Override
    public void bindContentView() {
        // Runs before the attachment is read, so colour and padding are set even when the URL
        // check below returns early.
        layoutDirection();
        final NetFileAttachment attachment = (NetFileAttachment) message.getAttachment();
        // The name is set before the URL null check, so a file with no URL still shows its name
        // but gets no icon or click handlers.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, attachment.fileName, 0);
        if (attachment.fileUrl == null) {
            return;
        }
        // lastIndexOf takes the final dot, so "report.v2.docx" yields ".docx"; the comparisons
        // below are case-sensitive, so ".PDF" matches no branch and flagView is left unchanged.
        int lastIndex = attachment.fileUrl.lastIndexOf(".");
        // a url without any dot has no suffix
        String suffix = lastIndex >= 0 ? attachment.fileUrl.substring(lastIndex) : "";
        if (".pdf".equals(suffix)) {
            flagView.setImageResource(R.drawable.icon_pdf);
        } else if (".xlsx".equals(suffix)) {
            flagView.setImageResource(R.drawable.icon_excel);
        } else if (".zip".equals(suffix)) {
            flagView.setImageResource(R.drawable.icon_zip);
        } else if (".docx".equals(suffix)) {
            flagView.setImageResource(R.drawable.icon_word);
        } else if (".doc".equals(suffix)) {
            flagView.setImageResource(R.drawable.icon_word);
        } else if (".ppt".equals(suffix)) {
            flagView.setImageResource(R.drawable.icon_ppt);
        } else if (".txt".equals(suffix)) {
            flagView.setImageResource(R.drawable.icon_text);
        }
        // LinkMovementMethod lets link spans in the body text respond to touches, and the base
        // holder's longClickListener handles long presses on the text.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
        item_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WatchMessagePictureActivity.startWeb(context, attachment.fileUrl);
            }
        });
        // The body text gets its own listener for the same URL, so taps on the text open the file
        // as well as taps on the container.
        bodyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WatchMessagePictureActivity.startWeb(context, attachment.fileUrl);
            }
        });
    }

    private void layoutDirection() {
        // Received messages use the left bubble with white text and 15dp of padding on the left
        // edge; sent ones mirror this with the right bubble, black text and 15dp on the right.
        if (isReceivedMessage()) {
            item_ll.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
            bodyTextView.setTextColor(Color.WHITE);
            bodyTextView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10),
                    ScreenUtil.dip2px(8));
        } else {
            item_ll.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
            bodyTextView.setTextColor(Color.BLACK);
            bodyTextView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15),
                    ScreenUtil.dip2px(8));
        }
    }

    @Override
    protected int leftBackground() {
        // Returns 0 because the bubble background is set on item_ll in layoutDirection instead.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
