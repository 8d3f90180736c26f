/*
 * Binds ImageTextActivity's image, text and topic as required views after the inherited title bar
 * binding, so bind throws if the layout lacks any of them. unbind clears them after the base
 * fields.
 */
package com.ralnetra.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class ImageTextActivity$$ViewBinder<T extends ImageTextActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.topic, "field 'mTopic'");
    target.mTopic = finder.castView(view, R.id.topic, "field 'mTopic'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mImage = null;
    target.mText = null;
    target.mTopic = null;
  }
}
