/*
 * Group event kinds; the chat presenter maps each to a view action.
 */
package com.galvotra.lite.model.interfac;

public enum EventType {
    FORCE_QUIT_GROUP, //群被踢了
    SELF_QUIT_GROUP, //自己操作退群事件
    DISMISS_GROUP, //群主解散群事件
    NET_ERR
}
