/*
 * Looks up stored delivery items through the base DAO's parameter query. Each lookup pairs its key
 * with the account phone under loginAccount: one filters by order state and passes Id as the sort
 * column, the other matches a waybill under shipID.
 */
package com.prisalin.agentapp.function.delivery.db;

import com.star.merchant.common.model.entity.DeliveryItem;
import com.star.merchant.common.db.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryListDao extends BaseDao<DeliveryItem> {
    public DeliveryListDao() {
    }

    public List<DeliveryItem> findDeliveryListByOrderState(String OrderState,String phone) {
        Map<String, Object> values = new HashMap<>();
        values.put("orderState", OrderState);
        values.put("loginAccount",phone);
        return queryByParams(values, "Id", true);
    }

    public List<DeliveryItem> findDeliveryListByWaybill(String Waybill,String phone) {
        Map<String, Object> values = new HashMap<>();
        values.put("shipID", Waybill);
        values.put("loginAccount", phone);
        // No sort column is passed here, so callers that read element 0 get whatever comes first
        // from the base query.
        return queryByParams(values);
    }
}
