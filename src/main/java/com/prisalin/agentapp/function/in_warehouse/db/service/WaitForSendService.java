/*
 * Wraps WaitForSendDao for the signed-in agent, so callers pass only parcel data and never the
 * agent phone. New rows are stamped with the agent's phone, agent id, user id and the current time
 * before they are stored. Queries and changes use the phone of the user read when the service was
 * constructed. addWaitForSend reads the user again on each call.
 */
package com.prisalin.agentapp.function.in_warehouse.db.service;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.util2.DateUtils;
import com.prisalin.agentapp.function.in_warehouse.db.dao.WaitForSendDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WaitForSendService {

    private WaitForSendDao waitForSendDao = new WaitForSendDao();

    /**
     * Captured once at construction, so if the signed-in user changes later, this instance keeps
     * filtering by the earlier phone; a new instance picks up the new user.
     */
    private final UserInfo session = UserPrefs.getUser();

    /**
     * Builds a row from the scanned parcel data plus the current user's identity. createTime is
     * the current time formatted with DateUtils.defaultPattern, and getWaitForList sorts on that
     * column. Returns the result of the inherited create.
     */
    public boolean addWaitForSend(String shipmentId, String company, String phone,
                                  String name, String pickUpCode, String isFirstUser,
                                  String isUpDoorUser, String isToLogisticsRecord,
                                  String fastArrive,String address,String smsTemplateId) {
        WaitForSend waitForSend = new WaitForSend();
        UserInfo userInfo = UserPrefs.getUser();
        waitForSend.setAgentPhone(userInfo.phone);
        waitForSend.setAgentId(userInfo.agentId);
        waitForSend.setUserId(userInfo.userId);
        waitForSend.setShipmentId(shipmentId);
        waitForSend.setCompany(company);
        waitForSend.setPhone(phone);
        waitForSend.setName(name);
        waitForSend.setPickUpCode(pickUpCode);
        waitForSend.setCreateTime(DateUtils.format(DateUtils.defaultPattern));
        waitForSend.setIsFirstUser(isFirstUser);
        waitForSend.setIsUpDoorUser(isUpDoorUser);
        waitForSend.setIsToLogisticsRecord(isToLogisticsRecord);
        waitForSend.setFastArrive(fastArrive);
        waitForSend.setAddress(address);
        waitForSend.setSmsTemplateId(smsTemplateId);
        return waitForSendDao.create(waitForSend);
    }

    /**
     * Passes the agent phone captured at construction to the DAO; each method below follows this
     * shape.
     */
    public boolean hasSendScan(String shipmentId) {
        return waitForSendDao.hasSendScan(session.phone, shipmentId);
    }

    /**
     * Returns an empty list instead of throwing when the query fails. The SQLException is only
     * printed, so callers cannot tell a failure from an empty page.
     */
    public List<WaitForSend> getWaitForList(long offset) {
        List<WaitForSend> list = new ArrayList<>();
        try {
            list = waitForSendDao.getWaitForList(session.phone, offset);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean deleteByShipId(String shipmentId) {
        return waitForSendDao.deleteByShipId(session.phone, shipmentId);
    }

    public int getWaitForCount() {
        return waitForSendDao.getWaitForCount(session.phone);
    }

    public void deleteAllByPhone() {
        waitForSendDao.deleteAllByPhone(session.phone);
    }

    public List<WaitForSend> getAllByPhone() {
        return waitForSendDao.getAllByPhone(session.phone);
    }

    public boolean changePhone(String shipmentId, String phone) {
        return waitForSendDao.changePhone(session.phone, shipmentId, phone);
    }

    public boolean changeCode(String shipmentId, String pickUpCode) {
        return waitForSendDao.changeCode(session.phone, shipmentId, pickUpCode);
    }

    /**
     * The code parameter is passed as the general search text, so matches are not limited to
     * pickup codes.
     */
    public List<WaitForSend> findListAll(String code) {
        return waitForSendDao.findListAll(session.phone, code);
    }
}
