/*
 * Wires the views and the click handler that ScheduleActivity declares with Bind and OnClick
 * annotations, and releases them again. bind first lets the base activity's binder run, then looks
 * up each required view by id, casts it to its field's type and assigns it, and attaches a
 * debounced click listener to the add link. unbind mirrors this by nulling the same fields after
 * the base binder's unbind.
 */
package com.ralnetra.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnetra.R;

public class ScheduleActivity$$ViewBinder<T extends ScheduleActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in BaseFragmentActivity are set before this
    // class's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing; the quoted description names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.sc_content, "field 'mContentPager'");
    target.mContentPager = finder.castView(view, R.id.sc_content, "field 'mContentPager'");
    view = finder.findRequiredView(source, R.id.sc_header, "field 'mHeaderPager'");
    target.mHeaderPager = finder.castView(view, R.id.sc_header, "field 'mHeaderPager'");
    view = finder.findRequiredView(source, R.id.sc_schedule, "field 'mScheduleRadio'");
    target.mScheduleRadio = finder.castView(view, R.id.sc_schedule, "field 'mScheduleRadio'");
    view = finder.findRequiredView(source, R.id.sc_my_schedule, "field 'mMySchedule'");
    target.mMySchedule = finder.castView(view, R.id.sc_my_schedule, "field 'mMySchedule'");
    view = finder.findRequiredView(source, R.id.sc_switch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.sc_switch, "field 'mSwitch'");
    view = finder.findRequiredView(source, R.id.sc_bottom, "field 'mBottom'");
    // mBottom, mNoScheudle and mScheduleFrame are plain View fields, so they are assigned without
    // castView.
    target.mBottom = view;
    view = finder.findRequiredView(source, R.id.no_schedule, "field 'mNoScheudle'");
    target.mNoScheudle = view;
    view = finder.findRequiredView(source, R.id.events_text, "field 'mEventsText'");
    target.mEventsText = finder.castView(view, R.id.events_text, "field 'mEventsText'");
    view = finder.findRequiredView(source, R.id.my_schedule_add, "field 'mMyScheduleAdd' and method 'onClick'");
    target.mMyScheduleAdd = finder.castView(view, R.id.my_schedule_add, "field 'mMyScheduleAdd'");
    // Clicks go to the activity's no-argument onClick(), which switches back to the full schedule;
    // the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.schedule_frame, "field 'mScheduleFrame'");
    target.mScheduleFrame = view;
  }

  @Override public void unbind(T target) {
    // Base fields are released first, then every field that bind set here is nulled.
    super.unbind(target);

    target.mContentPager = null;
    target.mHeaderPager = null;
    target.mScheduleRadio = null;
    target.mMySchedule = null;
    target.mSwitch = null;
    target.mBottom = null;
    target.mNoScheudle = null;
    target.mEventsText = null;
    target.mMyScheduleAdd = null;
    target.mScheduleFrame = null;
  }
}
