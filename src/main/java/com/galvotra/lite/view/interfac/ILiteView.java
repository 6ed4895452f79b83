/*
 * Declares the loading and toast callbacks that every view interface extending it inherits.
 */
package com.galvotra.lite.view.interfac;

/**
 * 新增一个直播间弹窗组合页面需要实现的方法Interface
 * @param <T>
 */
public interface ILiteView<T> {

     void showLoading();
     void hideLoading();
     void toastTice();

}
