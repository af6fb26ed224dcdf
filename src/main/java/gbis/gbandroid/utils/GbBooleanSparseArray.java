/*
 * Stores Boolean values under int keys and adds readable printing and Parcel transport.
 * writeToParcel and CREATOR must stay in step: both handle the size first, then the key array,
 * then the value array, in that order.
 */
package gbis.gbandroid.utils;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BaseSparseArray;

public class GbBooleanSparseArray extends BaseSparseArray<Boolean> implements Parcelable {

    @Override public String toString() {
        String string = "{";
        for (int key : getKeys()) {
            // A separator is added only once the string holds more than the opening brace, so the
            // first entry has none; for example, keys 2 and 5 print as {2=true, 5=false}.
            if (string.length() > 1) string += ", ";
            string += String.format("%d=%b", key, get(key));
        }
        string += "}";
        return string;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        int[] keys = new int[size()];
        boolean[] values = new boolean[size()];
        for (int i = 0; i < size(); i++) {
            keys[i] = keyAt(i);
            values[i] = valueAt(i);
        }
        // The size goes first so the reader can allocate arrays of the same length, because
        // readIntArray and readBooleanArray need targets sized to match what was written.
        dest.writeInt(size());
        dest.writeIntArray(keys);
        dest.writeBooleanArray(values);
    }

    public static Parcelable.Creator<GbBooleanSparseArray> CREATOR = new Parcelable.Creator<GbBooleanSparseArray>() {
        @Override public GbBooleanSparseArray createFromParcel(Parcel source) {
            GbBooleanSparseArray squareSparseArray = new GbBooleanSparseArray();
            int size = source.readInt();
            int[] keys = new int[size];
            boolean[] values = new boolean[size];
            source.readIntArray(keys);
            source.readBooleanArray(values);
            for (int i = 0; i < size; i++) {
                // The entries are rebuilt by putting each key and value pair back into a fresh
                // array.
                squareSparseArray.put(keys[i], values[i]);
            }
            return squareSparseArray;
        }

        @Override public GbBooleanSparseArray[] newArray(int size) {
            return new GbBooleanSparseArray[size];
        }
    };
}
