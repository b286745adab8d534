/*
 * Drives the profile log-in and the polls screen of the main activity. The profile tests build
 * ProfileActivity from the intent the toolbar action records, type a code, and check the screen,
 * the toast and the shared preferences. The toolbar icon is identified by the drawable resource it
 * was created from. The poll tests store a log-in code, open the poll fragment from drawer row 4,
 * and choose spinner answers. They then wait for the back end to record a vote and check its JSON
 * body field by field.
 */
package rs.microsoft.sinergija16;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import rs.microsoft.sinergija16.activities.MainActivity;
import rs.microsoft.sinergija16.activities.ProfileActivity;
import rs.microsoft.sinergija16.utils.AppSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 (profile and log-in) and 9 (polls). */
public class PollProfileTest extends AppTestSupport {

    /** Taps the toolbar's profile action and starts the activity it asks for. */
    private static ProfileActivity openProfile(MainActivity main) {
        // performIdentifierAction is true only if the action was handled. Robolectric records
        // started activities rather than launching them, so the recorded intent is used to build
        // ProfileActivity.
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_profile, 0));
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private static int profileIcon(MainActivity main) {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(toolbar.getMenu().findItem(R.id.action_profile).getIcon()).getCreatedFromResId();
    }

    private static void logIn(ProfileActivity profile, String code) {
        ((TextView) profile.findViewById(R.id.login_code)).setText(code);
        // Sends whatever the code field holds, including an empty string.
        profile.findViewById(R.id.login_button).performClick();
    }

    private static String pref(String key) {
        // "NULL" is returned for an absent key, which is how the tests tell that nothing was
        // saved.
        return AppSharedPreferences.getSharedPrefs(RuntimeEnvironment.getApplication(), key, "NULL");
    }

    private static View openPolls(MainActivity main) {
        tapRow((RecyclerView) main.findViewById(R.id.navigation_recyclerView), 4);
        return main.getSupportFragmentManager().findFragmentByTag("PollFragment").getView();
    }

    private static List<String> rowTexts(View poll, int listId) {
        RecyclerView list = (RecyclerView) poll.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only laid-out rows are read, and each row contributes its first text.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(texts(list.getChildAt(i)).get(0));
        }
        return texts;
    }

    /** Picks answer {@code answer} (1-based; 0 is "izaberi") on every question's spinner. */
    private static void answerAll(View poll, int answer) {
        RecyclerView questions = (RecyclerView) poll.findViewById(R.id.question_recycler_view);
        // Only rows that are laid out get an answer.
        for (int i = 0; i < questions.getChildCount(); i++) {
            ((Spinner) questions.getChildAt(i).findViewById(R.id.spinner)).setSelection(answer);
        }
        // Spinner selection callbacks are posted, so idling lets them record the answers before
        // sending.
        idle();
    }

    private static JsonObject sendAndAwaitVote(View poll) {
        // The vote count before sending; the new vote is the one appended at that index.
        final int before = backend.votes().size();
        poll.findViewById(R.id.send_poll).performClick();
        waitFor(() -> backend.votes().size() > before);
        return backend.votes().get(before);
    }

    @Test
    public void profileLogInShowsUserAndTurnsToolbarIcon() {
        MainActivity main = launch();
        assertEquals(R.drawable.user, profileIcon(main));
        // Pauses main by hand, so the callActivityOnResume below makes a real pause and resume
        // pair, which is when the icon is expected to change.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        final ProfileActivity profile = openProfile(main);
        logIn(profile, "AB12CD");
        // The log-in answer comes from the back end, so the profile panel is polled.
        waitFor(() -> profile.findViewById(R.id.profile_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.login_form).getVisibility());
        assertTrue(texts(profile.findViewById(R.id.profile_info))
                .containsAll(Arrays.asList("Petar Posetilac", "Primer d.o.o.", "Poeni: 10")));
        // The code is saved under PASSWORD_PREFERENCE and the returned name under USER_PREFERENCE.
        assertEquals("AB12CD", pref("PASSWORD_PREFERENCE"));
        assertEquals("Petar Posetilac", pref("USER_PREFERENCE"));

        profile.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        assertEquals(R.drawable.user_logged_in, profileIcon(main));
    }

    @Test
    public void profileRefusesEmptyAndUnknownCodes() {
        final ProfileActivity profile = openProfile(launch());
        logIn(profile, "");
        // An empty code is refused at once; an unknown code needs a back-end round trip, hence
        // waitFor below.
        assertEquals("Unesite kod.", ShadowToast.getTextOfLatestToast());
        logIn(profile, "ZZ99ZZ");
        waitFor(() -> "Pogresan kod.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, profile.findViewById(R.id.profile_info).getVisibility());
        // A refused code saves neither preference.
        assertEquals("NULL", pref("PASSWORD_PREFERENCE"));
        assertEquals("NULL", pref("USER_PREFERENCE"));
    }

    /** Wide enough for all four poll rows to show side by side. */
    @Test
    @Config(qualifiers = "w800dp-h600dp")
    public void pollsListUserPollsRefuseUnansweredAndSendVotes() {
        // Storing a code directly makes the polls act as logged in without the profile screen.
        AppSharedPreferences.saveToSharedPrefs(RuntimeEnvironment.getApplication(), "PASSWORD_PREFERENCE", "AB12CD");
        // Holds the session questions for 500 ms, so they arrive after the conference questions.
        backend.delay("/sessionPollQuestions", 500);
        final View poll = openPolls(launch());
        // Waits for all four poll rows and for nothing_here to be hidden.
        waitFor(() -> rowTexts(poll, R.id.horizontal_recycler_view).size() == 4
                && poll.findViewById(R.id.nothing_here).getVisibility() == View.GONE);
        // The conference row is highlighted, so its questions show though the session's came last.
        assertEquals(Arrays.asList("Kako ocenjujete konferenciju?", "Da li biste dosli ponovo?"),
                rowTexts(poll, R.id.question_recycler_view));
        assertEquals(Arrays.asList("Conference Question", "Serverless od nule", "Kontejneri i orkestracija",
                "Masinsko ucenje bez doktorata"), rowTexts(poll, R.id.horizontal_recycler_view));
        RecyclerView polls = (RecyclerView) poll.findViewById(R.id.horizontal_recycler_view);

        // The conference poll: its questions, each on "izaberi" first.
        tapRow(polls, 0);
        // Tapping row 0 reloads the question list, so it is polled.
        waitFor(() -> rowTexts(poll, R.id.question_recycler_view)
                .equals(Arrays.asList("Kako ocenjujete konferenciju?", "Da li biste dosli ponovo?")));
        // "izaberi" is each spinner's placeholder at position 0.
        assertTrue(texts(poll.findViewById(R.id.question_recycler_view)).contains("izaberi"));
        poll.findViewById(R.id.send_poll).performClick();
        // A placeholder answer blocks sending with this toast, and no vote reaches the back end.
        assertEquals("Niste dali odgovor na neko pitanje.", ShadowToast.getTextOfLatestToast());

        // Position 2 on each spinner is sent as "2" for C1 and "Ne" for C2.
        answerAll(poll, 2);
        JsonObject vote = sendAndAwaitVote(poll);
        assertEquals("Hvala vam sto te popunili anketu.", ShadowToast.getTextOfLatestToast());
        assertEquals("AB12CD", vote.get("UserToken").getAsString());
        // A conference vote carries no SessionId at all.
        assertFalse(vote.has("SessionId"));
        assertEquals("[{\"Code\":\"C1\",\"Answer\":\"2\"},{\"Code\":\"C2\",\"Answer\":\"Ne\"}]",
                vote.get("Answers").toString());

        // A session poll: the session questions, sent with that session's id.
        tapRow(polls, 2);
        // Row 2 is "Kontejneri i orkestracija", session 4, whose own questions load.
        waitFor(() -> rowTexts(poll, R.id.question_recycler_view)
                .equals(Arrays.asList("Kako ocenjujete predavanje?", "Da li je predavac bio jasan?")));
        answerAll(poll, 3);
        // Tapping the selected row again rebinds the question rows, yet the answers still go out
        // below.
        tapRow(polls, 2); // rebinds the question rows, which keep their answers
        vote = sendAndAwaitVote(poll);
        assertEquals("AB12CD", vote.get("UserToken").getAsString());
        assertEquals(4, vote.get("SessionId").getAsInt());
        // Position 3 is sent as "3" for S1 and "Ne" for S2.
        assertEquals("[{\"Code\":\"S1\",\"Answer\":\"3\"},{\"Code\":\"S2\",\"Answer\":\"Ne\"}]",
                vote.get("Answers").toString());
    }

    @Test
    public void pollsWithoutLogInHaveNoSend() {
        // No code is stored, so the user is not logged in.
        View poll = openPolls(launch());
        idle();
        // Without a log-in, the send button is hidden rather than refusing with a toast.
        assertEquals(View.GONE, poll.findViewById(R.id.send_poll).getVisibility());
    }
}
