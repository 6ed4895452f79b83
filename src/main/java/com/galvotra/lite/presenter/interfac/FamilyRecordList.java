/*
 * Presenter contract with one call for family records, over a raw BasePresenter.
 */
package com.galvotra.lite.presenter.interfac;

public interface FamilyRecordList<V> extends BasePresenter  {
    void familyRecordList();
}
