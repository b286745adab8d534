/*
 * Shows each session as a row with its title, colored by track, and marks one selected row. The
 * selected index is the only state that onBindViewHolder and selectPoll share. selectPoll tells
 * the RecyclerView that the old and new positions changed, so only those two rows rebind and the
 * highlight moves. refreshAdapter swaps the rows' contents in place and redraws every row.
 */
package rs.microsoft.sinergija16.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.beans.Sessions;
import rs.microsoft.sinergija16.utils.AppUtils;

public class PollAdapter extends RecyclerView.Adapter<PollAdapter.PollViewHolder> {

    private Context mContext;
    private List<Sessions> mSessions;
    private String mTrackToColor;
    private AppUtils mAppUtils;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made. refreshAdapter
     * does not change it.
     */
    private int mSelectedPosition = 0;

    public PollAdapter(Context context, List<Sessions> sessions, String trackToColor, AppUtils appUtils) {
        mContext = context;
        mSessions = sessions;
        mAppUtils = appUtils;
        mTrackToColor = trackToColor;
    }

    @Override
    public PollAdapter.PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_item, parent, false);
        return new PollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PollAdapter.PollViewHolder holder, final int position) {
        final Sessions sessions = mSessions.get(position);
        // replaceColor gets the track-to-color string and the session's track. A null result falls
        // back to colorPrimary. A non-null result goes through Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        final String sessionColor = mAppUtils.replaceColor(mTrackToColor, sessions.getTrack());
        holder.lectureName.setText(sessions.getTitle());
        if (sessionColor != null) {
            holder.lectureName.setBackgroundColor(Color.parseColor(sessionColor));
        } else {
            holder.lectureName.setBackgroundResource(R.color.colorPrimary);
        }

        // Both branches set a background because holders are recycled. Without the else branch, a
        // reused row would keep the highlight of the row it showed before.
        if (mSelectedPosition == position) {
            holder.pollHolder.setBackgroundResource(R.color.selectedColor);
        } else {
            holder.pollHolder.setBackgroundResource(android.R.color.transparent);
        }

    }

    @Override
    public int getItemCount() {
        return mSessions.size();
    }

    /**
     * Clears and refills the list object passed to the constructor, so the caller's list changes
     * too.
     */
    public void refreshAdapter(List<Sessions> sessions) {
        mSessions.clear();
        mSessions.addAll(sessions);
        notifyDataSetChanged();
    }

    /**
     * The old position is notified before the field is overwritten. That row rebinds as
     * transparent and the new one rebinds highlighted. Selecting the current position again just
     * notifies it twice.
     */
    public void selectPoll(int position) {
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(mSelectedPosition);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public class PollViewHolder extends RecyclerView.ViewHolder {
        private TextView lectureName;
        private LinearLayout pollHolder;

        public PollViewHolder(View view) {
            super(view);
            lectureName = (TextView) view.findViewById(R.id.lecture_name);
            pollHolder = (LinearLayout) view.findViewById(R.id.poll_holder);

        }
    }
}
