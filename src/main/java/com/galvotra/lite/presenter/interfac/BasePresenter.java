/*
 * Lifecycle contract for presenters: attach, detach, query and return view V.
 */
package com.galvotra.lite.presenter.interfac;

public interface BasePresenter<V> {

    public void attachView(V v);

    public void detachView();

    public boolean isViewAttached();

    public V getView();
}
