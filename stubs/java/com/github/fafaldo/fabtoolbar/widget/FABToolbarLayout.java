package com.github.fafaldo.fabtoolbar.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stands in for FABToolbar's FABToolbarLayout: a floating button that gives way to a toolbar, with
 * no animation. Of its two children the FloatingActionButton is the button and the other is the
 * toolbar, which starts hidden.
 */
public class FABToolbarLayout extends FrameLayout {

    private View mFab;
    private View mToolbar;

    public FABToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                mFab = child;
            } else {
                mToolbar = child;
            }
        }
        mToolbar.setVisibility(GONE);
    }

    /** Hides the button and shows the toolbar. */
    public void show() {
        mFab.setVisibility(GONE);
        mToolbar.setVisibility(VISIBLE);
    }

    /** Hides the toolbar and shows the button again. */
    public void hide() {
        mToolbar.setVisibility(GONE);
        mFab.setVisibility(VISIBLE);
    }

    /** Whether the toolbar shows. */
    public boolean isToolbar() {
        return mToolbar.getVisibility() == VISIBLE;
    }
}
