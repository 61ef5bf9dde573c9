/*
 * Lets the logged-in user re-upload documents that the server has rejected. When the activity
 * opens, it shows a progress dialog and sends a GET status request. Each rejected-document flag
 * equal to "Y" makes the matching button visible, and any other value hides it. A button opens a
 * camera/gallery chooser (the selfie button goes straight to the camera). The chosen image comes
 * back in onActivityResult, where it is shrunk, JPEG-compressed and kept as Base64 in one of the
 * imagePath fields. Save then posts all the stored images with the user's IDs in one JSON request
 * and shows the server's reply. currentPhotoPath carries the camera file path from the launch to
 * the result, and the shared dialog field is the progress dialog that the network callbacks
 * dismiss.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class KoinworksReuploadDocumentV3 extends AppCompatActivity {

    /**
     * Copies of the arguments of the most recent onActivityResult call; only that method reads
     * them.
     */
    private int requestCode, resultCode;

    /**
     * Static, but reassigned in every onCreate from the application context, so it always reflects
     * the current login store.
     */
    private static UserLocalStore userLocal;
    /**
     * Each document has one gallery code and one camera code. onActivityResult tells results apart
     * only by these values, so every code must stay distinct. All values stay below 65536, because
     * AppCompat activities accept only 16-bit request codes. CAMERA_REQUEST_KTP is also reused as
     * the permission request code in checkPermission.
     */
    private static final int GALLERY_REQUEST_KTP = 1000, CAMERA_REQUEST_KTP = 1100, CAMERA_REQUEST_PribadiKTP = 1101,  GALLERY_REQUEST_PribadiKTP = 1001, GALLERY_REQUEST_KTPPasangan = 1002, CAMERA_REQUEST_KTPPasangan = 1102,
            GALLERY_REQUEST_NPWP = 10022, CAMERA_REQUEST_NPWP = 11022, GALLERY_REQUEST_MutasiRekening = 10023, CAMERA_REQUEST_MutasiRekening = 11023, GALLERY_REQUEST_KartuKeluarga = 10024, CAMERA_REQUEST_KartuKeluarga = 11024, GALLERY_REQUEST_SuratIjinPerusahaan = 10025, CAMERA_REQUEST_SuratIjinPerusahaan = 11025;
    /**
     * Document buttons. getButtonKoinworks shows or hides them from the server flags, and
     * onActivityResult switches their background to theme1_round once an image is stored.
     */
    View btnGambarKTP, btnFotoPribadi, btnKTPpasangan, btnGambarNPWP, btnGambarMutasiRekening, btnKartuKeluarga, btnSuratIjinPerusahaan;
    public String Alamat, Provinsi, Kota, Kecamatan;
    public ScrollView scrollview;
    CardView btnSave;
    /**
     * The one progress dialog that callbacks dismiss. onCreate shows a "Loading" instance that the
     * status-request callbacks close. Save replaces it with an "Uploading" instance that the
     * Register callbacks close.
     */
    ProgressDialog dialog;
    /**
     * status, mesg and err hold the last upload reply. The *yn fields hold the per-document flags
     * from the status request, where "Y" means the button is shown.
     */
    String status, mesg, err, ktpyn, selfiektpyn, npwpyn, bankstatementyn, familycardyn, spousektpyn, businesslisenceyn;
    Context context;

    /**
     * Despite the names, these hold Base64 JPEG data, not file paths. Each stays null until an
     * image is chosen, and a later choice overwrites the earlier one.
     */
    private String imagePathKTP = null,
            imagePathPribadiKTP = null,
            imagePathKTPPasangan = null,
            imagePathNPWP = null,
            imagePathMutasiRekening = null,
            imagePathKartuKeluarga = null,
            imagePathSuratIjinPerusahaan = null;

    /**
     * Absolute path of the file the camera app writes into. It is set by createImageFile just
     * before launch and read back in onActivityResult.
     */
    String currentPhotoPath;
    Boolean KTPBool = false,PribadiKTPBool = false,KTPPasanganBool = false,NPWPBool = false,MutasiRekBool = false,KartuKeluargaBool = false,SuratIjinPerusahaanBool = false,TanggalLahirBool = false,TanggalDIdirikanBool = false,isCheckedAlamatTinggalYa = false,isCheckedAlamatTinggalTidak = false;
    Toolbar tbKoinworks;
    SwipeRefreshLayout swipe;
    /**
     * Created on demand by getRequestQueue and released in onDestroy.
     */
    private RequestQueue requestQueue;

    public KoinworksReuploadDocumentV3(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Restored first because the activity can be recreated while the camera app is in front.
        // Without this, the camera branch of onActivityResult would build a File from a null path.
        if (savedInstanceState != null)
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        setContentView(R.layout.activity_reupload_document_koinworks_v3);

        // The user must be loaded into HomeActivity.currUser before getButtonKoinworks and
        // Register run, since both read IDs from it.
        userLocal = new UserLocalStore(getApplicationContext());
        HomeActivity.currUser = userLocal.getLoggedInUser();

        context = this;
        btnGambarKTP = findViewById(R.id.btn_GambarKtp);
        btnFotoPribadi = findViewById(R.id.btn_fotoDiriKTP);
        btnKTPpasangan = findViewById(R.id.btn_GambarKtpPasangan);
        btnGambarNPWP = findViewById(R.id.btn_GambarNPWP);
        btnGambarMutasiRekening = findViewById(R.id.btn_mutasiRekening);
        btnKartuKeluarga = findViewById(R.id.btn_KartuKeluarga);
        btnSuratIjinPerusahaan = findViewById(R.id.btn_SuratIjinBisnis);
        btnSave = findViewById(R.id.cvSimpan);
        scrollview = findViewById(R.id.scrollView);

        swipe = findViewById(R.id.swipeReupload);

        // Blocks the screen until the status request finishes. Its success, parse-failure and
        // error paths all dismiss this dialog.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading");
        dialog.setCancelable(false);
        dialog.show();

        checkPermission();
        HomeActivity.setStatusBarGradiant(this);

        getButtonKoinworks();

        // Pull-to-refresh re-runs the status request. The spinner stops at once instead of waiting
        // for the reply, and no loading dialog is shown for it.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getButtonKoinworks();
                swipe.setRefreshing(false);
            }
        });

        // The number passed to dialogPhotoFrom selects the document: 1 KTP, 3 spouse KTP, 4 NPWP,
        // 5 MutasiRekening, 6 KartuKeluarga, 7 SuratIjinPerusahaan.
        btnGambarKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhotoFrom(1);
            }
        });

        btnFotoPribadi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selfie button offers no chooser. It always goes through the permission check
                // and then the camera, whatever the Android version.
                verifyPermissions(CAMERA_REQUEST_PribadiKTP);
            }
        });

        btnKTPpasangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhotoFrom(3);
            }
        });

        btnGambarNPWP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhotoFrom(4);
            }
        });

        btnGambarMutasiRekening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhotoFrom(5);
            }
        });

        btnKartuKeluarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhotoFrom(6);
            }
        });
        btnSuratIjinPerusahaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhotoFrom(7);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the upload's success or error callback enables it again, so one
                // tap sends one request.
                btnSave.setEnabled(false);
                // Replaces the loading dialog in the shared field, so the Register callbacks
                // dismiss this instance.
                dialog = new ProgressDialog(KoinworksReuploadDocumentV3.this);
                dialog.setMessage("Uploading");
                dialog.setCancelable(false);
                dialog.show();
                Register();
            }
        });

    }

    /**
     * Shows a title-less dialog with camera, gallery and cancel options for one document type. It
     * turns the type number into the matching camera or gallery request code. Any choice,
     * including an unmatched type, closes the dialog.
     */
    private void dialogPhotoFrom(int type) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_from);

        TextView tvCamera = dialog.findViewById(R.id.tvCamera);
        TextView tvGallery = dialog.findViewById(R.id.tvGallery);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvCamera.setOnClickListener(view -> {
            if (type == 1) {
                // Below Android 11 the storage and camera permissions are checked first. From
                // Android 11 up, the camera is launched directly. Example: type 4 on API 29 calls
                // verifyPermissions(11022), while on API 30 it calls
                // dispatchTakePictureIntent(11022).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_KTP);
                }
                else{
                    dispatchTakePictureIntent(CAMERA_REQUEST_KTP);
                }
            }
            else if (type == 3) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_KTPPasangan);
                }else{
                    dispatchTakePictureIntent(CAMERA_REQUEST_KTPPasangan);
                }

            }
            else if (type == 4) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    verifyPermissions(CAMERA_REQUEST_NPWP);
                }
                else{
                    dispatchTakePictureIntent(CAMERA_REQUEST_NPWP);
                }
            }
            else if (type == 5) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_MutasiRekening);
                }
                else{
                    dispatchTakePictureIntent(CAMERA_REQUEST_MutasiRekening);
                }
            }
            else if (type == 6) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_KartuKeluarga);
                }else{
                    dispatchTakePictureIntent(CAMERA_REQUEST_KartuKeluarga);
                }
            }
            else if (type == 7) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SuratIjinPerusahaan);
                }else{
                    dispatchTakePictureIntent(CAMERA_REQUEST_SuratIjinPerusahaan);
                }
            }
            // Runs after any branch, so the chooser closes even when the camera could not be
            // started.
            dialog.dismiss();
        });

        tvGallery.setOnClickListener(view -> {
            if (type == 1) {
                // ACTION_PICK on external images returns a content Uri in the result's data, which
                // the gallery branch of onActivityResult decodes.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST_KTP);
            } else if (type == 2) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST_PribadiKTP);
            } else if (type == 3) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST_KTPPasangan);
            } else if (type == 4) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST_NPWP);
            } else if (type == 5) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST_MutasiRekening);
            } else if (type == 6) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST_KartuKeluarga);
            }
            else if (type == 7) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST_SuratIjinPerusahaan);
            }
            dialog.dismiss();
        });

        tvCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Starts the camera for the given request code only when all three permissions are already
     * granted. Otherwise it asks for all three, using the same code as the permission request
     * code. onRequestPermissionsResult only calls super, so granting them here does not launch the
     * camera; a further tap reaches the first branch.
     */
    private void verifyPermissions(int requestCode) {
        String[] permissions = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        if(ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED) {

            dispatchTakePictureIntent(requestCode);
        }
        else if(ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Launches the camera app with an output file, so the full-size photo is written to
     * currentPhotoPath instead of coming back in the result intent. If no app handles
     * ACTION_IMAGE_CAPTURE, or the file cannot be created, nothing is launched and no result
     * arrives.
     */
    private void dispatchTakePictureIntent(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                if(photoFile != null){
                    // The authority has to match a FileProvider declaration that covers the
                    // Pictures folder; otherwise getUriForFile throws. The content Uri lets the
                    // camera app write to a file owned by this app.
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.overthecounter.provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, requestCode);
                }

            }
            catch (IOException ex){
                Log.e("error",ex.toString());
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory. The name is "JPEG_" plus a
     * yyyyMMdd_HHmmss stamp and an underscore, followed by the random digits createTempFile adds,
     * so two files made in the same second do not collide.
     */
    private File createImageFile() throws IOException{
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Side effect the camera flow relies on: onActivityResult reads the photo back from this
        // path.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Shrinks the bitmap to about 500,000 pixels, compresses it as JPEG at quality 80, and returns
     * it as Base64. With the DEFAULT flag, the output contains line breaks.
     */
    public String getBase64Image(Bitmap mBitmapFoto){
        //Resize Image
        Bitmap bitmap = reduceBitmapSize(mBitmapFoto, 500000); // maks. 500.000 piksel

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Scales both sides by the same factor 1/sqrt(pixels/MAX_SIZE), so the aspect ratio is kept
     * and the area lands near MAX_SIZE. Example: 4000x3000 is 12,000,000 pixels, ratio 24, sqrt
     * about 4.899, giving 816x612 = 499,392 pixels. At or under the limit, the same bitmap is
     * returned unscaled. Rounding can leave the result a few pixels over MAX_SIZE.
     */
    public static Bitmap reduceBitmapSize(Bitmap bitmap, int MAX_SIZE) {
        int nowSize = bitmap.getHeight() * bitmap.getWidth();
        double ratio = (double) nowSize / MAX_SIZE;
        // A ratio of 1 or less means the image already fits, which also avoids scaling it up.
        if (ratio <= 1)
            return bitmap;
        double sqrRatioTarget = Math.sqrt(ratio);
        double scaleFactor = 1 / sqrRatioTarget;
        int scaledWidth = (int) Math.round(bitmap.getWidth() * scaleFactor), scaledHeight = (int) Math.round(bitmap.getHeight() * scaleFactor);
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    /**
     * Only forwards to super, so a grant from verifyPermissions or checkPermission triggers no
     * further action here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, keeping the pending camera file path across activity
        // recreation.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers and drops the reference; getRequestQueue would build a new
        // queue if called again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Lazily builds one Volley queue per activity instance, using the application context. Both
     * network methods share it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    /**
     * Two independent if-chains handle the result: the camera codes first, then the gallery codes.
     * Because all codes are distinct, at most one branch runs. A cancelled or failed result leaves
     * the stored image and button unchanged. An IOException while decoding does the same, after
     * printing the trace.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        requestCode = reqCode;
        resultCode = resCode;
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST_KTP) {
            if (resultCode == Activity.RESULT_OK) {
                // di Ambil dari resource langsung
                File f = new File(currentPhotoPath);
                try {
                    // Decodes the photo the camera app wrote to currentPhotoPath. The file is
                    // deleted right after, so only the in-memory bitmap and its Base64 form
                    // remain.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(f));
                    f.delete();
                    imagePathKTP = getBase64Image(bitmap);
                    // Only a non-empty encoded image marks the button as done.
                    if (imagePathKTP != null && !imagePathKTP.equals(""))
                        btnGambarKTP.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == CAMERA_REQUEST_PribadiKTP) {
            if (resultCode == Activity.RESULT_OK) {
                // di Ambil dari resource langsung
                File f = new File(currentPhotoPath);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(f));
                    f.delete();
                    imagePathPribadiKTP = getBase64Image(bitmap);
                    if (imagePathPribadiKTP != null && !imagePathPribadiKTP.equals(""))
                        btnFotoPribadi.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == CAMERA_REQUEST_KTPPasangan) {
            if (resultCode == Activity.RESULT_OK) {
                // di Ambil dari resource langsung
                File f = new File(currentPhotoPath);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(f));
                    f.delete();
                    imagePathKTPPasangan = getBase64Image(bitmap);
                    if (imagePathKTPPasangan != null && !imagePathKTPPasangan.equals(""))
                        btnKTPpasangan.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == CAMERA_REQUEST_NPWP) {
            if (resultCode == Activity.RESULT_OK) {
                // di Ambil dari resource langsung
                File f = new File(currentPhotoPath);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(f));
                    f.delete();
                    imagePathNPWP = getBase64Image(bitmap);
                    if (imagePathNPWP != null && !imagePathNPWP.equals(""))
                        btnGambarNPWP.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == CAMERA_REQUEST_MutasiRekening) {
            if (resultCode == Activity.RESULT_OK) {
                File f = new File(currentPhotoPath);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(f));
                    f.delete();
                    imagePathMutasiRekening = getBase64Image(bitmap);
                    if (imagePathMutasiRekening != null && !imagePathMutasiRekening.equals(""))
                        btnGambarMutasiRekening.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == CAMERA_REQUEST_KartuKeluarga) {
            if (resultCode == Activity.RESULT_OK) {
                // di Ambil dari resource langsung
                File f = new File(currentPhotoPath);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(f));
                    f.delete();
                    imagePathKartuKeluarga = getBase64Image(bitmap);
                    if (imagePathKartuKeluarga != null && !imagePathKartuKeluarga.equals(""))
                        btnKartuKeluarga.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == CAMERA_REQUEST_SuratIjinPerusahaan) {
            if (resultCode == Activity.RESULT_OK) {
                // di Ambil dari resource langsung
                File f = new File(currentPhotoPath);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(f));
                    f.delete();
                    imagePathSuratIjinPerusahaan = getBase64Image(bitmap);
                    if (imagePathSuratIjinPerusahaan != null && !imagePathSuratIjinPerusahaan.equals(""))
                        btnSuratIjinPerusahaan.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Gallery results carry the picked image's Uri in data.getData(). That Uri is decoded
        // through the content resolver, with no temporary file involved.
        if (requestCode == GALLERY_REQUEST_KTP) {
            if (resultCode == RESULT_OK) {
                // di Ambil dari gallery
                Uri selectedImage = data.getData();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "KTP_" + timeStamp;
                try {
                    // getBitmap opens the picked Uri; an unreadable source surfaces as the
                    // IOException caught below.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
                    imagePathKTP = getBase64Image(bitmap);
                    if (imagePathKTP != null && !imagePathKTP.equals(""))
                        btnGambarKTP.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY_REQUEST_PribadiKTP) {
            if (resultCode == RESULT_OK) {
                // di Ambil dari gallery
                Uri selectedImage = data.getData();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "SelfieKTP_" + timeStamp;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
                    imagePathPribadiKTP = getBase64Image(bitmap);
                    if (imagePathPribadiKTP != null && !imagePathPribadiKTP.equals(""))
                        btnFotoPribadi.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY_REQUEST_KTPPasangan) {
            if (resultCode == RESULT_OK) {
                // di Ambil dari gallery
                Uri selectedImage = data.getData();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "KTPPasangan_" + timeStamp;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
                    imagePathKTPPasangan = getBase64Image(bitmap);
                    if (imagePathKTPPasangan != null && !imagePathKTPPasangan.equals(""))
                        btnKTPpasangan.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY_REQUEST_NPWP) {
            if (resultCode == RESULT_OK) {
                // di Ambil dari gallery
                Uri selectedImage = data.getData();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "NPWP_" + timeStamp;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
                    imagePathNPWP = getBase64Image(bitmap);
                    if (imagePathNPWP != null && !imagePathNPWP.equals(""))
                        btnGambarNPWP.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY_REQUEST_MutasiRekening) {
            if (resultCode == RESULT_OK) {
                // di Ambil dari gallery
                Uri selectedImage = data.getData();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "Mutasi_Rekening_" + timeStamp;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
                    imagePathMutasiRekening = getBase64Image(bitmap);
                    if (imagePathMutasiRekening != null && !imagePathMutasiRekening.equals(""))
                        btnGambarMutasiRekening.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == GALLERY_REQUEST_KartuKeluarga) {
            if (resultCode == RESULT_OK) {
                // di Ambil dari gallery
                Uri selectedImage = data.getData();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "KartuKeluarga_" + timeStamp;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
                    imagePathKartuKeluarga = getBase64Image(bitmap);
                    if (imagePathKartuKeluarga != null && !imagePathKartuKeluarga.equals(""))
                        btnKartuKeluarga.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == GALLERY_REQUEST_SuratIjinPerusahaan) {
            if (resultCode == RESULT_OK) {
                // di Ambil dari gallery
                Uri selectedImage = data.getData();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = "SuratIjinPerusahaan" + timeStamp;
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
                    imagePathSuratIjinPerusahaan = getBase64Image(bitmap);
                    if (imagePathSuratIjinPerusahaan != null && !imagePathSuratIjinPerusahaan.equals(""))
                        btnSuratIjinPerusahaan.setBackgroundResource(R.drawable.theme1_round); // jika sudah , ganti jadi biru
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds one JSON body from the user IDs in HomeActivity.currUser and the seven stored images,
     * then posts it. Android's JSONObject.put removes the key when the value is null, so documents
     * never chosen are left out of the body rather than sent as empty.
     */
    private void Register() {
        JSONObject x = new JSONObject();
        String URI_BASE = "https://api.otc-backend.example/koinworks-payment/v2/koinworks/reuploaddocument?apptype=OTC&appversion=3.06.11";

        try {
            x.put("divisionid", HomeActivity.currUser.dornetixDivID);
            x.put("outletid", HomeActivity.currUser.outletID);
            x.put("userid", HomeActivity.currUser.userID);
            x.put("ktp", imagePathKTP);
            x.put("selfiektp", imagePathPribadiKTP);
            x.put("npwp", imagePathNPWP);
            x.put("bankstatement", imagePathMutasiRekening);
            x.put("familycard", imagePathKartuKeluarga);
            x.put("spousektp", imagePathKTPPasangan);
            x.put("businesslicense", imagePathSuratIjinPerusahaan);
            x.put("ptid",HomeActivity.currUser.ptID);
            x.put("projectid" , HomeActivity.currUser.projectID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // POSTs the body. On reply, it reads data.status, data.message and data.errors into fields
        // and builds an alert whose title is the message and whose text is the errors.
        JsonObjectRequest reqUpdate = new JsonObjectRequest(Request.Method.POST, URI_BASE, x,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        btnSave.setEnabled(true);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(KoinworksReuploadDocumentV3.this);
                        try {
                            // A missing data object or key throws JSONException. The catch block
                            // then shows the exception text instead of the server message.
                            JSONObject jData = response.getJSONObject("data");
                            status = jData.getString("status");
                            mesg = jData.getString("message");
                            err = jData.getString("errors");
                            builder.setTitle(mesg);
                            builder.setMessage(err);
                            // Inside this lambda, dialog is the alert's DialogInterface parameter,
                            // not the progress-dialog field.
                            builder.setPositiveButton("OK", (dialog, which) -> {

                                // Case-insensitive "OK" opens the next screen; this activity is
                                // not finished and stays on the back stack. Any other status just
                                // closes the alert, leaving the form for another attempt.
                                if (status.equalsIgnoreCase("OK")) {
                                    Intent intent = new Intent(KoinworksReuploadDocumentV3.this, KoinworksHomeV3.class);
                                    startActivity(intent);
                                } else {

                                    builder.setMessage(err + "\nCobalah beberapa saat lagi");
                                    dialog.dismiss();
                                }

                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            builder.setMessage(e.getMessage());
                            builder.setPositiveButton("OK", (dialog, which) -> {

                                // status may still hold a value from an earlier reply, or be null.
                                // Calling equalsIgnoreCase on the literal avoids a
                                // NullPointerException in that case.
                                if ("OK".equalsIgnoreCase(status)) {
                                    Intent intent = new Intent(KoinworksReuploadDocumentV3.this, KoinworksHomeV3.class);
                                    startActivity(intent);
                                } else {

                                    builder.setMessage(e.getMessage() + "\nCobalah beberapa saat lagi");
                                    dialog.dismiss();
                                }

                            });
                        }
                        // Here dialog is the "Uploading" progress field, closed before the alert
                        // appears.
                        dialog.dismiss();
                        AlertDialog alerdialog = builder.create();
                        alerdialog.show();
                        // The alert can be closed only with its OK button.
                        alerdialog.setCanceledOnTouchOutside(false);
                        alerdialog.setCancelable(false);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP failure: the button is enabled again, a retry hint is toasted,
                // and the progress dialog is closed.
                btnSave.setEnabled(true);
                Toast.makeText(context, "Gagal mengunggah dokumen\nCobalah beberapa saat lagi", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        // 180,000 ms gives large Base64 bodies three minutes. Zero retries stop Volley from
        // resending the upload after a timeout, which also makes the backoff multiplier
        // irrelevant.
        reqUpdate.setRetryPolicy(new DefaultRetryPolicy(180000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(reqUpdate);

    }

    /**
     * GETs the application status with the user IDs as query parameters, then reads
     * data.rejecteddocumentyn. Each flag exactly equal to "Y" (case-sensitive) shows its button,
     * and any other value hides it. The flag key read here is spelled businesslisence, unlike the
     * businesslicense key Register sends.
     */
    public void getButtonKoinworks() {
        String URI_BASE = "https://api.otc-backend.example/koinworks-payment/v2/koinworks/checkstatusapp?apptype=OTC&appversion=3.06.11&divid=" + HomeActivity.currUser.dornetixDivID + "&outletid=" + HomeActivity.currUser.outletID + "&userid=" + HomeActivity.currUser.userID
                + "&ptid=" + HomeActivity.currUser.ptID + "&projectid=" + HomeActivity.currUser.projectID;

        JsonObjectRequest reqUpdate = new JsonObjectRequest(Request.Method.GET, URI_BASE, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A missing object or key throws before the later buttons are set.
                            // Those buttons keep the visibility they had from the layout or an
                            // earlier load.
                            JSONObject jData = response.getJSONObject("data").getJSONObject("rejecteddocumentyn");
                            ktpyn = jData.getString("ktp");
                            selfiektpyn = jData.getString("selfiektp");
                            npwpyn = jData.getString("npwp");
                            bankstatementyn = jData.getString("bankstatement");
                            familycardyn = jData.getString("familycard");
                            spousektpyn = jData.getString("spousektp");
                            businesslisenceyn = jData.getString("businesslisence");

                            if (ktpyn.equals("Y")) {
                                btnGambarKTP.setVisibility(View.VISIBLE);
                            } else {
                                btnGambarKTP.setVisibility(View.GONE);
                            }

                            if (selfiektpyn.equals("Y")) {
                                btnFotoPribadi.setVisibility(View.VISIBLE);
                            } else {
                                btnFotoPribadi.setVisibility(View.GONE);
                            }

                            if (npwpyn.equals("Y")) {
                                btnGambarNPWP.setVisibility(View.VISIBLE);
                            } else {
                                btnGambarNPWP.setVisibility(View.GONE);
                            }

                            if (bankstatementyn.equals("Y")) {
                                btnGambarMutasiRekening.setVisibility(View.VISIBLE);
                            } else {
                                btnGambarMutasiRekening.setVisibility(View.GONE);
                            }

                            if (familycardyn.equals("Y")) {
                                btnKartuKeluarga.setVisibility(View.VISIBLE);
                            } else {
                                btnKartuKeluarga.setVisibility(View.GONE);
                            }
                            if (spousektpyn.equals("Y")) {
                                btnKTPpasangan.setVisibility(View.VISIBLE);
                            } else {
                                btnKTPpasangan.setVisibility(View.GONE);
                            }
                            if (businesslisenceyn.equals("Y")) {
                                btnSuratIjinPerusahaan.setVisibility(View.VISIBLE);
                            } else {
                                btnSuratIjinPerusahaan.setVisibility(View.GONE);
                            }
                            // Every outcome of this request, including parse and network failures,
                            // closes whichever progress dialog the field currently holds.
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }

        });
        // No retry policy is set here, so Volley's default timeout and retry apply to this GET.
        getRequestQueue().add(reqUpdate);
    }

    /**
     * Runs once at startup. It asks for camera and both storage permissions together, using
     * CAMERA_REQUEST_KTP as the request code, but only when the camera permission itself is
     * missing. If only a storage permission is missing, no request is made here, and
     * verifyPermissions asks later on a camera tap.
     */
    private void checkPermission() {
        if ((checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_REQUEST_KTP);
            }
        }
    }
}
