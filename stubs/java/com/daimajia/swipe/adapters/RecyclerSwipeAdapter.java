package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for AndroidSwipeLayout's RecyclerSwipeAdapter: an adapter whose rows hold a
 * SwipeLayout. Subclasses call {@code mItemManger.bindView} last in onBindViewHolder.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ItemManager mItemManger = new ItemManager();

    /** The id of the SwipeLayout in the row at position. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Keeps each position open or closed as the user left it while rows are recycled. */
    public class ItemManager {

        private final Set<Integer> mOpen = new HashSet<>();
        /** The position each row's layout shows now. */
        private final Map<SwipeLayout, Integer> mPositions = new HashMap<>();
        private final SwipeLayout.SwipeListener mMemory = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                mOpen.add(mPositions.get(layout));
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                mOpen.remove(mPositions.get(layout));
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        };

        /** Opens or closes the row's layout as position was left. */
        public void bindView(View itemView, int position) {
            SwipeLayout layout = (SwipeLayout) itemView.findViewById(getSwipeLayoutResourceId(position));
            if (mPositions.put(layout, position) == null) {
                layout.addSwipeListener(mMemory);
            }
            if (mOpen.contains(position)) {
                layout.open(false);
            } else {
                layout.close(false);
            }
        }
    }
}
