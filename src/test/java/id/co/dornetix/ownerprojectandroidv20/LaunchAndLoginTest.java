/*
 * Drives the app's start-up and login flows under Robolectric against the test backend, whose
 * state and request log the assertions read. Each test starts either from the launcher intent or
 * from the Login activity and acts through helpers inherited from AppTestBase. It then checks
 * which activity was started next, what UserLocalStore, LoginLocalStore or SharedPrefTokenFireBase
 * hold, and which requests the backend received. Tests that need a stored login log in first, and
 * the local stores carry that login into the later launch. Any change to backend or stored state
 * has to happen before launch(), so that LoadingActivity reads the changed values.
 */
package id.co.dornetix.ownerprojectandroidv20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.activity.LoadingActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.model.LoginLocalStore;
import id.co.dornetix.ownerprojectandroidv20.model.SharedPrefTokenFireBase;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/** The start's jobs: launch routing from LoadingActivity and logging in on the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest extends AppTestBase {

    /**
     * The Robolectric application is the Context for every local store and for the package manager
     * lookups below.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does and returns the screen LoadingActivity routes to. */
    private static Intent launch() {
        // Taking the intent from the package manager, rather than naming LoadingActivity, lets the
        // assertion below check that the manifest's launcher entry really is LoadingActivity.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        // start returns the launched LoadingActivity, and waitForNextActivity returns the intent
        // that it fires; that intent's component names the screen it routed to.
        return waitForNextActivity(start(launcher));
    }

    @Test
    public void freshInstallReachesLogin() {
        // Nothing is stored yet, so routing must end on Login.
        assertEquals(Login.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void rightPasswordOpensHomeAndStoresUser() {
        logInHome("budisantoso", "sehat2024");
        // Two separate UserLocalStore instances read the same stored data, so the login must have
        // been persisted and not just kept in memory.
        User user = new UserLocalStore(app()).getLoggedInUser();
        assertTrue(new UserLocalStore(app()).getUserLoggedIn());
        assertEquals("budisantoso", user.userName);
        assertEquals(7, user.roleID);
    }

    @Test
    public void storedOwnerWithRecentLoginReachesHome() {
        // The login stored by logInHome is what makes the second start go straight to the home
        // screen instead of Login.
        logInHome("budisantoso", "sehat2024");
        assertEquals(HomeActivtyV3.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedOwnerAsksForThePopupWithTheOutletsCurrentIntegraStatus() {
        logIn("sitiaminah", "medika2024");
        // The login's own requests finish first, so the maintenancepopup request sent at launch is
        // the one that sees the changed status.
        waitForSettled();
        // Outlet 10249 gets both flags set to false; the popup request sent at launch must then
        // carry isintegrayn=N.
        backend.state().setIntegraStatus("10249", false, false);
        launch();
        List<String> popups = backend.requestLog().stream()
                .filter(r -> r.contains("maintenancepopup")).collect(Collectors.toList());
        // Only the newest maintenancepopup request is checked, because the login may already have
        // sent one. The whole list is the failure message.
        assertTrue(popups.toString(), popups.get(popups.size() - 1).contains("isintegrayn=N"));
    }

    @Test
    public void homeStartRegistersTheInstallationsDeviceToken() {
        assertEquals(Login.class.getName(), launch().getComponent().getClassName());
        // logIn returns the intent the Login screen fired, and start opens that home screen so its
        // start-up code actually runs.
        start(logIn("budisantoso", "sehat2024"));
        String token = SharedPrefTokenFireBase.getInstance(app()).getDeviceToken();
        assertNotNull(token);
        int userId = new UserLocalStore(app()).getLoggedInUser().userID;
        // Polls the backend until it has stored this device token against the logged-in user's id.
        waitUntil("the token registered", () -> token.equals(backend.state().deviceToken(userId)));
        // A later start registers the same token again.
        start(launch());
        waitForSettled();
        List<String> registered = backend.requestLog().stream()
                .filter(r -> r.contains("RegisterTokenOwner.php")).collect(Collectors.toList());
        // Exactly two registrations are expected, one per home start, and both must carry the same
        // token; the stored token must stay unchanged.
        assertEquals(2, registered.size());
        assertTrue(registered.stream().allMatch(r -> r.contains(token)));
        assertEquals(token, backend.state().deviceToken(userId));
        assertFalse(ShadowToast.showedToast("Token Not Generated"));
    }

    @Test
    public void loginOlderThanThreeDaysAsksToLogInAgain() {
        logInHome("budisantoso", "sehat2024");
        UserLocalStore store = new UserLocalStore(app());
        User u = store.getLoggedInUser();
        // Builds the date in the same "dd MMMM yyyy" default-locale text form, four days (4 ×
        // 86,400,000 ms) back, which is past the three-day limit named in the dialog.
        String fourDaysAgo = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 4L * 86400000L));
        // Rebuilds the stored user from its own fields with the date argument replaced, so the
        // next launch sees an old login.
        store.storeUserData(new User(u.fullName, u.roleID, u.userID, u.outletID, u.userName, false, false,
                u.status_kredivo, u.dornetixDivID, u.ptID, u.projectID, fourDaysAgo));

        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The LoadingActivity is kept so that, after the dialog, waitForNextActivity can report
        // where it routed.
        Activity loading = start(launcher);
        Dialog dialog = waitForDialog("Tidak ada aktivitas di apps ini selama 3 hari");
        assertTrue(String.join(" ", texts(dialog.getWindow().getDecorView())).contains("Login Ulang"));
        // Confirming the inactivity dialog must both route to Login and clear the logged-in flag.
        click(dialog, "OK");
        assertEquals(Login.class.getName(), waitForNextActivity(loading).getComponent().getClassName());
        assertFalse(store.getUserLoggedIn());
    }

    @Test
    public void deactivatedAccountIsLoggedOutToLogin() {
        logInHome("anditutup", "husada2024");
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity loading = start(launcher);
        // For this account, the next launch shows a dialog with a YA button; confirming it must
        // log the user out.
        click(waitForDialog("YA"), "YA");
        assertEquals(Login.class.getName(), waitForNextActivity(loading).getComponent().getClassName());
        assertFalse(new UserLocalStore(app()).getUserLoggedIn());
    }

    @Test
    public void wrongPasswordShowsFailureAndCountsIt() {
        Login login = start(Login.class);
        type(login, "budisantoso", "salah123");
        login.findViewById(R.id.bLogin).performClick();
        click(waitForDialog("Incorrect user details"), "Ok");
        // A single rejected attempt leaves a count of 1 in LoginLocalStore and no stored login.
        assertEquals(1, new LoginLocalStore(app()).getCountLoginAttempt());
        assertFalse(new UserLocalStore(app()).getUserLoggedIn());
    }

    @Test
    public void fiveFailuresLockLoginWithoutRequest() {
        Login login = start(Login.class);
        type(login, "budisantoso", "salah123");
        for (int i = 1; i <= 5; i++) {
            login.findViewById(R.id.bLogin).performClick();
            click(waitForDialog("Incorrect user details"), "Ok");
        }
        // The request count is taken after the fifth failure. If it is unchanged after the sixth
        // attempt, the lock was applied on the device without calling the backend, even though the
        // password is correct.
        int requests = backend.requestLog().size();
        type(login, "budisantoso", "sehat2024");
        login.findViewById(R.id.bLogin).performClick();
        waitForDialog("Anda telah gagal login sebanyak 5x. Mohon login kembali 24 jam kemudian.");
        assertEquals(requests, backend.requestLog().size());
        assertFalse(new UserLocalStore(app()).getUserLoggedIn());
    }

    /** Logs in on the Login screen (AppTestBase.logIn) and checks HomeActivtyV3 opens. */
    private static void logInHome(String userName, String password) {
        // logIn returns the intent the Login screen started; its class must be the V3 home screen.
        assertEquals(HomeActivtyV3.class.getName(), logIn(userName, password).getComponent().getClassName());
    }
}
