/*
 * Runs Robolectric tests of the custom chat attachments. The first test checks that an agreement
 * attachment survives a JSON round trip through CustomAttachParser, and that the snap-chat
 * attachment keeps its local path only in the stored JSON. The second sends three agreement
 * messages and one file message through the IM service under two accounts, then opens the
 * one-to-one chat with the buyer. It checks the label, enabled state and icon each card shows.
 */
package com.netease.nim.uikit.business.session.association.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.prisalin.agentapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** 协议、代付、文件消息：收发时的 JSON 与聊天里的卡片 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AttachmentTest {

    /**
     * Builds an agreement attachment with fixed service fields; only the id and the confirmed flag
     * vary between tests.
     */
    private static AssociationAttachment association(String id, boolean checked) {
        AssociationAttachment attachment = new AssociationAttachment();
        attachment.setAssociationId(id);
        attachment.setServiceName("托盘清洗");
        attachment.setDeliveryDate("2024-05-01");
        attachment.setUnitPrice("12.5");
        attachment.setServiceCount("3");
        attachment.setChecked(checked);
        return attachment;
    }

    @Test
    public void attachmentsTravelAsTypedJsonAndReadBack() {
        // toJson(true) is the outgoing form, and parsing it must restore every field, including
        // the checked flag.
        AssociationAttachment read = (AssociationAttachment) new CustomAttachParser().parse(association("A1", true).toJson(true));
        assertEquals("A1", read.getAssociationId());
        assertEquals("托盘清洗", read.getServiceName());
        assertEquals("2024-05-01", read.getDeliveryDate());
        assertEquals("12.5", read.getUnitPrice());
        assertEquals("3", read.getServiceCount());
        assertTrue(read.isChecked());

        JSONObject file = new JSONObject();
        file.put("path", "/sdcard/a.jpg");
        file.put("url", "http://files.example/a.jpg");
        SnapChatAttachment snap = new SnapChatAttachment(file);
        // 本地路径只留在本机存的那份里，发出去的没有
        assertFalse(snap.toJson(true).contains("/sdcard/a.jpg"));
        // toJson(false) is the stored form: it carries the type code, the path under data, and a
        // size of 0 when none was set.
        JSONObject stored = JSONObject.parseObject(snap.toJson(false));
        assertEquals(CustomAttachmentType.SnapChat, stored.getIntValue("type"));
        assertEquals("/sdcard/a.jpg", stored.getJSONObject("data").getString("path"));
        assertEquals(0, stored.getJSONObject("data").getLongValue("size"));
    }

    @Test
    public void chatCardsShowWhoMustActAndFileKinds() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("seller", "t"));
        // The current account is switched before each group of sends, so A2 is sent while buyer is
        // current and A3 onward while seller is.
        NimStore.setAccountForLogin("buyer");
        MsgService msgService = NIMClient.getService(MsgService.class);
        // A2 goes from buyer to seller unconfirmed, so the seller sees it as a received agreement.
        msgService.sendMessage(new IMMessage("buyer", "seller", "[协议]", association("A2", false)), false);
        NimStore.setAccountForLogin("seller");
        // A3 is the seller's own unconfirmed agreement and A4 is the seller's confirmed one.
        msgService.sendMessage(new IMMessage("seller", "buyer", "[协议]", association("A3", false)), false);
        msgService.sendMessage(new IMMessage("seller", "buyer", "[协议]", association("A4", true)), false);
        // A file message whose name ends in .pdf, expected to show the PDF icon.
        NetFileAttachment file = new NetFileAttachment();
        file.fileName = "报价.pdf";
        file.fileUrl = "http://files.example/offer.pdf";
        msgService.sendMessage(new IMMessage("seller", "buyer", "[文件]", file), false);

        // Opens the chat with buyer while seller is the current account.
        ActivityController<P2PMessageActivity> controller = Robolectric.buildActivity(P2PMessageActivity.class,
                new android.content.Intent().putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "buyer")).setup();
        // Runs posted work so the message list is loaded before it is read.
        ShadowLooper.idleMainLooper();
        P2PMessageActivity activity = controller.get();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        // The height is large enough for all four rows to be children of the list, so they can be
        // read by index in send order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Rows come in send order: A2, A3, A4, then the file.
        assertEquals(4, list.getChildCount());
        // 收到的未确认协议：去确认；自己发的：查看详情；已确认的：不能再点
        assertEquals("去确认", ((TextView) list.getChildAt(0).findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("查看详情", ((TextView) list.getChildAt(1).findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("已确认", ((TextView) list.getChildAt(2).findViewById(R.id.tv_detail)).getText().toString());
        // A confirmed card's content area is disabled, so it cannot be tapped.
        assertFalse(((LinearLayout) list.getChildAt(2).findViewById(R.id.ll_content)).isEnabled());
        ImageView icon = list.getChildAt(3).findViewById(R.id.nim_message_item_img);
        // Checks which drawable resource the icon was created from.
        assertEquals(R.drawable.icon_pdf, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("报价.pdf", ((TextView) list.getChildAt(3).findViewById(R.id.nim_message_item_text_body)).getText().toString());
    }

    /**
     * Searches the view tree depth first and returns the first RecyclerView, or null if there is
     * none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
