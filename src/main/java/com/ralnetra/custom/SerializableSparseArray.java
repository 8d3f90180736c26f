/*
 * A SparseArray that Java serialization can write and read, with two map-style helpers.
 * SparseArray itself is not Serializable, so on read its no-arg constructor rebuilds an empty
 * array, and readObject then puts back the entries that writeObject stored.
 */
package com.ralnetra.custom;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable {
    /**
     * Copies every entry in key order; keys already present are overwritten by the incoming value.
     */
    public void putAll(SparseArray<E> sparseArray) {
        for (int i = 0; i < sparseArray.size(); i++) {
            int key = sparseArray.keyAt(i);
            E value = sparseArray.valueAt(i);
            put(key, value);
        }
    }


    public boolean containsKey(int key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * SparseArray is not Serializable, so its entries are written here: the count, then each key
     * and value.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(keyAt(i));
            out.writeObject(valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // A count of zero or less adds nothing.
        for (int i = in.readInt(); i > 0; i--) {
            put(in.readInt(), (E) in.readObject());
        }
    }
}
