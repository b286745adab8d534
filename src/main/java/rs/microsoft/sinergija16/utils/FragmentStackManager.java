package rs.microsoft.sinergija16.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import rs.microsoft.sinergija16.fragments.HomeFragment;

/**
 * Swaps the fragments shown in one container. A HomeFragment is tagged "HOME_FRAGMENT", which
 * MainActivity looks up; any other fragment is tagged with its class's simple name.
 */
public class FragmentStackManager {

    private final FragmentManager mFragmentManager;
    private final int mContainerId;

    public FragmentStackManager(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    /**
     * Shows a top-level screen: the back stack is cleared and the new fragment gets no back entry.
     * After the state is saved (the user has left the app) the screen is still shown on return.
     */
    public void replace(Fragment fragment) {
        if (!mFragmentManager.isStateSaved()) {
            mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        mFragmentManager.beginTransaction().replace(mContainerId, fragment, tag(fragment)).commitAllowingStateLoss();
    }

    /**
     * Shows a screen on top of the current one; back returns to the one below.
     */
    public void add(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(mContainerId, fragment, tag(fragment))
                .addToBackStack(null).commit();
    }

    /**
     * Like add, but does nothing while a fragment of the same class is in the container.
     */
    public void pushWithCheck(Fragment fragment) {
        // A push still pending (a second quick tap) must be in the container before it is checked.
        mFragmentManager.executePendingTransactions();
        Fragment current = mFragmentManager.findFragmentById(mContainerId);
        if (current == null || current.getClass() != fragment.getClass()) {
            add(fragment);
        }
    }

    private static String tag(Fragment fragment) {
        return fragment instanceof HomeFragment ? "HOME_FRAGMENT" : fragment.getClass().getSimpleName();
    }
}
