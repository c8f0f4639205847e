/*
 * Reads ScanModel scan records through an ORMLite Dao obtained from the shared DatabaseHelper. Two
 * methods build AND where-clauses on isUpload and loginAccount, one of them adding scanType. The
 * others pass shipID, loginAccount and scanType to the inherited queryByParams.
 */
package com.star.merchant.common.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.star.merchant.common.bean.model.ScanModel;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanDao extends BaseDao<ScanModel> {
	private Dao<ScanModel, Integer> scanInfoDaoOpe;

	/**
	 * If getDao throws, the error is only printed and scanInfoDaoOpe stays null.
	 */
	public ScanDao() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		try {
			scanInfoDaoOpe = databaseHelper.getDao(ScanModel.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据上传状态查询所有的当前登录账号扫描信息
	 *
	 * @param status
	 * @param loginAccount
	 * @return
	 */
	public List<ScanModel> queryScanUploadStatus(int status, String loginAccount) {
		// Null, not an empty list, is returned when the query throws SQLException, so callers must
		// check for null.
		List<ScanModel> objects = null;
		try {
			QueryBuilder<ScanModel, Integer> queryBuilder = scanInfoDaoOpe.queryBuilder();
			// Both conditions are joined with AND, and status is matched against the isUpload
			// column.
			queryBuilder
					.where()
					.eq("isUpload", status)
					.and()
					.eq("loginAccount", loginAccount);
			objects = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objects;
	}

	/**
	 * 根据运单号查询扫描数据
	 *
	 * @param shipID       运单号
	 * @param loginAccount 登录账号
	 * @param scanType     扫描类型
	 * @return
	 */
	public List<ScanModel> findScanListByShipID(String shipID, String loginAccount, int scanType) {

		// The keys are column names handed to the inherited queryByParams;
		// queryScanByShipIDAndScanType builds the same map.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shipID", shipID);
		params.put("loginAccount", loginAccount);
		params.put("scanType", scanType);

		return queryByParams(params);
	}


	/**
	 * 根据上传状态和扫描类型查询所有的当前登录账号扫描信息
	 *
	 * @param status
	 * @param loginAccount 登录账号
	 * @param scanType     扫描类型
	 * @return
	 */
	public List<ScanModel> queryScanUploadStatusAndScanType(int status, String loginAccount, int scanType) {
		List<ScanModel> objects = null;
		try {
			QueryBuilder<ScanModel, Integer> queryBuilder = scanInfoDaoOpe.queryBuilder();
			// Adds scanType as a third AND condition to the upload-status query.
			queryBuilder
					.where()
					.eq("isUpload", status)
					.and()
					.eq("loginAccount", loginAccount)
					.and()
					.eq("scanType", scanType);
			objects = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objects;
	}


	/**
	 * 根据运单号和扫描类型查询扫描数据
	 *
	 * @param shipID       运单号
	 * @param loginAccount 当前登录账号
	 * @param scanType     扫描类型
	 * @return
	 */
	public List<ScanModel> queryScanByShipIDAndScanType(String shipID, String loginAccount, int scanType) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shipID", shipID);
		params.put("loginAccount", loginAccount);
		params.put("scanType", scanType);

		return queryByParams(params);
	}


}
