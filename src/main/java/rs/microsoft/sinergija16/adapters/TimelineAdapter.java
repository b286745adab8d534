/*
 * Pages through timeline entries, one page per DataRoot. Each page is built in code as a row of
 * equal-width columns, one per session. Each column stacks bars from the bottom, one bar per full
 * 100 of the session's level. instantiateItem adds the page to the container and returns that view
 * as the page key. isViewFromObject matches by identity, and destroyItem removes the same view.
 */
package rs.microsoft.sinergija16.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.beans.DataRoot;
import rs.microsoft.sinergija16.beans.Sessions;

public class TimelineAdapter extends PagerAdapter {

    private Context mContext;
    private List<DataRoot> timeList;


    public TimelineAdapter(Context context, List<DataRoot> timeList) {
        mContext = context;
        this.timeList = timeList;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A LinearLayout is horizontal by default, so the session columns sit side by side.
        LinearLayout view = new LinearLayout(mContext);
        DataRoot dataRoot = timeList.get(position);


        for (Sessions sessions : dataRoot.getSessions()) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            // A weight sum of 6 means each weight-1 bar takes one sixth of the column's height.
            // For example, level 300 gives 3 bars filling the bottom half.
            linearLayout.setWeightSum(6);
            // Width 0 with weight 1 splits the page width equally among the sessions.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            linearLayout.setLayoutParams(params);
            linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
        // one bar per 100 level points, stacked from the bottom
        for(int i=0;i<sessions.getLevel()/100;i++){
            TextView bar = new TextView(mContext);

            // Each bar is 15 pixels wide, and its height comes only from its weight.
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(15, 0, 1);

            bar.setLayoutParams(barParams);
            bar.setBackgroundResource(R.drawable.white_outline_rectangle);

            linearLayout.addView(bar, 0);
        }

            view.addView(linearLayout);
        }


        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        // Reads the size of the list passed in, which is not copied, so the page count follows
        // that list.
        return timeList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


}
