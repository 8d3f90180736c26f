package com.ralnetra.custom;

import android.util.SparseArray;

import java.io.Serializable;

public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable {
    public void putAll(SparseArray<E> stringSparseArray) {
        for (int i = 0; i < stringSparseArray.size(); i++) {
            int key = stringSparseArray.keyAt(i);
            E value = stringSparseArray.valueAt(i);
            put(key, value);
        }
    }


    public boolean containsKey(int key) {
        return indexOfKey(key) >= 0;
    }
}
