// Stands in for the NetEase NIM UIKit's "协议" panel action (see api/NimUIKit): it sends an association
// card into the chat that is open.
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;

public class AssociationAction {

    /** Sends the card to the account of the chat that is open; with no chat open nothing is sent. */
    public void senAssociationMessage(AssociationAttachment attachment) {
        String account = P2PMessageActivity.getOpenAccount();
        if (account == null) {
            return;
        }
        NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createCustomMessage(account, "[协议]", attachment), false);
    }
}
