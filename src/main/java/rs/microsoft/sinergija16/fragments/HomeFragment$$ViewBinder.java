/*
 * Binds HomeFragment's six layout views. bind looks up each id in the inflated source, casts the
 * view to its field's type and stores it on the fragment; unbind sets the same six fields back to
 * null. ButterKnife.bind(this, view) in HomeFragment.onCreateView is what runs bind.
 */
package rs.microsoft.sinergija16.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.views.PagerContainer;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted field description when the
   * id is absent from the layout. castView then turns the View into the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_recyclerView, "field 'homeRecyclerView'");
    target.homeRecyclerView = finder.castView(view, R.id.home_recyclerView, "field 'homeRecyclerView'");
    view = finder.findRequiredView(source, R.id.pager_container, "field 'pagerContainer'");
    target.pagerContainer = finder.castView(view, R.id.pager_container, "field 'pagerContainer'");
    view = finder.findRequiredView(source, R.id.selected_time, "field 'selectedTime'");
    target.selectedTime = finder.castView(view, R.id.selected_time, "field 'selectedTime'");
    view = finder.findRequiredView(source, R.id.timeline_layout, "field 'timelineLayout'");
    target.timelineLayout = finder.castView(view, R.id.timeline_layout, "field 'timelineLayout'");
    // The id tracks_view fills the field trackLayout; the quoted text names the field, not the id.
    view = finder.findRequiredView(source, R.id.tracks_view, "field 'trackLayout'");
    target.trackLayout = finder.castView(view, R.id.tracks_view, "field 'trackLayout'");
    view = finder.findRequiredView(source, R.id.horizontal_view, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontal_view, "field 'horizontalScrollView'");
  }

  /**
   * Clearing every reference lets the fragment stop holding views from a layout that has been torn
   * down.
   */
  @Override public void unbind(T target) {
    target.homeRecyclerView = null;
    target.pagerContainer = null;
    target.selectedTime = null;
    target.timelineLayout = null;
    target.trackLayout = null;
    target.horizontalScrollView = null;
  }
}
