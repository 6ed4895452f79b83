/*
 * Declares a view callback that receives a set of players to load.
 */
package com.galvotra.lite.view.interfac;

public interface  ILitePlayerSelectorView<T> extends  ILiteView<T>{

         void loadPlayers(T t);

}
