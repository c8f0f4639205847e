/*
 * Looks up tb_area rows by code, name or parent code through the inherited queryByParams, and
 * finds a row's parent with two code lookups. Each query builds a one-entry map from column name
 * to value; the parent-list query also passes a sort column and direction.
 */
package com.prisalin.agentapp.function.address.db.dao;

import com.star.merchant.common.db.BaseDao;
import com.prisalin.agentapp.function.address.db.entity.Area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaModelDao extends BaseDao<Area> {

    /**
     * 根据地址code查询
     * @param code 地址code
     */
    public List<Area> findByCode(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        return queryByParams(params);
    }

    public List<Area> findByName(String name) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        return queryByParams(params);
    }

    /**
     * 根据父级code查询，并按指定列排序
     * @param parentId 父级code
     */
    public List<Area> findByParentIdOrderByLetter(String parentId, String column, boolean ascent) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parent_id", parentId);
        return queryByParams(params, column, ascent);
    }

    /**
     * 根据子级地址查询
     * @param code 地址code
     */
    public List<Area> findByChildCode(String code) {
        // Takes the first row matching the code, then looks up its parent_id as a code; an unknown
        // code yields an empty list, not null.
        List<Area> areas = findByCode(code);
        if (areas.isEmpty()) {
            return new ArrayList<>() ;
        }
        return findByCode(areas.get(0).getParentId());
    }
}
