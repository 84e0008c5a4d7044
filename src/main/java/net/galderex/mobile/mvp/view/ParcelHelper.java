/*
 * Copies a value by writing it into an Android Parcel, turning it into bytes, and reading it back
 * with this class's class loader.
 */
package net.galderex.mobile.mvp.view;

import android.os.Parcel;

/**
 * Helper class to use for marshalling/unmarshalling parcels
 *
 */
class ParcelHelper {
    private static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();

    static <T> T unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds after unmarshall; otherwise readValue would start reading at the end of the
        // data.
        parcel.setDataPosition(0);

        Object value = parcel.readValue(classLoader);
        parcel.recycle();

        // An unchecked cast, so a wrong T fails only where the caller uses the result.
        return (T) value;
    }

    static byte[] marshall(Object object) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(object);
        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }
}
