// Stands in for RongCloud IM (imlib): base of every message body; encode() gives its wire bytes.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();
}
