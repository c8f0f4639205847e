/*
 * Callback that delivers an UnsentMessage result, optionally with its phone, and also reports
 * position changes.
 */
package com.prisalin.agentapp.function.sendsms.callback;

import com.star.merchant.common.model.entity.UnsentMessage;

public interface ResultListener {
    void onResult(UnsentMessage msg);

    void onPhoneResult(String phone, UnsentMessage msg);

    void onPositionChanged(int position);
}
