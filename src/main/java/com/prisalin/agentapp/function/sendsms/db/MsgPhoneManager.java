/*
 * Wraps MsgPhoneDao with guard checks, so callers get a boolean or null back. Single-row saves,
 * updates and deletes go through the DAO. batchSetField instead runs all its updates in one
 * ORMLite transaction on the DatabaseHelper connection source, and it fetches the UnsentMessage
 * Dao from the helper for every row.
 */
package com.prisalin.agentapp.function.sendsms.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.star.merchant.common.model.entity.UnsentMessage;
import com.star.merchant.common.db.DatabaseHelper;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class MsgPhoneManager {
    private MsgPhoneDao msgDao;
    private DatabaseHelper dbHelper;

    public MsgPhoneManager() {
        msgDao = new MsgPhoneDao();
        dbHelper = DatabaseHelper.getInstance();
    }

    public boolean save(UnsentMessage msg) {
        if (msg == null)
            return false;
        if (!msgDao.create(msg))
            return false;
        return true;
    }

    public boolean modify(UnsentMessage msg) {
        if (msg == null)
            return false;
        if (!msgDao.update(msg))
            return false;
        return true;
    }

    /**
     * Sets the letter on every entity when StringUtils.allSameNonEmpty matches fieldName against
     * "update_letter", and sets the shelf number otherwise. An empty list or a blank field name
     * returns false before any write.
     */
    public boolean batchSetField(String data, final List<UnsentMessage> list, final String fieldName) {
        if (ListUtils.isEmpty(list) || StringUtils.isEmpty(fieldName))
            return false;
        try {
            TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        UnsentMessage entity = list.get(i);
                        if (StringUtils.allSameNonEmpty("update_letter", fieldName))
                            entity.setLetter(data);
                        else
                            entity.setShelfNumber(data);
                        writeEntity(entity, dbHelper);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Looks up the Dao on every call and skips the update when the helper returns none.
     */
    private void writeEntity(UnsentMessage entity, DatabaseHelper dbHelper) {
        try {
            Dao<UnsentMessage, Integer> dao = dbHelper.getDao(UnsentMessage.class);
            if (dao != null)
                dao.update(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, for a blank phone or when no row matches, so callers test
     * the result with ListUtils.isEmpty.
     */
    public List<UnsentMessage> findByPhone(String phone) {
        if (StringUtils.isEmpty(phone))
            return null;
        List<UnsentMessage> list = msgDao.queryByPhone(phone);
        if (ListUtils.isEmpty(list))
            return null;
        return list;
    }

    /**
     * Deletes only when the id matches exactly one row. Zero or several matches return false and
     * remove nothing.
     */
    public boolean deleteByIndex(int index) {
        List<UnsentMessage> list = msgDao.queryByIndex(index);
        if (ListUtils.isEmpty(list))
            return false;
        if (list.size() > 1)
            return false;
        UnsentMessage entity = list.get(0);
        if (entity == null)
            return false;
        return msgDao.delete(entity);
    }

    public boolean deleteAll() {
        return msgDao.deleteAll();
    }

    public List<UnsentMessage> findAll() {
        return msgDao.queryAll();
    }
}
