/*
 * Shows conference sessions in one of two modes. Home mode shows a swipeable timeline of session
 * start slots and lists the chosen slot's sessions. Track mode shows a row of track circles and
 * lists the chosen track's sessions. onCreate picks the mode from the arguments. onCreateView
 * queries Realm for slots into results, restores the pager page and builds the list before the
 * timeline. Pager swipes and circle taps both feed SwipeRecyclerViewAdapter.newSessions. The page
 * index survives view rebuilds through savedState and the retained instance.
 */
package rs.microsoft.sinergija16.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.adapters.SwipeRecyclerViewAdapter;
import rs.microsoft.sinergija16.adapters.TimelineAdapter;
import rs.microsoft.sinergija16.beans.DataRoot;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.utils.AppUtils;
import rs.microsoft.sinergija16.utils.FontCache;
import rs.microsoft.sinergija16.utils.FragmentStackManager;
import rs.microsoft.sinergija16.views.CircularTextView;
import rs.microsoft.sinergija16.views.PagerContainer;

public class HomeFragment extends Fragment {

    private final static String TAG = HomeFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance(tracks, tag) and read back in onCreate.
     */
    private final static String TRACKS = "TRACKS";
    private final static String SELECTED_TRACK = "SELECTED_TRACK";

    @Bind(R.id.home_recyclerView)
    RecyclerView homeRecyclerView;
    @Bind(R.id.pager_container)
    PagerContainer pagerContainer;
    @Bind(R.id.selected_time)
    TextView selectedTime;
    @Bind(R.id.timeline_layout)
    FrameLayout timelineLayout;
    @Bind(R.id.tracks_view)
    LinearLayout trackLayout;
    @Bind(R.id.horizontal_view)
    HorizontalScrollView horizontalScrollView;

    /**
     * Opened in onCreateView and closed in onDestroyView; the click and page listeners query
     * through it, so it is valid only while the view exists.
     */
    private Realm realm;
    private ViewPager pager;
    private String selectedTrack;
    /**
     * True when the fragment was created without arguments; it selects timeline mode over track
     * mode.
     */
    private boolean homeScreen;
    /**
     * Holds the page index saved in onDestroyView so the retained instance can restore it in the
     * next onCreateView, which then clears it.
     */
    private Bundle savedState = null;
    private int currentPage = 0;
    /**
     * Pager position n shows, and lists the sessions of, results.get(n).
     */
    private RealmList<DataRoot> results;
    private FragmentStackManager fm;
    private List<String> tracks;
    private SwipeRecyclerViewAdapter swipeRecyclerViewAdapter;
    /**
     * Asset JSON text that AppUtils.replaceColor searches for a track's colour.
     */
    private String trackToColor;
    private AppUtils appUtils;

    public HomeFragment() {

    }

    /**
     * With no arguments, getArguments() is null in onCreate, which selects home mode.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Track mode: tracks become the circle row, and tag names the track shown first. The literal
     * "NULL" means all sessions, sorted by title.
     */
    public static HomeFragment newInstance(ArrayList<String> tracks, String tag) {
        Bundle args = new Bundle();
        args.putStringArrayList(TRACKS, tracks);
        args.putString(SELECTED_TRACK, tag);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so savedState and currentPage persist while
        // only the view is rebuilt.
        setRetainInstance(true);

        // Home mode is detected by catching the NullPointerException that a null arguments bundle
        // causes. A bundle whose track list is null also throws at the sort and is treated the
        // same way.
        try {
            tracks = getArguments().getStringArrayList(TRACKS);
            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha"; this order is
            // the circle order.
            Collections.sort(tracks, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            selectedTrack = getArguments().getString(SELECTED_TRACK);
            homeScreen = false;
        } catch (NullPointerException e) {
            homeScreen = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        appUtils = new AppUtils();

        // Pushes fragments into R.id.root_layout; it is handed to the list adapter for its
        // navigation.
        fm = new FragmentStackManager(getActivity().getSupportFragmentManager(), R.id.root_layout);

        // Loaded before initTracks, which colours circles from it.
        trackToColor = appUtils.loadJSONFromAsset(getActivity());

        // Each mode hides the other's area, but initTimeline still runs in both.
        if (homeScreen) {
            trackLayout.setVisibility(View.GONE);
        } else {
            timelineLayout.setVisibility(View.GONE);
            initTracks();
        }

        realm = Realm.getDefaultInstance();

        // Pager positions index directly into results, so the timeline adapter, formatTime and the
        // list must all use this same list. It must be non-empty, because slot 0 is read
        // unconditionally.
        final RealmResults<DataRoot> dataRoots = realm.where(DataRoot.class).contains("type", "Session").findAll();
        // Copies the query rows into a standalone RealmList, the type TimelineAdapter and
        // formatTime take.
        results = new RealmList<>();
        results.addAll(dataRoots);

        // A fresh instance uses the bundle from onSaveInstanceState. A retained instance keeps the
        // savedState set in onDestroyView and ignores the bundle.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("CHANGED_ORIENTATION");
        }

        if (savedState != null) {
            currentPage = savedState.getInt("TIMELINE_CURRENT_TIME");
        }
        // Cleared so a later onSaveInstanceState reads the live pager instead of this old bundle.
        savedState = null;

        // currentPage must be final before this point, because both init calls read it. The list
        // comes first: restoring a page above 0 calls onPageSelected, which updates the list.
        initRecyclerView();

        initTimeline();

        return view;
    }

    /**
     * Adds one 44dp circle with 8dp margins per track, grey by default. The selected circle is the
     * one tagged "SELECTED"; a tap moves that tag and colour to the tapped circle and reloads the
     * list with its track's sessions.
     */
    private void initTracks() {
        int size = AppUtils.dpToPx(44);
        final int margins = AppUtils.dpToPx(8);
        for (final String track : tracks) {
            final CircularTextView circularTextView = new CircularTextView(getActivity());
            final String color = appUtils.replaceColor(trackToColor, track);
            // A track without a colour takes the primary colour, as its rows do.
            final String trackColor = color != null ? color
                    : "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margins, margins, margins, margins);
            circularTextView.setLayoutParams(lp);
            circularTextView.setSolidColor("#9E9E9E");
            circularTextView.setText(track);
            circularTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryTextColor));
            circularTextView.setGravity(Gravity.CENTER);

            // Only the circle whose name equals selectedTrack starts coloured and tagged; in
            // all-sessions mode no name matches "NULL" unless a track has that name.
            if (selectedTrack.equals(track)) {
                circularTextView.setSolidColor(trackColor);
                circularTextView.setTag("SELECTED");
            }

            circularTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // findViewWithTag compares tags with equals, so it returns the currently
                    // highlighted circle, or null when none is highlighted yet.
                    CircularTextView selectedView = (CircularTextView) trackLayout.findViewWithTag("SELECTED");
                    if (selectedView != null) {
                        selectedView.setTag("NOT_SELECTED");
                        selectedView.setSolidColor("#9E9E9E");
                    }

                    circularTextView.setTag("SELECTED");
                    circularTextView.setSolidColor(trackColor);
                    // The circle's text is the track name set above, so it serves as the query
                    // key.
                    swipeRecyclerViewAdapter.newSessions(getSessionForTrack(circularTextView.getText().toString()));
                }
            });

            trackLayout.addView(circularTextView);
        }
    }

    /**
     * Creates one pager page per results entry and shows slot 0's start time. Its page listener
     * keeps the time label and the list in step with the current page.
     */
    private void initTimeline() {
        selectedTime.setTypeface(FontCache.get("Montserrat-Regular.otf", getActivity()));
        pager = pagerContainer.getViewPager();

        final TimelineAdapter adapter = new TimelineAdapter(getActivity(), results);

        pager.setAdapter(adapter);
        pager.setClipChildren(false);
        // With children unclipped, pages may draw beyond the pager bounds; the limit keeps up to
        // four pages on each side created.
        pager.setOffscreenPageLimit(4);

        // If currentPage is above 0, setCurrentItem below fires onPageSelected, which overwrites
        // this text.
        selectedTime.setText(formatTime(0, results));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int adapterPosition) {
                selectedTime.setText(formatTime(adapterPosition, results));
                swipeRecyclerViewAdapter.newSessions(results.get(adapterPosition).getSessions());
            }
        });

        if (currentPage != -1) {
            pager.setCurrentItem(currentPage);
        }
    }

    /**
     * Picks the list's first contents. Home mode uses the sessions of slot currentPage. Track mode
     * uses either every session sorted by title when selectedTrack is "NULL", or the sessions
     * matching the selected track.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        homeRecyclerView.setLayoutManager(linearLayoutManager);

        if (homeScreen) {
            swipeRecyclerViewAdapter = new SwipeRecyclerViewAdapter(realm, fm, getActivity(), results.get(currentPage).getSessions(), trackToColor, appUtils);
        } else {
            if (selectedTrack.equals("NULL")) {
                List<Sessions> sessions = appUtils.getAllSessions(realm);

                Collections.sort(sessions, new Comparator<Sessions>() {
                    @Override
                    public int compare(Sessions o1, Sessions o2) {
                        // Case-sensitive title order, as with the track names.
                        return o1.getTitle().compareTo(o2.getTitle());
                    }
                });
                swipeRecyclerViewAdapter = new SwipeRecyclerViewAdapter(realm, fm, getActivity(), sessions, trackToColor, appUtils);
            } else
                swipeRecyclerViewAdapter = new SwipeRecyclerViewAdapter(realm, fm, getActivity(), getSessionForTrack(selectedTrack), trackToColor, appUtils);
        }
        homeRecyclerView.setAdapter(swipeRecyclerViewAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // After onDestroyView the pager is null, so the bundle saved there is reused; otherwise
        // the live page is read now.
        outState.putBundle("CHANGED_ORIENTATION", savedState != null ? savedState : saveState());
        Log.d(TAG, "orientation changed");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Must run before pager is nulled, since saveState reads it; the rebuilt view restores
        // this page.
        savedState = saveState();
        pager = null;
        realm.close();
    }

    /**
     * Needs a live pager, so it is only called while the view exists.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("TIMELINE_CURRENT_TIME", pager.getCurrentItem());
        return state;
    }

    /**
     * Builds "hour:minute" with the minute padded to two digits, so 9 and 0 give "9:00", 9 and 30
     * give "9:30" and 14 and 5 give "14:05".
     */
    private String formatTime(int adapterPosition, RealmList<DataRoot> results) {
        return results.get(adapterPosition).getStartMinute() < 10 ? results.get(adapterPosition).getStartHour() + ":0" + results.get(adapterPosition).getStartMinute() :
                results.get(adapterPosition).getStartHour() + ":" + results.get(adapterPosition).getStartMinute();
    }

    /**
     * Realm's contains matches substrings, so a track "AI" also returns sessions whose track is
     * "AI Lab". The rows are added to a standalone RealmList, the type newSessions and the adapter
     * receive.
     */
    private RealmList<Sessions> getSessionForTrack(String track) {
        final RealmResults<Sessions> results = realm.where(Sessions.class).contains("track", track).findAll();
        RealmList<Sessions> sessions = new RealmList<>();
        sessions.addAll(results);
        return sessions;
    }
}
