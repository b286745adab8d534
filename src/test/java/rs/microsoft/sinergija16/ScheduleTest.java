/*
 * Checks the home schedule of the main activity: the first slot at start, paging the slot
 * timeline, saved state, a download that ends while stopped, the full schedule with its track
 * filter, the track drawer swiped open on a row, and the navigation drawer. The tall
 * w360dp-h2000dp screen keeps every row laid out, since column and texts can read only views that
 * exist. Gestures are fed to the list as hand-built MotionEvents. Colours are read back from the
 * Canvas shadow. The drawer's slide is advanced by idling the main looper in 16 ms steps while
 * drawing the window.
 */
package rs.microsoft.sinergija16;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import io.realm.Realm;
import rs.microsoft.sinergija16.activities.MainActivity;
import rs.microsoft.sinergija16.beans.BeaconList;
import rs.microsoft.sinergija16.utils.AppSharedPreferences;
import rs.microsoft.sinergija16.views.CircularTextView;
import rs.microsoft.sinergija16.views.PagerContainer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4 and 15: start, time-slot timeline, full schedule and track filter, track from a row, drawer. */
@Config(qualifiers = "w360dp-h2000dp") // tall enough for all twelve rows of the full schedule
public class ScheduleTest extends AppTestSupport {

    /**
     * The three 9:00 titles in their row order on home.
     */
    private static final List<String> NINE = asList("Serverless od nule", "Modern data warehouse", "Progresivne web aplikacije");

    @Test
    public void startShowsFirstSlotAndStoresBeacons() {
        MainActivity a = launch();
        assertEquals(View.GONE, a.findViewById(R.id.splash_screen).getVisibility());
        assertEquals("9:00", text(a.getWindow().getDecorView(), R.id.selected_time));
        // Each row: title, first speaker, room, level, time.
        assertEquals(asList(NINE.get(0), "Ana Oblakovic", "Sala A", "200", "9:00", NINE.get(1), "Bojan Tabelic", "Sala B",
                "300", "9:00", NINE.get(2), "Vesna Mrezic", "Sala C", "200", "9:00"), texts(a.findViewById(R.id.home_recyclerView)));
        // Exactly two beacons are stored, polled because they are saved after the download.
        waitFor(() -> Realm.getDefaultInstance().where(BeaconList.class).findAll().size() == 2);
    }

    @Test
    public void timelinePagesSessionSlotsWithLevelBars() {
        MainActivity a = launch();
        ViewPager pager = ((PagerContainer) a.findViewById(R.id.pager_container)).getViewPager();
        // Page 1 is the 10:30 slot.
        pager.setCurrentItem(1);
        idle();
        assertEquals("10:30", text(a.getWindow().getDecorView(), R.id.selected_time));
        assertEquals(asList("Kontejneri i orkestracija", "Izvestaji za programere"), column(a, R.id.speaker_title));
        // Pages (no break): one column a session, level/100 bars; 9:00, 10:30, 12:00, then day 2.
        List<String> pages = new ArrayList<>();
        // Each page gives one digit per column, its bar count. For example, page 0's "232" is
        // three sessions at levels 200, 300 and 200, the levels of the 9:00 rows.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            String bars = "";
            for (int j = 0; j < page.getChildCount(); j++) {
                bars += ((ViewGroup) page.getChildAt(j)).getChildCount();
            }
            pages.add(bars);
        }
        assertEquals(asList("232", "31", "2", "42", "3", "41"), pages);
        // Day 2's tenth slot, at 14:05, with its session; then a slot with no sessions yet.
        pager.setCurrentItem(6);
        idle();
        // Page 6 is day 2's 14:05 slot, with its single session.
        assertEquals("14:05", text(a.getWindow().getDecorView(), R.id.selected_time));
        assertEquals(asList("Nadzor sistema u produkciji"), column(a, R.id.speaker_title));
        assertEquals(asList("14:05"), column(a, R.id.speaker_time));
        pager.setCurrentItem(7);
        idle();
        // Page 7, 15:30, has a slot but no sessions, so the list is empty.
        assertEquals("15:30", text(a.getWindow().getDecorView(), R.id.selected_time));
        assertEquals(0, column(a, R.id.speaker_title).size());
        // After the process is gone, the saved page comes back before the session list is built;
        // the new activity then starts home afresh.
        Bundle saved = new Bundle();
        // Saves the state while page 7 is shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, saved);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        // The restored activity still opens on 9:00, not on the saved page.
        assertEquals("9:00", text(restored.getWindow().getDecorView(), R.id.selected_time));
    }

    @Test
    public void firstDownloadEndingAfterLeavingShowsHomeOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // While this block holds the back end's monitor, the download cannot finish, so the
        // activity is already stopped when it ends.
        synchronized (backend) { // the back end answers nothing until the user has left
            controller.setup().pause().saveInstanceState(new Bundle()).stop();
        }
        // Version 1 stored means the download completed while the activity was stopped.
        waitFor(() -> AppSharedPreferences.getVersion(controller.get(), "VERSION_PREFERENCE", 0) == 1);
        // On return, the home screen must appear showing the first slot.
        controller.start().resume();
        idle();
        assertEquals("9:00", text(controller.get().getWindow().getDecorView(), R.id.selected_time));
    }

    @Test
    public void fullScheduleListsAllByTitleAndFiltersByTrack() {
        MainActivity a = launch();
        // Drawer row 1 is the full schedule, which hides the timeline.
        tapRow((RecyclerView) a.findViewById(R.id.navigation_recyclerView), 1);
        assertEquals(View.GONE, a.findViewById(R.id.timeline_layout).getVisibility());
        // Sorted by title with uppercase first letters: "IoT" comes before "Izvestaji" because 'o'
        // sorts before 'z'.
        assertEquals(asList("Bezbednost web aplikacija", "IoT and the cloud", "Izvestaji za programere",
                "Kontejneri i orkestracija", "Masinsko ucenje bez doktorata", "Modern data warehouse",
                "Nadzor sistema u produkciji", "Okrugli sto: buducnost weba", "Progresivne web aplikacije", "Serverless od nule", "TypeScript in practice", "Web API od A do Z"),
                column(a, R.id.speaker_title));
        ViewGroup tracks = (ViewGroup) a.findViewById(R.id.tracks_view);
        assertEquals(asList("Cloud", "Data", "Ops", "Web"), texts(tracks));
        // No button starts tagged "SELECTED".
        assertEquals(null, tracks.findViewWithTag("SELECTED"));
        CircularTextView data = (CircularTextView) tracks.getChildAt(1);
        data.performClick();
        idle();
        // The filtered list is in a different order than the title sort above.
        assertEquals(asList("Modern data warehouse", "Izvestaji za programere", "Masinsko ucenje bez doktorata"),
                column(a, R.id.speaker_title));
        assertEquals(data, tracks.findViewWithTag("SELECTED"));
        // The selected button's circle takes its track colour, while unselected ones stay grey
        // #9E9E9E.
        assertEquals(Color.parseColor("#009688"), circle(data));
        assertEquals(Color.parseColor("#9E9E9E"), circle((CircularTextView) tracks.getChildAt(0)));
        // Another track, one with no colour in the asset: the old button is cleared and this one
        // takes the primary colour.
        CircularTextView ops = (CircularTextView) tracks.getChildAt(2);
        ops.performClick();
        idle();
        // The previous button's tag is reset, not removed.
        assertEquals("NOT_SELECTED", data.getTag());
        assertEquals(Color.parseColor("#9E9E9E"), circle(data));
        assertEquals(a.getResources().getColor(R.color.colorPrimary), circle(ops));
        assertEquals(asList("Nadzor sistema u produkciji"), column(a, R.id.speaker_title));
    }

    @Test
    public void rowDrawerOpensTrackListAndBackReturnsHome() {
        MainActivity a = launch();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.home_recyclerView);
        View row = list.getChildAt(0);
        View drawer = row.findViewById(R.id.left_drawer);
        assertEquals(View.INVISIBLE, drawer.getVisibility());
        // Vertical middle of the first row, used for every touch.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // ACTION_DOWN at x 10, then moves at 70, 130 and on to 370, all sharing one down time: a
        // 360 px swipe to the right.
        for (int x = 10; x <= 370; x += 60) {
            touch(list, down, x == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, down, MotionEvent.ACTION_UP, 370, y);
        idle();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) drawer.getBackground()).getColor());
        assertEquals(asList("Cloud"), texts(drawer));
        // A tap in the middle of the drawer opens the full schedule filtered to that track.
        tap(list, drawer.getLeft() + drawer.getWidth() / 2f, y);
        assertEquals(View.GONE, a.findViewById(R.id.timeline_layout).getVisibility());
        assertEquals("Cloud", ((TextView) a.findViewById(R.id.tracks_view).findViewWithTag("SELECTED")).getText().toString());
        assertEquals(asList("Serverless od nule", "Kontejneri i orkestracija", "IoT and the cloud"),
                column(a, R.id.speaker_title));
        // Back leaves the filtered schedule for home at its first slot.
        a.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.timeline_layout).getVisibility());
        assertEquals("9:00", text(a.getWindow().getDecorView(), R.id.selected_time));
        assertEquals(NINE, column(a, R.id.speaker_title));
    }

    @Test
    public void drawerToggleOpensSixItemsAndExitOrBackCloseIt() {
        MainActivity a = launch();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        View toggle = null;
        // Keeps the last ImageButton among the toolbar's children, used as the drawer toggle.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            toggle = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : toggle;
        }
        toggle.performClick();
        settle(a);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(asList("Pocetna", "Raspored", "Predavaci", "Omiljeno", "Ankete", "Mapa"),
                texts(a.findViewById(R.id.navigation_recyclerView)));
        // The drawer's own exit control closes it.
        a.findViewById(R.id.exit_navigation).performClick();
        settle(a);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        toggle.performClick();
        settle(a);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back closes an open drawer instead of finishing the activity.
        a.onBackPressed();
        settle(a);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());
    }

    /** Runs a second of frames, drawing the window so that the drawer's slide goes on. */
    private static void settle(Activity a) {
        // 60 steps of 16 ms make 960 ms of looper time, with one draw per step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** The colour of the circle the button draws. */
    private static int circle(CircularTextView view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        // Reads the paint of the first circle recorded on the shadow canvas.
        return shadowOf(canvas).getDrawnCircle(0).paint.getColor();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // Uses meta state 0 and the caller's down time, so the events of one gesture share it.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        // Returns the event to the pool once dispatched.
        e.recycle();
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, MotionEvent.ACTION_UP, x, y);
        // Idles so the click posted by the tap is handled before the caller checks.
        idle();
    }
}
