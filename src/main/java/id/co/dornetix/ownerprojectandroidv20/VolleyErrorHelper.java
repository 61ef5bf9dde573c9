package id.co.dornetix.ownerprojectandroidv20;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import id.co.dornetix.ownerprojectandroidv20.activity.LoadingActivity;
import id.co.dornetix.ownerprojectandroidv20.model.CheckInternetView;

/**
 * Error dialog for a failed Volley request. It says what went wrong (no connection, timeout,
 * server error...) and offers the way on the calling screen supports:
 * <ul>
 *   <li>a screen that implements CheckInternetView gets "Coba Lagi", which calls onInternetError;</li>
 *   <li>tag "finish" closes the screen when the dialog is closed;</li>
 *   <li>the loading screen's tags ("versionload", "loading") retry the version check or the
 *       maintenance check with the launch extras, or leave the app.</li>
 * </ul>
 * Only one such dialog is shown at a time.
 */
public class VolleyErrorHelper {

    private static final String TAG = "VolleyErrorHelper";

    private static WeakReference<AlertDialog> shownDialog;
    private static WeakReference<Context> shownOn;

    private VolleyErrorHelper() {
    }

    public static void handleError(Context context, VolleyError error, String tag) {
        Log.w(TAG, "request failed [" + tag + "]: " + describe(error));
        if (!canShowDialog(context)) {
            toast(context, getMessage(error));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Perhatian");
        builder.setMessage(getMessage(error));
        builder.setCancelable(false);
        final boolean finishOnClose = "finish".equalsIgnoreCase(tag);
        if (context instanceof CheckInternetView) {
            final CheckInternetView view = (CheckInternetView) context;
            builder.setPositiveButton("Coba Lagi", (dialog, which) -> {
                dialog.dismiss();
                view.onInternetError();
            });
            builder.setNegativeButton("Tutup", (dialog, which) -> {
                dialog.dismiss();
                if (finishOnClose) {
                    ((Activity) context).finish();
                }
            });
        } else {
            builder.setPositiveButton("OK", (dialog, which) -> {
                dialog.dismiss();
                if (finishOnClose) {
                    ((Activity) context).finish();
                }
            });
        }
        show(context, builder);
    }

    /**
     * The loading screen's variant: "versionload" repeats the version check, "loading" the
     * maintenance check, both with the extras the app was launched with. "Keluar" leaves the app.
     */
    public static void handleErrorLoading(Context context, VolleyError error, String tag, Bundle extras) {
        Log.w(TAG, "request failed [" + tag + "]: " + describe(error));
        if (!canShowDialog(context)) {
            toast(context, getMessage(error));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Perhatian");
        builder.setMessage(getMessage(error));
        builder.setCancelable(false);
        builder.setPositiveButton("Coba Lagi", (dialog, which) -> {
            dialog.dismiss();
            if ("versionload".equalsIgnoreCase(tag)) {
                LoadingActivity.getLatestVersion(extras);
            } else if ("loading".equalsIgnoreCase(tag)) {
                LoadingActivity.checkMaintancePopUp(extras);
            } else if (context instanceof CheckInternetView) {
                ((CheckInternetView) context).onInternetError();
            }
        });
        builder.setNegativeButton("Keluar", (dialog, which) -> {
            dialog.dismiss();
            ((Activity) context).finishAffinity();
        });
        show(context, builder);
    }

    /** The text shown for a failed request. */
    public static String getMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "Koneksi ke server terlalu lama. Periksa koneksi internet Anda lalu coba lagi.";
        }
        if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "Tidak ada koneksi internet. Periksa koneksi internet Anda lalu coba lagi.";
        }
        if (error instanceof AuthFailureError) {
            return "Akses ke server ditolak. Silakan login ulang.";
        }
        if (error instanceof ServerError) {
            int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
            return "Terjadi kendala pada server" + (code > 0 ? " (" + code + ")" : "")
                    + ". Silakan coba beberapa saat lagi.";
        }
        if (error instanceof ParseError) {
            return "Data dari server tidak dapat dibaca. Silakan coba beberapa saat lagi.";
        }
        return "Terjadi kendala, harap cek koneksi internet Anda dan coba kembali beberapa saat lagi.";
    }

    private static String describe(VolleyError error) {
        if (error == null) {
            return "null";
        }
        String s = error.getClass().getSimpleName();
        if (error.networkResponse != null) {
            s += " status=" + error.networkResponse.statusCode;
        }
        if (error.getMessage() != null) {
            s += " " + error.getMessage();
        }
        return s;
    }

    private static boolean canShowDialog(Context context) {
        return context instanceof Activity
                && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed();
    }

    /** Shows the dialog unless this screen already shows one. */
    private static void show(Context context, AlertDialog.Builder builder) {
        AlertDialog previous = shownDialog != null ? shownDialog.get() : null;
        Context previousOn = shownOn != null ? shownOn.get() : null;
        try {
            if (previous != null && previousOn == context && previous.isShowing()) {
                return;
            }
        } catch (Exception ignored) {
            // The previous dialog's window is gone.
        }
        try {
            AlertDialog dialog = builder.create();
            dialog.show();
            shownDialog = new WeakReference<>(dialog);
            shownOn = new WeakReference<>(context);
        } catch (Exception e) {
            Log.w(TAG, "error dialog not shown: " + e);
        }
    }

    private static void toast(Context context, String message) {
        if (context == null) {
            return;
        }
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception ignored) {
            // no window to show it in
        }
    }
}
