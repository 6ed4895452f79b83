/*
 * Callback for an image compression job: its start, the resulting file, or an error.
 */
package com.galvotra.daiwa.lib.luban;

import java.io.File;

public interface OnCompressListener {
    void onSuccess(File file);

    /**
     * 压缩生成的图片的线程崩溃
     *
     * @param e
     */
    void onError(Throwable e);

    void onStart();
}
