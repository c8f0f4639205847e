// Stands in for CityPicker's location states (com.zaaach.citypicker.model.LocateState; not on Maven Central).
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
