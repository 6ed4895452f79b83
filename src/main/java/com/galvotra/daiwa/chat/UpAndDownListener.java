/*
 * Declares callbacks for an assigned height and for opening and closing.
 */
package com.galvotra.daiwa.chat;

/**
 * 升降监听.
 */
public interface UpAndDownListener {
    void onAssignHeight(int height);

    void onOpen();

    void onClose();
}
