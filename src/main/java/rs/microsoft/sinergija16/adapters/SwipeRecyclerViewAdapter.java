/*
 * Binds sessions to swipeable rows. Each row shows the first speaker's name and picture, the room,
 * the level, the time and the title. A track color is painted on a side strip and on a left drawer
 * that is pulled out by swiping. Tapping the drawer pushes a HomeFragment built from all session
 * tracks and this session's track. Tapping the row body serializes a detached copy of the session
 * to JSON and pushes a LectureDetailsFragment with it and the track color. The swipe library's
 * mItemManger keeps each position's open or closed state, and every bind ends by handing the row
 * to it.
 */
package rs.microsoft.sinergija16.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.beans.Speakers;
import rs.microsoft.sinergija16.fragments.HomeFragment;
import rs.microsoft.sinergija16.fragments.LectureDetailsFragment;
import rs.microsoft.sinergija16.utils.AppUtils;
import rs.microsoft.sinergija16.utils.FontCache;
import rs.microsoft.sinergija16.utils.FragmentStackManager;

public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {

    private Context mContext;
    private List<Sessions> mSessions;
    /**
     * Used only inside the click handlers, not while binding, so it must still be usable whenever
     * a row can be tapped.
     */
    private Realm mRealm;
    private String mTrackToColor;
    private AppUtils mAppUtils;
    private FragmentStackManager fragmentStackManager;

    public SwipeRecyclerViewAdapter(Realm realm, FragmentStackManager fm, Context context, List<Sessions> sessions, String trackToColor, AppUtils appUtils) {
        mRealm = realm;
        mContext = context;
        mSessions = sessions;
        mTrackToColor = trackToColor;
        mAppUtils = appUtils;
        fragmentStackManager = fm;

    }


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_recyclerview_row, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, int position) {
        final Sessions session = mSessions.get(position);


        // Typefaces are looked up through FontCache by asset file name on every bind, so no
        // Typeface is created here.
        viewHolder.title.setTypeface(FontCache.get("PlayfairDisplay-Regular.otf", mContext));
        viewHolder.name.setTypeface(FontCache.get("Montserrat-Regular.otf", mContext));
        viewHolder.venue.setTypeface(FontCache.get("Montserrat-Hairline.otf", mContext));
        viewHolder.number.setTypeface(FontCache.get("Montserrat-Hairline.otf", mContext));
        viewHolder.time.setTypeface(FontCache.get("Montserrat-Regular.otf", mContext));

        // Same track-to-color lookup as PollAdapter. The track text is also written into
        // hiddenText.
        final String sessionColor = mAppUtils.replaceColor(mTrackToColor, session.getTrack());
        viewHolder.hiddenText.setText(session.getTrack());

        // The strip and the drawer are tinted together. The else branch resets both so a recycled
        // row does not keep another track's color.
        if (sessionColor != null) {
            viewHolder.speakerColor.setBackgroundColor(Color.parseColor(sessionColor));
            viewHolder.drawerLayout.setBackgroundColor(Color.parseColor(sessionColor));
        } else {
            viewHolder.speakerColor.setBackgroundResource(R.color.colorPrimary);
            viewHolder.drawerLayout.setBackgroundResource(R.color.colorPrimary);
        }

        // Only the first speaker is shown. A session with no speakers shows no name, and its null
        // picture address gives Glide's placeholder.
        viewHolder.name.setText(session.getSpeakers().isEmpty() ? "" : session.getSpeakers().get(0).getFirstName() + " " + session.getSpeakers().get(0).getLastName());
        viewHolder.venue.setText(session.getRoomName());
        // Shown as the raw integer. TimelineAdapter turns the same value into one bar per 100.
        viewHolder.number.setText(String.valueOf(session.getLevel()));
        viewHolder.time.setText(session.getLectureTime());
        viewHolder.title.setText(session.getTitle());



          // The picture address is the first speaker's base picture URL joined to the picture
          // path. dontAnimate makes Glide swap the placeholder for the image without its default
          // fade.
          Glide.with(mContext).load(session.getSpeakers().isEmpty() ? null : session.getSpeakers().get(0).getBasePictureUrl() + session.getSpeakers().get(0).getPictureUrl()).placeholder(R.drawable.placeholder).dontAnimate().into(viewHolder.thumbnailImage);

        viewHolder.drawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The track list is read from mRealm at click time, so it reflects the data when
               // tapped rather than when the row was bound.
               HomeFragment homeFragment = HomeFragment.newInstance(mAppUtils.getAllSessionTracks(mRealm), session.getTrack());
                fragmentStackManager.add(homeFragment);

            }
        });
        viewHolder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gson serializes a copy made by copyFromRealm instead of the Realm-backed object.
                // The details fragment receives the session only as this JSON string, along with
                // sessionColor, which may be null.
                String sessionObject = new Gson().toJson(mRealm.copyFromRealm(session));

                LectureDetailsFragment lectureDetailsFragment = LectureDetailsFragment.newInstance(sessionObject, sessionColor);

                 fragmentStackManager.pushWithCheck(lectureDetailsFragment);

            }
        });


        // Handling different events when swiping
        viewHolder.swipeLayout.close(false);
        // The left_drawer view is registered on the left edge, and right swipes are turned off, so
        // the drawer is the only thing a swipe can reveal.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.swipeLayout.findViewById(R.id.left_drawer));
        viewHolder.swipeLayout.setRightSwipeEnabled(false);
        // Rows are recycled, so the listener is added only on a holder's first bind.
        if (!viewHolder.swipeListenerAdded) {
            viewHolder.swipeListenerAdded = true;
            // Every callback is empty, so the listener currently reacts to no swipe event.
            viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
        }

        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mSessions.size();
    }

    // get the Id from the swipeLayout
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same view id, which the item manager uses to find the swipe layout
        // inside each row.
        return R.id.swipe;
    }

    /**
     * The holder is static, so it holds no reference to the adapter. All view lookups happen once,
     * when the holder is created.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        CircleImageView thumbnailImage;
        TextView name, venue, number, time, title,hiddenText;
        ImageView speakerColor;
        LinearLayout drawerLayout;
        FrameLayout baseLayout;
        /**
         * Starts false for each new holder and is set on its first bind. It ties the single swipe
         * listener to the holder rather than to a position.
         */
        boolean swipeListenerAdded;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            thumbnailImage = (CircleImageView) itemView.findViewById(R.id.speaker_thumbnail_image);
            speakerColor = (ImageView) itemView.findViewById(R.id.speaker_color);
            name = (TextView) itemView.findViewById(R.id.speaker_name);
            venue = (TextView) itemView.findViewById(R.id.speaker_venue);
            number = (TextView) itemView.findViewById(R.id.speaker_number);
            time = (TextView) itemView.findViewById(R.id.speaker_time);
            title = (TextView) itemView.findViewById(R.id.speaker_title);
            hiddenText = (TextView) itemView.findViewById(R.id.hidden_text);

            drawerLayout = (LinearLayout) itemView.findViewById(R.id.left_drawer);
            baseLayout = (FrameLayout) itemView.findViewById(R.id.item_frame);


        }
    }

    /**
     * Unlike the in-place refresh in the other adapters, this one builds a new list. Neither the
     * old list nor the passed one is changed afterwards, and later changes to the passed list are
     * not seen. All rows rebind.
     */
    public void newSessions(List<Sessions> sessions) {

        mSessions = new ArrayList<>();
        mSessions.addAll(sessions);
        notifyDataSetChanged();

    }


}
