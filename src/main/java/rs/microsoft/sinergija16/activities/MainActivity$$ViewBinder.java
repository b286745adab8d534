/*
 * Connects each view field of MainActivity to its view in the inflated layout, and releases them
 * again. ButterKnife.bind calls bind once, after setContentView has inflated the layout, so that
 * the ids can be found. unbind reverses this by clearing the same twelve fields. The activity
 * declares its bound fields without an access modifier because this class, in the same package,
 * assigns them directly.
 */
package rs.microsoft.sinergija16.activities;

import android.view.View;

import butterknife.ButterKnife;

import rs.microsoft.sinergija16.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends rs.microsoft.sinergija16.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the id in source and then casts the view to the field's
   * declared type. The quoted field name only labels the error Butter Knife raises when a required
   * view is missing, so an id absent from the layout stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_recyclerView, "field 'navigationRecyclerView'");
    target.navigationRecyclerView = finder.castView(view, R.id.navigation_recyclerView, "field 'navigationRecyclerView'");
    view = finder.findRequiredView(source, R.id.splash_screen, "field 'splashScreen'");
    target.splashScreen = finder.castView(view, R.id.splash_screen, "field 'splashScreen'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.exit_navigation, "field 'exitNavigation'");
    target.exitNavigation = finder.castView(view, R.id.exit_navigation, "field 'exitNavigation'");
    view = finder.findRequiredView(source, R.id.fabtoolbar_toolbar, "field 'fabLayout'");
    target.fabLayout = finder.castView(view, R.id.fabtoolbar_toolbar, "field 'fabLayout'");
    view = finder.findRequiredView(source, R.id.fabtoolbar_fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fabtoolbar_fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.beacon_icon, "field 'beaconIcon'");
    target.beaconIcon = finder.castView(view, R.id.beacon_icon, "field 'beaconIcon'");
    view = finder.findRequiredView(source, R.id.dismiss_fabtoolbar, "field 'dismissFab'");
    target.dismissFab = finder.castView(view, R.id.dismiss_fabtoolbar, "field 'dismissFab'");
    view = finder.findRequiredView(source, R.id.receive_points, "field 'receivePoints'");
    target.receivePoints = finder.castView(view, R.id.receive_points, "field 'receivePoints'");
    view = finder.findRequiredView(source, R.id.fabtoolbar, "field 'fabToolbar'");
    target.fabToolbar = finder.castView(view, R.id.fabtoolbar, "field 'fabToolbar'");
    view = finder.findRequiredView(source, R.id.fabtoolbar_message, "field 'fabMessage'");
    target.fabMessage = finder.castView(view, R.id.fabtoolbar_message, "field 'fabMessage'");
    view = finder.findRequiredView(source, R.id.fabtoolbar_title, "field 'fabTitle'");
    target.fabTitle = finder.castView(view, R.id.fabtoolbar_title, "field 'fabTitle'");
  }

  /**
   * Sets every bound field to null so the views are no longer reachable through the target; after
   * this, activity code that touches these fields gets null.
   */
  @Override public void unbind(T target) {
    target.navigationRecyclerView = null;
    target.splashScreen = null;
    target.drawer = null;
    target.exitNavigation = null;
    target.fabLayout = null;
    target.fab = null;
    target.beaconIcon = null;
    target.dismissFab = null;
    target.receivePoints = null;
    target.fabToolbar = null;
    target.fabMessage = null;
    target.fabTitle = null;
  }
}
