/*
 * Wires the views of SupportFragment's layout into its four fields, looking each up by id and
 * casting it to the field's type, and routes clicks on the title_right button to the fragment's
 * onClick through a DebouncingOnClickListener. bind must run before those fields are read; unbind
 * sets them back to null.
 */
package com.ralnetra.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnetra.R;

public class SupportFragment$$ViewBinder<T extends SupportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and its message names the
    // field.
    view = finder.findRequiredView(source, R.id.support_lv, "field 'mSupportLv'");
    target.mSupportLv = finder.castView(view, R.id.support_lv, "field 'mSupportLv'");
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLeft'");
    target.mTitleLeft = finder.castView(view, R.id.title_left, "field 'mTitleLeft'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'onClick'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    // Clicks pass through ButterKnife's debouncing listener before reaching the fragment's
    // onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  /**
   * Dropping the view references lets the views be collected after the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.mSupportLv = null;
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitle = null;
  }
}
