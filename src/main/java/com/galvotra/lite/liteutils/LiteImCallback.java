package com.galvotra.lite.liteutils;

/**
 * Result of an IM login started through TecentConnection.
 */
public interface LiteImCallback {
    void onSuccessed();

    void onError(int code, String desc);
}
