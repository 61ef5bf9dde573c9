/*
 * Startup screen that decides where a launched user goes next. onCreate starts getLatestVersion,
 * which either shows an update dialog or checks how long ago the user last logged in. A recent,
 * logged-in session then leads to checkStatusIntegra and checkRole. The role either opens a
 * role-specific screen or leads to checkMaintancePopUp, which opens
 * ChoosePaymentDistributorActivity or shows a popup whose OK button picks the next screen. All
 * steps share static fields: context must be set before the first request, and userLocalStore is
 * only created inside getLatestVersion or the update dialog, before any role or integra request
 * reads it. Failed requests go to VolleyErrorHelper, and onInternetError reruns the stage recorded
 * in check.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.VolleyErrorHelper;
import id.co.dornetix.ownerprojectandroidv20.model.CheckInternetView;
import id.co.dornetix.ownerprojectandroidv20.model.PaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.PelapakInternalActivity;
import id.co.dornetix.ownerprojectandroidv20.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request callback is a static method or lambda that reaches the screen through the static
 * context and view fields, so those fields must point at the current instance.
 */
public class LoadingActivity extends AppCompatActivity implements CheckInternetView {

    /**
     * Holds the running activity. It is cast back to LoadingActivity or Activity to set check,
     * build dialogs, start intents and close the screen.
     */
    static Context context;
    /**
     * Session user read from userLocalStore. Its outletID, userID, roleID and status_outlet feed
     * the request URLs and the role comparison.
     */
    static User currUser;
    /**
     * Created in the up-to-date branch of getLatestVersion or in the update dialog's "later"
     * handler. checkRole, checkStatusIntegra and the OK button all need it to exist.
     */
    static UserLocalStore userLocalStore;
    /**
     * Fetched first by getLatestVersion. Its data object decides between the update dialog, Login,
     * or the session checks.
     */
    static String urlLatestVer = "https://api.b2b-portal.example/b2b-app/v1/master/getlatestversionapp?appname=OTC&currappversion=V3.06.11";

    //Durasi Loading
    static int SPLASH_DISPLAY_LENGTH;

    // PopUp Maintance
    static String urlPopUp = "https://api.b2b-portal.example/b2b-app/v1/master/maintenancepopup?appname=OTC";
    /**
     * Launch extras captured in onCreate, forwarded to HomeActivtyV3,
     * ChoosePaymentDistributorActivity and the error helper.
     */
    static Bundle extras;
    /**
     * tJudul, tIsi, tForceKlik and tApotekOnline are filled by the maintenance response and read
     * by the OK button. Before any response they are empty, so a tap then takes the final, delayed
     * branch.
     */
    static String tJudul= "";
    static String tIsi="";
    static String tForceKlik="";
    static String tApotekOnline = "";
    /**
     * Assigned in onCreate so the static request callbacks can update the on-screen popup.
     */
    static TextView tvJudul, tvIsi, tvOKE, tvOKError;
    static CardView cvPopup;
    static ProgressBar pgBar;
    /**
     * Records which request last started: 1 for the version check, 2 for the role check. It stays
     * 0 until getLatestVersion sets it, and onInternetError does nothing while it is 0.
     */
    int check;
    static long differenceInMillis, differenceInDays;
    /**
     * Set only by checkRole's fallback role branch, so an integra response leads to the
     * maintenance popup only when that branch asked for it.
     */
    static boolean popUpAfterIntegra;
    /**
     * Lazily built once by getRequestQueue and shared by every request on this screen.
     */
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_loading);
        setStatusBarGradiant(LoadingActivity.this);

        // Must be set before getLatestVersion, because the request queue and every dialog and
        // intent below are built from this static context.
        context = this;
        popUpAfterIntegra = false;
        tvJudul = (TextView)findViewById(R.id.tvJudul);
        tvIsi = (TextView)findViewById(R.id.tvText);
        tvOKE = (TextView)findViewById(R.id.tvOk);
        tvOKError = (TextView)findViewById(R.id.tvOkError);
        cvPopup = (CardView)findViewById(R.id.cvPopup);
        pgBar = (ProgressBar)findViewById(R.id.pgBar);



        extras = getIntent().getExtras();
        // Started before the click listeners are attached. Its response arrives later on the main
        // thread, after onCreate has finished.
        getLatestVersion(extras);

        // OK button of the maintenance popup. It disables itself and shows the progress bar so
        // repeated taps cannot start the next screen twice.
        tvOKE.setOnClickListener(v -> {
            try {
                tvOKE.setEnabled(false);
                tvOKE.setTextColor(getResources().getColor(R.color.gray_pekat));
                pgBar.setVisibility(View.VISIBLE);
                // Both flags "Y": record the warning in the store and go straight to
                // RunningOrderMenuActivity. Force "Y" alone closes every activity of the task.
                // Anything else opens ChoosePaymentDistributorActivity after SPLASH_DISPLAY_LENGTH
                // with the original launch extras.
                if(tApotekOnline.equalsIgnoreCase("Y") && tForceKlik.equalsIgnoreCase("Y")){
                    userLocalStore.setStoreWarningPopUp("Y");
                    Intent intent = new Intent(this, RunningOrderMenuActivity.class);
                    finish();
                    startActivity(intent);
                } else if(tForceKlik.equalsIgnoreCase("Y")){
                    finishAffinity();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent mainIntent2 = new Intent(LoadingActivity.this, ChoosePaymentDistributorActivity.class);
                            mainIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mainIntent2.putExtra("EXTRAS", getIntent().getExtras());
                            mainIntent2.putExtra("PREV_PAGE", "Loading Activity");
                            finish();
                            startActivity(mainIntent2);
                        }
                    }, SPLASH_DISPLAY_LENGTH);
                }
            } catch (Exception e){

            }
        });

        // Closes every activity in the task via finishAffinity.
        tvOKError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });

    }

    /**
     * Built from the application context, so the queue does not hold this activity. Requires
     * context to be set first.
     */
    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Runs after either outcome of checkStatusIntegra. Clearing the flag before continuing means
     * that if two integra responses arrive, only the first one after checkRole set the flag
     * requests the popup. The user is re-read from the store so checkMaintancePopUp sees the flags
     * just stored.
     */
    private static void continueToPopUp() {
        if (popUpAfterIntegra) {
            popUpAfterIntegra = false;
            currUser = userLocalStore.getLoggedInUser();
            checkMaintancePopUp(extras);
        }
    }

    /**
     * Refreshes the stored integra flags for currUser's outlet. A missing field or a network
     * failure stores false for both flags, so continueToPopUp always runs afterwards.
     */
    private static void checkStatusIntegra() {
        String urlCekIsDiIntegra = "https://api.cfu.b2b-portal.example/bridging-integra/data?type=checkstatus&outletid=" + currUser.outletID + "&brandid=14367";
        JsonObjectRequest integra = new JsonObjectRequest(Request.Method.GET, urlCekIsDiIntegra, null,
                response -> {
                    JSONObject obj = null;
                    try {
                        obj = response.getJSONObject("data");
                        userLocalStore.storeFlagIntegraData(obj.getBoolean("status_integra"), obj.getBoolean("status_outlet"));
                    } catch (JSONException e) {
                        userLocalStore.storeFlagIntegraData(false, false);
                    }
                    continueToPopUp();
                },
                error -> {
                    userLocalStore.storeFlagIntegraData(false, false);
                    continueToPopUp();
                });
        RequestQueue reqFilter = getRequestQueue();
        reqFilter.add(integra);
    }

    /**
     * Requires currUser and userLocalStore. Kredivo data is stored first, whatever the rest of the
     * response says. Then "Expired" = "Yes" forces a re-login. RoleID "No" leaves this screen as
     * it is. ActiveYN "Y" routes by role, and "N" forces a re-login. Any other ActiveYN value, a
     * missing field leaves the screen unchanged; a network error offers to retry the role check.
     */
    private static void checkRole() {
        ((LoadingActivity) context).check = 2;
        String url = "https://api-apps.owner-app.example/AppB2B/V30611/selectRoleOwner.php" +"?"+"UserID="+currUser.userID;
        JsonObjectRequest roleCheck = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    String active, expired, statusKredivo;
                    // These defaults are what storeFlagKredivo receives when the response lacks
                    // the fields: not Kredivo and all three IDs 0.
                    Boolean isKredivo = false;
                    int DornetixDivisionID, PTID , ProjectID;

                    statusKredivo = "N";
                    DornetixDivisionID = 0;
                    PTID = 0;
                    ProjectID = 0;
                    try {
                        // Fields are read in order and the first missing one stops the rest. If
                        // "PTID" is absent, StatusKredivo and DornetixDivisionID keep their parsed
                        // values while PTID and ProjectID stay 0.
                        statusKredivo = response.getString("StatusKredivo");
                        DornetixDivisionID = response.getInt("DornetixDivisionID");
                        PTID = response.getInt("PTID");
                        ProjectID = response.getInt("ProjectID");
                    } catch (Exception ignored) {

                    }

                    // Case-insensitive, so "y" also marks the user as Kredivo.
                    if(statusKredivo.equalsIgnoreCase("Y")){
                        isKredivo = true;
                    }

                    userLocalStore.storeFlagKredivo(isKredivo, DornetixDivisionID, PTID, ProjectID);
                    try {

                        expired = response.getString("Expired");
                        if (expired.equals("Yes")) {
                            AlertDialog.Builder cartOtc = new AlertDialog.Builder(context);
                            cartOtc.setMessage("Silahkan Login ulang");
                            cartOtc.setCancelable(false);
                            cartOtc.setPositiveButton("YA", (dialog, which) -> {
                                userLocalStore.clearUserData();
                                Intent intent = new Intent(context, Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("PREV_PAGE", "Loading Activity");
                                context.startActivity(intent);
                                ActivityUtils.closeActivity((Activity)context);
                            });
                            AlertDialog alert11 = cartOtc.create();
                            try {
                                alert11.show();
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        } else {
                            // RoleID is first compared as text against "No", then read with
                            // getInt, which org.json also accepts when the value is a numeric
                            // string.
                            String checkRole = response.getString("RoleID");
                            if (checkRole.equals("No")) {
                                // No role assigned: stay on this screen
                            } else {
                                active = response.getString("ActiveYN");
                                if (active.equals("Y")) {
                                    // When the server role differs from the cached one, the stored
                                    // user is rebuilt with the new role. Name, IDs and user name
                                    // are kept, the new Kredivo data is added, both integra flags
                                    // start false, and the last-login date becomes today. currUser
                                    // itself keeps the old object.
                                    if (response.getInt("RoleID") != currUser.roleID) {
                                        int ID = response.getInt("RoleID");
                                        String name = currUser.fullName;
                                        int userId = currUser.userID;
                                        String outletId = currUser.outletID;
                                        String userName = currUser.userName;
                                        // Same "dd MMMM yyyy" pattern that getLatestVersion
                                        // parses, so the stored date can be read back on the next
                                        // launch.
                                        String nowDate = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(new Date());
                                        userLocalStore.clearUserData();
                                        userLocalStore.setUserLoggedIn(true);
                                        userLocalStore.storeUserData(new User(name, ID, userId, outletId, userName, false, false, isKredivo, DornetixDivisionID, PTID, ProjectID, nowDate));

                                    }

                                    // Role 6 resets the stored payment method to a default entry
                                    // and opens PelapakInternalActivity after
                                    // SPLASH_DISPLAY_LENGTH. Role 7 opens HomeActivtyV3 at once
                                    // with the launch extras.
                                    if(response.getInt("RoleID") == 6){
                                        Handler handler = new Handler();

                                        Runnable r = () -> {

                                            userLocalStore.storePaymentMethod(new PaymentMethod(-1, "DEFAULT", "", 0, 0.0f, 0));

                                            Intent intent = new Intent(context, PelapakInternalActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("PREV_PAGE", "Loading Activity");
                                            context.startActivity(intent);
                                            ActivityUtils.closeActivity((Activity)context);
                                        };

                                        handler.postDelayed(r, SPLASH_DISPLAY_LENGTH);
                                    } else if (response.getInt("RoleID") == 7){

                                        Intent intent = new Intent(context, HomeActivtyV3.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("EXTRAS", extras);
                                        intent.putExtra("PREV_PAGE", "Loading Activity");
                                        context.startActivity(intent);
                                        ActivityUtils.closeActivity((Activity)context);

                                    } else {
                                        // Any other active role refreshes the integra flags and
                                        // then asks for the maintenance popup. That response
                                        // decides whether this screen continues.
                                        popUpAfterIntegra = true;
                                        checkStatusIntegra();
                                    }


                                } else if (active.equals("N")) {
                                    // Inactive account: a non-cancelable dialog whose only button
                                    // clears the session and opens Login.
                                    AlertDialog.Builder cartOtc = new AlertDialog.Builder(context);
                                    cartOtc.setTitle(R.string.perhatian);
                                    cartOtc.setMessage("2131951989OTC2131951990");
                                    cartOtc.setCancelable(false);
                                    cartOtc.setPositiveButton("YA", (dialog, which) -> {
                                        userLocalStore.clearUserData();
                                        Intent intent = new Intent(context, Login.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("PREV_PAGE", "Loading Activity");
                                        context.startActivity(intent);
                                        ActivityUtils.closeActivity((Activity)context);
                                    });
                                    AlertDialog alert11 = cartOtc.create();
                                    try {
                                        alert11.show();
                                    } catch (Exception e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                            }
                        }
                    } catch (JSONException ignored) {

                    }
                },
                error -> VolleyErrorHelper.handleErrorLoading(context, error, "role", extras));
        RequestQueue reqFilter = getRequestQueue();
        reqFilter.add(roleCheck);
    }


    /**
     * Entry point of the startup chain, also rerun by onInternetError. Every field of data is
     * required, and a missing one falls into the outer catch, which opens Login.
     */
    public static void getLatestVersion(Bundle extras) {
        ((LoadingActivity) context).check = 1;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, urlLatestVer, null,
                response -> {
                    try {

                        JSONObject obj = response.getJSONObject("data");
                        String versionName, link, updateNotes, forceUpdateYN;
                        int versionId;
                        versionName = obj.getString("versionname");
                        link = obj.getString("link");
                        updateNotes = obj.getString("updatenotes");
                        forceUpdateYN = obj.getString("forceupdateyn");
                        versionId = obj.getInt("versionid");

                            // 30611 is the version id of this build
                            if(versionId > 30611 && forceUpdateYN.equalsIgnoreCase("Y")){
                                // Forced update: dialogListWarning shows no "later" button, so the
                                // user can only follow the update link.
                                dialogListWarning(updateNotes,forceUpdateYN,versionName,link);
                            }
                            else if(versionId > 30611 && forceUpdateYN.equalsIgnoreCase("N")){
                                // Optional update: the "later" button is shown and continues to
                                // checkRole for a logged-in user.
                                dialogListWarning(updateNotes,forceUpdateYN,versionName,link);
                            }else if(versionId > 30611){
                                // A newer version whose forceupdateyn is neither "Y" nor "N" skips
                                // the dialog and opens Login.
                                Intent intent = new Intent(context, Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                ActivityUtils.closeActivity((Activity)context);
                            } else {
                                userLocalStore = new UserLocalStore(context);
                                String nowDate = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(new Date());
                                // Both dates use the same pattern. A stored last-login value that
                                // does not parse throws inside the try below and sends the user to
                                // Login.
                                String lastLogin = userLocalStore.getLoggedInUser().getLastLogin();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                                AlertDialog alertDialog;
                                try {
                                    Date dateToday = simpleDateFormat.parse(nowDate);
                                    Date dateInDB = simpleDateFormat.parse(lastLogin);
                                    // Whole days between the two midnights. A last login four days
                                    // ago gives 4 × 86400000 ms / 86400000 = 4, which exceeds 3
                                    // and forces the re-login dialog. Math.abs makes a last-login
                                    // date in the future count the same way.
                                    differenceInMillis = Math.abs(dateToday.getTime() - dateInDB.getTime());
                                    differenceInDays = differenceInMillis / 86400000L;
                                    currUser = userLocalStore.getLoggedInUser();
                                    // Inclusive, so a last login exactly three days ago still
                                    // passes.
                                    if (differenceInDays <= 3L) {

                                        if (userLocalStore.getUserLoggedIn()) {
                                            currUser = userLocalStore.getLoggedInUser();
                                            // Both requests are queued back to back. The integra
                                            // flags refresh while the role is checked, and
                                            // continueToPopUp ignores this response unless
                                            // checkRole has already set popUpAfterIntegra.
                                            checkStatusIntegra();
                                            checkRole();
                                        } else {
                                            userLocalStore.clearUserData();
                                            Intent intent = new Intent(context, Login.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);
                                            ActivityUtils.closeActivity((Activity)context);
                                        }
                                    } else {
                                        // Sessions idle for more than three days must log in
                                        // again. The dialog cannot be dismissed without clearing
                                        // the user data.
                                        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
                                        dlg.setTitle("Login Ulang");
                                        dlg.setMessage("Tidak ada aktivitas di apps ini selama 3 hari, silahkan login ulang kembali.");
                                        dlg.setCancelable(false);
                                        dlg.setPositiveButton("OK", (dialog, which) -> {
                                            userLocalStore.clearUserData();
                                            Intent intent = new Intent(context, Login.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);
                                            ActivityUtils.closeActivity((Activity)context);
                                        });
                                        alertDialog = dlg.create();
                                        try {
                                            alertDialog.show();
                                        } catch (Exception e){

                                        }
                                    }
                                } catch (Exception e){
                                    Intent intent = new Intent(context, Login.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    ActivityUtils.closeActivity((Activity)context);
                                    return;
                                }

                            }
                    } catch (Exception e) {
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        ActivityUtils.closeActivity((Activity)context);
                        // Also hides the progress bar, which the inner catch does not touch.
                        pgBar.setVisibility(View.GONE);
                        return;
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Tagged "versionload" so the helper's retry path returns to this version check.
                VolleyErrorHelper.handleErrorLoading(context, error, "versionload", extras);

            }
        });
        RequestQueue reqFilter = getRequestQueue();
        reqFilter.add(req);
    }

    @Override
    public void onInternetError() {
        // Callback from CheckInternetView. It reruns the last started stage, using the current
        // intent's extras for the version check.
        if(check == 1) {
            getLatestVersion(getIntent().getExtras());
        } else if(check == 2){
            checkRole();
        }
    }

    /**
     * Turns on FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, without which setStatusBarColor has no effect.
     * The status bar is made transparent so the window's border drawable shows behind it.
     */
    public static void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        Drawable background = activity.getResources().getDrawable(R.drawable.border);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    /**
     * Needs currUser with status_outlet and outletID. The outlet's integra status is sent as "Y"
     * or "N".
     */
    public static void checkMaintancePopUp(Bundle bundle){
        String status = null;
        if(currUser.status_outlet){
            status = "Y";
        } else {
            status = "N";
        }
        String url = urlPopUp + "&" + "outletid=" + currUser.outletID + "&" + "isintegrayn=" +status;
        JsonObjectRequest maintance = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    JSONObject obj;
                    try {
                        // Stores the four popup fields in static state for the OK button before
                        // deciding what to show.
                        obj = response.getJSONObject("data");
                        tJudul = obj.getString("topic");
                        tIsi = obj.getString("message");
                        tForceKlik = obj.getString("forcekillyn");
                        tApotekOnline = obj.getString("intentapotekyn");

                        // With both flags "Y" the OK button is relabelled, because its listener
                        // will open the online pharmacy screen.
                        if(tForceKlik.equalsIgnoreCase("Y") && tApotekOnline.equalsIgnoreCase("Y")){
                            tvOKE.setText("Lanjut Ke Apotek Online");
                        }

                        // An empty topic means there is no maintenance notice, so the popup is
                        // skipped and the screen moves straight on with the given bundle.
                        if(tJudul.isEmpty()){

                            Intent intent = new Intent(context, ChoosePaymentDistributorActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("EXTRAS", bundle);
                            intent.putExtra("PREV_PAGE", "Loading Activity");
                            context.startActivity(intent);
                            ActivityUtils.closeActivity((Activity)context);

                        } else {
                            cvPopup.setVisibility(View.VISIBLE);
                            Spanned sanSoap = null;
                            // Legacy HTML mode renders tags in the server message as styled text
                            // in tvIsi.
                            sanSoap = HtmlCompat.fromHtml(tIsi, HtmlCompat.FROM_HTML_MODE_LEGACY);
                            tvIsi.setText(sanSoap);
                        }
                    } catch (Exception e){

                    }

                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Tagged "loading" so the helper's retry path returns to this popup check.
                VolleyErrorHelper.handleErrorLoading(context, error, "loading", bundle);
            }
        });
        // 180-second initial timeout, one retry and no backoff growth, longer than the defaults
        // used by the other requests here.
        maintance.setRetryPolicy(new DefaultRetryPolicy(180000,1,1.0f));
        RequestQueue reqFilter = getRequestQueue();
        reqFilter.add(maintance);
    }

    /**
     * Update prompt built on the maintenance layout. Its local TextViews shadow the static fields
     * of the same names, so the screen's own popup views are not changed.
     */
    public static void dialogListWarning(String mNotes, String mForceUpdate, String mVersionName, String mLink){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.pop_up_maintenance);
        final TextView tvJudul, tvIsi, tvNantiAja, tvUpdateSekarang;

        tvJudul = (TextView) dialog.findViewById(R.id.tvJudul);
        tvIsi = (TextView) dialog.findViewById(R.id.tvText);
        tvNantiAja = (TextView) dialog.findViewById(R.id.tvNanti);
        tvUpdateSekarang = (TextView) dialog.findViewById(R.id.tvOk);

        // The "later" button is only made visible for an optional update ("N").
        if(mForceUpdate.equalsIgnoreCase("N")){
            tvNantiAja.setVisibility(View.VISIBLE);
        }

        tvJudul.setText("Versi Terbaru");
        tvIsi.setText("Versi Baru Telah Hadir\n\nVersi Sekarang : 3.06.11\nVersi Baru : "+mVersionName+"\nFitur : " + mNotes);
        tvUpdateSekarang.setText("Update Sekarang");

        // Opens the update link in whatever app handles ACTION_VIEW. The dialog stays open because
        // it cannot be cancelled.
        tvUpdateSekarang.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(mLink));
            context.startActivity(i);
        });

        // "Later": recreates the store because this path can run before getLatestVersion's session
        // branch. It then checks the role for a logged-in user, or opens Login after
        // SPLASH_DISPLAY_LENGTH.
        tvNantiAja.setOnClickListener(v -> {
            dialog.cancel();
            userLocalStore = new UserLocalStore(context);
            if (userLocalStore.getUserLoggedIn()) {
                currUser = userLocalStore.getLoggedInUser();
                checkRole();
            } else {
                Handler handler = new Handler();
                Runnable r = () -> {
                    Intent intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ActivityUtils.closeActivity((Activity)context);
                };
                handler.postDelayed(r, SPLASH_DISPLAY_LENGTH);

            }
        });

        // Copies the dialog window's current attributes, widens them to full width, and applies
        // them after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window's own background is cleared so only the layout's drawable is visible around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
