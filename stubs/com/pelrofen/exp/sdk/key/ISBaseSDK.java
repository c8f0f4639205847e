// Stands in for the express-bill scanner SDK's licence base (com.pelrofen.exp.sdk.key.ISBaseSDK): the real
// one sends the app key, package name and signature to the vendor's licence server, which can't be had here.
// This stand-in is that server refusing: every initialisation fails with -1 ("AppKEY错误"), and the
// recogniser stays closed, so the native engine (ExpScanner) recognises nothing.
package com.pelrofen.exp.sdk.key;

import android.app.Application;

public class ISBaseSDK {

    private static boolean licensed;

    /** The licence server's answer: 0 when the key is accepted, else an error code (CommonUtil.commentMsg). */
    public int initRecognizer(Application context, String appKey) {
        licensed = false;
        return -1;
    }

    public void releaseRecognizer() {
        licensed = false;
    }

    /** Whether an accepted licence opened the recogniser. */
    public static boolean isLicensed() {
        return licensed;
    }
}
