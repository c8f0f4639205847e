/*
 * Reads and changes locally stored WaitForSend rows, with every query limited to one agent phone
 * number. Most methods build a column-to-value map and pass it to the inherited queryByParams,
 * then act on what comes back. getWaitForList instead pages through rows with the ORMLite query
 * builder on the inherited mDao. The write methods treat agent phone plus shipment id as unique
 * and touch only the first row returned.
 */
package com.prisalin.agentapp.function.in_warehouse.db.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.star.merchant.common.db.BaseDao;
import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.utils.ListUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitForSendDao extends BaseDao<WaitForSend> {

    /**
     * Returns true when at least one row exists for this agent and shipment id, even if there are
     * several, and false on an empty result.
     */
    public boolean hasSendScan(String agentPhone, String shipmentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        map.put("shipmentId", shipmentId);
        List<WaitForSend> list = queryByParams(map);
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        return true;
    }

    /**
     * Returns one page of at most 15 rows for the agent, newest createTime first, since orderBy
     * with false is descending. offset counts rows, not pages: offset 0 gives the first 15 rows
     * and offset 30 gives rows 31 to 45. A SQLException from the query goes to the caller.
     */
    public List<WaitForSend> getWaitForList(String agentPhone, long offset) throws SQLException {
        QueryBuilder<WaitForSend, Integer> queryBuilder = mDao.queryBuilder();
        queryBuilder.where().eq("agentPhone", agentPhone);
        queryBuilder.orderBy("createTime", false).limit(15L).offset(offset);
        return queryBuilder.query();
    }

    /**
     * Deletes only the first row matching agent and shipment id, so if a shipment was stored twice
     * the other rows stay. Returns false without deleting when nothing matches, otherwise the
     * result of the inherited delete.
     */
    public boolean deleteByShipId(String agentPhone, String shipmentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        map.put("shipmentId", shipmentId);
        List<WaitForSend> list = queryByParams(map);
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        return delete(list.get(0));
    }

    /**
     * Counts by loading every row for the agent and taking the list size, so the cost grows with
     * the row count. An empty result gives 0.
     */
    public int getWaitForCount(String agentPhone) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        List<WaitForSend> list = queryByParams(map);
        if (ListUtils.isEmpty(list)) {
            return 0;
        }
        return list.size();
    }

    /**
     * Removes every row for the agent in one deleteList call and returns early when there is
     * nothing to delete.
     */
    public void deleteAllByPhone(String agentPhone) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        List<WaitForSend> list = queryByParams(map);
        if (ListUtils.isEmpty(list)) {
            return;
        }
        deleteList(list);
    }

    /**
     * Returns the inherited query result as it is, without the emptiness check the other methods
     * make.
     */
    public List<WaitForSend> getAllByPhone(String agentPhone) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        return queryByParams(map);
    }

    /**
     * Loads the first row for agent and shipment id, sets the new pickup code and writes the row
     * back. Returns false when no row matches. changePhone below follows the same steps for the
     * receiver phone.
     */
    public boolean changeCode(String agentPhone, String shipmentId, String pickUpCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        map.put("shipmentId", shipmentId);
        List<WaitForSend> list = queryByParams(map);
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        WaitForSend waitForSend = list.get(0);
        waitForSend.setPickUpCode(pickUpCode);
        return update(waitForSend);
    }

    public boolean changePhone(String agentPhone, String shipmentId, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        map.put("shipmentId", shipmentId);
        List<WaitForSend> list = queryByParams(map);
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        WaitForSend waitForSend = list.get(0);
        waitForSend.setPhone(phone);
        return update(waitForSend);
    }

    public List<WaitForSend> findListByPhone(String agentPhone,String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        map.put("phone", phone);
        return queryByParams(map);
    }

    /**
     * Same lookup as hasSendScan, but it returns the rows; the waybill argument goes into the
     * shipmentId column.
     */
    public List<WaitForSend> findListByWaybill(String agentPhone,String waybill) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        map.put("shipmentId", waybill);
        return queryByParams(map);
    }

    /**
     * Sends the phone column to the inherited like-style query, sorted on createTime with the flag
     * true. findListByPhone above uses the plain queryByParams instead.
     */
    public List<WaitForSend> findListByTheLastFourPhone(String agentPhone,String theLastFourPhone) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        map.put("phone", theLastFourPhone);
        List<WaitForSend> list = queryByLikeParams(map, "createTime", true);
        return list;
    }

    public List<WaitForSend>  findListByCode(String agentPhone,String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("agentPhone", agentPhone);
        map.put("pickUpCode", code);
        List<WaitForSend> list = queryByLikeParams(map, "createTime", true);
        return list;
    }

    /**
     * The inherited queryByLikeAllParams decides which columns the text is matched against. This
     * method supplies only the agent phone, the search text and the createTime sort.
     */
    public List<WaitForSend> findListAll(String agentPhone,String search) {
        List<WaitForSend> list = queryByLikeAllParams(agentPhone, search, "createTime", true);
        return list;
    }
}
