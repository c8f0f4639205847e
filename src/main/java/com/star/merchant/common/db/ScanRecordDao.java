/*
 * Queries ScanRecord rows through ORMLite, using a Dao taken from the shared DatabaseHelper. One
 * lookup matches waybill id, login account and scan type through BaseDao's queryByParams. The
 * other builds an AND query on upload flag, account and scan type.
 */
package com.star.merchant.common.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.star.merchant.common.model.entity.ScanRecord;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描记录Dao类
 */
public class ScanRecordDao extends BaseDao<ScanRecord> {

    /**
     * Stays null if getDao throws in the constructor, since that exception is only printed.
     */
    private Dao<ScanRecord, Integer> dao;

    public ScanRecordDao() {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        try {
            dao = helper.getDao(ScanRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过运单号、扫描人账号和扫描类型查询扫描记录
     */
    public List<ScanRecord> findByShipAndAccount(String shipID, String account, int scanType) {
        // Each key names the ScanRecord field to match, so all three values must be equal for a
        // row to be returned.
        Map<String, Object> map = new HashMap<>();
        map.put("shipID", shipID);
        map.put("loginAccount", account);
        map.put("scanType", scanType);
        return queryByParams(map);
    }

    /**
     * 根据上传标记查询扫描记录
     */
    public List<ScanRecord> findByUploadFlagAndAccount(int isUpload, String account, int scanType) {
        try {
            // The and() calls between each eq join all three conditions. A SQLException gives null
            // rather than an empty list, so callers must handle both.
            QueryBuilder<ScanRecord, Integer> queryBuilder = dao.queryBuilder();
            Where<ScanRecord, Integer> where = queryBuilder.where();
            where.eq("isUpload", isUpload);
            where.and();
            where.eq("loginAccount", account);
            where.and();
            where.eq("scanType", scanType);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
