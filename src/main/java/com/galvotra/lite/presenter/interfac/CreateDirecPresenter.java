/*
 * Presenter contract for creating a room category, typed on view V.
 */
package com.galvotra.lite.presenter.interfac;

public interface CreateDirecPresenter<V> extends BasePresenter<V> {
    void createDirec(long roomId, long categoryId, String categoryName, String categoryPic);
}
