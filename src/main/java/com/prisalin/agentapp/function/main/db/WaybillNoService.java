/*
 * Keeps a history of shipment numbers for each account by building WaybillNoModel records stamped
 * with the current time and handing them to WaybillNoDao. Adding a number either inserts a new row
 * or, when the account already holds that number, overwrites the first match so that its timestamp
 * is refreshed. The user is fetched once, when the service is constructed, and its phone keys
 * every lookup and every new record.
 */
package com.prisalin.agentapp.function.main.db;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.bean.model.WaybillNoModel;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class WaybillNoService {

    private WaybillNoDao waybillNoDao = new WaybillNoDao();
    private UserInfo userInfo = SPManager.getUser();

    /**
     * 查询历史记录
     * @return
     */
    public List<WaybillNoModel> selectQueryHistory(){
        List<WaybillNoModel> list = waybillNoDao.findShipIdByMobileOrderByTime(userInfo.phone, false);

        return list;
    }

    /**
     * 添加ShipId
     * @param shipId
     */
    public boolean addWaybillNumber(String shipId){
        WaybillNoModel waybillNoModel = convertWaybillNoToModel(shipId);

        // convertWaybillNoToModel returns a blank model when the number or the phone is empty, so
        // an empty ship ID here means nothing can be stored.
        if(StringUtils.isEmpty(waybillNoModel.getShipID())){
            return false;
        }

        List<WaybillNoModel> list = waybillNoDao.findHistoryByWaybill(waybillNoModel.getShipID(), userInfo.phone);

        if(ListUtils.isEmpty(list)){
            if(waybillNoDao.create(waybillNoModel)){
                LogUtils.v("数据添加成功");

                return true;
            }else {
                LogUtils.v("数据添加失败");

                return false;
            }
        }else {
            // Reusing the stored id makes update overwrite that row with the new timestamp instead
            // of adding a duplicate entry for the same number.
            waybillNoModel.setId(list.get(0).getId());
            if(waybillNoDao.update(waybillNoModel)){
                LogUtils.v("数据更新成功");
                return true;
            }else {
                LogUtils.v("数据更新失败");
                return false;
            }

        }
    }

    /**
     * 修改运单号的最后更新时间
     * @param waybillNo
     */
    public boolean updateWaybillNumber(String waybillNo){
        List<WaybillNoModel> list = waybillNoDao.findHistoryByWaybill(waybillNo, userInfo.phone);

        if(!ListUtils.isEmpty(list)){
            WaybillNoModel waybillNoModel = list.get(0);
            // Uses the same stamp as convertWaybillNoToModel, the epoch-millisecond count written
            // as a string.
            waybillNoModel.setUpdateTime(String.valueOf(new Date().getTime()));
            if(waybillNoDao.update(waybillNoModel)){
                LogUtils.v("数据更新成功");
                return true;
            }else {
                LogUtils.v("数据更新失败");
                return true;
            }
        }else {
            LogUtils.v("查找不到");
            return false;
        }
    }

    /**
     * 删除一条数据
     * @param shipId
     * @return
     */
    public boolean deleteShipId(String shipId){
        WaybillNoModel waybillNoModel = convertWaybillNoToModel(shipId);

        if(waybillNoModel != null){
            return waybillNoDao.delete(waybillNoModel);
        }

        return false;
    }

    /**
     * 删除所有的历史记录
     * @return
     */
    public boolean deleteAll(){
        // Passes no account or ship ID, so no filter is applied here.
        return waybillNoDao.deleteAll();
    }

    /**
     * Never returns null. With an empty number or an empty phone it returns a model with no fields
     * set, which callers detect by its empty ship ID.
     */
    public WaybillNoModel convertWaybillNoToModel(String shipId){
        WaybillNoModel waybillNoModel = new WaybillNoModel();
        if(StringUtils.isEmpty(shipId) || StringUtils.isEmpty(userInfo.phone)){
            return waybillNoModel;
        }

        waybillNoModel.setLoginAccount(userInfo.phone);
        waybillNoModel.setShipID(shipId);
        waybillNoModel.setUpdateTime(String.valueOf(new Date().getTime()));

        return waybillNoModel;
    }
}
