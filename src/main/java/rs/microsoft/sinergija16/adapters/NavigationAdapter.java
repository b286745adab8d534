/*
 * Backs the navigation drawer's list with plain title strings, inflating navigation_row for each
 * row and binding the string at that position. changeLanguage swaps in a whole new list and
 * redraws every row.
 */
package rs.microsoft.sinergija16.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import rs.microsoft.sinergija16.R;

/**
 * The navigation drawer's rows, one title each.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {

    private Context mContext;
    private List<String> mItems;

    public NavigationAdapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_row, parent, false);
        return new NavigationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NavigationViewHolder holder, int position) {
        // position indexes mItems directly, so the list must not change size without a notify
        // call.
        holder.title.setText(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Replaces the rows with the given titles.
     */
    public void changeLanguage(List<String> items) {
        // The reference is replaced, not copied, and notifyDataSetChanged rebinds every row
        // because the new list may differ in length.
        mItems = items;
        notifyDataSetChanged();
    }

    public class NavigationViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public NavigationViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.navigation_title);
        }
    }
}
