/*
 * Declares a view callback that receives a family record list of type T.
 */
package com.galvotra.lite.view.interfac;

public interface FamilyRecordListView<T> extends ILiteView<T> {
    void familyRecordList(T t);
}
