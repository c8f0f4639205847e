/*
 * Looks up cached receiver rows by a single field: each finder builds a one-entry map from column
 * name to value and passes it to the base class's queryByParams, so a lookup filters on phone or
 * on name, never on both at once.
 */
package com.prisalin.agentapp.function.in_warehouse.db.dao;

import com.star.merchant.common.bean.model.ToPieceModel;
import com.star.merchant.common.db.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收件人缓存表（ToPieceScan）：按手机号或姓名查询
 */
public class ToPieceDao extends BaseDao<ToPieceModel> {

    public List<ToPieceModel> findByTel(String tel) {
        Map<String, Object> map = new HashMap<>();
        map.put("tel", tel);
        return queryByParams(map);
    }

    public List<ToPieceModel> findByName(String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        return queryByParams(map);
    }
}
