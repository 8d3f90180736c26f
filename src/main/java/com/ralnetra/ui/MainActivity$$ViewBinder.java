/*
 * Attaches click handling to MainActivity's drawer menu. After the parent binder runs, it looks up
 * each of seven menu item ids as optional views, and gives each one it finds a debouncing listener
 * that forwards the click to target.onClick. No fields are written on the target, so unbinding has
 * nothing of its own to clear.
 */
package com.ralnetra.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnetra.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseFragmentActivity$$ViewBinder<T> {
    /**
     * Runs again every time MainActivity calls ButterKnife.bind(this). That way, views from a
     * newly installed menu layout get their listeners too.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findOptionalView returns null instead of throwing when the id is absent, so any id
        // missing from the current layout is simply skipped.
        view = finder.findOptionalView(source, R.id.home, null);
        if (view != null) {
            // A DebouncingOnClickListener drops further taps until the current click has been
            // dispatched. This keeps a double tap from running the same menu action twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.signin, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.support, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.about, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.user_info, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.sign_out, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.update, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    /**
     * This binder stored nothing on the target, so unbinding only delegates to the parent.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
    }
}
