/*
 * Keeps a local table of scan records per shipment and scan type, scoped to the current user's
 * phone, on top of ScanDao. addScanList inserts a record or updates it, depending on whether a
 * lookup finds one first. updateScanListByShipIdOfUploadState marks a found record as uploaded,
 * and the query methods filter by upload state, scan type or shipment. The user is read once in
 * the constructor, so every call uses the phone of the user who was signed in when this service
 * was built.
 */
package com.star.merchant.common.db;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.bean.model.ScanModel;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.DateFormatUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.LogUtils;

import java.util.List;

public class ScanService  {
    private ScanDao dao;
    private UserInfo userInfo;
    public ScanService(){
        dao = new ScanDao();
        userInfo = SPManager.getUser();
    }

    /**
     * 根据流水单号和扫描类型判断当前扫描是否为存在，如果存在更新，否则添加
     * @param scanModel
     * @return flag
     */
    public boolean addScanList(ScanModel scanModel) {
        boolean flag = true;
        //先查询
        List<ScanModel> scanModelList =  dao.findScanListByShipID(scanModel.getShipID(),userInfo.phone,scanModel.getScanType());
        if (ListUtils.isEmpty(scanModelList)) {
            // 数据List为空添加
            boolean result = dao.create(scanModel);
            flag = result;
            if (result) {
                LogUtils.v("扫描数据添加成功");
            } else {
                LogUtils.v("扫描数据添加失败");
            }
        } else {
            // 数据List存在更新,根据主键ID更新
            scanModel.setId(scanModelList.get(0).getId());
            scanModel.setUpdateTime(scanModel.getUpdateTime());
            boolean result = dao.update(scanModel);
            flag = result;

            if (result) {
                LogUtils.v("扫描数据更新成功");
            } else {
                LogUtils.v("扫描数据更新失败");
            }
        }
        return flag;
    }
    //根据shipid和scan_type更改本地状态
    public boolean updateScanListByShipIdOfUploadState(ScanModel scanModel) {
        boolean flag = false;
        // The same timestamp string is taken once before the lookup and used for both the update
        // time and the upload time.
        String newTime =  DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMDHMS);
        //先查询
        List<ScanModel> scanModelList =  dao.findScanListByShipID(scanModel.getShipID(),userInfo.phone,scanModel.getScanType());
        if (!ListUtils.isEmpty(scanModelList)) {
            // 数据存在，标记为已上传并更新
            scanModel.setUpdateTime(newTime);
            scanModel.setUploadTime(newTime);
            scanModel.setIsUpload(1);
            boolean result = dao.update(scanModel);
            if (result) {
                flag = true;
                LogUtils.v("扫描数据更新成功");
            } else {
                flag = false;
                LogUtils.v("扫描数据更新失败");
            }
        } else {
            // The result is false both when no record matches and when the update fails, so
            // callers cannot tell these two cases apart from it.
            flag = false;
            LogUtils.v("查找不到");
        }
        return flag;
    }
    //根据状态进行查询
    public List<ScanModel> queryScanListByUploadState(int iSuploadState){
        List<ScanModel>  scanModels = dao.queryScanUploadStatus(iSuploadState,userInfo.phone);
        return  scanModels;
    }
    //根据状态进行查询
    public List<ScanModel> queryScanListByUploadStateAndScanType(int iSuploadState,int scanType){
        List<ScanModel>  scanModels = dao.queryScanUploadStatusAndScanType(iSuploadState,userInfo.phone,scanType);
        return  scanModels;
    }
    //通过scanype和shipnumber进行查询
    public List<ScanModel> queryScanListByshipIDAndScanType(String shipID, int scanType){
        List<ScanModel>  scanModels = dao.queryScanByShipIDAndScanType(shipID,userInfo.phone,scanType);
        return  scanModels;

    }
}
