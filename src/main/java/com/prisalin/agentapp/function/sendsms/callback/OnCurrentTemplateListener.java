/*
 * Callback that passes an int named cur to setTemplate.
 */
package com.prisalin.agentapp.function.sendsms.callback;

public interface OnCurrentTemplateListener {
    public void setTemplate(int cur);
}
