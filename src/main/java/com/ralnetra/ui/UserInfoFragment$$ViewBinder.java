package com.ralnetra.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnetra.R;

/**
 * Binds UserInfoFragment's title bar and its four user text fields by id, and hooks the right
 * title button to onClick through a debounced listener. unbind nulls each field again.
 */
public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id, and castView
    // fails the same way when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLeft'");
    target.mTitleLeft = finder.castView(view, R.id.title_left, "field 'mTitleLeft'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'onClick'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    // Clicks that arrive before the listener re-enables itself are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_title, "field 'mUserTitle'");
    target.mUserTitle = finder.castView(view, R.id.user_title, "field 'mUserTitle'");
    view = finder.findRequiredView(source, R.id.user_institution, "field 'mInstitution'");
    target.mInstitution = finder.castView(view, R.id.user_institution, "field 'mInstitution'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.user_phone, "field 'mPhone'");
  }

  /**
   * Once this runs, UserInfoFragment's response listener finds mUserName null and skips showing
   * the user.
   */
  @Override public void unbind(T target) {
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitle = null;
    target.mUserName = null;
    target.mUserTitle = null;
    target.mInstitution = null;
    target.mPhone = null;
  }
}
