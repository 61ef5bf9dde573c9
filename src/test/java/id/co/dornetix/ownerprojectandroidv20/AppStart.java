package id.co.dornetix.ownerprojectandroidv20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the host's part. Launches the manifest's launcher activity under Robolectric
 * against the backend stand-in, follows each activity it starts, prints every screen's class and
 * visible texts and saves a PNG of it under target/screens/. With -Dstart.user and
 * -Dstart.password it types them into the login screen and presses the login button, as a user
 * would, and goes on past the payment-route chooser with LANJUTKAN. Run only on demand (surefire
 * excludes it from the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    private int screen;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(launch);
        boolean loggedIn = false;
        for (int i = 0; i < 8; i++) {
            Intent next = nextActivity(activity, 4000);
            show(activity);
            if (next == null && !loggedIn && System.getProperty("start.user") != null
                    && activity.findViewById(R.id.bLogin) != null) {
                loggedIn = true;
                ((EditText) activity.findViewById(R.id.etUserName)).setText(System.getProperty("start.user"));
                ((EditText) activity.findViewById(R.id.etPassword)).setText(System.getProperty("start.password", ""));
                activity.findViewById(R.id.bLogin).performClick();
                next = nextActivity(activity, 6000);
                show(activity);
                if (next == null) {
                    for (Dialog d : ShadowDialog.getShownDialogs()) {
                        if (d.isShowing() && d.findViewById(android.R.id.button1) != null) {
                            d.findViewById(android.R.id.button1).performClick();
                        }
                    }
                    next = nextActivity(activity, 6000);
                }
            }
            if (next == null && loggedIn && activity.findViewById(R.id.btnLanjutkanChoose) != null) {
                // The payment-route chooser: go on with the stored route, as the user taps LANJUTKAN.
                activity.findViewById(R.id.btnLanjutkanChoose).performClick();
                next = nextActivity(activity, 4000);
            }
            if (next == null) break;
            activity = start(next);
        }
        System.out.println("== start finished on " + activity.getClass().getName());
    }

    /** Runs the main looper for up to ms milliseconds, until the activity starts another one. */
    private static Intent nextActivity(Activity from, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        screen++;
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + screen + ": " + activity.getClass().getName());
        // Pictures arrive after the screen's data (Picasso hands them on after a delay on the looper's
        // clock): let the clock run for a moment before the screen is drawn.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        for (String t : texts(activity.getWindow().getDecorView())) System.out.println("   " + t);
        save(activity.getWindow().getDecorView(), screen + "-" + name);
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            n++;
            System.out.println("   -- dialog " + n);
            for (String t : texts(d.getWindow().getDecorView())) System.out.println("      " + t);
            save(d.getWindow().getDecorView(), screen + "-" + name + "-dialog" + n);
        }
    }

    private static void save(View root, String name) throws Exception {
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [saved " + file.getAbsolutePath() + "]");
    }
}
