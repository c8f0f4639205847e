/*
 * Wraps ScanRecordDao for the logged-in user, whose phone number is used as the login account in
 * every query. Records are found by waybill id and scan type to mark them uploaded, deleted
 * directly, or listed by upload flag and scan type.
 */
package com.star.merchant.common.db;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.model.entity.ScanRecord;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;

import java.util.List;

/**
 * 扫描记录管理类
 */
public class ScanRecordManager {
    private ScanRecordDao scanRecordDao = new ScanRecordDao();
    /**
     * Read once when the manager is constructed, so a later change of user is not seen by an
     * existing instance.
     */
    private UserInfo userSession = UserPrefs.getUser();

    /**
     * 上传成功后将扫描记录标记为已上传
     */
    public boolean markAsUploaded(ScanRecord scanRecord) {
        String updateTime = DateUtils.formatNow(DateUtils.DATE_PATTERN);
        List<ScanRecord> findResult = scanRecordDao.findByShipAndAccount(scanRecord.getShipID(), userSession.phone, scanRecord.getScanType());
        if (!ListUtils.isEmpty(findResult)) {
            scanRecord.setUpdateTime(updateTime);
            scanRecord.setUploadTime(updateTime);
            scanRecord.setIsUpload(1);
            boolean updateResult = scanRecordDao.update(scanRecord);
            if (updateResult) {
                LogUtils.verbose("扫描数据更新成功");
            } else {
                LogUtils.verbose("扫描数据更新失败");
                return false;
            }
        } else {
            LogUtils.verbose("查找不到");
            return false;
        }
        return true;
    }

    /**
     * 删除扫描记录（上传成功后不再保留）
     */
    public boolean deleteScanRecord(ScanRecord scanRecord) {
        return scanRecordDao.delete(scanRecord);
    }

    /**
     * 通过上传标记查找扫描记录
     * @return List<ScanRecord>
     */
    public List<ScanRecord> getScanRecords(int uploadFlag, int scanType) {
        // Passes on the DAO result unchanged, which may be null on a database error.
        return scanRecordDao.findByUploadFlagAndAccount(uploadFlag, userSession.phone, scanType);
    }
}
