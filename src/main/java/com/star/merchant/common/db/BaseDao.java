/*
 * Provides generic ORMLite create, update, delete and query helpers for one entity type, fixed by
 * the type argument a subclass passes to BaseDao. The constructor resolves that entity class,
 * fetches its cached Dao from the DatabaseHelper singleton and wraps the helper's writable
 * database in a connection. Most write methods switch that connection to auto-commit before
 * acting, so each row change commits on its own unless it runs inside doBatchInTransaction. SQL
 * failures are caught and turned into false, null or an empty list instead of being thrown.
 */
package com.star.merchant.common.db;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.star.merchant.common.util2.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class BaseDao<T> {
    public final String TAG = getClass().getSimpleName();
    /**
     * Entity class read from the subclass's type argument and used to look up the Dao.
     */
    private Class mClass;
    public Dao<T, Integer> mDao;
    /**
     * Connection over the helper's writable database; write methods pass it to setAutoCommit.
     */
    private AndroidDatabaseConnection mDatabaseConnection;

    @SuppressWarnings("unchecked")
    public BaseDao() {
        // Reads the type argument from the subclass declaration, so a subclass declared as
        // extending BaseDao<ScanRecord> yields ScanRecord. Constructing BaseDao itself gives a
        // non-parameterized superclass, and this cast throws ClassCastException.
        Type superClass = getClass().getGenericSuperclass();
        mClass = (Class<Object>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
        mDao = getDao();
        mDatabaseConnection = new AndroidDatabaseConnection(DatabaseHelper
                .getInstance().getWritableDatabase(), true);
    }

    /**
     * Returns the helper's cached Dao for mClass. If the helper throws, it returns null and mDao
     * stays null.
     */
    private Dao<T, Integer> getDao() {
        Dao<T, Integer> dao = null;
        try {
            dao = DatabaseHelper.getInstance().getDao(mClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }

    /**
     * Inserts t, or updates the row with the same id, and returns true when ORMLite reports either
     * outcome. A null t or an SQL error gives false.
     */
    public boolean createOrUpdate(T t) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (t != null) {
                Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(t);
                return (status != null && (status.isUpdated() || status.isCreated()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean create(T t) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            // True only when the insert affected at least one row.
            if (t != null && mDao.create(t) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts elements in order and stops at the first one that affects no rows. Because
     * auto-commit is on, rows inserted before that point stay saved. An empty list returns true
     * and a null list returns false.
     */
    public boolean createList(List<T> list) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (list != null) {
                for (T t : list) {
                    if (mDao.create(t) <= 0) {
                        return false;
                    }
                }
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean update(T t) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (t != null && mDao.update(t) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs raw SQL that is neither null nor exactly empty, and returns true only when the
     * statement reports changed rows.
     */
    public boolean update(String sql) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (sql != null && !"".trim().equalsIgnoreCase(sql) && mDao.executeRaw(sql) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike update(String), this leaves the auto-commit setting alone and logs errors through
     * LogUtils.
     */
    public boolean executeRaw(String sql) {
        try {
            if (sql != null && mDao.executeRaw(sql) > 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtils.errorTagged(TAG, "executeRaw error", e);
        }
        return false;
    }

    public boolean delete(T t) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (t != null && mDao.delete(t) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteList(List<T> list) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            // Deletes all the given rows in one Dao call. An empty list deletes nothing and
            // returns false.
            if (list != null && mDao.delete(list) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the empty starting list when the query fails, so a failure looks the same to callers
     * as an empty table.
     */
    public List<T> queryAll() {
        List<T> objects = new ArrayList<>();
        try {
            objects = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objects;
    }

    public boolean deleteAll() {
        try {
            // Loads every row and deletes that list. An empty table returns false, and so does a
            // failure.
            if (mDao.delete(queryAll()) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs callable inside one transaction on the helper's connection source: ORMLite commits when
     * it returns and rolls back when it throws. A failure is logged and returns null, which
     * callers cannot tell apart from a callable that returned null.
     */
    public <V> V doBatchInTransaction(Callable<V> callable) {
        ConnectionSource db = DatabaseHelper.getInstance().getConnectionSource();
        TransactionManager tm = new TransactionManager(db);
        V result = null;
        try {
            result = tm.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtils.errorTagged(TAG, "", e);
        }
        return result;
    }

    /**
     * Builds an equality filter that ANDs every map entry in the map's iteration order, so
     * {status=1, agentPhone=x} becomes status = 1 AND agentPhone = x. Returns null for a null map,
     * for any null key or value, or on any exception.
     */
    public QueryBuilder getQueryBuilderByParams(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        try {
            QueryBuilder<T, Integer> builder = mDao.queryBuilder();
            Where<T, Integer> where = builder.where();
            int i = 0;
            for (Map.Entry<String, Object> map : params.entrySet()) {
                if (map.getKey() == null || map.getValue() == null) {
                    LogUtils.info(TAG, map.getValue() + "is null");
                    return null;
                }
                i++;
                // The counter marks the last entry so that it gets no trailing and().
                if (params.size() == i) {
                    where.eq(map.getKey(), map.getValue());
                } else {
                    where.eq(map.getKey(), map.getValue()).and();
                }
            }
            return builder;
        } catch (Exception e) {
            LogUtils.errorTagged(TAG, "getQueryBuilderByParams error", e);
        }
        return null;
    }

    /**
     * Returns an empty list for a null or empty map and when no builder could be made. The
     * prepared SQL is logged before the query runs.
     */
    public List<T> queryByParams(Map<String, Object> params) {
        List<T> list = new ArrayList<>();
        if (params == null || params.isEmpty()) {
            return list;
        }
        try {
            QueryBuilder builder = getQueryBuilderByParams(params);
            if (builder != null) {
                LogUtils.info(TAG, builder.prepareStatementString());
                return builder.query();
            }
        } catch (SQLException e) {
            LogUtils.errorTagged(TAG, "queryByParams sql error", e);
        }
        return list;
    }

    /**
     * Builds the same equality filter inline, then sorts by the orderId column. A null key or
     * value returns an empty list.
     */
    public List<T> queryByParams(Map<String, Object> params, String orderId, boolean asc) {
        List<T> list = new ArrayList<>();
        int i = 0;
        if (params == null || params.isEmpty()) {
            return list;
        }
        try {
            QueryBuilder<T, Integer> builder = mDao.queryBuilder();
            Where<T, Integer> where = builder.where();
            for (Map.Entry<String, Object> map : params.entrySet()) {
                if (map.getKey() == null || map.getValue() == null) {
                    LogUtils.info(TAG, map.getValue() + "is null");
                    return list;
                }
                i++;
                if (params.size() == i) {
                    where.eq(map.getKey(), map.getValue());
                } else {
                    where.eq(map.getKey(), map.getValue()).and();
                }
            }
            builder.orderBy(orderId, asc);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Matches each column by suffix, because the value gets only a leading %: {phone=1234} finds
     * phones ending in 1234. Entries are ANDed, and results are sorted by orderId.
     */
    public List<T> queryByLikeParams(Map<String, Object> params, String orderId, boolean asc) {
        List<T> list = new ArrayList<>();
        int i = 0;
        if (params == null) {
            return list;
        }
        try {
            QueryBuilder<T, Integer> builder = mDao.queryBuilder();
            Where<T, Integer> where = builder.where();
            for (Map.Entry<String, Object> map : params.entrySet()) {
                if (map.getKey() == null || map.getValue() == null) {
                    LogUtils.info(TAG, map.getValue() + "is null");
                    return list;
                }
                i++;
                if (params.size() == i) {
                    where.like(map.getKey(), "%" + map.getValue()).query();
                } else {
                    where.like(map.getKey(), "%" + map.getValue()).and();
                }
            }
            builder.orderBy(orderId, asc);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps rows for one agentPhone whose shipmentId matches waybillCode, whose pickUpCode ends
     * with it, or whose phone matches it; waybillCode must be non-null. where.or and where.and
     * group clauses that were already added, giving agentPhone = ? AND (… OR … OR …).
     */
    public List<T> queryByLikeAllParams(String agentPhone, String waybillCode, String orderId, boolean asc) {
        List<T> list = new ArrayList<>();
        try {
            QueryBuilder<T, Integer> builder = mDao.queryBuilder();
            Where<T, Integer> where = builder.where();
            // A four-character code is treated as the tail of a phone number, so 1234 matches any
            // phone ending in 1234. For any other length the phone must match the code as given.
            if (waybillCode.length() == 4){
                where.and(where.eq("agentPhone", agentPhone), where.or(where.like("shipmentId", waybillCode), where.like("pickUpCode", "%" + waybillCode), where.like("phone", "%" + waybillCode))).query();

            } else{
                where.and(where.eq("agentPhone", agentPhone), where.or(where.like("shipmentId", waybillCode), where.like("pickUpCode", "%" + waybillCode), where.like("phone", waybillCode))).query();
            }

            builder.orderBy(orderId, asc);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Applies the same equality filter, then adds one ORDER BY column per orderByMap entry in that
     * map's iteration order; true means ascending. orderByMap must be non-null.
     */
    public List<T> queryByParamsOrderBy(Map<String, Object> params, Map<String, Boolean> orderByMap) {
        List<T> list = new ArrayList<>();
        int i = 0;
        if (params == null) {
            return list;
        }
        try {
            QueryBuilder builder = mDao.queryBuilder();
            Where where = builder.where();
            for (Map.Entry<String, Object> map : params.entrySet()) {
                if (map.getKey() == null || map.getValue() == null) {
                    LogUtils.info(TAG, map.getValue() + "is null");
                    return list;
                }
                i++;
                if (params.size() == i) {
                    where.eq(map.getKey(), map.getValue());
                } else {
                    where.eq(map.getKey(), map.getValue()).and();
                }
            }
            for (Map.Entry<String, Boolean> map : orderByMap.entrySet()) {
                builder = builder.orderBy(map.getKey(), map.getValue());
            }
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
