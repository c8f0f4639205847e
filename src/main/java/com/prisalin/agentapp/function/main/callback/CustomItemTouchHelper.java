/*
 * Builds an ItemTouchHelper whose drag and swipe handling comes from a
 * CustomItemTouchHelperCallback made from the given listener and activity.
 */
package com.prisalin.agentapp.function.main.callback;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;

public class CustomItemTouchHelper extends ItemTouchHelper {

    public CustomItemTouchHelper(OnItemTouchCallbackListener callBack, Activity activity) {
        super(new CustomItemTouchHelperCallback(callBack,activity));
    }

}
