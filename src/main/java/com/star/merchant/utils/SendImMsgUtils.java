/*
 * Hands an association attachment to a newly created AssociationAction's send method, so callers
 * can send it in one static call without keeping an action.
 */
package com.star.merchant.utils;

import com.netease.nim.uikit.business.session.actions.AssociationAction;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;

public class SendImMsgUtils {
    /**
     * 发送协会消息
     */
    public static void sendAssociationMsg(AssociationAttachment attachment) {
        AssociationAction associationAction = new AssociationAction();
        associationAction.senAssociationMessage(attachment);
    }
}
