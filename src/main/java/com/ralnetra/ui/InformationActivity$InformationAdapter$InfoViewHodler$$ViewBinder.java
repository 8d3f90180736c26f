/*
 * Binds the title text of one information row from that row's own item view, throwing if
 * information_title is absent, and nulls it on unbind.
 */
package com.ralnetra.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class InformationActivity$InformationAdapter$InfoViewHodler$$ViewBinder<T extends InformationActivity.InformationAdapter.InfoViewHodler> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.information_title, "field 'title'");
    target.title = finder.castView(view, R.id.information_title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }
}
