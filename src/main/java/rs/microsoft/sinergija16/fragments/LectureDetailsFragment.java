/*
 * Shows one session passed in as JSON: its title, track, description, a favourite toggle and a row
 * of speaker avatars with names. newInstance stores the JSON and an optional header colour.
 * onCreateView parses the session with Gson, applies colours and fonts, and wires the favourite
 * button to flip the stored flag in Realm through updateFavourite. Each avatar tap pushes
 * SpeakerDetailsFragment for that speaker. Realm is opened in onCreateView and closed in
 * onDestroyView.
 */
package rs.microsoft.sinergija16.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.beans.Speakers;
import rs.microsoft.sinergija16.utils.AppUtils;
import rs.microsoft.sinergija16.utils.FontCache;
import rs.microsoft.sinergija16.utils.FragmentStackManager;

public class LectureDetailsFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read in onCreateView.
     */
    private final static String SESSION = "SESSION";
    private final static String SPEAKER_COLOR = "SPEAKER_COLOR";

    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.lecture_title)
    TextView lectureTitle;
    @Bind(R.id.lecture_content)
    TextView lectureContent;
    @Bind(R.id.favourite)
    Button favourite;
    @Bind(R.id.header_container)
    RelativeLayout headerContainer;
    @Bind(R.id.horizontal_view)
    LinearLayout horizontalView;

    /**
     * Open from onCreateView to onDestroyView; the favourite click listener queries and writes
     * through it.
     */
    private Realm realm;
    /**
     * A detached copy parsed from the argument JSON; favourite clicks change the Realm row, not
     * this object.
     */
    private Sessions session;
    private AppBarLayout appBarLayout;
    int oldHeight;
    private CoordinatorLayout.LayoutParams lp;
    FragmentStackManager fm;


    /**
     * session is a Sessions object serialised as JSON. speakerColor must be a string
     * Color.parseColor accepts, such as "#3F51B5", or null to keep the layout colours.
     */
    public static LectureDetailsFragment newInstance(String session, String speakerColor) {
        Bundle args = new Bundle();
        args.putString(SESSION, session);
        args.putString(SPEAKER_COLOR, speakerColor);

        LectureDetailsFragment fragment = new LectureDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture_details_new, container, false);
        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();
        Gson gson = new Gson();

        // TypeToken supplies the target type to Gson for the parse.
        session = gson.fromJson(getArguments().getString(SESSION), new TypeToken<Sessions>() {}.getType());

        fm = new FragmentStackManager(getActivity().getSupportFragmentManager(), R.id.root_layout);
        final String headerColor = getArguments().getString(SPEAKER_COLOR);

        // Color.parseColor throws IllegalArgumentException on an unparseable string, so only
        // well-formed colours may be passed in.
        if (headerColor != null) {
            headerContainer.setBackgroundColor(Color.parseColor(headerColor));
            headerTitle.setBackgroundColor(Color.parseColor(headerColor));
            lectureTitle.setTextColor(Color.parseColor(headerColor));
        }

        headerTitle.setTypeface(FontCache.get("PlayfairDisplay-Regular.otf", getActivity()));
        headerTitle.setText(session.getTitle());

        lectureTitle.setTypeface(FontCache.get("PlayfairDisplay-Regular.otf", getActivity()));
        // The second title line shows the track, not a second title.
        lectureTitle.setText(session.getTrack());

        lectureContent.setTypeface(FontCache.get("Montserrat-Light.otf", getActivity()));
        lectureContent.setText(session.getDescription());

        favourite.setTypeface(FontCache.get("Montserrat-Light.otf", getActivity()));
        // The button keeps the layout's label unless the flag is exactly the string "true".
        if (session.getFavouriteSession().equals("true")) {
            favourite.setText(getResources().getString(R.string.unfavourite));
        }
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the stored row because session is a snapshot that never sees earlier
                // toggles. Only "false" switches to favourite; any other value switches back.
                final Sessions compareSession = realm.where(Sessions.class).equalTo("id", session.getId()).findFirst();
                if (compareSession.getFavouriteSession().equals("false")) {
                    updateFavourite(realm, session, true);
                    favourite.setText(getResources().getString(R.string.unfavourite));
                } else {
                    updateFavourite(realm, session, false);
                    favourite.setText(getResources().getString(R.string.favourite));
                }
            }
        });

        // Avatars are 44dp squares with 8dp margins, matching the circles in HomeFragment.
        int size = AppUtils.dpToPx(44);
        int margins = AppUtils.dpToPx(8);

        // Each speaker adds an avatar and then its name label, so the row alternates picture,
        // name, picture, name.
        for (final Speakers speaker : session.getSpeakers()) {
            CircleImageView circleImageView = new CircleImageView(getActivity());

            TextView textView = new TextView(getActivity());
            // The label is as tall as the avatar, so vertical centring lines the name up with the
            // picture.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
            lp.setMargins(0, margins, margins, 0);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTypeface(FontCache.get("Montserrat-Regular.otf", getActivity()), Typeface.BOLD);
            textView.setText(speaker.getFirstName() + " " + speaker.getLastName());
            textView.setTextSize(11f);
            textView.setAllCaps(true);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryTextColor));

            lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margins, margins, margins, margins);
            circleImageView.setLayoutParams(lp);

            // The image URL is the base URL and picture path joined as strings; the placeholder
            // shows until the load finishes.
            Glide.with(getContext())
                    .load(speaker.getBasePictureUrl() + speaker.getPictureUrl())
                    .placeholder(R.drawable.placeholder)
                    .dontAnimate()
                    .into(circleImageView);

            horizontalView.addView(circleImageView);
            horizontalView.addView(textView);

            circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The speaker travels as JSON along with its id to the next fragment.
                    String speakerObject = new Gson().toJson(speaker);
                    fm.pushWithCheck(SpeakerDetailsFragment.newInstance(speakerObject, speaker.getId()));
                }
            });
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released before Realm closes; the listeners that used both go away with this
        // view.
        ButterKnife.unbind(this);
        realm.close();
    }

    /**
     * Only the id of sessions is used, to find the stored row. Realm permits changing it only
     * inside the begin/commit transaction, and the flag is written as the string "true" or
     * "false".
     */
    public void updateFavourite(Realm realm, Sessions sessions, boolean favourite) {
        final Sessions updateSession = realm.where(Sessions.class).equalTo("id", sessions.getId()).findFirst();

        realm.beginTransaction();
        if (favourite) {
            updateSession.setFavouriteSession("true");
        } else {
            updateSession.setFavouriteSession("false");
        }

        realm.commitTransaction();
    }
}
