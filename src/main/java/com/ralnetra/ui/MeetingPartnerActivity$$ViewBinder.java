/*
 * Binds MeetingPartnerActivity's mPartnerLv to guest_lv once the base class has bound its views,
 * and sets the field back to null on unbind.
 */
package com.ralnetra.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class MeetingPartnerActivity$$ViewBinder<T extends com.ralnetra.ui.MeetingPartnerActivity> extends com.ralnetra.ui.BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Throws with this field description if guest_lv is not in the layout.
    view = finder.findRequiredView(source, R.id.guest_lv, "field 'mPartnerLv'");
    target.mPartnerLv = finder.castView(view, R.id.guest_lv, "field 'mPartnerLv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPartnerLv = null;
  }
}
