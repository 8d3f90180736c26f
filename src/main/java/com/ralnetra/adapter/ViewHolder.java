/*
 * Caches a row's child lookups by id, so each id is searched once in the row's tree.
 */
package com.ralnetra.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * A row's views, each looked up once and then served from the cache.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id with no view is searched again on every call, because a stored null reads back as
        // a miss.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
