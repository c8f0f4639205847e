/*
 * Wraps PushMessageDao for the current user. It turns add and delete results into short toasts and
 * limits list queries to the phone number of the user read from UserPrefs. The user reference is
 * taken once when the manager is built and is never reassigned, so an instance keeps querying for
 * that same user.
 */
package com.prisalin.agentapp.function.push.message;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PushMessageManager {

    private PushMessageDao messageDao = new PushMessageDao();
    private UserInfo userInfo = UserPrefs.getUser();

    public boolean addMessage(MessageRecord message) {
        // False covers both a duplicate msgID and a failed insert, and both show the same failure
        // toast.
        if (!messageDao.addIfAbsent(message)) {
            ToastUtils.showShort("添加推送消息失败");
            return false;
        }
        ToastUtils.showShort("添加推送消息成功");
        return true;
    }

    public List<MessageRecord> getMessages() {
        List<MessageRecord> list = new ArrayList<MessageRecord>();
        list = messageDao.findByLoginAccount(userInfo.phone);
        return list;
    }

    public MessageRecord getMessage(String msgId) {
        MessageRecord message = messageDao.findByMsgID(msgId);
        return message;
    }

    public boolean removeMessage(String msgId) {
        if (messageDao.deleteByMsgID(msgId)) {
            ToastUtils.showShort("删除成功");
            return true;
        } else {
            ToastUtils.showShort("删除失败");
            return false;
        }
    }

    public boolean clearMessages() {
        // Unlike the list queries, this passes no account filter.
        boolean isOk = messageDao.deleteAll();
        return isOk;
    }

    public boolean markAsRead(String msgId) {
        return messageDao.markAsRead(msgId);
    }

    public List<MessageRecord> getUnreadMessages() {
        return messageDao.findUnreadByLoginAccount(userInfo.phone);
    }
}
