/*
 * Lets the user pick a province, city and county from the address database in three linked
 * NumberPicker wheels, and returns the choice as "province/city/county". findCityIndexes turns a
 * saved string back into wheel positions, and showCityPicker takes those positions as its starting
 * indexes. Changing the province wheel reloads the cities and resets the counties, and changing
 * the city wheel reloads the counties. The city and county lists on screen live in one-slot holder
 * lists shared by the listeners and the confirm button, so the button always reads the same lists
 * the wheels show.
 */
package com.star.merchant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.star.merchant.common.db.AddressDatabase;
import com.prisalin.agentapp.function.address.model.City;
import com.prisalin.agentapp.function.address.model.County;
import com.prisalin.agentapp.function.address.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：从地区库读省、市、县，三列滚轮联动，选定后回调 "省/市/县"。
 */
public class AddressPicker {

    /**
     * Receives the result; showCityPicker always passes a String.
     */
    public interface ResultCallback {
        void onResult(Object data);
    }

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AddressPicker instance;
    private final AddressDatabase database;

    private AddressPicker(Context context) {
        // Uses the application context so the singleton does not keep an activity alive.
        database = AddressDatabase.getInstance(context.getApplicationContext());
    }

    public static synchronized AddressPicker getInstance(Context context) {
        if (instance == null) {
            instance = new AddressPicker(context);
        }
        return instance;
    }

    /**
     * 已填的 "省/市/县" 在库中的位置 {省, 市, 县}；找不到的一级及其后各级为 0。
     */
    public int[] findCityIndexes(String address) {
        // Starts as {0,0,0}, so null, empty or unmatched input selects the first entry of each
        // wheel.
        int[] indexes = new int[3];
        if (address == null || address.isEmpty()) {
            return indexes;
        }
        // Example: "A/B/C" splits into three parts, and each part is trimmed before lookup.
        String[] parts = address.split("/");
        List<Province> provinces = database.getProvinces();
        int p = indexOf(provinceNames(provinces), parts[0]);
        // Province not found: all three positions stay 0.
        if (p < 0) {
            return indexes;
        }
        indexes[0] = p;
        if (parts.length < 2) {
            return indexes;
        }
        // Cities are looked up under the matched province's code, so a city name only matches
        // within that province.
        List<City> cities = database.getCities(provinces.get(p).getCode());
        int c = indexOf(cityNames(cities), parts[1]);
        if (c < 0) {
            return indexes;
        }
        indexes[1] = c;
        if (parts.length > 2) {
            // An unmatched county gives -1, which is clamped to 0; the province and city already
            // found are kept.
            indexes[2] = Math.max(0, indexOf(countyNames(database.getCounties(cities.get(c).getCode())), parts[2]));
        }
        return indexes;
    }

    /**
     * indexes needs at least three elements, as findCityIndexes returns; an index past the end of
     * its list falls back to 0 in setValues.
     */
    public void showCityPicker(Activity activity, int[] indexes, final ResultCallback callback) {
        final List<Province> provinces = database.getProvinces();
        // With no provinces, no dialog appears and the callback is never called.
        if (provinces.isEmpty()) {
            return;
        }
        final NumberPicker provincePicker = new NumberPicker(activity);
        final NumberPicker cityPicker = new NumberPicker(activity);
        final NumberPicker countyPicker = new NumberPicker(activity);
        // One-element holders let the lambdas, which can only capture effectively final locals,
        // swap in the lists for the current province and city.
        final List<List<City>> cityHolder = new ArrayList<>();
        final List<List<County>> countyHolder = new ArrayList<>();
        cityHolder.add(new ArrayList<>());
        countyHolder.add(new ArrayList<>());
        // The province wheel must be set before fillCities reads its value.
        setValues(provincePicker, provinceNames(provinces), indexes[0]);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // A new province restarts the city and county wheels at their first entry.
            fillCities(provinces.get(newVal), 0, 0, cityPicker, countyPicker, cityHolder, countyHolder);
        });
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Reads the current province's cities from the holder; the county wheel restarts at 0.
            fillCounties(cityHolder.get(0), newVal, 0, countyPicker, countyHolder);
        });
        // The first fill uses the wheel's already clamped province value plus the saved city and
        // county positions.
        fillCities(provinces.get(provincePicker.getValue()), indexes[1], indexes[2], cityPicker, countyPicker,
                cityHolder, countyHolder);

        LinearLayout layout = new LinearLayout(activity);
        // Width 0 with weight 1 gives each wheel a third of the row; each addView gets its own
        // copy of the params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(provincePicker, params);
        layout.addView(cityPicker, new LinearLayout.LayoutParams(params));
        layout.addView(countyPicker, new LinearLayout.LayoutParams(params));
        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Empty city or county lists are left out, so the result has one, two or three
                    // parts.
                    StringBuilder result = new StringBuilder(provinces.get(provincePicker.getValue()).getName());
                    List<City> cities = cityHolder.get(0);
                    if (!cities.isEmpty()) {
                        result.append('/').append(cities.get(cityPicker.getValue()).getName());
                    }
                    List<County> counties = countyHolder.get(0);
                    if (!counties.isEmpty()) {
                        result.append('/').append(counties.get(countyPicker.getValue()).getName());
                    }
                    callback.onResult(result.toString());
                })
                .show();
    }

    private void fillCities(Province province, int cityIndex, int countyIndex, NumberPicker cityPicker,
                            NumberPicker countyPicker, List<List<City>> cityHolder, List<List<County>> countyHolder) {
        // Stores the list before filling so the listeners and the confirm button see it.
        List<City> cities = database.getCities(province.getCode());
        cityHolder.set(0, cities);
        setValues(cityPicker, cityNames(cities), cityIndex);
        // Passes the picker's clamped value rather than cityIndex, so an out-of-range index still
        // loads the counties of the city shown.
        fillCounties(cities, cityPicker.getValue(), countyIndex, countyPicker, countyHolder);
    }

    private void fillCounties(List<City> cities, int cityIndex, int countyIndex, NumberPicker countyPicker,
                              List<List<County>> countyHolder) {
        // With no cities, the counties are empty and the database is not queried.
        List<County> counties = cities.isEmpty() ? new ArrayList<>() : database.getCounties(cities.get(cityIndex).getCode());
        countyHolder.set(0, counties);
        setValues(countyPicker, countyNames(counties), countyIndex);
    }

    private static void setValues(NumberPicker picker, List<String> names, int index) {
        // Clearing the labels, then setting the range, then setting the new labels keeps the label
        // array never shorter than the range, which setDisplayedValues requires.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gets range 0..0 with one blank label, so the wheel shows nothing
        // instead of failing.
        picker.setMaxValue(Math.max(0, names.size() - 1));
        picker.setDisplayedValues(names.isEmpty() ? new String[]{""} : names.toArray(new String[0]));
        // Example: index 5 on a list of 3 names selects 0.
        picker.setValue(index < names.size() ? index : 0);
    }

    private static int indexOf(List<String> names, String name) {
        // Only the searched name is trimmed; stored names are compared as they are, and a missing
        // name gives -1.
        return names.indexOf(name.trim());
    }

    private static List<String> provinceNames(List<Province> list) {
        List<String> names = new ArrayList<>();
        for (Province item : list) {
            names.add(item.getName());
        }
        return names;
    }

    private static List<String> cityNames(List<City> list) {
        List<String> names = new ArrayList<>();
        for (City item : list) {
            names.add(item.getName());
        }
        return names;
    }

    private static List<String> countyNames(List<County> list) {
        List<String> names = new ArrayList<>();
        for (County item : list) {
            names.add(item.getName());
        }
        return names;
    }
}
