// Stands in for RongCloud IM (common): helpers that read and write message fields to a Parcel.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static void writeToParcel(Parcel out, long value) {
        out.writeLong(value);
    }

    public static void writeToParcel(Parcel out, int value) {
        out.writeInt(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static long readLongFromParcel(Parcel in) {
        return in.readLong();
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt();
    }
}
