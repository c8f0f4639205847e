package com.prisalin.agentapp.function.sendsms.b;

public interface IndexListener {
    void onIndexChanged(int index);
}
