/*
 * Binds InformationActivity's list view as a required view after the inherited title bar binding,
 * so bind throws if info_information is absent. unbind clears it after the base fields.
 */
package com.ralnetra.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class InformationActivity$$ViewBinder<T extends InformationActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.info_information, "field 'mInformationRecyclerView'");
    target.mInformationRecyclerView = finder.castView(view, R.id.info_information, "field 'mInformationRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mInformationRecyclerView = null;
  }
}
