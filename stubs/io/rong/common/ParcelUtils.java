// Stand-in for the RongCloud IM SDK (not served): writes an optional Parcelable to a Parcel and
// reads it back through its class's CREATOR.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, Parcelable model) {
        if (model == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            model.writeToParcel(out, 0);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> clazz) {
        if (in.readInt() == 0) {
            return null;
        }
        try {
            return ((Parcelable.Creator<T>) clazz.getField("CREATOR").get(null)).createFromParcel(in);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " has no CREATOR", e);
        }
    }
}
