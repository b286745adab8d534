/*
 * Exercises the detail screens reached from the main activity: a session's details with its
 * speakers and favourite toggle, a speaker's details with lectures shown as coloured buttons, the
 * speakers list, the favourites list and the venue map. Each test opens its own activity into the
 * shared activity field, and every private helper reads that field. A test must therefore assign
 * it, through launch() or openSessionAt1030, before it calls text, current, back, lectures or
 * drawer. Navigation is checked through the fragment held in root_layout and through the
 * back-stack count. Favourites are checked both on screen and in the stored session record
 * returned by storedSession.
 */
package rs.microsoft.sinergija16;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import de.hdodenhof.circleimageview.CircleImageView;
import rs.microsoft.sinergija16.activities.MainActivity;
import rs.microsoft.sinergija16.fragments.LectureDetailsFragment;
import rs.microsoft.sinergija16.fragments.MapFragment;
import rs.microsoft.sinergija16.fragments.SpeakerDetailsFragment;
import rs.microsoft.sinergija16.views.PagerContainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Session and speaker details, favourites, the speakers list and the venue map. */
public class DetailsTest extends AppTestSupport {

    /**
     * Reassigned at the start of every test, and read by all the instance helpers below; a helper
     * called before it is set fails on null.
     */
    private MainActivity activity;

    @Test
    public void sessionDetailsShowSpeakersAndFavouriteIsStored() {
        // Leaves the details of the 10:30 session open, with its header already checked by
        // openSession.
        openSessionAt1030();
        assertEquals("Cloud", text(R.id.lecture_title));
        assertEquals("Kontejneri na razvojnoj masini i u klasteru, uz demo.", text(R.id.lecture_content));
        ViewGroup speakers = activity.findViewById(R.id.horizontal_view);
        // There are four children but only two names. Children 0 and 2 are avatar images, and
        // texts collects just the two labels.
        assertEquals(4, speakers.getChildCount());
        assertTrue(speakers.getChildAt(0) instanceof CircleImageView && speakers.getChildAt(2) instanceof CircleImageView);
        assertEquals(Arrays.asList("Ana Oblakovic", "Goran Klasteric"), texts(speakers));

        // The button label swaps between these two resource strings, so the checks hold whatever
        // locale the strings come from.
        String favourite = activity.getString(R.string.favourite), unfavourite = activity.getString(R.string.unfavourite);
        assertEquals(favourite, text(R.id.favourite));
        activity.findViewById(R.id.favourite).performClick();
        assertEquals(unfavourite, text(R.id.favourite));
        // The flag is stored as the text "true", not a boolean, on the record with session id 4.
        assertEquals("true", storedSession(4).getFavouriteSession());
        back();
        // Back on home, row 0 is the same session again, as the header check below confirms.
        View row = ((RecyclerView) activity.findViewById(R.id.home_recyclerView)).getChildAt(0).findViewById(R.id.item_frame);
        row.performClick();
        // Both clicks land before idle() lets the transaction run. The back-stack count of 1 below
        // shows the second click did not push another details fragment.
        row.performClick(); // a double tap opens one details screen
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Kontejneri i orkestracija", text(R.id.header_title));
        // The reopened screen reads the stored flag, so the label already offers to unfavourite.
        assertEquals(unfavourite, text(R.id.favourite));
        activity.findViewById(R.id.favourite).performClick();
        assertEquals(favourite, text(R.id.favourite));
        // Toggling off writes "false" rather than removing the value.
        assertEquals("false", storedSession(4).getFavouriteSession());
    }

    @Test
    public void speakerDetailsFromAvatarListLecturesInTrackColour() {
        openSessionAt1030();
        ((ViewGroup) activity.findViewById(R.id.horizontal_view)).getChildAt(2).performClick();
        idle();
        assertTrue(current() instanceof SpeakerDetailsFragment);
        assertEquals("Goran Klasteric", text(R.id.speaker_name));
        assertEquals("Bavi se kontejnerima i uredjajima.", text(R.id.lecture_content));
        // Waits until Glide has put its drawable in the picture view before the lecture buttons
        // are read.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.speaker_pic)).getDrawable() instanceof GlideDrawable);
        // Both lectures carry the same opaque ARGB colour 0xFF3F51B5, the colour the Cloud track's
        // row drawer shows in ScheduleTest.
        assertEquals(Arrays.asList("Kontejneri i orkestracija", "IoT and the cloud"), lectures(0xFF3F51B5));
        ((ViewGroup) activity.findViewById(R.id.lecture_holder)).getChildAt(1).performClick();
        // The stack is now session, then speaker, then lecture; the two back() calls below unwind
        // it in that order.
        idle();
        assertTrue(current() instanceof LectureDetailsFragment);
        assertEquals("IoT and the cloud", text(R.id.header_title));
        back();
        assertEquals("Goran Klasteric", text(R.id.speaker_name));
        back();
        assertEquals("Kontejneri i orkestracija", text(R.id.header_title));
    }

    @Test
    public void speakersListSortedByFirstNameOpensSpeakerDetails() {
        // Launches afresh so the list starts at the top.
        activity = launch();
        // Drawer row 2 is the speakers list.
        RecyclerView list = drawer(2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view first, because findViewByPosition has a view
            // only for laid-out rows.
            list.scrollToPosition(i);
            idle();
            names.add(text(list.getLayoutManager().findViewByPosition(i), R.id.speaker_row_name));
        }
        // The order is by first name: A, B, D, G, V, Z.
        assertEquals(Arrays.asList("Ana Oblakovic", "Bojan Tabelic", "Dragana Izvestic", "Goran Klasteric",
                "Vesna Mrezic", "Zoran Tipovic"), names);
        // Scrolling back to the top makes child 1 position 1 again, for the company check and the
        // tap below.
        list.scrollToPosition(0);
        idle();
        assertEquals("Podatak d.o.o.", text(list.getChildAt(1), R.id.speaker_row_company));

        tapRow(list, 1);
        assertTrue(current() instanceof SpeakerDetailsFragment);
        assertEquals("Bojan Tabelic", text(R.id.speaker_name));
        // 0xFF009688 is the Data track colour, which ScheduleTest also checks as #009688 on the
        // track filter.
        assertEquals(Arrays.asList("Modern data warehouse", "Masinsko ucenje bez doktorata"), lectures(0xFF009688));
        back();
        // Back returns to the speakers list with its first row on screen.
        assertEquals("Ana Oblakovic", text(R.id.speaker_row_name));
    }

    @Test
    public void favouritesListMarkedSessionsOrNothingHere() {
        activity = launch();
        // Drawer row 3 is favourites; with nothing marked, only the nothing_here view is shown.
        drawer(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing_here).getVisibility());
        // Row 0 goes home; the returned list is not needed.
        drawer(0);
        openSession("Serverless od nule");
        activity.findViewById(R.id.favourite).performClick();
        // Reopening favourites rebuilds the list from the stored flags, so the newly marked
        // session appears.
        RecyclerView list = drawer(3);
        assertEquals(View.GONE, activity.findViewById(R.id.nothing_here).getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals("Serverless od nule", text(list.getChildAt(0), R.id.speaker_title));

        // Unmarks the same session from its own details, reached this time from the favourites
        // list.
        list.getChildAt(0).findViewById(R.id.item_frame).performClick();
        idle();
        activity.findViewById(R.id.favourite).performClick();
        // The rebuilt list is empty again, so nothing_here returns.
        drawer(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing_here).getVisibility());
    }

    @Test
    public void venueMapShowsItsImage() {
        activity = launch();
        // Row 5 is the map, which has no navigation_item_recyclerView, so the returned list is
        // ignored.
        drawer(5);
        assertTrue(current() instanceof MapFragment);
        // The map fragment's root view is itself the ImageView.
        ImageView map = (ImageView) current().getView();
        assertEquals(View.VISIBLE, map.getVisibility());
        assertNotNull(map.getDrawable());
    }

    private String text(int id) {
        // Searches the whole window, so the id may belong to any fragment or layout on screen.
        return text(activity.getWindow().getDecorView(), id);
    }

    private Fragment current() {
        // The fragment currently in the root_layout container, which is where every screen here is
        // placed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    private void back() {
        activity.onBackPressed();
        // Idles after back so the popped transaction has run before the next assertion.
        idle();
    }

    /** Launches, pages home to 10:30 and opens session 4, the one with two speakers. */
    private void openSessionAt1030() {
        // Pager page 1 is the 10:30 slot; page 0 is 9:00.
        activity = launch();
        ((PagerContainer) activity.findViewById(R.id.pager_container)).getViewPager().setCurrentItem(1);
        // The selected time changes only after the page change has been handled, so it is polled
        // rather than read once.
        waitFor(() -> "10:30".equals(text(R.id.selected_time)));
        openSession("Kontejneri i orkestracija");
    }

    /** Taps the home row with this title and waits for its details. */
    private void openSession(String title) {
        // Only rows that are laid out are searched, so a title scrolled off screen is not found
        // and the assertion below fails. Every matching row is clicked, with no break.
        RecyclerView rows = activity.findViewById(R.id.home_recyclerView);
        // Idles first so the rows exist before they are counted.
        idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(text(row, R.id.speaker_title))) {
                row.findViewById(R.id.item_frame).performClick();
            }
        }
        idle();
        assertTrue(current() instanceof LectureDetailsFragment);
        assertEquals(title, text(R.id.header_title));
    }

    /** The lecture buttons' titles, each checked to have this background colour. */
    private List<String> lectures(int colour) {
        // Every button is checked; the cast throws ClassCastException if a background is not a
        // plain colour drawable.
        ViewGroup holder = activity.findViewById(R.id.lecture_holder);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            Button button = (Button) holder.getChildAt(i);
            assertEquals(colour, ((ColorDrawable) button.getBackground()).getColor());
            titles.add(button.getText().toString());
        }
        return titles;
    }

    /** Taps a drawer row and returns the list the screen then shows, if it has one. */
    private RecyclerView drawer(int position) {
        // Drawer rows, as ScheduleTest lists them: 0 home, 1 schedule, 2 speakers, 3 favourites, 4
        // polls, 5 map.
        tapRow(activity.findViewById(R.id.navigation_recyclerView), position);
        // Null for screens without this list, such as the map.
        return activity.findViewById(R.id.navigation_item_recyclerView);
    }
}
