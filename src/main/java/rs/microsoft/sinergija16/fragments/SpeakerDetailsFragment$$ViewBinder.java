/*
 * Binds the six view fields of a speaker details fragment to views in its inflated layout, and
 * clears them again. bind looks up each view id in source through the finder, which treats every
 * id as required, then casts the view to the field's type and assigns it. The description string
 * names the field in any error the finder raises. unbind sets the same six fields back to null so
 * the fragment stops holding those views.
 */
package rs.microsoft.sinergija16.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import rs.microsoft.sinergija16.R;

public class SpeakerDetailsFragment$$ViewBinder<T extends rs.microsoft.sinergija16.fragments.SpeakerDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.speaker_pic, "field 'speakerPicture'");
    target.speakerPicture = finder.castView(view, R.id.speaker_pic, "field 'speakerPicture'");
    view = finder.findRequiredView(source, R.id.speaker_name, "field 'speakerName'");
    target.speakerName = finder.castView(view, R.id.speaker_name, "field 'speakerName'");
    // The bio field is filled from the lecture_content view, so the field name and the view id do
    // not match here.
    view = finder.findRequiredView(source, R.id.lecture_content, "field 'speakerBio'");
    target.speakerBio = finder.castView(view, R.id.lecture_content, "field 'speakerBio'");
    view = finder.findRequiredView(source, R.id.lecture_title, "field 'lectureTitle'");
    target.lectureTitle = finder.castView(view, R.id.lecture_title, "field 'lectureTitle'");
    view = finder.findRequiredView(source, R.id.speaker_predavanja, "field 'speakerPredavanja'");
    target.speakerPredavanja = finder.castView(view, R.id.speaker_predavanja, "field 'speakerPredavanja'");
    view = finder.findRequiredView(source, R.id.lecture_holder, "field 'lectureHolder'");
    target.lectureHolder = finder.castView(view, R.id.lecture_holder, "field 'lectureHolder'");
  }

  /**
   * Undoes bind field by field and leaves only nulls on the target.
   */
  @Override public void unbind(T target) {
    target.speakerPicture = null;
    target.speakerName = null;
    target.speakerBio = null;
    target.lectureTitle = null;
    target.speakerPredavanja = null;
    target.lectureHolder = null;
  }
}
