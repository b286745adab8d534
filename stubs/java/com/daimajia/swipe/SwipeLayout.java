package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for AndroidSwipeLayout's SwipeLayout, without animation. The last child is the
 * surface. A drag to the right pulls the drawer added for the Left edge out beside the surface
 * (PullOut, the one mode the callers set); released past half its width the row settles open, else
 * closed. Closed, the drawer is invisible. A tap on the surface of an open row closes it. Only the
 * Left edge opens; the callers add no other and switch the Right edge off.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode { PullOut }

    public enum DragEdge { Left, Right }

    /** Hears of the drawer being dragged, released, opened and closed. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);
        void onOpen(SwipeLayout layout);
        void onStartClose(SwipeLayout layout);
        void onClose(SwipeLayout layout);
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> mDrags = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mSlop;
    private boolean mOpen;
    private boolean mDragging;
    /** Set when a touch starts on the surface of an open row. */
    private boolean mCloseTap;
    /** The surface's shift to the right, from its laid-out place. */
    private int mOffset;
    private int mHome;
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** PullOut is the only mode. */
    public void setShowMode(ShowMode mode) {
    }

    /** Makes child the drawer for edge. */
    public void addDrag(DragEdge edge, View child) {
        mDrags.put(edge, child);
        place();
    }

    /** The Right edge never opens here. */
    public void setRightSwipeEnabled(boolean enabled) {
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** Opens the drawer at once, smooth or not, without telling the listeners. */
    public void open(boolean smooth) {
        mOpen = true;
        place();
    }

    /** Closes the drawer at once, smooth or not, without telling the listeners. */
    public void close(boolean smooth) {
        mOpen = false;
        mDragging = false;
        place();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mHome = surface().getLeft();
        place();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return drag(ev);
        }
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        // Taps on a closed row go to its children; on an open surface they are ours.
        mCloseTap = mOpen && ev.getX() >= surface().getLeft();
        return mCloseTap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            drag(ev);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragging) {
            float seconds = Math.max(1, ev.getEventTime() - ev.getDownTime()) / 1000f;
            for (SwipeListener l : mListeners) {
                l.onHandRelease(this, (ev.getX() - mDownX) / seconds, (ev.getY() - mDownY) / seconds);
            }
            settle(mOffset * 2 > width());
        } else if (action == MotionEvent.ACTION_UP && mCloseTap) {
            for (SwipeListener l : mListeners) {
                l.onStartClose(this);
            }
            settle(false);
        }
        return true;
    }

    /** Follows a horizontal drag: to the right opens a closed row, to the left closes an open one. */
    private boolean drag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (!mDragging) {
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || Math.abs(dx) <= mSlop
                    || Math.abs(dx) < Math.abs(ev.getY() - mDownY) || (mOpen ? dx > 0 : dx < 0 || drawer() == null)) {
                return false;
            }
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            for (SwipeListener l : mListeners) {
                if (mOpen) {
                    l.onStartClose(this);
                } else {
                    l.onStartOpen(this);
                }
            }
        }
        mOffset = Math.max(0, Math.min(width(), (int) dx + (mOpen ? width() : 0)));
        place();
        for (SwipeListener l : mListeners) {
            l.onUpdate(this, surface().getLeft(), surface().getTop());
        }
        return true;
    }

    private void settle(boolean open) {
        mDragging = false;
        mOpen = open;
        place();
        for (SwipeListener l : mListeners) {
            if (open) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    /** Moves the surface by the offset and the drawer beside it; hides the drawer when closed. */
    private void place() {
        View drawer = drawer();
        if (!mDragging) {
            mOffset = mOpen ? width() : 0;
        }
        View surface = surface();
        surface.offsetLeftAndRight(mHome + mOffset - surface.getLeft());
        if (drawer != null) {
            drawer.offsetLeftAndRight(surface.getLeft() - drawer.getWidth() - drawer.getLeft());
            drawer.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** The Left edge's drawer, or null when not added. */
    private View drawer() {
        return mDrags.get(DragEdge.Left);
    }

    private int width() {
        View drawer = drawer();
        return drawer == null ? 0 : drawer.getWidth();
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }
}
