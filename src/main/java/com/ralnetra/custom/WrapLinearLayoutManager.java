/*
 * Adds nothing to LinearLayoutManager: with only the context constructor, it lays rows out
 * vertically and not reversed.
 */
package com.ralnetra.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose RecyclerView wraps its rows, for lists inside the scrolling home
 * page (the support library's auto-measure does the wrapping).
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }
}
