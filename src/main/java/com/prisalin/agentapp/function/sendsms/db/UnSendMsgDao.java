/*
 * Lookups on the locally stored UnSendMsg records, built on BaseDao.queryByParams with a
 * single-entry filter map.
 */
package com.prisalin.agentapp.function.sendsms.db;

import com.star.merchant.common.bean.model.UnSendMsg;
import com.star.merchant.common.db.BaseDao;

import java.util.Collections;
import java.util.List;

/**
 * 未发送短信表（UnSendMsg）的查询：按手机号、按 id
 */
public class UnSendMsgDao extends BaseDao<UnSendMsg> {

    public List<UnSendMsg> findByPhone(String phone) {
        // The map holds one key, so the query filters on phone alone; the phone is matched as the
        // string given.
        return queryByParams(Collections.<String, Object>singletonMap("phone", phone));
    }

    /**
     * Even a lookup by id returns a List, so callers must check its size before taking the first
     * record.
     */
    public List<UnSendMsg> findById(int id) {
        return queryByParams(Collections.<String, Object>singletonMap("id", id));
    }
}
