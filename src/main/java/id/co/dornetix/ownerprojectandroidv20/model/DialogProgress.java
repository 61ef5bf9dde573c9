package id.co.dornetix.ownerprojectandroidv20.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The non-cancelable "please wait" dialog shown while a request runs. */
public class DialogProgress {

    private final Context context;
    private ProgressDialog progressDialog;

    public DialogProgress(Context context) {
        this.context = context;
    }

    public void showDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Mohon tunggu...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            // A window that can no longer show a dialog (activity gone) just shows none.
            progressDialog = null;
        }
    }

    public void hideDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
            // The activity's window is already gone.
        }
    }
}
