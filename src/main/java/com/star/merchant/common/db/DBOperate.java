/*
 * Serves province, city and county lookups from a SQLite database that is copied once from a
 * bundled raw resource into the configured database directory and then opened by one shared
 * instance. getInstance builds that instance on first use, and the constructor copies the file
 * before opening it, so the tables exist before any query runs. Read methods return lists, maps or
 * names from the mem_province, mem_city and mem_county tables, while the update methods change
 * their is_beyond flags inside transactions. closedb closes the handle and clears the instance, so
 * the next getInstance call opens a new one.
 */
package com.star.merchant.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.star.merchant.common.config.GlobalConfig;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.info.CityInfo;
import com.prisalin.agentapp.function.address.info.CountyInfo;
import com.prisalin.agentapp.function.address.info.ProvinceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作类
 */
public class DBOperate {
    /**
     * Single open handle used by every query and update; it stays open until closedb is called.
     */
    private SQLiteDatabase database = null;

    /**
     * Held across calls so all callers share one handle; closedb resets it to null.
     */
    private static DBOperate mInstance;


    /**
     * The copy must come first, because openOrCreateDatabase would otherwise create an empty
     * users.db at that path, and copyFile would then see an existing file and skip the copy.
     */
    private DBOperate(Context context) {
        copyFile(context);
        database = SQLiteDatabase.openOrCreateDatabase(GlobalConfig.getInstance().databasePath
                + "users.db", null);
    }

    /**
     * 实例化
     *
     * @param context 上下文
     * @return 实例
     */
    public static synchronized DBOperate getInstance(Context context) {
        // Only the context from the first call is used; later contexts are ignored until closedb
        // clears the instance.
        if (mInstance == null) {
            synchronized (DBOperate.class) {
                if (mInstance == null) {
                    mInstance = new DBOperate(context);
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {

    }


    /**
     * Must match the file name opened in the constructor, since copyFile checks for and writes
     * this name in the same directory.
     */
    private static final String DBNAME = "users.db";

    /**
     * 拷贝数据库文件
     *
     * @param context
     */
    private static void copyFile(Context context) {
        // The copy runs only when the file is absent, so an existing users.db, including one
        // changed by the update methods, is kept across launches.
        File mSaveFile = new File(GlobalConfig.getInstance().databasePath, DBNAME);
        if (!mSaveFile.exists()) {
            InputStream is = context.getResources().openRawResource(R.raw.chinaprovincecityzone);
            try {
                mSaveFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(mSaveFile, true);
                int count;
                // Copies in chunks of up to 400000 bytes; read returns -1 at the end of the
                // stream, which ends the loop.
                byte[] buffer = new byte[400000];
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A partly written file is deleted so that a later attempt sees it as absent and
                // retries the copy; the RuntimeException then stops construction.
                mSaveFile.delete();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Clearing mInstance lets a later getInstance open a fresh handle; an instance obtained before
     * the close must not be used after it.
     */
    public void closedb() {
        if (database != null) {
            mInstance = null;
            database.close();
        }
    }

    /**
     * 查询所有省
     *
     * @return
     */
    public List<ProvinceInfo> getByendProvince() {
        ProvinceInfo info;
        List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
        // Returns provinces with is_beyond '1' and is_delete '0', ordered by fir_letter. The three
        // column names are joined into one string that the query builder places in the select list
        // as written, so indexes 0 to 2 still map to id, name and big_area.
        Cursor cursor = database.query("mem_province", new String[]{
                        "province_id" + "," + "province_name" + "," + "big_area"},
                "is_beyond = ? and is_delete = '0'", new String[]{"1"}, null, null, "fir_letter asc");
        while (cursor.moveToNext()) {
            info = new ProvinceInfo();
            info.setProvince_id(cursor.getString(0));
            info.setProvince_name(cursor.getString(1));
            info.setBig_area(cursor.getString(2));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据省ID查询城市
     *
     * @param province_id 省ID
     * @return
     */
    public List<CityInfo> getCitysByProvinceId(String province_id) {
        CityInfo info;
        List<CityInfo> list = new ArrayList<CityInfo>();
        // Filters by the given province id and by the same is_beyond and is_delete flags; no ORDER
        // BY is given, so rows come back in whatever order SQLite returns.
        Cursor cursor = database.query("mem_city", new String[]{
                        "city_id", "city_name"},
                "province_id = ? and is_beyond = '1' and is_delete='0'", new String[]{province_id}, null, null, null);
        while (cursor.moveToNext()) {
            info = new CityInfo();
            info.setCity_id(cursor.getString(0));
            info.setCity_name(cursor.getString(1));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据城市ID查询县或者区
     *
     * @param city_id 城市ID
     * @return
     */
    public List<CountyInfo> getCountysByCityId(String city_id) {
        CountyInfo info;
        List<CountyInfo> list = new ArrayList<CountyInfo>();
        // Same pattern as the city query, keyed by city_id instead of province_id.
        Cursor cursor = database.query("mem_county", new String[]{
                        "county_id", "county_name"},
                "city_id = ? and is_beyond = '1' and is_delete='0'",
                new String[]{city_id}, null, null, null);
        while (cursor.moveToNext()) {
            info = new CountyInfo();
            info.setCounty_id(cursor.getString(0));
            info.setCounty_name(cursor.getString(1));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据城市ID查询城市名
     *
     * @param cityId 城市ID
     * @return
     */
    public String getCityByCityId(String cityId) {
        // Stays empty when no row matches, and if several rows match, the last one read wins;
        // unlike the list queries, no flags are checked.
        String city = "";
        Cursor cursor = database.rawQuery("select city_name from mem_city" + " where city_id = ?",
                new String[]{cityId});
        while (cursor.moveToNext()) {
            city = cursor.getString(0);
        }
        cursor.close();
        return city;
    }

    /**
     * 根据区域ID查询区域名
     *
     * @param countyId 区域ID
     * @return
     */
    public String getCountyByCountyId(String countyId) {
        // Same lookup as getCityByCityId, run against mem_county; returns an empty string when the
        // id is not found.
        String county = "";
        Cursor cursor = database.rawQuery("select county_name from mem_county" + " where county_id = ?",
                new String[]{countyId});
        while (cursor.moveToNext()) {
            county = cursor.getString(0);
        }
        cursor.close();
        return county;
    }

    /**
     * 根据省ID查询省份名
     *
     * @param provinceId 省ID
     * @return
     */
    public String getProvinceByProvinceId(String provinceId) {
        // Same lookup run against mem_province; returns an empty string when the id is not found.
        String province = "";
        Cursor cursor = database.rawQuery("select province_name from mem_province" + " where province_id = ?",
                new String[]{provinceId});
        while (cursor.moveToNext()) {
            province = cursor.getString(0);
        }
        cursor.close();
        return province;
    }

    /**
     * 获取所有的ID，名字和拼音 用于搜索
     *
     * @return
     */
    public List<Map<String, String>> getNameAndPinYin() {
        List<Map<String, String>> places = new ArrayList<Map<String, String>>();
        // All three cursors are opened before any is read and closed together at the end; each
        // table is filtered by is_beyond '1' and is_delete '0' and sorted by fir_letter.
        Cursor p_cursor = database.rawQuery("select province_name , province_id , PinYin from mem_province where is_beyond = ? and is_delete = ? order by fir_letter ", new String[]{"1", "0"});
        Cursor c_cursor = database.rawQuery("select city_name , city_id , PinYin from mem_city where is_beyond = ? and is_delete = ? order by fir_letter ", new String[]{"1", "0"});
        Cursor d_cursor = database.rawQuery("select county_name , county_id , PinYin from mem_county where is_beyond = ? and is_delete = ? order by fir_letter ", new String[]{"1", "0"});
        // Entries are appended provinces first, then cities, then counties, and each map holds
        // PinYin under py, the name under name and the id under code, so one list mixes all three
        // levels.
        while (p_cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("py", p_cursor.getString(2));
            map.put("name", p_cursor.getString(0));
            map.put("code", p_cursor.getString(1));
            places.add(map);
        }
        while (c_cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("py", c_cursor.getString(2));
            map.put("name", c_cursor.getString(0));
            map.put("code", c_cursor.getString(1));
            places.add(map);
        }
        while (d_cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("py", d_cursor.getString(2));
            map.put("name", d_cursor.getString(0));
            map.put("code", d_cursor.getString(1));
            places.add(map);
        }
        p_cursor.close();
        c_cursor.close();
        d_cursor.close();
        return places;
    }


    /**
     * 根据区id返回城市和省份
     *
     * @param id
     * @return
     */
    public String[] returnCityAndProvince(String id) {
        String[] strings = new String[3];
        // The inner query finds the county's city_id and name, joins mem_city to get the city
        // name, then picks the province whose id that city row points to.
        Cursor cursor = database.rawQuery("select province_name,temp.city_name,temp.nn  from mem_province , " +
                        "(select cc.city_id ,cc.county_name nn , city_name from mem_city mc ,(select city_id  ,county_name from mem_county  where county_id = ?) cc where mc.city_id=cc. city_id) temp where province_id = (select province_id from mem_city " +
                        "where city_id = temp.city_id)",
                new String[]{id});
        while (cursor.moveToNext()) {

            // Slot 0 holds the province name, slot 1 the city name and slot 2 the county name;
            // with no matching county, all three stay null.
            strings[0] = cursor.getString(0);
            strings[1] = cursor.getString(1);
            strings[2] = cursor.getString(2);
        }
        cursor.close();
        return strings;
    }


    /**
     * 根据id和类型来返回其上层数据，使用ID精确查找
     *
     * @param id       查找的id
     * @param category 类型，city，county
     * @return
     */
    public Map<String, String> returnParents(String id, String category) {
        Map<String, String> map = null;
        // category must be non-null and is compared exactly; any value other than city or county
        // returns null.
        if (category.equals("city")) { //返回上一级 省份名 和 ID
            Cursor cursor = database.rawQuery("select province_name ,  province_id  from mem_province where province_id = (select province_id from mem_city where city_id =?)", new String[]{id});
            // map stays null when no row matches, so an unknown id also gives a null result.
            while (cursor.moveToNext()) {
                map = new HashMap();
                map.put("province_id", cursor.getString(1));
                map.put("province_name", cursor.getString(0));
            }
            cursor.close();
            return map;
        } else if (category.equals("county")) { //返回省份名，ID；上一级城市的名字和ID
            // Resolves the county's city, then that city's province, and returns both id and name
            // pairs from one row.
            Cursor cursor = database.rawQuery("select province_name ,  province_id,temp.city_name,temp.city_id  from mem_province , (select city_id ,city_name from mem_city where city_id=(select city_id from mem_county where county_id = ?)) temp where province_id = (select province_id from mem_city " +
                            "where city_id = temp.city_id)",
                    new String[]{id});
            while (cursor.moveToNext()) {
                map = new HashMap();
                map.put("province_id", cursor.getString(1));
                map.put("province_name", cursor.getString(0));

                map.put("city_id", cursor.getString(3));
                map.put("city_name", cursor.getString(2));

            }
            cursor.close();
            return map;
        }
        return null;
    }

    /**
     * 更新所有区域的服务范围
     *
     * @param ids
     */
    public void updataSerivce(String... ids) {
        database.beginTransaction();
        // Every county is reset to '0' before the given ids are marked, so the ids replace the
        // previous set rather than add to it; with no ids, every county ends at '0'. Both steps
        // share one transaction.
        String sql_1 = "update mem_county set is_beyond = '0' ";
        database.execSQL(sql_1);
        String sql = "update mem_county set is_beyond = '1' where county_id = ?";
        for (int i = 0; i < ids.length; i++) {
            database.execSQL(sql, new String[]{ids[i]});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 更新开通的区域
     *
     * @param countyId
     */
    public void updateCounty(List<String> countyId) {
        database.beginTransaction();
        // Only sets flags to '1'; counties not in the list keep their current value.
        String sql = "update mem_county set is_beyond = '1' where county_id = ?";
        for (int i = 0; i < countyId.size(); i++) {
            database.execSQL(sql, new String[]{countyId.get(i)});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 更新开通的城市
     *
     * @param cityId
     */
    public void updateCity(List<String> cityId) {
        database.beginTransaction();
        // Like updateCounty, this adds cities without clearing any others.
        String sql = "update mem_city set is_beyond = '1' where city_id = ?";
        for (int i = 0; i < cityId.size(); i++) {
            database.execSQL(sql, new String[]{cityId.get(i)});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 更新开通的省份
     *
     * @param pId
     */

    public void updateProvince(List<String> pId) {
        database.beginTransaction();
        // Like updateCounty, this adds provinces without clearing any others.
        String sql = "update mem_province set is_beyond = '1' where province_id = ?";
        for (int i = 0; i < pId.size(); i++) {
            database.execSQL(sql, new String[]{pId.get(i)});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 使用名字返回ID
     *
     * @param pro  省名
     * @param city 市名
     * @param area 区域名
     * @return
     */
    public String getCodes(String pro, String city, String area) {


        // Fallback ids, returned in place of any name that is not found.
        String pCode = "110000";
        String cCode = "110100";
        String dCode = "110101";
        // Scans every province row with no flag filter and takes the first exact name match; pro
        // must be non-null because equals is called on it.
        Cursor cursor_p = database.rawQuery("select province_name,province_id from mem_province", null);

        while (cursor_p.moveToNext()) {
            if (pro.equals(cursor_p.getString(0))) {

                pCode = cursor_p.getString(1);
                break;
            }
        }
        cursor_p.close();


        // Cities and counties are matched the same way, each independently, so the city found is
        // not checked against the province found.
        Cursor cursor_c = database.rawQuery("select city_name,city_id from mem_city", null);

        while (cursor_c.moveToNext()) {
            if (city.equals(cursor_c.getString(0))) {

                cCode = cursor_c.getString(1);
                break;
            }
        }
        cursor_c.close();


        Cursor cursor_d = database.rawQuery("select county_name,county_id from mem_county", null);

        while (cursor_d.moveToNext()) {
            if (area.equals(cursor_d.getString(0))) {

                dCode = cursor_d.getString(1);
                break;
            }
        }
        cursor_d.close();

        // Ids are joined with colons; for example, an unknown province with a known city and
        // county yields 110000 followed by the found city and county ids, all separated by colons.
        return pCode + ":" + cCode + ":" + dCode;

    }


    /**
     * Returns the city_id of the first row whose name equals city exactly, or 110010 when none
     * does; city must be non-null, and this fallback differs from the one in getCodes.
     */
    public String getCityCode(String city) {


        String cCode = "110010";

        Cursor cursor_c = database.rawQuery("select city_name,city_id from mem_city", null);

        while (cursor_c.moveToNext()) {
            if (city.equals(cursor_c.getString(0))) {

                cCode = cursor_c.getString(1);
                break;
            }
        }
        cursor_c.close();


        return cCode;
    }


    /**
     * Uses the same scan over mem_province and falls back to 110000.
     */
    public String getProvinceCode(String province) {
        String pCode = "110000";
        Cursor cursor_p = database.rawQuery("select province_name,province_id from mem_province", null);

        while (cursor_p.moveToNext()) {
            if (province.equals(cursor_p.getString(0))) {

                pCode = cursor_p.getString(1);
                break;
            }
        }
        cursor_p.close();
        return pCode;
    }


    /**
     * Uses the same scan over mem_county and falls back to 110001, which differs from the county
     * fallback in getCodes.
     */
    public String getAreaCode(String area) {
        String dCode = "110001";
        Cursor cursor_d = database.rawQuery("select county_name,county_id from mem_county", null);

        while (cursor_d.moveToNext()) {
            if (area.equals(cursor_d.getString(0))) {

                dCode = cursor_d.getString(1);
                break;
            }
        }
        cursor_d.close();
        return dCode;
    }
}
