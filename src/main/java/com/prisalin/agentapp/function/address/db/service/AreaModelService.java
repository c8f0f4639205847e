/*
 * Saves and reads area records through AreaModelDao, keyed by area code and linked to their
 * parents by parent id. Every write goes through addOrUpdateModel, which updates the first stored
 * record with the same code or else creates one. Bulk imports run inside the DAO's batch
 * transaction, either from a list of AreaInfo or from a map of parent code to text entries that
 * saveAreaData walks depth-first, parsing each entry with convertStringToAreaInfo. Reads are thin
 * DAO wrappers, with top-level records stored under parent id "0".
 */
package com.prisalin.agentapp.function.address.db.service;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.function.address.db.dao.AreaModelDao;
import com.prisalin.agentapp.function.address.db.model.AreaModel;
import com.prisalin.agentapp.function.address.info.AreaInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class AreaModelService {
    private AreaModelDao mAreaDao = new AreaModelDao();
    private UserInfo     mUserinfo;

    public AreaModelService() {
        mUserinfo = SPManager.getUser();
    }

    /**
     * Returns false for a null model, otherwise the DAO create or update result. An existing
     * record is matched by code only, and the first match's id is copied in so the update targets
     * that row.
     */
    public boolean addOrUpdateModel(AreaModel model) {
        boolean success = false;
        if (model == null) {
            return success;
        }

        List<AreaModel> list = mAreaDao.findByCode(model.getCode());

        if (ListUtils.isEmpty(list)) {
            success = addModel(model);
        } else {
            AreaModel data = list.get(0);
            model.setId(data.getId());
            success = updateModel(model);
        }

        return success;
    }

    /**
     * Converts and saves each entry inside one DAO batch transaction, and the loop stops at the
     * first entry whose save returns false.
     */
    public boolean addOrUpdateModel(final List<AreaInfo> list) {

        final Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean isSuccess = true;
                for (AreaInfo info : list) {
                    if (!addOrUpdateModel(convertInfoToModel(info))) {
                        isSuccess = false;
                        break;
                    }
                }
                return isSuccess;
            }
        };

        mAreaDao.doBatchInTransaction(callable);
        return true;
    }

    public boolean addOrUpdateModel(AreaInfo info) {
        return addOrUpdateModel(convertInfoToModel(info));
    }

    public boolean addModel(AreaModel model) {
        if (model == null) {
            return false;
        }

        if (!mAreaDao.create(model)) {
            return false;
        }

        return true;
    }

    public boolean updateModel(AreaModel model) {
        if (model == null) {
            return false;
        }

        if (!mAreaDao.update(model)) {
            return false;
        }

        return true;
    }

    /**
     * A null info yields a blank model rather than null; a fresh AreaInfo's id of -1 is copied
     * through unchanged.
     */
    private AreaModel convertInfoToModel(AreaInfo areaInfo) {
        AreaModel model = new AreaModel();
        if (areaInfo == null) {
            return model;
        }

        model.setId(areaInfo.id);
        model.setCode(areaInfo.code);
        model.setLetter(areaInfo.letter);
        model.setName(areaInfo.name);
        model.setIsBeyond(areaInfo.isBeyond);
        model.setParentId(areaInfo.parentId);
        return model;
    }

    public boolean isExistData() {
        List<AreaModel> list = mAreaDao.queryAll();
        return !ListUtils.isEmpty(list);
    }

    /**
     * Recursively saves the subtree under key: data maps a parent code to its child entries, each
     * child is saved with key as its parent id, and then its own code becomes the next key. Each
     * level opens its own batch call, a code with no list ends that branch, and an unparseable
     * entry stops the rest of that list.
     */
    public void saveAreaData(final HashMap<String, List<String>> data, final String key) {
        final List<String> list = data.get(key);
        if (ListUtils.isEmpty(list) || StringUtils.isEmpty(key)) {
            return;
        }

        Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {

                for (String str : list) {
                    AreaInfo areaInfo = convertStringToAreaInfo(str, key);

                    if (areaInfo == null) {
                        break;
                    }
                    addOrUpdateModel(areaInfo);
                    saveAreaData(data, areaInfo.code);
                }

                return null;
            }
        };

        mAreaDao.doBatchInTransaction(callable);
    }

    /**
     * Expects "code:payload" where the trimmed payload has at least four characters: the first is
     * the letter, the last is the out-of-province flag, and the name runs from index 2 to
     * length-2. For the payload "X|Name|1" (length 8) this gives letter X, flag 1 and name
     * substring(2, 6) = Name. Text after a second colon is dropped.
     */
    private AreaInfo convertStringToAreaInfo(String entry, String parentId) {
        if (StringUtils.isEmpty(entry)) {
            return null;
        }

        String[] first = entry.split(":");

        if (first == null || 2 > first.length) {
            return null;
        }

        String code = first[0];
        String data = first[1];

        if (StringUtils.isEmpty(data)) {
            return null;
        }

        String name = data.trim();

        if (name == null || 4 > name.length()) {
            return null;
        }

        // 首字符为首字母，末字符为是否省外，中间部分为名称
        AreaInfo info = new AreaInfo();
        info.code = code;
        info.letter = String.valueOf(name.charAt(0));
        info.isBeyond = String.valueOf(name.charAt(name.length() - 1));

        info.name = name.substring(2, name.length() - 2);
        info.parentId = parentId;

        return info;
    }

    public List<AreaModel> findModelByCode(String code) {
        return mAreaDao.findByCode(code);
    }

    public List<AreaModel> findModelByName(String name) {
        return mAreaDao.findByName(name);
    }

    /**
     * Gives an empty string, not null, when no record has the code.
     */
    public String findNameByCode(String code) {
        List<AreaModel> list = findModelByCode(code);
        return ListUtils.isEmpty(list) ? "" : list.get(0).getName();
    }

    public List<AreaModel> findCodeByName(String name) {
        return findModelByName(name);
    }

    public List<AreaModel> findPronviceByName(String name) {
        return findModelByName(name);
    }

    public List<AreaModel> findAll() {
        return mAreaDao.queryAll();
    }

    /**
     * Top-level records are those stored with parent id "0"; each of these list queries orders by
     * the letter column.
     */
    public List<AreaModel> findAllProvince(boolean isAsc) {
        return mAreaDao.findByParentIdOrderByLetter("0", "letter", isAsc);
    }

    public List<AreaModel> findAllCityByProvince(String parentId, boolean isAsc) {
        return mAreaDao.findByParentIdOrderByLetter(parentId, "letter", isAsc);
    }

    public List<AreaModel> findAllCountyByCounty(String parentId, boolean isAsc) {
        return mAreaDao.findByParentIdOrderByLetter(parentId, "letter", isAsc);
    }

    /**
     * For each record named countyName, steps up twice through findByChildCode and returns the
     * first middle-level record whose upper-level record is named provinceName; null when no chain
     * matches.
     */
    public AreaModel findCityByCountyAndProvince(String countyName, String provinceName) {
        List<AreaModel> list = findModelByName(countyName);
        for (AreaModel areaModel : list) {
            List<AreaModel> listCity = mAreaDao.findByChildCode(areaModel.getCode());
            for (AreaModel cityModel : listCity) {
                List<AreaModel> listProvince = mAreaDao.findByChildCode(cityModel.getCode());
                for (AreaModel provinceModel : listProvince) {
                    if (StringUtils.equals(provinceModel.getName(), provinceName)) {
                        return cityModel;
                    }
                }
            }
        }
        return null;
    }
}
