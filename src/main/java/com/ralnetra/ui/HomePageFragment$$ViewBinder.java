/*
 * Binds the home page fragment's views and click handlers after the capture parent has bound its
 * own, and clears the same fields again on unbind. Each required view is looked up by id; fields
 * typed more narrowly than View are cast to that type. The quoted description names the field or
 * method in any error the finder raises. The menu switch and the all-conferences view both forward
 * clicks to the fragment's single onClick through a debouncing listener.
 */
package com.ralnetra.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnetra.R;
import com.zbar.CaptureFragment$$ViewBinder;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> extends CaptureFragment$$ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings run first here, and unbind likewise calls super before clearing this class's
    // own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView1, "field 'mUserRecyclerView'");
    target.mUserRecyclerView = finder.castView(view, R.id.recyclerView1, "field 'mUserRecyclerView'");
    view = finder.findRequiredView(source, R.id.recyclerView2, "field 'mRecommendConfs'");
    target.mRecommendConfs = finder.castView(view, R.id.recyclerView2, "field 'mRecommendConfs'");
    view = finder.findRequiredView(source, R.id.header_qrcode, "field 'mQrCode'");
    target.mQrCode = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.rqh__scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.rqh__scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mHeaderView = view;
    view = finder.findRequiredView(source, R.id.search_empty, "field 'mSearchEmpty'");
    target.mSearchEmpty = view;
    // Both views call the same target method, and onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.switch_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_confs, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the view fields are cleared; the click listeners set in bind stay attached to their
    // views.
    target.mUserRecyclerView = null;
    target.mRecommendConfs = null;
    target.mQrCode = null;
    target.mSwipeRefresh = null;
    target.mScrollView = null;
    target.mHeaderView = null;
    target.mSearchEmpty = null;
  }
}
