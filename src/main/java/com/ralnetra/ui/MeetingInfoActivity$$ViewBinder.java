/*
 * Binds the views of MeetingInfoActivity. After the parent binder, each of nine ids is fetched as
 * a required view: text and image views are cast to their field types, and the plain View fields
 * are assigned directly. info_more also gets a debouncing listener that forwards taps to
 * target.onClick. unbind calls the parent and then nulls every field it set.
 */
package com.ralnetra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnetra.R;

public class MeetingInfoActivity$$ViewBinder<T extends MeetingInfoActivity> extends BaseFragmentActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws when the id is missing, and castView throws when the view's type
        // does not match the field. Both use the given description in the error text.
        view = finder.findRequiredView(source, R.id.info_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.info_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.info_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.info_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.info_city, "field 'mCity'");
        target.mCity = finder.castView(view, R.id.info_city, "field 'mCity'");
        view = finder.findRequiredView(source, R.id.info_desc, "field 'mDesc'");
        target.mDesc = finder.castView(view, R.id.info_desc, "field 'mDesc'");
        view = finder.findRequiredView(source, R.id.info_background, "field 'mBackground'");
        target.mBackground = finder.castView(view, R.id.info_background, "field 'mBackground'");
        // This one lookup serves both the field and the click handler, which is why the
        // description names both.
        view = finder.findRequiredView(source, R.id.info_more, "field 'mInfoMore' and method 'onClick'");
        target.mInfoMore = view;
        // Debouncing drops repeated taps until the current click is dispatched, so one tap opens
        // InformationActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.time_icon, "field 'mTimeIcon'");
        target.mTimeIcon = view;
        view = finder.findRequiredView(source, R.id.city_icon, "field 'mCityIcon'");
        target.mCityIcon = view;
        view = finder.findRequiredView(source, R.id.desc_icon, "field 'mDescIcon'");
        target.mDescIcon = view;
    }

    /**
     * The parent is unbound first, then every reference set in bind is released.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.mName = null;
        target.mTime = null;
        target.mCity = null;
        target.mDesc = null;
        target.mBackground = null;
        target.mInfoMore = null;
        target.mTimeIcon = null;
        target.mCityIcon = null;
        target.mDescIcon = null;
    }
}
