/*
 * Shows either a name-sorted speaker list or the user's favourite sessions in one RecyclerView,
 * chosen by the type string given to newInstance. onCreate reads that type from the arguments.
 * onCreateView binds the views, opens a Realm instance and a FragmentStackManager, then fills the
 * list through initSpeakers or initFavourites. onDestroyView closes the Realm. Any other type
 * leaves the list with no adapter and the nothingHere panel visible.
 */
package rs.microsoft.sinergija16.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.Comparator;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.adapters.FavouritesAdapter;
import rs.microsoft.sinergija16.adapters.NavigationItemAdapter;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.beans.Speakers;
import rs.microsoft.sinergija16.utils.AppUtils;
import rs.microsoft.sinergija16.utils.FragmentStackManager;
import rs.microsoft.sinergija16.utils.RecyclerItemClickListener;

public class NavigationItemFragment extends Fragment {

    @Bind(R.id.navigation_item_recyclerView)
    RecyclerView navigationItemRecyclerView;
    @Bind(R.id.nothing_here)
    RelativeLayout nothingHere;

    /**
     * Only "SPEAKERS_KEY" and "FAVOURITES_KEY" select content; any other value shows nothing.
     */
    private String type;
    /**
     * Opened in each onCreateView and closed in onDestroyView; the speaker list, click handler and
     * favourites adapter all read through it, so none of them may be used after the view is
     * destroyed.
     */
    private Realm realm;
    private AppUtils appUtils;
    private FragmentStackManager fm;
    /**
     * The same list object is handed to the adapter, so a clicked position indexes the speaker
     * shown in that row.
     */
    private RealmList<Speakers> speakerResults;

    private static final String TAG = NavigationItemFragment.class.getSimpleName();
    private static final String TYPE = "TYPE";

    /**
     * Storing the type in the arguments lets it survive fragment recreation; onCreate reads it
     * back under the same TYPE key.
     */
    public static NavigationItemFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        NavigationItemFragment fragment = new NavigationItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, but onCreateView still runs for every
        // new view, so the Realm and the lists are rebuilt each time.
        setRetainInstance(true);
        // getArguments returns null if the fragment was built without newInstance, and this line
        // would then throw.
        type = getArguments().getString(TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_navigation, container, false);
        ButterKnife.bind(this, view);
        realm = Realm.getDefaultInstance();
        appUtils = new AppUtils();
        fm = new FragmentStackManager(getActivity().getSupportFragmentManager(), R.id.root_layout);
        if (type.equals("SPEAKERS_KEY")) {
            // The empty-state panel is hidden for speakers even when the query finds none.
            nothingHere.setVisibility(View.GONE);
            initSpeakers();
        } else if (type.equals("FAVOURITES_KEY")) {
            initFavourites();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    private void initSpeakers(){
        RealmResults<Speakers> speakers = realm.where(Speakers.class)
                .findAll();
        // A RealmList created with new is not attached to Realm and behaves like a plain list, so
        // sorting it leaves the query results unchanged.
        speakerResults = new RealmList<>();
        speakerResults.addAll(speakers);
        Collections.sort(speakerResults, new Comparator<Speakers>() {
            @Override
            public int compare(Speakers v1, Speakers v2) {
                // String.compareTo is case-sensitive, so "Zoran" sorts before "ana". A null first
                // name throws.
                return v1.getFirstName().compareTo(v2.getFirstName());
            }
        });

        navigationItemRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), navigationItemRecyclerView, new RecyclerItemClickListener.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // copyFromRealm gives a detached speaker, so Gson serializes plain field values;
                // the JSON and the id are passed to SpeakerDetailsFragment.
                String speakerObject = new Gson().toJson(realm.copyFromRealm(speakerResults.get(position)));
                fm.pushWithCheck(SpeakerDetailsFragment.newInstance(speakerObject, speakerResults.get(position).getId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        navigationItemRecyclerView.setLayoutManager(layoutManager);
        NavigationItemAdapter navigationItemAdapter = new NavigationItemAdapter(getActivity(), speakerResults);
        navigationItemRecyclerView.setAdapter(navigationItemAdapter);
    }

    private void initFavourites(){
        String trackToColor = appUtils.loadJSONFromAsset(getActivity());
        // The favourite flag is matched as text containing "true", not as a boolean field.
        RealmResults<Sessions> results = realm.where(Sessions.class)
                    .contains("favouriteSession", "true")
                    .findAll();

        RealmList<Sessions> sessions = new RealmList<>();
        sessions.addAll(results);

        // With no favourites the nothingHere panel stays visible over the empty list.
        if (!sessions.isEmpty()) {
            nothingHere.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        navigationItemRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives this fragment's Realm, so it also becomes unusable once
        // onDestroyView closes it.
        FavouritesAdapter adapter = new FavouritesAdapter(realm, fm, getActivity(), sessions, trackToColor, appUtils);
        navigationItemRecyclerView.setAdapter(adapter);
    }
}
