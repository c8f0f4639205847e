/*
 * Reads and writes stored MessageRecord rows through BaseDao's parameter-map queries, scoped by
 * loginAccount and keyed by msgID. Inserts are skipped when the msgID already exists.
 * Single-record lookup, delete and mark-read each act on the first match for a msgID.
 */
package com.prisalin.agentapp.function.push.db;

import com.star.merchant.common.db.BaseDao;
import com.prisalin.agentapp.function.push.message.MessageRecord;
import com.star.merchant.common.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access for MessageRecord rows; a message is identified by msgID and owned by a loginAccount.
 */
public class PushInformationDao extends BaseDao<MessageRecord> {


    public List<MessageRecord> findByLoginAccount(String loginAccount) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginAccount", loginAccount);

        // Returns all of the account's messages, sorted on createtime with the false sort flag
        // passed to queryByParams.
        return queryByParams(params, "createtime", false);
    }

    public List<MessageRecord> findByisReadAndTime(String loginAccount) {
        Map<String, Object> params = new HashMap<>(); //存放params参数
        params.put("loginAccount", loginAccount);
        Map<String, Boolean> conditions = new HashMap<>(); //存放conditions参数
        conditions.put("isRead", true);
        conditions.put("createTime", false);
        // Each key of conditions is a column name and its value the sort flag, passed together
        // with the equality filter in params.
        return queryByParamsOrderBy(params, conditions);
    }

    public boolean addPushInfoMation(MessageRecord mPushModel) {
        // A duplicate msgID makes this return false without writing; otherwise the result is
        // whatever create reports.
        if (!queryByMagId(mPushModel.getMsgID()))
            return create(mPushModel);
        return false;
    }

    public boolean queryByMagId(String msgID) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgID", msgID);
        // A null result and an empty list both count as not found. The same query runs once for
        // each check.
        if (queryByParams(params) == null || queryByParams(params).size() == 0) {
            return false;
        }
        return true;
    }

    public MessageRecord queryByMsgIdOne(String msgID) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgID", msgID);
        if (queryByParams(params) == null || queryByParams(params).size() == 0) {
            return null;
        }
        // If several rows share a msgID, only the first returned row is used.
        return queryByParams(params).get(0);
    }

    public boolean delectPushInfo(String msgID) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgID", msgID);
        if (queryByParams(params) == null || queryByParams(params).size() == 0) {
            return false;
        }
        // Only the first matching row is deleted, and the result is delete's success flag.
        return delete(queryByParams(params).get(0));
    }

    public boolean upIsRead(String msgID) {
        // The msgID must exist. With no match, queryByMsgIdOne returns null and setIsread throws
        // NullPointerException.
        MessageRecord pushModel = queryByMsgIdOne(msgID);
        pushModel.setIsread(1);
        if (!update(pushModel)) {
            UIUtils.showToastDebug("标记失败");
            return false;
        } else {
            UIUtils.showToastDebug("标记成功");
            return true;
        }
    }

    public List<MessageRecord> queryByNotRead(String loginAccount) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginAccount", loginAccount);
        // Unread means isread equals 0, the same rule the push list adapter uses to choose dark
        // text.
        params.put("isread", 0);
        return queryByParams(params, "createtime", false);
    }

}
