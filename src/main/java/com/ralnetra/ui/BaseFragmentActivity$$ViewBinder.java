/*
 * Wires the shared title bar into any BaseFragmentActivity. bind looks up the left button, right
 * button and title text as optional views, so a layout without a title bar leaves these fields
 * null instead of failing. unbind nulls the same fields, and subclass binders call both methods
 * first.
 */
package com.ralnetra.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnetra.R;

public class BaseFragmentActivity$$ViewBinder<T extends BaseFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title_left, null);
    target.mTitleLeft = finder.castView(view, R.id.title_left, "field 'mTitleLeft'");
    // The click handler is attached only when the left button exists. It forwards to onLeftClik,
    // and DebouncingOnClickListener drops rapid repeat clicks.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLeftClik();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.title_right, null);
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitle = null;
  }
}
