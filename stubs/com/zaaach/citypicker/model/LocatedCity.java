// Stands in for CityPicker's located city (com.zaaach.citypicker.model.LocatedCity; not on Maven Central):
// the city of the device's location fix, offered first.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
