/*
 * Looks up stored waybill records through BaseDao's parameter-map queries. Every lookup filters by
 * login account, and the history lookup also filters by ship ID.
 */
package com.prisalin.agentapp.function.main.db;

import com.star.merchant.common.bean.model.WaybillNoModel;
import com.star.merchant.common.db.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaybillNoDao extends BaseDao<WaybillNoModel>{

    public List<WaybillNoModel> findShipIdByMobileOrderByTime(String loginAccount, boolean asc){
        Map<String, Object> params = new HashMap<>();
        params.put("loginAccount", loginAccount);

        // Results are sorted on updateTime, and the asc flag picks the direction.
        return queryByParams(params, "updateTime", asc);
    }

    public List<WaybillNoModel> findHistoryByWaybill(String shipId, String loginAccount){
        Map<String, Object> params = new HashMap<>();
        params.put("shipID", shipId);
        params.put("loginAccount", loginAccount);

        return queryByParams(params);
    }
}
