/*
 * Binds LectureDetailsFragment's six layout views. bind finds each id in the inflated source,
 * casts it to the field's type and assigns it; unbind nulls the same fields. ButterKnife.bind in
 * onCreateView runs bind, and ButterKnife.unbind in onDestroyView runs unbind.
 */
package rs.microsoft.sinergija16.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import rs.microsoft.sinergija16.R;

public class LectureDetailsFragment$$ViewBinder<T extends LectureDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field name in its message, so a
   * layout change that drops a view shows up here. castView then converts the view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'");
    view = finder.findRequiredView(source, R.id.lecture_title, "field 'lectureTitle'");
    target.lectureTitle = finder.castView(view, R.id.lecture_title, "field 'lectureTitle'");
    view = finder.findRequiredView(source, R.id.lecture_content, "field 'lectureContent'");
    target.lectureContent = finder.castView(view, R.id.lecture_content, "field 'lectureContent'");
    view = finder.findRequiredView(source, R.id.favourite, "field 'favourite'");
    target.favourite = finder.castView(view, R.id.favourite, "field 'favourite'");
    view = finder.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    target.headerContainer = finder.castView(view, R.id.header_container, "field 'headerContainer'");
    view = finder.findRequiredView(source, R.id.horizontal_view, "field 'horizontalView'");
    target.horizontalView = finder.castView(view, R.id.horizontal_view, "field 'horizontalView'");
  }

  /**
   * Called from the fragment's onDestroyView, so no field keeps a view after its layout is gone.
   */
  @Override public void unbind(T target) {
    target.headerTitle = null;
    target.lectureTitle = null;
    target.lectureContent = null;
    target.favourite = null;
    target.headerContainer = null;
    target.horizontalView = null;
  }
}
