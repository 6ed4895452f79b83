/*
 * Contract for listing or fetching all categories by token, and deleting one by id.
 */
package com.galvotra.lite.presenter.interfac;

public interface LiteDirecPresenter<V> extends BasePresenter<V> {
    void getLiteDirecList(long lite_token);

    void getLiteDirecAll(long lite_token);

    void deleteDirec(long categoryId);
}
