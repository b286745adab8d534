/*
 * Shows one speaker's details and a button for each lecture they give, and each button opens that
 * lecture's details. newInstance stores the speaker as a JSON string and an integer id in the
 * arguments. onCreateView decodes the speaker with Gson to fill in the name, bio and picture. It
 * passes the id to AppUtils to get lecture titles mapped to values that choose each button's
 * color. A Realm instance opened in onCreate serves both the lecture lookup and the click
 * handlers, and is closed in onDestroy; the view bindings are released earlier, in onDestroyView.
 */
package rs.microsoft.sinergija16.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.Map;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.beans.Speakers;
import rs.microsoft.sinergija16.utils.AppUtils;
import rs.microsoft.sinergija16.utils.FontCache;
import rs.microsoft.sinergija16.utils.FragmentStackManager;

public class SpeakerDetailsFragment extends Fragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    private static final String SPEAKER = "SPEAKER";
    private static final String ID = "ID";

    @Bind(R.id.speaker_pic)
    CircleImageView speakerPicture;
    @Bind(R.id.speaker_name)
    TextView speakerName;
    @Bind(R.id.lecture_content)
    TextView speakerBio;
    @Bind(R.id.lecture_title)
    TextView lectureTitle;
    @Bind(R.id.speaker_predavanja)
    TextView speakerPredavanja;
    @Bind(R.id.lecture_holder)
    LinearLayout lectureHolder;
    int oldHeight;
    private CoordinatorLayout.LayoutParams lp;
    private AppBarLayout appBarLayout;
    private FragmentStackManager stackManager;
    private AppUtils appUtils;
    private Realm realm;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SpeakerDetailsFragment.
     */

    public static SpeakerDetailsFragment newInstance(String speaker, int id) {
        // The speaker string must be Gson JSON for Speakers, because onCreateView decodes it as
        // that type; the id is the key used to query the speaker's lectures.
        Bundle args = new Bundle();
        args.putString(SPEAKER, speaker);
        args.putInt(ID, id);

        SpeakerDetailsFragment fragment = new SpeakerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks the app bar up in the hosting activity's layout; the result is null if no view
        // with that id exists there yet.
        appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
        // Kept for the whole fragment lifetime, not just the view, because the lecture buttons'
        // click handlers query it.
        realm = Realm.getDefaultInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speaker_details_new, container, false);
        // Must run before any bound field below is touched; until then the fields are null.
        ButterKnife.bind(this, view);
        appUtils = new AppUtils();


        // The anonymous TypeToken subclass carries the Speakers type to Gson.
        final Speakers speaker = new Gson().fromJson(getArguments().getString(SPEAKER), new TypeToken<Speakers>() {
        }.getType());
        // Lecture screens opened from this fragment are placed in the activity's root_layout
        // container.
        stackManager = new FragmentStackManager(getActivity().getSupportFragmentManager(), R.id.root_layout);
        lectureTitle.setTypeface(FontCache.get("PlayfairDisplay-Regular.otf", getActivity()));
        speakerName.setTypeface(FontCache.get("PlayfairDisplay-Regular.otf", getActivity()));
        speakerPredavanja.setTypeface(FontCache.get("PlayfairDisplay-Regular.otf", getActivity()));
        speakerBio.setTypeface(FontCache.get("Montserrat-Light.otf", getActivity()));

        speakerName.setText(speaker.getFirstName() + " " + speaker.getLastName());
        speakerBio.setText(speaker.getBio());
        // The picture address is the base URL followed directly by the relative path. The
        // placeholder shows until loading finishes, and no transition animation is used.
        Glide.with(getContext())
                .load(speaker.getBasePictureUrl() + speaker.getPictureUrl())
                .placeholder(R.drawable.placeholder)
                .dontAnimate().into(speakerPicture);

        // Read once before the loop, so every lecture button reuses the same track-to-color text.
        final String trackToColor = appUtils.loadJSONFromAsset(getActivity());
        final Map<String, String> lectures = appUtils.getLecturesForSpeaker(realm, getArguments().getInt(ID));
        for (final Map.Entry<String, String> entry : lectures.entrySet()) {
            Button lecture = new Button(getActivity());

            // A null result falls back to the primary color resource. A non-null result must be a
            // color string that Color.parseColor accepts, such as "#RRGGBB".
            final String sessionColor = appUtils.replaceColor(trackToColor, entry.getValue());
            if (sessionColor != null)
                lecture.setBackgroundColor(Color.parseColor(sessionColor));
            else
                lecture.setBackgroundResource(R.color.colorPrimary);
            lecture.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryTextColor));
            lecture.setText(entry.getKey());
            lecture.setTypeface(FontCache.get("Montserrat-Regular.otf", getActivity()));
            // The same 10 dp value in pixels serves as the vertical margin and the horizontal
            // padding.
            int p = AppUtils.dpToPx(10);
            // This local lp is separate from, and shadows, the lp field.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, p, 0, p);
            lecture.setLayoutParams(lp);
            lecture.setPadding(p, 0, p, 0);
            lecture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the first session whose title contains the button's lecture title, so
                    // a title that is part of a longer one can match the longer session.
                    final Sessions result = realm.where(Sessions.class).contains("title", entry.getKey()).findFirst();

                    // copyFromRealm makes a plain copy that Gson can serialize. The JSON and the
                    // same, possibly null, color are handed to the lecture details screen.
                    String stringObject = new Gson().toJson(realm.copyFromRealm(result));
                    LectureDetailsFragment lectureDetailsFragment = LectureDetailsFragment.newInstance(stringObject, sessionColor);
                    stackManager.pushWithCheck(lectureDetailsFragment);
                }
            });

            lectureHolder.addView(lecture);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views when the view is destroyed, while the fragment object may live on.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; the views whose handlers used it are already gone
        // by now.
        realm.close();
    }

}
