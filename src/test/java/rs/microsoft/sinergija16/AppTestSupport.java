package rs.microsoft.sinergija16;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.ConferenceBackend;
import io.realm.Realm;
import rs.microsoft.sinergija16.activities.MainActivity;
import rs.microsoft.sinergija16.beans.Sessions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in back end for a test class and runs the app the way a user does: launched as
 * MainActivity, waited on until the main looper has delivered what the network brought.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static ConferenceBackend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = new ConferenceBackend(Paths.get("stubs/backend/conference.json"));
            backend.start();
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** Launches MainActivity and waits until the agenda is stored and home shows. */
    protected MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT") != null
                && activity.findViewById(R.id.home_recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.home_recyclerView)).getChildCount() > 0);
        return activity;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real tap (down, up) at the centre of a row, as the list's touch listener needs. */
    protected static void tapRow(RecyclerView list, int position) {
        idle();
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of view id in each row of home's session list, top to bottom. */
    protected static List<String> column(Activity a, int id) {
        idle();
        RecyclerView list = a.findViewById(R.id.home_recyclerView);
        List<String> column = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            column.add(text(list.getChildAt(i), id));
        }
        return column;
    }

    protected static Sessions storedSession(int id) {
        return Realm.getDefaultInstance().where(Sessions.class).equalTo("id", id).findFirst();
    }

    /** Every text shown in the view tree, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
