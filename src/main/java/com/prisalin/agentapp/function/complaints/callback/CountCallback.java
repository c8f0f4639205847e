/*
 * Delivers two counts; the model fills accept from _$1 and complain from _$3.
 */
package com.prisalin.agentapp.function.complaints.callback;

public interface CountCallback {

    void onCountLoaded(int accept, int complain);

}
