// Stands in for CityPicker's callback (com.zaaach.citypicker.adapter.OnPickListener; not on Maven Central).
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /** A city was tapped; position is its row in the picker's list (0 is the located city). */
    void onPick(int position, City data);

    /** The picker needs a location fix: the app locates and calls locateComplete. */
    void onLocate();

    void onCancel();
}
