/*
 * Binds one menu cell's icon, label and count badge views to its MenuViewHolder, and sets them
 * back to null on unbind. findRequiredView fails on a missing id, so all three ids must exist in
 * the menu item layout.
 */
package com.ralnetra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class MeetingMainActivity$MenuAdapter$MenuViewHolder$$ViewBinder<T extends MeetingMainActivity.MenuAdapter.MenuViewHolder>
        implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_item_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.menu_item_image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.menu_item_text, "field 'textView'");
        target.textView = finder.castView(view, R.id.menu_item_text, "field 'textView'");
        // This count view only acts as the news badge when the cell holds the news entry.
        view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
        target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
    }

    public void unbind(T target) {
        target.imageView = null;
        target.textView = null;
        target.mCount = null;
    }
}
