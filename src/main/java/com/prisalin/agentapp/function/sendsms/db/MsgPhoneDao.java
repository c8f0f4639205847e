/*
 * Query layer over BaseDao for UnsentMessage rows. Each method builds a one-entry parameter map
 * and hands it to queryByParams, which returns the rows whose phone or id column equals the
 * argument.
 */
package com.prisalin.agentapp.function.sendsms.db;

import com.star.merchant.common.db.BaseDao;
import com.star.merchant.common.model.entity.UnsentMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgPhoneDao extends BaseDao<UnsentMessage> {
    public List<UnsentMessage> queryByPhone(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        return super.queryByParams(params);
    }

    public List<UnsentMessage> queryByIndex(int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", index);
        return super.queryByParams(params);
    }
}
