// Stands in for the vendor speech wrapper's result callback (com.minovel.voice.RecordListener; a speech
// service SDK that can't be had here). Callers override only what they need, so each callback has a
// default that writes the outcome to the log.
package com.minovel.voice;

import android.util.Log;

public interface RecordListener {

    String TAG = "RecordListener";

    /** The words recognised. */
    default void onSuccess(String text) {
        Log.i(TAG, "recognised: " + text);
    }

    /** Recognition could not run; msg says why. */
    default void onError(String msg) {
        Log.w(TAG, "recognition error: " + msg);
    }

    /** Recognition ran but heard nothing. */
    default void onFail() {
        Log.w(TAG, "nothing recognised");
    }
}
