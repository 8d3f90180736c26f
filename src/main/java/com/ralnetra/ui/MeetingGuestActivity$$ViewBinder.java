/*
 * Binds MeetingGuestActivity's guest list: after the parent binding, the required guest_lv view is
 * found and cast into mGuestLv, and unbind clears that field.
 */
package com.ralnetra.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class MeetingGuestActivity$$ViewBinder<T extends MeetingGuestActivity> extends BaseFragmentActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Throws if the layout lacks guest_lv; the field name is included in the error message.
        view = finder.findRequiredView(source, R.id.guest_lv, "field 'mGuestLv'");
        target.mGuestLv = finder.castView(view, R.id.guest_lv, "field 'mGuestLv'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        target.mGuestLv = null;
    }
}
