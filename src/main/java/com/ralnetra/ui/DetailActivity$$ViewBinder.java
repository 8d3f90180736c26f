/*
 * Binds DetailActivity's views after the inherited title bar binding. The five single views are
 * required, so a layout missing any of those ids throws during bind, and two view lists are
 * assembled for bulk hiding. unbind clears the same fields after the base class clears the title
 * bar.
 */
package com.ralnetra.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnetra.R;

public class DetailActivity$$ViewBinder<T extends DetailActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.topic, "field 'mTopic'");
    target.mTopic = finder.castView(view, R.id.topic, "field 'mTopic'");
    view = finder.findRequiredView(source, R.id.position, "field 'mPosition'");
    target.mPosition = finder.castView(view, R.id.position, "field 'mPosition'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.detail_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.detail_image, "field 'mImage'");
    // Groups both separators, both info rows and the image, so news items keep only topic and
    // content. detail_image is reachable both as mImage and through this list.
    target.mNewsGone = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.split, "field 'mNewsGone'"), 
        finder.<View>findRequiredView(source, R.id.split1, "field 'mNewsGone'"), 
        finder.<View>findRequiredView(source, R.id.location_lay, "field 'mNewsGone'"), 
        finder.<View>findRequiredView(source, R.id.position_lay, "field 'mNewsGone'"), 
        finder.<View>findRequiredView(source, R.id.detail_image, "field 'mNewsGone'"));
    // Holds only the second separator and the location row, so a bean without a location hides
    // just that line.
    target.mLocationGone = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.split1, "field 'mLocationGone'"), 
        finder.<View>findRequiredView(source, R.id.location_lay, "field 'mLocationGone'"));
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mTopic = null;
    target.mPosition = null;
    target.mLocation = null;
    target.mContent = null;
    target.mImage = null;
    target.mNewsGone = null;
    target.mLocationGone = null;
  }
}
