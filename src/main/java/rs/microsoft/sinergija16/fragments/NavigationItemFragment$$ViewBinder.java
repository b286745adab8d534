/*
 * Binds the two views NavigationItemFragment marks with @Bind. bind looks each one up by resource
 * id in the source and casts it into the matching target field. unbind sets both fields back to
 * null so the fragment keeps no views once they are released.
 */
package rs.microsoft.sinergija16.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import rs.microsoft.sinergija16.R;

public class NavigationItemFragment$$ViewBinder<T extends rs.microsoft.sinergija16.fragments.NavigationItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the layout lacks this id, so a renamed
    // id shows up when the view is bound.
    view = finder.findRequiredView(source, R.id.navigation_item_recyclerView, "field 'navigationItemRecyclerView'");
    target.navigationItemRecyclerView = finder.castView(view, R.id.navigation_item_recyclerView, "field 'navigationItemRecyclerView'");
    view = finder.findRequiredView(source, R.id.nothing_here, "field 'nothingHere'");
    target.nothingHere = finder.castView(view, R.id.nothing_here, "field 'nothingHere'");
  }

  @Override
  public void unbind(T target) {
    target.navigationItemRecyclerView = null;
    target.nothingHere = null;
  }
}
