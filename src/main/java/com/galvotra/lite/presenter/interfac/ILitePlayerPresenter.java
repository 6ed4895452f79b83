/*
 * Presenter contract for loading players. Its type parameter is a plain type variable over a raw
 * BasePresenter.
 */
package com.galvotra.lite.presenter.interfac;

public interface ILitePlayerPresenter<ILitePlayerSelectorView> extends BasePresenter {
    public void loadPalyers();
}
