/*
 * ButterKnife binder for AllConfsActivity's list, search box, clear button and empty-result view,
 * layered on the binder for BaseFragmentActivity.
 */
package com.ralnetra.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class AllConfsActivity$$ViewBinder<T extends AllConfsActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's own; unbind
    // likewise clears the base fields first.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.all_conf, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.all_conf, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.edit_clear, "field 'mEditClear'");
    // These two fields are plain View, so no cast is needed.
    target.mEditClear = view;
    view = finder.findRequiredView(source, R.id.search_empty, "field 'mSearchEmpty'");
    target.mSearchEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
    target.mSearchEdit = null;
    target.mEditClear = null;
    target.mSearchEmpty = null;
  }
}
