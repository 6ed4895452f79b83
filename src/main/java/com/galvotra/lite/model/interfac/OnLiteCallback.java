/*
 * Async result callback: onSuccessed receives a T, onFailed receives nothing.
 */
package com.galvotra.lite.model.interfac;

public interface OnLiteCallback<T> {
    void onSuccessed(T t);
    void onFailed();
}
