package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import backend.ConferenceBackend;
import rs.microsoft.sinergija16.R;
import rs.microsoft.sinergija16.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's launcher (the README's start command): starts the stand-in back end,
 * launches MainActivity in Robolectric, waits until the agenda has downloaded, writes a picture of
 * the screen to target/screen.png (drawn where Robolectric has native graphics: the pom turns it on
 * for this class on x86_64), prints the texts that show and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConferenceBackend backend = new ConferenceBackend(Paths.get("stubs/backend/conference.json"));
        backend.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            long end = System.currentTimeMillis() + 20000;
            RecyclerView list;
            do {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                list = (RecyclerView) activity.findViewById(R.id.home_recyclerView);
            } while ((list == null || list.getChildCount() == 0) && System.currentTimeMillis() < end);
            // Three seconds of real time for the pictures to arrive, then the splash's delay.
            for (long stop = System.currentTimeMillis() + 3000; System.currentTimeMillis() < stop; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/screen.png; texts that show:");
            print(screen);
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
