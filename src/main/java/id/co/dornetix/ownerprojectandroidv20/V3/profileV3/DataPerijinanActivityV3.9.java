package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.textfield.TextInputLayout;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form for the licensing data of an outlet: SIA, SIPA, CDOB, KTP APJ and specimen. It validates
 * the fields and takes document photos with the camera.
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {
    Context context;

    public TextInputLayout registerInputLayoutNomorSIA, registerInputLayoutNomorSIPA, registerInputLayoutNomorCDOB, registerInputLayoutNomorKTP, registerInputLayoutExpSIA, registerInputLayoutExpSIPA, registerInputLayoutExpCDOB,
            registerInputLayoutNamaApoteker;
    TextInputLayout registerInputLayoutAlamatApotek, registerInputLayoutKodePos;
    EditText etNomorSIA, etNomorSIPA, etNomorCDOB, etNomorKTP, etExpSIA, etExpSIPA, etExpCDOB, etNamaApoteker, edittxt_alamatApotek, edittxt_kodepost;
    TextView errorProvinsi, errorKota, errorKecamatan;

    public Button btnSIA, btnSIPA, btnCDOB, btnKTPapj, btnSpeciment, btnCDOB2, btnCDOB3;
    public CardView btnSave;
    public NestedScrollView scrollview;

    public String CDOB, CDOB2, CDOB3, KTPapj, Speciment;
    public String namaApoteker;
    String alamatApotek, kodePos;
    public String nomorSIA, nomorSIPA, nomorCDOB, nomorKTPapj;
    public String expSIA, expSIPA, expCDOB;

    String provinsiID, kotaID, kecamatanID;
    String linkSIA, linkSIPA, linkCDOB, linkKTP, linkSpeciment;
    private String imagePathSIA = null;
    private String imagePathSIPA = null;
    private String imagePathCDOB = null;
    private String imagePathKTPapj = null;
    private String imagePathSpeciment = null;

    int outletTypeID = 1;
    User currUser;
    ProgressBar pbLoad;

    String currentPhotoPath;

    String titleSIA = "SIA", titleSIPA = "SIPA", titleCDOB = "CDOB";

    /**
     * Reads the form, marks each missing field, and calls register() only when every field
     * required for this outlet type and division is filled.
     */
    public void SAVE() {
        nomorSIA = etNomorSIA.getText().toString().trim();
        nomorSIPA = etNomorSIPA.getText().toString().trim();
        nomorCDOB = etNomorCDOB.getText().toString().trim();
        nomorKTPapj = etNomorKTP.getText().toString().trim();

        expSIA = etExpSIA.getText().toString().trim();
        expSIPA = etExpSIPA.getText().toString().trim();
        expCDOB = etExpCDOB.getText().toString().trim();

        CDOB = btnCDOB.getText().toString().trim();
        CDOB2 = btnCDOB2.getText().toString().trim();
        CDOB3 = btnCDOB3.getText().toString().trim();
        KTPapj = btnKTPapj.getText().toString().trim();
        Speciment = btnSpeciment.getText().toString().trim();

        namaApoteker = etNamaApoteker.getText().toString().trim();
        alamatApotek = edittxt_alamatApotek.getText().toString().trim();
        kodePos = edittxt_kodepost.getText().toString().trim();

        if (nomorSIA.isEmpty()) {
            registerInputLayoutNomorSIA.setErrorEnabled(true);
            registerInputLayoutNomorSIA.setError("Nomor " + titleSIA + " Masih Kosong");
            // Each failing check queues its own scroll. The posted runnables run in order, so the
            // last one queued sets where the view stops. Posting also defers the scroll until
            // after this method returns and the error texts are applied.
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, etNomorSIA.getBottom());
                }
            });
        } else {
            registerInputLayoutNomorSIA.setErrorEnabled(false);
        }
        // The all-zero date string counts as no date, the same as an empty field. The same rule is
        // repeated for SIPA and CDOB, and again in the second pass.
        if (expSIA.isEmpty() || expSIA.equals("00-00-0000 00:00:00")) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarasa " + titleSIA + " Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, etExpSIA.getBottom());
                }
            });
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
        }
        // A document counts as present if either a newly captured local path or an existing link
        // exists. Red marks it missing and green marks it present. The button colour is the only
        // error shown for documents.
        if (imagePathSIA == null || imagePathSIA.equals("")) {
            if (linkSIA == null || linkSIA.equals("")) {
                btnSIA.setBackgroundColor(Color.parseColor("#FF0000"));
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, btnSIA.getBottom());
                    }
                });
            } else {
                btnSIA.setBackgroundColor(Color.parseColor("#228B22"));
            }
        } else {
            btnSIA.setBackgroundColor(Color.parseColor("#228B22"));
        }
        if (alamatApotek.isEmpty()) {
            registerInputLayoutAlamatApotek.setErrorEnabled(true);
            registerInputLayoutAlamatApotek.setError("Alamat Apotek Masih Kosong");
        } else {
            registerInputLayoutAlamatApotek.setErrorEnabled(false);
        }
        // A value of "0" means no region is chosen. provinsiID, kotaID and kecamatanID must be
        // non-null before SAVE runs, or equals() throws.
        if (provinsiID.equals("0")) {
            errorProvinsi.setVisibility(View.VISIBLE);
        } else {
            errorProvinsi.setVisibility(View.GONE);
        }
        if (kotaID.equals("0")) {
            errorKota.setVisibility(View.VISIBLE);
        } else {
            errorKota.setVisibility(View.GONE);
        }
        if (kecamatanID.equals("0")) {
            errorKecamatan.setVisibility(View.VISIBLE);
        } else {
            errorKecamatan.setVisibility(View.GONE);
        }
        if (kodePos.isEmpty()) {
            registerInputLayoutKodePos.setErrorEnabled(true);
            registerInputLayoutKodePos.setError("Kode Pos Apotek Tidak Boleh Kosong");
        } else {
            registerInputLayoutKodePos.setErrorEnabled(false);
        }

        // Only outlet type 1 requires the pharmacist name, SIPA, KTP APJ and specimen. Other types
        // skip this whole block in both passes.
        if (outletTypeID == 1) {
            if (namaApoteker.isEmpty()) {
                registerInputLayoutNamaApoteker.setErrorEnabled(true);
                registerInputLayoutNamaApoteker.setError("Nama Apoteker Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etNamaApoteker.getBottom());
                    }
                });
            } else {
                // The single quote becomes a backtick, so the name kept for saving never contains
                // one. This happens only for a non-empty name on outlet type 1.
                if (namaApoteker.contains("'")) {
                    namaApoteker = namaApoteker.replace('\'', '`');
                }
                registerInputLayoutNamaApoteker.setErrorEnabled(false);
            }
            if (nomorSIPA.isEmpty()) {
                registerInputLayoutNomorSIPA.setErrorEnabled(true);
                registerInputLayoutNomorSIPA.setError("Nomor " + titleSIPA + " Masih Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorSIPA.getBottom());
                    }
                });
            } else {
                registerInputLayoutNomorSIPA.setErrorEnabled(false);
            }
            if (expSIPA.isEmpty() || expSIPA.equals("00-00-0000 00:00:00")) {
                registerInputLayoutExpSIPA.setErrorEnabled(true);
                registerInputLayoutExpSIPA.setError("Tanggal Kadaluarasa " + titleSIPA + " Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etExpSIPA.getBottom());
                    }
                });
            } else {
                registerInputLayoutExpSIPA.setErrorEnabled(false);
            }
            if (imagePathSIPA == null || imagePathSIPA.equals("")) {
                if (linkSIPA == null || linkSIPA.equals("")) {
                    btnSIPA.setBackgroundColor(Color.parseColor("#FF0000"));
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollTo(0, btnSIPA.getBottom());
                        }
                    });
                } else {
                    btnSIPA.setBackgroundColor(Color.parseColor("#228B22"));
                }
            } else {
                btnSIPA.setBackgroundColor(Color.parseColor("#228B22"));
            }
            if (nomorKTPapj.isEmpty()) {
                registerInputLayoutNomorKTP.setErrorEnabled(true);
                registerInputLayoutNomorKTP.setError("Nomor KTP APJ Masih Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorKTP.getBottom());
                    }
                });
            } else {
                registerInputLayoutNomorKTP.setErrorEnabled(false);
            }
            if (imagePathKTPapj == null || imagePathKTPapj.equals("")) {
                if (linkKTP == null || linkKTP.equals("")) {
                    btnKTPapj.setBackgroundColor(Color.parseColor("#FF0000"));
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollTo(0, btnKTPapj.getBottom());
                        }
                    });
                } else {
                    btnKTPapj.setBackgroundColor(Color.parseColor("#228B22"));
                }
            } else {
                btnKTPapj.setBackgroundColor(Color.parseColor("#228B22"));
            }
            if (imagePathSpeciment == null || imagePathSpeciment.equals("")) {
                if (linkSpeciment == null || linkSpeciment.equals("")) {
                    btnSpeciment.setBackgroundColor(Color.parseColor("#FF0000"));
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollTo(0, btnSpeciment.getBottom());
                        }
                    });
                } else {
                    btnSpeciment.setBackgroundColor(Color.parseColor("#228B22"));
                }
            } else {
                btnSpeciment.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }
        // Division 10 also requires the CDOB number, expiry and document.
        if (currUser.dornetixDivID == 10) {
            if (nomorCDOB.isEmpty()) {
                registerInputLayoutNomorCDOB.setErrorEnabled(true);
                registerInputLayoutNomorCDOB.setError("Nomor " + titleCDOB + " Masih Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorCDOB.getBottom());
                    }
                });
            } else {
                registerInputLayoutNomorCDOB.setErrorEnabled(false);
            }
            if (expCDOB.isEmpty() || expCDOB.equals("00-00-0000 00:00:00")) {
                registerInputLayoutExpCDOB.setErrorEnabled(true);
                registerInputLayoutExpCDOB.setError("Tanggal Kadaluarasa " + titleCDOB + " Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etExpCDOB.getBottom());
                    }
                });
            } else {
                registerInputLayoutExpCDOB.setErrorEnabled(false);
            }
            if (imagePathCDOB == null || imagePathCDOB.equals("")) {
                if (linkCDOB == null || linkCDOB.equals("")) {
                    btnCDOB.setBackgroundColor(Color.parseColor("#FF0000"));
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollTo(0, btnCDOB.getBottom());
                        }
                    });
                } else {
                    btnCDOB.setBackgroundColor(Color.parseColor("#228B22"));
                }
            } else {
                btnCDOB.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        // Second pass. The first pass only marks every failing field so all problems show at once;
        // this nested chain alone decides whether register() runs. Any path that reaches no
        // register() call falls through to the shared failure toast at the end.
        if (!nomorSIA.isEmpty() && !expSIA.isEmpty() && !expSIA.equals("00-00-0000 00:00:00")) {
            if ((imagePathSIA == null || imagePathSIA.equals("")) && (linkSIA == null || linkSIA.equals(""))) {
                // Every rejection restores the progress bar and the save button so the user can
                // correct the form and press save again.
                pbLoad.setVisibility(View.GONE);
                btnSave.setEnabled(true);
                Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!alamatApotek.isEmpty() && !provinsiID.equals("0") && !kotaID.equals("0") && !kecamatanID.equals("0") && !kodePos.isEmpty()) {
                // Outlet types other than 1 register once SIA and the address are complete. No
                // CDOB check is reached on this path, even for division 10.
                if (outletTypeID != 1) {
                    register();
                    return;
                }
                if (!namaApoteker.isEmpty() && !nomorSIPA.isEmpty() && !expSIPA.isEmpty() && !expSIPA.equals("00-00-0000 00:00:00")) {
                    if ((imagePathSIPA == null || imagePathSIPA.equals("")) && (linkSIPA == null || linkSIPA.equals(""))) {
                        pbLoad.setVisibility(View.GONE);
                        btnSave.setEnabled(true);
                        Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ((imagePathSpeciment == null || imagePathSpeciment.isEmpty()) && (linkSpeciment == null || linkSpeciment.equals(""))) {
                        pbLoad.setVisibility(View.GONE);
                        btnSave.setEnabled(true);
                        Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty KTP APJ number reaches no register() call and ends in the final
                    // failure toast.
                    if (!nomorKTPapj.isEmpty()) {
                        if ((imagePathKTPapj == null || imagePathKTPapj.isEmpty()) && (linkKTP == null || linkKTP.equals(""))) {
                            pbLoad.setVisibility(View.GONE);
                            btnSave.setEnabled(true);
                            Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Outside division 10, CDOB is not checked, so a complete type 1 form
                        // registers here.
                        if (currUser.dornetixDivID != 10) {
                            register();
                            return;
                        }
                        // For division 10, the CDOB document may come from either a local path or
                        // a link, the same rule as the other documents.
                        if (!nomorCDOB.isEmpty() && !expCDOB.isEmpty() && !expCDOB.equals("00-00-0000 00:00:00")
                                && ((imagePathCDOB != null && !imagePathCDOB.isEmpty()) || (linkCDOB != null && !linkCDOB.equals("")))) {
                            register();
                            return;
                        }
                    }
                }
            }
        }
        // This is the shared failure exit for any incomplete combination not rejected earlier.
        pbLoad.setVisibility(View.GONE);
        btnSave.setEnabled(true);
        Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The request code is passed through unchanged. It is used as the permission request code, as
     * the activity result code, and in the photo file name.
     */
    private void verifyPermissions(int CAMERA_REQUEST_CODE) {
        try {
            String[] ask = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            // The camera opens directly only when all three permissions are already granted.
            // Otherwise this method only requests permissions and returns without starting the
            // camera.
            if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent(CAMERA_REQUEST_CODE);
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_DENIED) {
                // Each branch requests only the permissions that are still denied. The order of
                // ask[] sets the indices used in the branches below.
                ActivityCompat.requestPermissions(
                        this,
                        ask,
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[0]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[1]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[2]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[0],ask[1]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[1],ask[2]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[0],ask[2]},
                        CAMERA_REQUEST_CODE
                );
            }
        } catch (Exception e) {
            // Any exception here is printed and dropped, so the caller gets no signal that nothing
            // happened.
            e.printStackTrace();
        }
    }

    /**
     * Starts the system camera and writes the full-size photo into a file created here, rather
     * than receiving a thumbnail in the result.
     */
    private void dispatchTakePictureIntent(int CAMERA_REQUEST_CODE) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, the method returns silently.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // On an IOException, the error is logged and the camera is not started.
                photoFile = createImageFile(CAMERA_REQUEST_CODE);
            } catch (IOException ex) {
                Log.e("error", ex.toString());
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws. A content URI is used so the camera app can write to this
                // file.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        "com.overthecounter.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The same code goes to the result callback, so the caller can tell which document
                // this photo is for.
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory and records its path for the capture
     * result.
     */
    private File createImageFile(int CAMERA_REQUEST_CODE) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Prefix pattern: "JPEG_" + yyyyMMdd_HHmmss + "_" + request code. The request code is
        // appended so photos for different documents are told apart.
        String imageFileName = "JPEG_" + timeStamp + "_" + CAMERA_REQUEST_CODE;
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // createTempFile adds random characters after the prefix, so two captures in the same
        // second still get distinct files. It throws IOException if the directory cannot be
        // written.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Only the most recent capture path is kept. Each new capture overwrites the previous
        // value.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
