// Stands in for the vendor speech wrapper's recogniser (com.minovel.voice.VoiceRecognizer; an iFlytek-style
// speech service SDK with a native library, which can't be had here). It recognises what the user said,
// given as the JVM setting speech.text: start() answers on the main thread with onSuccess(text), onFail()
// when the setting is blank, or onError when it is not set (no microphone input here); with showUi a
// toast says that it listens. After release() a pending answer is dropped and start() answers onError.
package com.minovel.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class VoiceRecognizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final boolean showUi;
    private boolean released;

    /** showUi: the user is told that listening started (the vendor showed a dialog). */
    public VoiceRecognizer(Context context, boolean showUi) {
        this.context = context;
        this.showUi = showUi;
    }

    public void start(final RecordListener listener) {
        if (listener == null) {
            return;
        }
        final String said = System.getProperty("speech.text");
        if (showUi && !released) {
            Toast.makeText(context, "请说话…", Toast.LENGTH_SHORT).show();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    listener.onError("语音识别已释放");
                } else if (said == null) {
                    listener.onError("没有语音输入(speech.text 未设置)");
                } else if (said.trim().isEmpty()) {
                    listener.onFail();
                } else {
                    listener.onSuccess(said.trim());
                }
            }
        });
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
