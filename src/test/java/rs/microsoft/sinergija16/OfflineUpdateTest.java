/*
 * Checks the main activity's start without a network and its handling of a new agenda version. It
 * runs against the local back end in the inherited backend field. networkOff clears the active
 * network in Robolectric's ConnectivityManager shadow, and stopping backend makes any request
 * fail; tests that stop it restart it in finally, so later tests find it running. The update test
 * instead serves a temporary copy of the stub JSON from its own ConferenceBackend and edits the
 * copy between launches. It also collects AsyncTask work in a list, so each download runs only
 * after the stored schedule is shown. The h900dp qualifier keeps all three rows of a slot laid out
 * for column.
 */
package rs.microsoft.sinergija16;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ConferenceBackend;
import io.realm.Realm;
import rs.microsoft.sinergija16.activities.MainActivity;
import rs.microsoft.sinergija16.beans.BeaconList;
import rs.microsoft.sinergija16.beans.DataRoot;
import rs.microsoft.sinergija16.beans.Speakers;
import rs.microsoft.sinergija16.utils.AppSharedPreferences;
import rs.microsoft.sinergija16.views.PagerContainer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 (offline start) and 14 (agenda update), and the rules the agenda download rests on. */
@Config(qualifiers = "h900dp") // tall enough for a slot's three session rows
public class OfflineUpdateTest extends AppTestSupport {

    @Test
    public void offlineFirstStartShowsNoInternetDialogAndNoSchedule() {
        // The network is off from the very first start, so nothing has been stored yet.
        networkOff();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Beacons end up stored even offline, so their arrival marks the point after which the
        // dialog and the empty store are checked.
        waitFor(() -> Realm.getDefaultInstance().where(BeaconList.class).findFirst() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("No internet connection"));
        // No agenda is stored and no home fragment is added, so there is no schedule to show.
        assertNull(Realm.getDefaultInstance().where(DataRoot.class).findFirst());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT"));
    }

    @Test
    public void offlineStartWithStoredAgendaShowsStoredSchedule() throws Exception {
        // A first launch with the network on fills the store.
        launch();
        networkOff();
        // With the network off and the back end stopped, the stored agenda is the only source of
        // data.
        backend.stop();
        try {
            MainActivity activity = launch();
            // Runs 1.5 s of delayed main-looper work so the splash screen has had time to go.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
            assertNull(ShadowDialog.getLatestDialog());
            // Opens on the first slot, 9:00, as an online start does.
            assertEquals("9:00", text(activity.getWindow().getDecorView(), R.id.selected_time));
            assertEquals(asList("Serverless od nule", "Modern data warehouse", "Progresivne web aplikacije"),
                    column(activity, R.id.speaker_title));
        } finally {
            // Restarts the back end for later tests, even if an assertion failed.
            backend.start();
        }
    }

    @Test
    public void newAgendaVersionNotifiesShowsNewDataAndKeepsFavourites() throws Exception {
        // Works on a temporary copy so the shared stub file is never edited.
        Path copy = Files.createTempFile("conference", ".json");
        Files.write(copy, Files.readAllBytes(Paths.get("stubs/backend/conference.json")));
        // The shared back end is stopped while this one serves the copy, and both are swapped back
        // in finally.
        backend.stop();
        ConferenceBackend own = new ConferenceBackend(copy);
        own.start();
        try {
            MainActivity first = launch();
            // Version 1 on a fresh install raises no toast.
            assertNull(ShadowToast.getTextOfLatestToast());
            ((RecyclerView) first.findViewById(R.id.home_recyclerView)).getChildAt(0)
                    .findViewById(R.id.item_frame).performClick();
            // Marks session 1, the first home row, as a favourite; the checks below show the mark
            // survives the update.
            idle();
            first.findViewById(R.id.favourite).performClick();
            String json = new String(Files.readAllBytes(copy), UTF_8);
            // Bumps the version from 1 to 2 and renames one title, so the new data is visible. The
            // replace depends on the exact text "Version": 1 with one space.
            Files.write(copy, json.replace("\"Version\": 1", "\"Version\": 2")
                    .replace("Modern data warehouse", "Modern data lakehouse").getBytes(UTF_8));

            // The download is held until the stored schedule shows, as the network is slower than a start.
            List<Runnable> download = new ArrayList<>();
            // Robolectric's overrideExecutor makes each AsyncTask's work a Runnable added to the
            // list instead of running it.
            ShadowPausedAsyncTask.overrideExecutor(download::add);
            MainActivity second = launch();
            // Runs the held download only after launch has returned with the stored schedule
            // shown.
            download.forEach(Runnable::run);
            // String.valueOf turns a missing toast into "null" rather than failing on endsWith.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("itinerary has changed."));
            waitFor(() -> column(second, R.id.speaker_title).contains("Modern data lakehouse"));
            assertTrue(second.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT").isVisible());
            // Session 1 keeps its favourite flag across the reload, session 2 stays unmarked, and
            // the stored version is now 2.
            assertEquals("true", storedSession(1).getFavouriteSession());
            assertEquals("false", storedSession(2).getFavouriteSession());
            assertEquals(2, AppSharedPreferences.getVersion(second, "VERSION_PREFERENCE", 0));

            // An agenda without its slots is dropped, and the stored schedule stays.
            Files.write(copy, json.replace("\"Slots\"", "\"Slot\"").getBytes(UTF_8));
            // Clears the tasks already run, so only the third launch's download runs below.
            download.clear();
            // json still holds the original text, so this copy has Version 1 and the original
            // title, with the Slots key renamed to Slot.
            MainActivity third = launch();
            download.forEach(Runnable::run);
            idle();
            // The renamed title from version 2 is still shown, so the stored schedule was kept.
            assertTrue(column(third, R.id.speaker_title).contains("Modern data lakehouse"));
        } finally {
            own.stop();
            backend.start();
            Files.delete(copy);
        }
    }

    @Test
    public void downloadPutsSessionsInTheirSlotWithTimeSpeakersAndRoom() {
        MainActivity activity = launch();
        // Slot 9:00 has three sessions, one per room A, B and C, each showing its slot's time.
        assertEquals(asList("9:00", "9:00", "9:00"), column(activity, R.id.speaker_time));
        assertEquals(asList("Sala A", "Sala B", "Sala C"), column(activity, R.id.speaker_venue));
        // Session-type slots only: day 2's 9:30 (TimeLine 1, like day 1's 9:00) is page 3.
        ((PagerContainer) activity.findViewById(R.id.pager_container)).getViewPager().setCurrentItem(3);
        // Idles so the page change has refreshed the list before it is read.
        idle();
        assertEquals("9:30", text(activity.getWindow().getDecorView(), R.id.selected_time));
        assertEquals(asList("Masinsko ucenje bez doktorata", "IoT and the cloud"), column(activity, R.id.speaker_title));
        assertEquals(asList("9:30", "9:30"), column(activity, R.id.speaker_time));
        // Session 1 has only speaker 1, and session 4 has speakers 1 and 4 in that order.
        assertEquals(asList(1), speakerIds(1));
        assertEquals(asList(1, 4), speakerIds(4));
    }

    private static void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info reads as no connection to code that checks the
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Speaker ids of the stored session, in the order the record holds them.
     */
    private static List<Integer> speakerIds(int session) {
        List<Integer> ids = new ArrayList<>();
        for (Speakers speaker : storedSession(session).getSpeakers()) {
            ids.add(speaker.getId());
        }
        return ids;
    }
}
