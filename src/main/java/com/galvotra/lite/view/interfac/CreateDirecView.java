/*
 * Declares a view callback that receives a directory update value of type V.
 */
package com.galvotra.lite.view.interfac;

public interface CreateDirecView<V> extends ILiteView<V> {
    void updateDirec(V v);
}
