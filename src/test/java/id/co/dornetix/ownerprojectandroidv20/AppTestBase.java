package id.co.dornetix.ownerprojectandroidv20;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;
import backend.HostRouting;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;

/**
 * Starts the backend stand-in on a free port for each test, points the app at it through the
 * backend.url setting, and offers the waits and look-ups the screen tests share.
 */
public abstract class AppTestBase {

    protected static final long WAIT_MS = 15000;
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.baseUrl());
        HostRouting.install();
        // Android creates the providers the libraries' manifests declare at start; Robolectric does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.overthecounter.com.squareup.picasso");
        // Picasso keeps one instance per process, whose dispatcher thread ends with the test that made it.
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @org.junit.After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Runs the main looper until the condition holds; Volley answers arrive on it from its own threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A pull-to-refresh: the list's refresh listener runs as when the user pulls it down. */
    protected static void pull(SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForNextActivity(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Waits for a dialog whose texts contain the given text and returns it. */
    protected static Dialog waitForDialog(String text) {
        final Dialog[] found = new Dialog[1];
        waitUntil("a dialog showing \"" + text + "\"", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && String.join("\n", texts(d.getWindow().getDecorView())).contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts of the visible TextViews (buttons and fields included) under a view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Clicks the visible view under the dialog whose text is exactly the given one. */
    protected static void click(Dialog dialog, String text) {
        View v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) fail("no \"" + text + "\" in the dialog");
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the stand-in has had no request for a second: the answers in flight have reached the screen. */
    protected void waitForSettled() {
        long[] last = {backend.requestLog().size(), System.currentTimeMillis()};
        waitUntil("the screen to settle", () -> {
            if (backend.requestLog().size() != last[0]) {
                last[0] = backend.requestLog().size();
                last[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - last[1] > 1000;
        });
    }

    protected static String screenText(Activity a) {
        return String.join("\n", texts(a.getWindow().getDecorView()));
    }

    /** Logs in on the Login screen as a user would, accepts the notice and returns the screen Login opens. */
    protected static Intent logIn(String userName, String password) {
        Login login = start(Login.class);
        type(login, userName, password);
        login.findViewById(R.id.bLogin).performClick();
        click(waitForDialog("akun ini akan di log out secara otomatis"), "OK");
        return waitForNextActivity(login);
    }

    protected static void type(Login login, String userName, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
    }

    private static final List<Intent> started = new ArrayList<>();

    /**
     * Waits until some screen starts an activity the test accepts and returns its intent. Other
     * starts seen meanwhile (popups opening on their own) are kept for later calls, so the order in
     * which screens start things does not matter.
     */
    protected static Intent waitForStarted(String what, Predicate<Intent> test) {
        final Intent[] found = new Intent[1];
        waitUntil(what + " to be started", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            for (Intent i : started) {
                if (test.test(i)) {
                    found[0] = i;
                    started.remove(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static Intent waitForStarted(Class<? extends Activity> cls) {
        return waitForStarted(cls.getSimpleName(), i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
    }

    @Before
    public void forgetStarted() {
        started.clear();
    }
}
