/*
 * Turns raw touch events on a RecyclerView into row taps and long presses. Every event passes
 * through onInterceptTouchEvent into a GestureDetector. A completed single tap makes the detector
 * return true, and the row under the finger is reported to onItemClick. A long press is reported
 * from inside the detector's callback. Because interception always returns false, RecyclerView
 * never routes events to this listener's onTouchEvent.
 */
package rs.microsoft.sinergija16.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on a RecyclerView's rows with the row's adapter position. It never
 * intercepts, so the rows' own views still get their touches.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface onItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final onItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, onItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on the up event of a tap is what makes onTouchEvent report a
                // click in onInterceptTouchEvent; the default would return false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The event's coordinates are already in the RecyclerView's own space, since the
                // event came through it.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition can be RecyclerView.NO_POSITION (-1) for a row being
                    // removed, and that value is passed on unchanged.
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Because of &&, the detector only sees events over a row; an up event over empty space is
        // never fed to it.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
