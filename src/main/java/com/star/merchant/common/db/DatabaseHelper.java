/*
 * Opens the app's SQLite database through ORMLite as a process-wide singleton and hands out Dao
 * objects, caching one per entity class name. Creation and upgrade share one path: both call
 * createTableIfNotExists for the nine entity tables, so an upgrade adds missing tables and leaves
 * existing ones as they are. BaseDao gets its Dao, writable database and connection source from
 * getInstance().
 */
package com.star.merchant.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.star.merchant.common.model.entity.DeliveryItem;
import com.star.merchant.common.model.entity.PieceContact;
import com.star.merchant.common.model.entity.ScanRecord;
import com.star.merchant.common.model.entity.UnsentMessage;
import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.model.entity.WaybillHistory;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.function.address.db.entity.AddressEntity;
import com.prisalin.agentapp.function.address.db.entity.Area;
import com.prisalin.agentapp.function.push.message.MessageRecord;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static DatabaseHelper instance;
    /**
     * 创建的Dao缓存，避免重复创建
     */
    private Map<String, Dao> daoMap = new HashMap<>();

    private DatabaseHelper(Context context) {
        // Schema version 3: opening a database stored with a lower version triggers onUpgrade.
        super(context, "yd_agent.db", null, 3);
    }

    /**
     * The method-level lock already serializes callers. The single instance is built on the first
     * call from ToastUtils.getContext().
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(ToastUtils.getContext());
                }
            }
        }
        return instance;
    }


    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao;
        String className = clazz.getSimpleName();

        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        } else {
            dao = super.getDao(clazz);
            daoMap.put(className, dao);
        }

        return dao;
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, DeliveryItem.class);
            TableUtils.createTableIfNotExists(connectionSource, ScanRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, AddressEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, Area.class);
            TableUtils.createTableIfNotExists(connectionSource, WaybillHistory.class);
            TableUtils.createTableIfNotExists(connectionSource, MessageRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, PieceContact.class);
            TableUtils.createTableIfNotExists(connectionSource, UnsentMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, WaitForSend.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Re-runs table creation only; the columns of tables that already exist are not
            // altered.
            onCreate(database, connectionSource);
            LogUtils.info(TAG, "DatabaseHelper onUpgrade() oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        } catch (Exception e) {
            LogUtils.errorTagged(TAG, "upgrade error", e);
        }
    }

    @Override
    public void close() {
        super.close();
        // Drops the Dao cache along with the closed connection.
        daoMap = null;
    }
}
