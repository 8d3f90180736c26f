/*
 * Binds the views of the venue screen's layout to the activity's fields after the base class has
 * done its own binding, and clears them again on unbind. bind looks up each view by resource id in
 * the given source and casts it where the field's type is narrower; fields typed as plain View get
 * the view without a cast. The previous and next arrows also get a click listener that forwards to
 * the target's onClick, so both arrows share one handler. unbind sets the same fields to null
 * after the superclass unbinds.
 */
package com.ralnetra.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnetra.R;
import com.ralnetra.custom.NetImageSwitcher;

public class MeetingVenueActivity$$ViewBinder<T extends MeetingVenueActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  /**
   * Each description string names the field, and for the arrows also the method, so a failed
   * lookup or cast can be reported against that member; findRequiredView fails the bind instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.venue_image, "field 'mVenueImage'");
    target.mVenueImage = finder.castView(view, R.id.venue_image, "field 'mVenueImage'");
    view = finder.findRequiredView(source, R.id.filter_switcher, "field 'mSwitcher'");
    target.mSwitcher = finder.castView(view, R.id.filter_switcher, "field 'mSwitcher'");
    view = finder.findRequiredView(source, R.id.filter_lv, "field 'mFilterLv'");
    target.mFilterLv = finder.castView(view, R.id.filter_lv, "field 'mFilterLv'");
    view = finder.findRequiredView(source, R.id.filter_container, "field 'mFilterContainer'");
    target.mFilterContainer = view;
    view = finder.findRequiredView(source, R.id.filter_shade, "field 'mFilterShade'");
    target.mFilterShade = view;
    view = finder.findRequiredView(source, R.id.filter_previous, "field 'mPrevious' and method 'onClick'");
    target.mPrevious = finder.castView(view, R.id.filter_previous, "field 'mPrevious'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap moves only one venue.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.filter_next, "field 'mNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.venue_image_switcher, "field 'mImageSwitcher'");
    target.mImageSwitcher = finder.castView(view, R.id.venue_image_switcher, "field 'mImageSwitcher'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.empty_image, "field 'mEmptyImage'");
    target.mEmptyImage = finder.castView(view, R.id.empty_image, "field 'mEmptyImage'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.empty_text, "field 'mEmptyText'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mVenueImage = null;
    target.mSwitcher = null;
    target.mFilterLv = null;
    target.mFilterContainer = null;
    target.mFilterShade = null;
    target.mPrevious = null;
    target.mNext = null;
    target.mImageSwitcher = null;
    target.mEmpty = null;
    target.mEmptyImage = null;
    target.mEmptyText = null;
  }
}
