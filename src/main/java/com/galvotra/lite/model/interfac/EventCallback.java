/*
 * Listener receiving one event of type T per onEvent call.
 */
package com.galvotra.lite.model.interfac;

public interface EventCallback<T> {
    void onEvent(T event);
}
