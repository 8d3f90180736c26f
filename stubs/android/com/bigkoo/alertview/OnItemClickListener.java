package com.bigkoo.alertview;

/**
 * Replacement for the AlertView library's click listener: -1 is cancel, the others their index.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
