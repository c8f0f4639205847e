/*
 * Stores UnSendMsg records through UnSendMsgDao and the shared DatabaseHelper instance.
 * addOrUpdateModel treats the phone as the lookup key, either creating a new row or overwriting
 * the first existing row with that phone by copying its id onto the incoming object.
 * batchUpdateMsgInfo sets the letter or the shelf number on a list of records inside one ORMLite
 * transaction. The remaining methods look up, delete or load records, returning booleans for
 * success and null from hasPhone when nothing matches.
 */
package com.prisalin.agentapp.function.sendsms.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.star.merchant.common.bean.model.UnSendMsg;
import com.star.merchant.common.db.DatabaseHelper;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class UnSendMsgModelService {

    private UnSendMsgDao mUnSendMsgDao;
    private DatabaseHelper databaseHelper;

    /**
     * These are the values for batchUpdateMsgInfo's type. UPDATE_LETTER sets the letter; any other
     * non-empty type, including UPDATE_SHELF, sets the shelf number.
     */
    public static final String UPDATE_LETTER = "update_letter";
    public static final String UPDATE_SHELF = "update_shelf";

    public UnSendMsgModelService() {
        mUnSendMsgDao = new UnSendMsgDao();
        databaseHelper = DatabaseHelper.getInstance();
    }

    /**
     * A null msg returns false. If rows already share this phone, msg takes the first row's id so
     * the update overwrites that row; any other rows with the same phone are left untouched.
     */
    public boolean addOrUpdateModel(UnSendMsg msg) {
        boolean result = false;
        if (msg == null) {
            return result;
        }
        List<UnSendMsg> phoneList = mUnSendMsgDao.findByPhone(msg.getPhone());
        if (ListUtils.isEmpty(phoneList)) {
            result = addModel(msg);
        } else {
            UnSendMsg data = phoneList.get(0);
            msg.setId(data.getId());
            result = updateModel(msg);
        }
        return result;
    }

    public boolean addModel(UnSendMsg msg) {
        if (msg == null) {
            return false;
        }
        boolean flag = mUnSendMsgDao.create(msg);
        if (!flag) {
            return false;
        }
        return true;
    }

    public boolean updateModel(UnSendMsg msg) {
        if (msg == null) {
            return false;
        }
        boolean flag = mUnSendMsgDao.update(msg);
        if (!flag) {
            return false;
        }
        return true;
    }

    /**
     * An empty list or an empty type returns false without touching the database. Otherwise info
     * is written into each object in memory before that object is updated.
     */
    public boolean batchUpdateMsgInfo(final String info, final List<UnSendMsg> unSendMsgList, final String type) {
        if (ListUtils.isEmpty(unSendMsgList)) {
            return false;
        }
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        // Returns true once the input checks pass and the transaction completes without SQLException.
        try {
            TransactionManager.callInTransaction(databaseHelper.getConnectionSource(),
                    new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    int j = unSendMsgList.size();
                    for (int i = 0; i < j; i++) {
                        UnSendMsg unSendMsg = unSendMsgList.get(i);
                        if (StringUtils.equals(UPDATE_LETTER, type)) {
                            unSendMsg.setLetter(info);
                        } else {
                            unSendMsg.setShelfNumber(info);
                        }
                        // This calls the private two-argument overload, which looks up the Dao
                        // through databaseHelper instead of going through mUnSendMsgDao.
                        updateModel(unSendMsg, databaseHelper);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Catches its own SQLException, so a failing row is only logged; the loop in
     * batchUpdateMsgInfo carries on and the transaction is not aborted.
     */
    private void updateModel(UnSendMsg unSendMsg, DatabaseHelper databaseHelper) {
        try {
            Dao msgDao = databaseHelper.getDao(UnSendMsg.class);
            if (msgDao == null) {
                return;
            }
            msgDao.update(unSendMsg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, never an empty list, both for an empty phone and when nothing matches, so
     * callers must check for null.
     */
    public List<UnSendMsg> hasPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return null;
        }
        List<UnSendMsg> phoneList = mUnSendMsgDao.findByPhone(phone);
        if (ListUtils.isEmpty(phoneList)) {
            return null;
        }
        return phoneList;
    }

    /**
     * Deletes only when exactly one row has this id; zero matches or several matches return false.
     */
    public boolean deleteShipById(int id) {
        List<UnSendMsg> msgList = mUnSendMsgDao.findById(id);
        if (ListUtils.isEmpty(msgList)) {
            return false;
        }
        if (msgList.size() > 1) {
            return false;
        }
        UnSendMsg msg = msgList.get(0);
        if (msg == null) {
            return false;
        }
        return mUnSendMsgDao.delete(msg);
    }

    public boolean deleteAll() {
        return mUnSendMsgDao.deleteAll();
    }

    /**
     * Loads every row just to test whether at least one exists.
     */
    public boolean isExistMsg() {
        List<UnSendMsg> list = mUnSendMsgDao.queryAll();
        return !ListUtils.isEmpty(list);
    }

    public List<UnSendMsg> findAll() {
        return mUnSendMsgDao.queryAll();
    }
}
