package rs.microsoft.sinergija16.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a ViewPager narrower than itself. Children are not clipped, so the pages beside the
 * current one show, and touches beside the pager are passed on to it.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager mPager;

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPager = (ViewPager) getChildAt(0);
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    /**
     * Only touches the pager didn't take reach here; they are moved into its coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.offsetLocation(-mPager.getLeft(), -mPager.getTop());
        boolean handled = mPager.dispatchTouchEvent(event);
        event.offsetLocation(mPager.getLeft(), mPager.getTop());
        return handled;
    }
}
