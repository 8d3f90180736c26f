/*
 * Binds MeetingMainActivity's menu grid, header bar, logo and the three header text views from the
 * activity's layout, once the parent binder has bound its own fields. unbind reverses this by
 * setting the same six fields to null. findRequiredView fails, naming the quoted field, when an id
 * is missing, so every id used here must exist in the layout the activity inflates.
 */
package com.ralnetra.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class MeetingMainActivity$$ViewBinder<T extends MeetingMainActivity> extends BaseFragmentActivity$$ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binder runs first, so the inherited title-bar fields are set before this
        // activity's own fields.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.meeting_menu, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.meeting_menu, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.meeting_bar, "field 'mMeetingBar'");
        target.mMeetingBar = finder.castView(view, R.id.meeting_bar, "field 'mMeetingBar'");
        view = finder.findRequiredView(source, R.id.meeting_date, "field 'mMeetingDate'");
        target.mMeetingDate = finder.castView(view, R.id.meeting_date, "field 'mMeetingDate'");
        view = finder.findRequiredView(source, R.id.meeting_logo, "field 'mMeetingLogo'");
        target.mMeetingLogo = finder.castView(view, R.id.meeting_logo, "field 'mMeetingLogo'");
        view = finder.findRequiredView(source, R.id.meeting_name, "field 'mMeetingName'");
        target.mMeetingName = finder.castView(view, R.id.meeting_name, "field 'mMeetingName'");
        view = finder.findRequiredView(source, R.id.meeting_location, "field 'mMeetingLocation'");
        target.mMeetingLocation = finder.castView(view, R.id.meeting_location, "field 'mMeetingLocation'");
    }

    public void unbind(T target) {
        // Setting the fields to null drops the target's references to the views once it is
        // unbound.
        super.unbind(target);
        target.mRecyclerView = null;
        target.mMeetingBar = null;
        target.mMeetingDate = null;
        target.mMeetingLogo = null;
        target.mMeetingName = null;
        target.mMeetingLocation = null;
    }
}
