/*
 * Gives read access to a province, city and county address database that ships as a raw resource.
 * On first use the singleton copies that resource to users.db in the configured database
 * directory, then opens it read-write; every query method shares that one handle. The list methods
 * walk the hierarchy downward: provinces first, then cities by province id, then counties by city
 * id, keeping only rows with is_beyond '1' and is_delete '0'. The name lookups map an id to a name
 * and return "" when nothing matches. The code lookups scan a whole table for an exact name and
 * return a fixed default when none is found.
 */
package com.star.merchant.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.star.merchant.common.config.StoragePaths;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.model.City;
import com.prisalin.agentapp.function.address.model.County;
import com.prisalin.agentapp.function.address.model.Province;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市县地址数据库
 */
public class AddressDatabase {

    /**
     * Built lazily by getInstance and reused for the life of the process.
     */
    private static AddressDatabase instance;

    /**
     * Opened once in the constructor and never closed in this class; all queries below read
     * through it.
     */
    private SQLiteDatabase database = null;

    /**
     * Copies the bundled database if needed, then opens it
     */
    private AddressDatabase(Context context) {

        // The copy has to come first, because OPEN_READWRITE without OPEN_CREATE does not create a
        // missing file and the open would throw.
        copyDatabase(context);

        database = SQLiteDatabase.openDatabase(StoragePaths.getInstance().dbDir + "users.db", null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Only the first call's context is used, to build the database; later calls return the same
     * instance and ignore the context they pass.
     */
    public static synchronized AddressDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AddressDatabase.class) {
                if (instance == null) {
                    instance = new AddressDatabase(context);
                }
            }
        }
        return instance;

    }

    /**
     * Copies only when users.db is absent, so a file already on disk is reused as it is and is
     * never refreshed from the resource.
     */
    private static void copyDatabase(Context context) {
        File file = new File(StoragePaths.getInstance().dbDir, "users.db");
        if (!file.exists()) {
            InputStream is = context.getResources().openRawResource(R.raw.chinaprovincecityzone);
            try {
                file.createNewFile();
                FileOutputStream os = new FileOutputStream(file, true);
                byte[] temp = new byte[400000];
                int length;
                // read returns -1 at end of stream, so any non-positive count ends the copy.
                while ((length = is.read(temp)) > 0) {
                    os.write(temp, 0, length);
                }
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Removing the partial file means the next launch tries the copy again instead of
                // opening a truncated database.
                file.delete();
            }
        }
    }

    /**
     * 查询所有的省
     */
    public List<Province> getProvinces() {
        List<Province> provinces = new ArrayList<>();
        String table = "mem_province";
        // The single comma-joined string becomes the select list verbatim, so the cursor still has
        // three columns, read below by index 0 to 2.
        String[] columns = new String[]{"province_id,province_name,big_area"};
        String selection = "is_beyond = ? and is_delete = '0'";
        // is_beyond is bound as "1" through the placeholder, while is_delete is compared as a
        // literal; rows come back ordered by fir_letter.
        String[] selectionArgs = {"1"};
        String groupBy = null;
        String having = null;
        String orderBy = "fir_letter asc";
        Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            Province province = new Province();
            province.setCode(cursor.getString(0));
            province.setName(cursor.getString(1));
            province.setBigArea(cursor.getString(2));
            provinces.add(province);
        }
        cursor.close();
        return provinces;
    }

    /**
     * 根据省id查询所有的市
     */
    public List<City> getCities(String id) {
        // No ordering is given, so cities come back in the table's natural order; an unknown
        // province id gives an empty list.
        List<City> cities = new ArrayList<>();
        String table = "mem_city";
        String[] columns = new String[]{"city_id", "city_name"};
        String selection = "province_id = ? and is_beyond = '1' and is_delete='0'";
        String[] selectionArgs = {id};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            City city = new City();
            city.setCode(cursor.getString(0));
            city.setName(cursor.getString(1));
            cities.add(city);
        }
        cursor.close();
        return cities;
    }

    /**
     * 根据市id查询所有的县
     */
    public List<County> getCounties(String id) {
        // Same pattern as getCities, keyed by city_id; an unknown id gives an empty list.
        List<County> counties = new ArrayList<>();
        String table = "mem_county";
        String[] columns = new String[]{"county_id", "county_name"};
        String selection = "city_id = ? and is_beyond = '1' and is_delete='0'";
        String[] selectionArgs = {id};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            County county = new County();
            county.setCode(cursor.getString(0));
            county.setName(cursor.getString(1));
            counties.add(county);
        }
        cursor.close();
        return counties;
    }

    /**
     * There is no is_beyond or is_delete filter, so deleted rows still resolve. If several rows
     * share the id, the loop keeps the last name; with no match the result is "".
     */
    public String getCityName(String id) {
        String sql = "select city_name from mem_city where city_id = ?";
        String cityName = "";

        Cursor cursor = database.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            cityName = cursor.getString(0);
        }
        cursor.close();
        return cityName;
    }

    /**
     * Same lookup as getCityName against mem_county: the last matching row wins, and "" means not
     * found.
     */
    public String getCountyName(String id) {
        String sql = "select county_name from mem_county where county_id = ?";
        String countyName = "";
        Cursor cursor = database.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            countyName = cursor.getString(0);
        }
        cursor.close();

        return countyName;
    }

    /**
     * Same lookup as getCityName against mem_province.
     */
    public String getProvinceName(String id) {
        String sql = "select province_name from mem_province where province_id = ?";
        String provinceName = "";
        Cursor cursor = database.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            provinceName = cursor.getString(0);
        }
        cursor.close();

        return provinceName;
    }

    /**
     * Reads every row and compares names in Java, stopping at the first exact match. cityName must
     * not be null. When nothing matches, the hard-coded default code is returned, so "not found"
     * looks the same as a real code.
     */
    public String getCityCode(String cityName) {
        String cityCod = "110010";
        String sql = "select city_name,city_id from mem_city";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            if (cityName.equals(cursor.getString(0))) {
                cityCod = cursor.getString(1);
                break;
            }
        }
        cursor.close();

        return cityCod;
    }

    /**
     * Same full-scan name match as getCityCode against mem_province, with its own hard-coded
     * default.
     */
    public String getProvinceCode(String provinceName) {
        String provinceCode = "110000";
        String sql = "select province_name,province_id from mem_province";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            if (provinceName.equals(cursor.getString(0))) {
                provinceCode = cursor.getString(1);
                break;
            }
        }
        cursor.close();

        return provinceCode;
    }

    /**
     * Same full-scan name match as getCityCode against mem_county, with its own hard-coded
     * default.
     */
    public String getCountyCode(String countyName) {
        String countyCode = "110001";
        String sql = "select county_name,county_id from mem_county";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            if (countyName.equals(cursor.getString(0))) {
                countyCode = cursor.getString(1);
                break;
            }
        }
        cursor.close();

        return countyCode;
    }
}
