package com.prisalin.agentapp.function.sendsms.b;

public interface CompleteListener {
    void onComplete();
}
