// Stands in for Luban's callback (top.zibin.luban.OnCompressListener; not on Maven Central).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
