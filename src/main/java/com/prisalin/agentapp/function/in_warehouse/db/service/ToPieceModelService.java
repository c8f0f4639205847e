/*
 * Stores ToPieceModel records through ToPieceDao, using the phone number as the key, and offers
 * lookups by phone and by name. The constructor creates its own DAO and reads the current user
 * from SPManager once. addOrUpdateModel is the entry point for saving: it queries by phone first
 * to choose between insert and update. Two private helpers parse an area entry string into
 * AreaInfo and copy an AreaInfo into an AreaModel.
 */
package com.prisalin.agentapp.function.in_warehouse.db.service;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.bean.model.ToPieceModel;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.function.address.db.model.AreaModel;
import com.prisalin.agentapp.function.address.info.AreaInfo;
import com.prisalin.agentapp.function.in_warehouse.db.dao.ToPieceDao;

import java.util.List;

public class ToPieceModelService {
    private ToPieceDao mToPieceDao;
    private UserInfo mUserinfo;

    public ToPieceModelService(){
        mToPieceDao = new ToPieceDao();
        mUserinfo = SPManager.getUser();
    }

    public boolean addOrUpdateModel(ToPieceModel model){
        boolean result;
        if(model == null){
            return false;
        }
        // When rows with this phone already exist, the first match's id is copied onto the
        // incoming model, so update overwrites that row instead of inserting a duplicate.
        List<ToPieceModel> list = mToPieceDao.findByTel(model.getTel());
        if(ListUtils.isEmpty(list)){
            result = addModel(model);
        }else{
            ToPieceModel data = list.get(0);
            model.setId(data.getId());
            result = updateModel(model);
        }
        return result;
    }

    public boolean addModel(ToPieceModel model){
        if (model == null) {
            return false;
        }
        boolean result = mToPieceDao.create(model);
        if(!result){
            return false;
        }else{
            return true;
        }
    }

    public boolean updateModel(ToPieceModel model){
        if(model == null){
            return false;
        }
        if(!mToPieceDao.update(model)){
            return false;
        }else{
            return true;
        }
    }

    public boolean isExistData(){
        List<ToPieceModel> list = mToPieceDao.queryAll();
        if(ListUtils.isEmpty(list)){
            return false;
        }else{
            return true;
        }
    }

    public List<ToPieceModel> findAll() {
        return mToPieceDao.queryAll();
    }

    public List<ToPieceModel> findModelByTel(String tel){
        return mToPieceDao.findByTel(tel);
    }

    public List<ToPieceModel> findModelByName(String name){
        return mToPieceDao.findByName(name);
    }

    private AreaInfo convertStringToAreaInfo(String entry,String parentId){
        if(StringUtils.isEmpty(entry)){
            return null;
        }
        // The entry is expected as "code:value"; with no colon, split yields one element and null
        // is returned.
        String[] first = entry.split(":");
        if(first == null || 2 > first.length){
            return null;
        }
        String code = first[0];
        String value = first[1];
        if(StringUtils.isEmpty(value)){
            return null;
        }
        String second = value.trim();
        // At least four characters are needed because the name is taken from index 2 to length-2,
        // and a three-character value would make substring throw. Example: " A Foo 1" trims to "A
        // Foo 1" (7 chars), giving letter "A", isBeyond "1" and name "Foo".
        if(second == null || 4 > second.length()){
            return null;
        }
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.code = code;
        areaInfo.letter = String.valueOf(second.charAt(0));
        areaInfo.isBeyond = String.valueOf(second.charAt(second.length() - 1));
        areaInfo.name = second.substring(2,second.length() - 2);
        areaInfo.parentId = parentId;
        return areaInfo;
    }

    private AreaModel convertInfoToModel(AreaInfo areaInfo) {
        AreaModel model = new AreaModel();
        // A null input gives an empty AreaModel rather than null.
        if(areaInfo == null){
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
}
