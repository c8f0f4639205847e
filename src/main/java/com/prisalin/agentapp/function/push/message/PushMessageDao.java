/*
 * Stores push message records in a local table through BaseDao and looks them up by login account
 * or by message ID. Each ID lookup builds a one-entry parameter map on msgID and treats a null or
 * empty result as not found. Marking as read fetches the first match, sets its read flag to 1,
 * writes it back and shows a toast with the outcome.
 */
package com.prisalin.agentapp.function.push.message;

import com.star.merchant.common.db.BaseDao;
import com.star.merchant.common.util2.ToastUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushMessageDao extends BaseDao<MessageRecord> {
    public List<MessageRecord> findByLoginAccount(String loginAccount) {

        Map<String, Object> map = new HashMap<>();
        map.put("loginAccount", loginAccount);
        Map<String, Boolean> map1 = new LinkedHashMap<>();
        map1.put("isRead", true);
        // The LinkedHashMap keeps insertion order, so isRead is the first sort key and createTime
        // the second, each paired with the Boolean that BaseDao takes as its direction.
        map1.put("createTime", false);
        return queryByParamsOrderBy(map, map1);
    }

    public boolean addIfAbsent(MessageRecord message) {
        // A message whose ID is already stored is not written again and returns false, the same
        // result as a failed create.
        if (!existsByMsgID(message.getMsgID())) {
            return create(message);
        }
        return false;
    }

    public boolean existsByMsgID(String msgId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msgID", msgId);
        return queryByParams(map) != null && queryByParams(map).size() != 0 ? true : false;
    }

    public MessageRecord findByMsgID(String msgId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msgID", msgId);
        return queryByParams(map) != null && queryByParams(map).size() != 0 ? queryByParams(map).get(0) : null;
    }

    public boolean deleteByMsgID(String msgId) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgID", msgId);
        // Only the first matching record is deleted, and the method returns false when none match.
        return queryByParams(map) != null && queryByParams(map).size() != 0 ? delete(queryByParams(map).get(0)) : false;
    }

    public boolean markAsRead(String msgId) {
        // findByMsgID returns null for an unknown ID; nothing is marked in that case.
        MessageRecord message = findByMsgID(msgId);
        if (message == null) {
            return false;
        }
        message.setIsread(1);
        if (update(message)) {
            ToastUtils.showShort("标记成功");
            return true;
        } else {
            ToastUtils.showShort("标记失败");
            return false;
        }
    }

    public List<MessageRecord> findUnreadByLoginAccount(String loginAccount) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginAccount", loginAccount);
        map.put("isread", 0);
        // Unread means isread equals 0, the value that markAsRead replaces with 1.
        return queryByParams(map, "createtime", false);
    }
}
