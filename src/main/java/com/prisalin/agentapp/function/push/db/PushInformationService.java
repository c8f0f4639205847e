/*
 * Gives the UI layer access to PushInformationDao, adding debug toasts for the outcomes of add and
 * delete. The account-scoped queries use the phone of the user read from SPManager in the
 * constructor. The push list adapter uses it to mark messages read and to delete them by msgID.
 */
package com.prisalin.agentapp.function.push.db;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.function.push.message.MessageRecord;

import java.util.ArrayList;
import java.util.List;

public class PushInformationService {

    /**
     * 获取推送消息数据库操作的Dao
     */
    private PushInformationDao mPushInfoDao = new PushInformationDao();
    /**
     * Set once in the constructor. findPushInfo and ishaveNotread pass its phone as loginAccount,
     * so both need a non-null user.
     */
    private UserInfo mUserInfo;

    public PushInformationService() {
        mUserInfo = SPManager.getUser();
    }


    public boolean addPushInfoModel(MessageRecord mPushModel) {
        // The DAO also returns false for an already-stored msgID, so a duplicate push shows the
        // failure toast.
        if (!mPushInfoDao.addPushInfoMation(mPushModel)) {
            UIUtils.showToastDebug("添加推送消息失败");
            return false;
        } else {
            UIUtils.showToastDebug("添加推送消息成功");
            return true;
        }
    }

    public List<MessageRecord> findPushInfo() {
        List<MessageRecord> mList = new ArrayList<>();
        // Returns read and unread messages together, ordered by the DAO's isRead and createTime
        // conditions.
        mList = mPushInfoDao.findByisReadAndTime(mUserInfo.phone);
        return mList;
    }

    public MessageRecord findPushInfoByMsgid(String MsgID) {
        return mPushInfoDao.queryByMsgIdOne(MsgID);
    }

    public boolean deletPushInfomatio(String msgID) {
        if (mPushInfoDao.delectPushInfo(msgID)) {
            UIUtils.showToastDebug("删除成功");
            return true;
        }
        UIUtils.showToastDebug("删除失败");
        return false;
    }

    public boolean deletAllinfo() {
        // No loginAccount filter is applied at this level.
        return mPushInfoDao.deleteAll();
    }

    public boolean upIsread(String msgID) {

        // Inherits the DAO's precondition that msgID is stored, and returns the DAO's update
        // result.
        return mPushInfoDao.upIsRead(msgID);

    }

    public List<MessageRecord> ishaveNotread() {
        // A non-empty result means the current user has unread messages.
        return mPushInfoDao.queryByNotRead(mUserInfo.phone);
    }
}
