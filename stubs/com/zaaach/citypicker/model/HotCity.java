// Stands in for CityPicker's hot city (com.zaaach.citypicker.model.HotCity; not on Maven Central): a city
// the picker offers in its "热门城市" list.
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
