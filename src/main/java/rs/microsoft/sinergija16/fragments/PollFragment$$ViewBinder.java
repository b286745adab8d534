/*
 * Binds the four views PollFragment marks with @Bind: the horizontal poll list, the question list,
 * the empty-state panel and the send button. bind finds each one by resource id in the source and
 * casts it into its target field. Each lookup is required, so a layout missing any of these ids
 * fails while binding. unbind nulls all four fields.
 */
package rs.microsoft.sinergija16.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import rs.microsoft.sinergija16.R;

public class PollFragment$$ViewBinder<T extends rs.microsoft.sinergija16.fragments.PollFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.horizontal_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.horizontal_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.question_recycler_view, "field 'questionRecyclerView'");
    target.questionRecyclerView = finder.castView(view, R.id.question_recycler_view, "field 'questionRecyclerView'");
    view = finder.findRequiredView(source, R.id.nothing_here, "field 'nothingHere'");
    target.nothingHere = finder.castView(view, R.id.nothing_here, "field 'nothingHere'");
    view = finder.findRequiredView(source, R.id.send_poll, "field 'sendPoll'");
    target.sendPoll = finder.castView(view, R.id.send_poll, "field 'sendPoll'");
  }

  /**
   * Clears exactly the fields set in bind, so the fragment cannot touch views from a layout that
   * has been destroyed.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.questionRecyclerView = null;
    target.nothingHere = null;
    target.sendPoll = null;
  }
}
