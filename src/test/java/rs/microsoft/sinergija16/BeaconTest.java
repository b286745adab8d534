/*
 * Drives the beacon rewards flow end to end. The first test checks the FAB's gating: with no
 * stored code it only toasts, and after login it shows a terms dialog. Deny there leaves nothing
 * installed, while accept stores TERMS_PREFERENCE and installs the ranging listener; only the next
 * click opens the toolbar. The second test starts logged in with terms accepted, feeds the
 * captured ranging listener beacons, claims points twice and checks the profile total. It then
 * checks how dismiss and back close the toolbar before the activity finishes.
 */
package rs.microsoft.sinergija16;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import rs.microsoft.sinergija16.activities.MainActivity;
import rs.microsoft.sinergija16.activities.ProfileActivity;
import rs.microsoft.sinergija16.utils.AppSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: beacon rewards through the FAB toolbar, the terms dialog and the ranging listener. */
public class BeaconTest extends AppTestSupport {

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared directly on owner's class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The listener MainActivity installed on its beacon manager; null when none is. */
    private static BeaconManager.RangingListener listener(MainActivity activity) throws Exception {
        // Two hops through reflection: MainActivity's private beaconManager, then that manager's
        // rangingListener field.
        return (BeaconManager.RangingListener) field(field(activity, "beaconManager"), "rangingListener");
    }

    /** Opens the profile (logging in with code when not null) and returns the points it shows. */
    private static String profile(Intent intent, String code) {
        // intent is null for the plain relaunch used to read points after claiming; setup runs
        // onCreate, so a stored code starts loadProfile at once.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // With a code, the test types it and clicks login, taking the manual path instead of the
        // stored-code path.
        if (code != null) {
            ((TextView) profile.findViewById(R.id.login_code)).setText(code);
            profile.findViewById(R.id.login_button).performClick();
        }
        // The profile panel becomes visible only after a successful lookup, so a rejected code
        // makes this wait time out after ten seconds.
        waitFor(() -> profile.findViewById(R.id.profile_info).getVisibility() == View.VISIBLE);
        return ((TextView) profile.findViewById(R.id.profile_points)).getText().toString();
    }

    private static void tapTerms(int which) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // which is both the row position and the id; row 1 is the Deny entry the first test
        // checks. idle lets the dialog's click handling run.
        list.performItemClick(null, which, which);
        idle();
    }

    @Test
    public void beaconFabAsksForLoginThenTermsBeforeTheToolbar() throws Exception {
        MainActivity activity = launch();
        Context app = RuntimeEnvironment.getApplication();
        FABToolbarLayout fabToolbar = activity.findViewById(R.id.fabtoolbar);
        View fab = activity.findViewById(R.id.fabtoolbar_fab);

        // No code is stored yet, so the FAB only toasts; no dialog, toolbar or listener appears.
        fab.performClick();
        idle();
        assertEquals("Da bi ste videli beacone potrebno je da se ulogujete i prihvatite Terms of Use.",
                ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(fabToolbar.isToolbar());
        assertNull(listener(activity));

        // Log in through the toolbar's profile action.
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_profile, 0);
        // getNextStartedActivity returns the Intent the profile action started, and logging in
        // with it shows zero points.
        assertEquals("Poeni: 0", profile(shadowOf(activity).getNextStartedActivity(), "XY34ZW"));

        fab.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Deny", dialog.getListView().getAdapter().getItem(1));
        // Deny dismisses the dialog, toasts, and leaves TERMS_PREFERENCE at its default, so the
        // listener stays uninstalled.
        tapTerms(1);
        assertFalse(dialog.isShowing());
        assertEquals("Morate prihvatiti Terms of Use da bi ste videli beacone.", ShadowToast.getTextOfLatestToast());
        assertEquals("NULL", AppSharedPreferences.getSharedPrefs(app, "TERMS_PREFERENCE", "NULL"));
        assertNull(listener(activity));
        assertFalse(fabToolbar.isToolbar());

        fab.performClick();
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each click builds a new dialog rather than reshowing the dismissed one.
        assertTrue(again != dialog && again.isShowing());
        tapTerms(0);
        assertFalse(again.isShowing());
        assertEquals("TERMS_OF_USE_ACCEPTED", AppSharedPreferences.getSharedPrefs(app, "TERMS_PREFERENCE", "NULL"));
        assertNotNull(listener(activity));

        // With login and terms both satisfied, this click opens the toolbar and hides the FAB.
        fab.performClick();
        idle();
        assertTrue(fabToolbar.isToolbar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabtoolbar_toolbar).getVisibility());
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void nearBeaconIsClaimedOnceAndTheToolbarCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Written before launch, so MainActivity starts logged in with terms accepted and the
        // first FAB click opens the toolbar directly.
        AppSharedPreferences.saveToSharedPrefs(app, "PASSWORD_PREFERENCE", "AB12CD");
        AppSharedPreferences.saveToSharedPrefs(app, "TERMS_PREFERENCE", "TERMS_OF_USE_ACCEPTED");
        MainActivity activity = launch();
        FABToolbarLayout fabToolbar = activity.findViewById(R.id.fabtoolbar);
        TextView title = activity.findViewById(R.id.fabtoolbar_title);
        Button receive = activity.findViewById(R.id.receive_points);
        activity.findViewById(R.id.fabtoolbar_fab).performClick();
        assertTrue(fabToolbar.isToolbar());

        // The test plays the radio: 0.19 m away, then about 3.5 m away.
        BeaconManager.RangingListener radio = listener(activity);
        Beacon near = new Beacon(12, 345, -59, -50);
        // The report is repeated on each loop turn until the toolbar shows the beacon's title, so
        // the test does not depend on how many reports the activity needs before filling the
        // toolbar.
        waitFor(() -> {
            radio.onBeaconsDiscovered(null, Collections.singletonList(near));
            return "Stand Oblak Soft".equals(title.getText().toString());
        });
        assertEquals("Preuzmi poene", receive.getText().toString());
        assertEquals("Posetite nas stand i osvojite 5 poena.",
                ((TextView) activity.findViewById(R.id.fabtoolbar_message)).getText().toString());
        // The icon is loaded by Glide, and a GlideDrawable in the view shows that the load has
        // finished.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.beacon_icon)).getDrawable() instanceof GlideDrawable);

        // The first claim toasts the points and opens a browser Intent to the reward page.
        receive.performClick();
        waitFor(() -> "Sakupili ste 5 poena od Stand Oblak Soft".equals(ShadowToast.getTextOfLatestToast()));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://conference.example:5567/nagrade/1"), browser.getData());
        // A second claim on the same beacon is refused with a toast and starts no activity.
        receive.performClick();
        waitFor(() -> "Vec ste sakupili poene od tog beacona.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The profile reads 15, which is the 5 just claimed on top of what this account already
        // held.
        assertEquals("Poeni: 15", profile(null, null));

        // The same beacon with a weaker reading no longer counts as near, so the toolbar shows its
        // empty state and the button turns into a refresh button.
        radio.onBeaconsDiscovered(null, Collections.singletonList(new Beacon(12, 345, -59, -70)));
        assertEquals("Nema beacona u blizini", title.getText().toString());
        assertEquals("Osvezi", receive.getText().toString());
        receive.performClick();
        assertEquals("Osvezavam...", ShadowToast.getTextOfLatestToast());

        // Dismiss closes the toolbar. Back first closes an open toolbar without leaving, and only
        // a second back finishes the activity.
        activity.findViewById(R.id.dismiss_fabtoolbar).performClick();
        assertFalse(fabToolbar.isToolbar());
        activity.findViewById(R.id.fabtoolbar_fab).performClick();
        assertTrue(fabToolbar.isToolbar());
        activity.onBackPressed();
        assertFalse(fabToolbar.isToolbar());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
