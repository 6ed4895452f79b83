/*
 * Declares view callbacks for listing directories, showing all entries and refreshing them.
 */
package com.galvotra.lite.view.interfac;

public interface ILiteDirectoryView<T> extends ILiteView<T> {
   void showDirectroyList(T t);
   void showLiteDirecAll(T t);
   void updateDirec();
}
