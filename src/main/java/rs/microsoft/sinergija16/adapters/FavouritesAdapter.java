package rs.microsoft.sinergija16.adapters;

import android.content.Context;

import io.realm.Realm;

import java.util.List;

import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.utils.AppUtils;
import rs.microsoft.sinergija16.utils.FragmentStackManager;

/**
 * The favourite sessions, shown with the same swipeable rows as the schedule.
 */
public class FavouritesAdapter extends SwipeRecyclerViewAdapter {

    public FavouritesAdapter(Realm realm, FragmentStackManager fm, Context context, List<Sessions> sessions, String trackToColor, AppUtils appUtils) {
        super(realm, fm, context, sessions, trackToColor, appUtils);
    }
}
