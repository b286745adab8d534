/*
 * Feeds a RecyclerView of speakers from a RealmList. Each row inflates speaker_row and shows the
 * first and last name joined by a space, plus the company. The picture is loaded with Glide from
 * the base URL followed by the picture path into a circular image. The row count follows the
 * list's size on each call.
 */
package rs.microsoft.sinergija16.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.RealmList;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.beans.Speakers;

/**
 * The speakers list: picture, name and company of each speaker.
 */
public class NavigationItemAdapter extends RecyclerView.Adapter<NavigationItemAdapter.SpeakerViewHolder> {

    private Context mContext;
    private RealmList<Speakers> mSpeakers;

    public NavigationItemAdapter(Context context, RealmList<Speakers> speakers) {
        mContext = context;
        mSpeakers = speakers;
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_row, parent, false);
        return new SpeakerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpeakerViewHolder holder, int position) {
        Speakers speaker = mSpeakers.get(position);
        // String concatenation turns a null name part into the text "null", so a missing last name
        // shows as "First null".
        holder.name.setText(speaker.getFirstName() + " " + speaker.getLastName());
        holder.company.setText(speaker.getCompany());
        // As in SwipeRecyclerViewAdapter: base URL joined to the path, no crossfade on the
        // CircleImageView.
        Glide.with(mContext).load(speaker.getBasePictureUrl() + speaker.getPictureUrl()).placeholder(R.drawable.placeholder).dontAnimate().into(holder.picture);
    }

    @Override
    public int getItemCount() {
        // Read on every call, so the count tracks the RealmList as it is when the adapter asks.
        return mSpeakers.size();
    }

    public class SpeakerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView picture;
        private TextView name;
        private TextView company;

        public SpeakerViewHolder(View view) {
            super(view);
            picture = (CircleImageView) view.findViewById(R.id.speaker_row_image);
            name = (TextView) view.findViewById(R.id.speaker_row_name);
            company = (TextView) view.findViewById(R.id.speaker_row_company);
        }
    }
}
