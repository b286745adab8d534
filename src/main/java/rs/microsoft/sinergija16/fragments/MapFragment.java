/*
 * A fragment whose only work is inflating the fixed fragment_map layout. newInstance just calls
 * the no-argument constructor, so there are no arguments to restore.
 */
package rs.microsoft.sinergija16.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rs.microsoft.sinergija16.R;

/**
 * Shows the venue map.
 */
public class MapFragment extends Fragment {

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false because the fragment manager attaches the returned view to container itself.
        return inflater.inflate(R.layout.fragment_map, container, false);
    }
}
