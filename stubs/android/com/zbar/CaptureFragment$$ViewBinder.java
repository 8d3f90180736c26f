package com.zbar;

import butterknife.ButterKnife;

/**
 * Replacement for the scanner module's binder: the scanner binds no views of its own.
 */
public class CaptureFragment$$ViewBinder<T extends CaptureFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
    }

    @Override
    public void unbind(T target) {
    }
}
