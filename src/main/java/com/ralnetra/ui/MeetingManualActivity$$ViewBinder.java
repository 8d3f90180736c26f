/*
 * Binds MeetingManualActivity's mManualLv to the guest_lv view once the base class has bound its
 * own views, and clears it on unbind.
 */
package com.ralnetra.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class MeetingManualActivity$$ViewBinder<T extends com.ralnetra.ui.MeetingManualActivity> extends com.ralnetra.ui.BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails with the quoted field description if the layout has no guest_lv view.
    view = finder.findRequiredView(source, R.id.guest_lv, "field 'mManualLv'");
    target.mManualLv = finder.castView(view, R.id.guest_lv, "field 'mManualLv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mManualLv = null;
  }
}
