/*
 * Saves areas into tb_area as an upsert keyed by code, and imports a tree of areas from a map of
 * parent code to text lines. saveChildren parses each line into an AreaInfo, saves it, then
 * recurses on that line's code, running each level inside AreaModelDao.doBatchInTransaction. A
 * line holds a code, a colon, then text whose first char is the letter, last char the is_beyond
 * flag and middle the name.
 */
package com.prisalin.agentapp.function.address.db.service;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.function.address.model.AreaInfo;
import com.prisalin.agentapp.function.address.db.dao.AreaModelDao;
import com.prisalin.agentapp.function.address.db.entity.Area;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 地址信息
 */

public class AreaInfoDao {

    private AreaModelDao areaModelDao = new AreaModelDao();

    public boolean saveArea(Area area){
        if (area == null) return false;
        // Matches on code only; when several rows share the code, the first row's id is reused and
        // the others are left unchanged.
        List<Area> areas = areaModelDao.findByCode(area.getCode());
        if (ListUtils.isEmpty(areas)){//没有，加入
            return insert(area);
        }else{//有，更新
            Area a = areas.get(0);
            area.setId(a.getId());
            return update(area);
        }
    }

    public boolean saveAreaInfo(AreaInfo areaInfo) {
        return saveArea(toArea(areaInfo));
    }

    public boolean insert(Area area) {
        if (area == null) return false;
        boolean result = areaModelDao.create(area);
        return result;
    }

    public boolean update(Area area) {
        if (area == null) return false;
        boolean result = areaModelDao.update(area);
        return result;
    }

    private Area toArea(AreaInfo areaInfo) {
        Area area = new Area();
        if (areaInfo == null) return area;
        // AreaInfo's default id of -1 is carried over here, and saveArea replaces it whenever the
        // code already exists.
        area.setId(areaInfo.id);
        area.setCode(areaInfo.code);
        area.setLetter(areaInfo.letter);
        area.setName(areaInfo.name);
        area.setIsBeyond(areaInfo.isBeyond);
        area.setParentId(areaInfo.parentId);
        return area;
    }


    public void saveChildren(final HashMap<String , List<String>> map , final String code){
        final List<String> children = map.get(code);
        // Returns when the code has no children in the map, which ends the recursion at leaf
        // areas.
        if (ListUtils.isEmpty(children) || StringUtils.isEmpty(code)) return;
        Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {
                for (String c : children) {
                    AreaInfo area = parseLine(c , code);
                    // A malformed line ends the loop, so the siblings after it under the same
                    // parent are not saved.
                    if (area == null) break;
                    saveAreaInfo(area);
                    // Each nested call starts its own doBatchInTransaction from inside the outer
                    // callable.
                    saveChildren(map , area.code);
                }
                return null;
            }
        };
        areaModelDao.doBatchInTransaction(callable);
    }
    private  AreaInfo parseLine(String line, String parentCode) {
        if (StringUtils.isEmpty(line)) return null;
        String[] array = line.split(":");
        // A line without a colon yields null; text after a second colon is ignored.
        if (array==null||2 > array.length) {
            return null;
        }
        String code = array[0];
        String origin = array[1];
        if (StringUtils.isEmpty(origin)) {
            return null;
        }
        origin = origin.trim();
        // Needs at least four chars, and with exactly four the name is empty; e.g. "B 北京 0" gives
        // letter B, flag 0 and name substring(2, 4) = 北京.
        if (origin == null ||4 > origin.length()) {
            return null;
        }
        AreaInfo item = new AreaInfo();
        item.code = code;
        item.letter= String.valueOf(origin.charAt(0));
        item.isBeyond = String.valueOf(origin.charAt(origin.length() - 1));
        item.name = origin.substring(2, origin.length() - 2);
        item.parentId = parentCode;
        return item;
    }
}
