package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.model.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen for a pharmacy's licence documents. It labels the upload buttons by outlet type and
 * division. It uploads the SIA image to Firebase Storage, then chains the remaining documents one
 * after another.
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {

    String id_json;

    public Button btnSIA, btnSIPA;
    public Button btnSIA2, btnSIA3,btnKTPapj,btnSpeciment,btnCDOB;
    public Button btnSIPA2, btnSIPA3;

    public TextInputLayout registerInputLayoutNomorSIA, registerInputLayoutNomorSIPA;
    public TextInputLayout registerInputLayoutNamaApoteker;
    public TextInputLayout registerInputLayoutExpSIA, registerInputLayoutExpSIPA;

    /**
     * Formatted once, when the activity object is created, in the default locale. Each upload name
     * reuses this value rather than the time of upload.
     */
    String timeStamp=new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
    String linkSIA, linkSIPA, linkKTP, linkSpeciment, linkCDOB;
    StorageReference storageReference;
    String titleSIA = "SIA";
    String titleSIPA = "SIPA";
    int outletTypeID = 1;

    Regis otp;
    User currUser;

    LinearLayout llKTPapj,llCDOB;
    TextView tvSpeciment;

    /**
     * Chooses between the bitmap route and the file-path route in uploadImageSIA.
     */
    Boolean trueSiaG;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * linkSIA and linkSIPA must be non-null. A link that already exists turns upload 1 into
     * "(Optional)", since a document is on file. Uploads 2 and 3 are always labelled optional.
     */
    private void changeStateByDivision(){
        registerInputLayoutNomorSIA.setHint("No. " + titleSIA);
        registerInputLayoutNomorSIPA.setHint("No. " + titleSIPA);

        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa " + titleSIA);
        registerInputLayoutExpSIPA.setHint("Tanggal Kadaluarsa " + titleSIPA);

        if(!linkSIA.equals("")){
            btnSIA.setText("Upload " + titleSIA + " 1 (Optional)");
        }else {
            btnSIA.setText("Upload " + titleSIA + " 1");
        }
        btnSIA2.setText("Upload " + titleSIA + " 2 (tidak harus)");
        btnSIA3.setText("Upload " + titleSIA + " 3 (tidak harus)");

        if(!linkSIPA.equals("")){
            btnSIPA.setText("Upload " + titleSIPA + " 1 (Optional)");
        }else {
            btnSIPA.setText("Upload " + titleSIPA + " 1");
        }
        btnSIPA2.setText("Upload " + titleSIPA + " 2 (tidak harus)");
        btnSIPA3.setText("Upload " + titleSIPA + " 3 (tidak harus)");
    }
    /**
     * Outlet type 1 shows the SIPA fields, KTP APJ, Speciment and the pharmacist name. Any other
     * type hides them and renames SIA to "SITO". titleSIA changes only further down, after the SIA
     * hints have been set. The new title therefore appears in hints only on a later call.
     */
    private void changeStateByOutletTypeID(){
        registerInputLayoutNomorSIA.setHint("No. " + titleSIA);

        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa " + titleSIA);

        // All four links must be non-null before this runs. An empty string gets the plain label,
        // and any other value gets "(Optional)".
        if (!linkSIA.equals(null) && !linkSIA.isEmpty()) {
            btnSIA.setText("Upload " + titleSIA + " 1 (Optional)");
        } else {
            btnSIA.setText("Upload " + titleSIA + " 1");
        }
        btnSIA2.setText("Upload " + titleSIA + " 2 (tidak harus)");
        btnSIA3.setText("Upload " + titleSIA + " 3 (tidak harus)");


        if (!linkKTP.equals(null) && !linkKTP.isEmpty()) {
         btnKTPapj.setText("UPLOAD KTP APJ (Optional)");
        } else {
            btnKTPapj.setText("UPLOAD KTP APJ");
        }

        if (!linkSpeciment.equals(null) && !linkSpeciment.isEmpty()) {
            btnSpeciment.setText("UPLOAD SPECIMENT (Optional)");
        } else {
            btnSpeciment.setText("UPLOAD SPECIMENT");
        }

        if (!linkCDOB.equals(null) && !linkCDOB.isEmpty()) {
            btnCDOB.setText("UPLOAD CDOB 1 (Optional)");
        } else {
            btnCDOB.setText("UPLOAD CDOB 1");
        }

        if(outletTypeID == 1) {
            btnSpeciment.setVisibility(View.VISIBLE);
            tvSpeciment.setVisibility(View.VISIBLE);

            btnKTPapj.setVisibility(View.VISIBLE);
            llKTPapj.setVisibility(View.VISIBLE);
            registerInputLayoutNomorSIPA.setVisibility(View.VISIBLE);
            registerInputLayoutExpSIPA.setVisibility(View.VISIBLE);

            btnSIPA.setVisibility(View.VISIBLE);
            btnSIPA2.setVisibility(View.VISIBLE);
            btnSIPA3.setVisibility(View.VISIBLE);

            titleSIA = "SIA";

            // Within type 1 only division 10 shows CDOB. For other divisions llCDOB keeps whatever
            // visibility it already had.
            if (currUser.dornetixDivID == 10){
                llCDOB.setVisibility(View.VISIBLE);
            }

            registerInputLayoutNamaApoteker.setVisibility(View.VISIBLE);
        }else{
            btnSpeciment.setVisibility(View.GONE);
            tvSpeciment.setVisibility(View.GONE);

            btnKTPapj.setVisibility(View.GONE);
            llKTPapj.setVisibility(View.GONE);
            registerInputLayoutNomorSIPA.setVisibility(View.GONE);
            registerInputLayoutExpSIPA.setVisibility(View.GONE);

            btnSIPA.setVisibility(View.GONE);
            btnSIPA2.setVisibility(View.GONE);
            btnSIPA3.setVisibility(View.GONE);

            titleSIA = "SITO";

            llCDOB.setVisibility(View.GONE);

            registerInputLayoutNamaApoteker.setVisibility(View.GONE);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each gallery request code is reopened with the same code once permission is granted. An
        // empty grantResults, which the platform delivers when the request is interrupted, counts
        // as denied. Codes with no branch here, such as 1002 and 1003, are ignored.
        if (requestCode == 1004) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(1004);
            } else {
                permissionDenied(1004);
            }
        }else if (requestCode == 10042) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(10042);
            } else {
                permissionDenied(10042);
            }
        }else if (requestCode == 10043) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(10043);
            } else {
                permissionDenied(10043);
            }
        }else if (requestCode == 1005) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(1005);
            } else {
                permissionDenied(1005);

            }
        }
        else if (requestCode == 10052) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(10052);
            } else {

                permissionDenied(10052);

            }
        }
        else if (requestCode == 10053) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(10053);
            } else {

                permissionDenied(10053);

            }
        }
        else if (requestCode == 1006) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(1006);
            } else {

                permissionDenied(1006);

            }
        }
        else if (requestCode == 1007) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(1007);
            } else {

                permissionDenied(1007);

            }
        }else if (requestCode == 1008) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(1008);
            } else {

                permissionDenied(1008);

            }
        }
        else if (requestCode == 10082) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(10082);
            } else {
                permissionDenied(10082);
            }
        }else if (requestCode == 10083) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(10083);
            } else {
                permissionDenied(10083);
            }
        }
    }

    /**
     * Sends the user to this app's details screen in system settings so the permission can be
     * granted there. code is used as the request code, so the return comes back under the same
     * number that was asked for.
     */
    void permissionDenied(int code) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        startActivityForResult(intent, code);
        Toast.makeText(this, "Permission camera dan storage harus diberi izin terlebih dahulu", Toast.LENGTH_LONG).show();
    }

    /**
     * code 1 to 13 picks a pair of request codes, one for the camera and one for the gallery, and
     * they must stay in step with the handlers that receive them. Below API 30 the camera goes
     * through verifyPermissions first, and from API 30 it starts directly. Any other code only
     * dismisses the dialog.
     */
    private void dialogPhotoFrom(int code) {
        Dialog dialog = new Dialog(this);
        // 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView, or the
        // platform throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_photo_from);
        TextView tvCamera = dialog.findViewById(R.id.tvCamera);
        TextView tvGallery = dialog.findViewById(R.id.tvGallery);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCamera.setOnClickListener(v -> {

            if (code == 1) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(1100);
                } else {
                    dispatchTakePictureIntent(1100);
                }
            } else if (code == 2) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(1101);
                } else {
                    dispatchTakePictureIntent(1101);
                }
            } else if (code == 3) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(1102);
                } else {
                    dispatchTakePictureIntent(1102);
                }
            } else if (code == 4) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(1103);
                } else {
                    dispatchTakePictureIntent(1103);
                }
            }else if (code == 5) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(11022);
                } else {
                    dispatchTakePictureIntent(11022);
                }
            }else if (code == 6) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(11023);
                } else {
                    dispatchTakePictureIntent(11023);
                }
            }else if (code == 7) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(11032);
                } else {
                    dispatchTakePictureIntent(11032);
                }
            }else if (code == 8) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(11033);
                } else {
                    dispatchTakePictureIntent(11033);
                }
            }
            else if (code == 9) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(1105);
                } else {
                    dispatchTakePictureIntent(1105);
                }
            }
            else if (code == 10) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(1104);
                } else {
                    dispatchTakePictureIntent(1104);
                }
            }else if (code == 11) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(1106);
                } else {
                    dispatchTakePictureIntent(1106);
                }
            }else if (code == 12) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(11062);
                } else {
                    dispatchTakePictureIntent(11062);
                }
            }else if (code == 13) {
                if (Build.VERSION.SDK_INT < 30) {
                    verifyPermissions(11063);
                } else {
                    dispatchTakePictureIntent(11063);
                }
            }

            dialog.dismiss();
        });

        tvGallery.setOnClickListener(v -> {

            if (code == 1) {
                openGallery(1002);
            } else if (code == 2) {
                openGallery(1003);
            } else if (code == 3) {
                openGallery(1004);
            } else if (code == 4) {
                openGallery(1005);
            } else if (code == 5) {
                openGallery(10042);
            } else if (code == 6) {
                openGallery(10043);
            } else if (code == 7) {
                openGallery(10052);
            } else if (code == 8) {
                openGallery(10053);
            } else if (code == 9) {
                openGallery(1006);
            } else if (code == 10) {
                openGallery(1007);
            } else if (code == 11) {
                openGallery(1008);
            } else if (code == 12) {
                openGallery(10082);
            } else if (code == 13) {
                openGallery(10083);
            }

            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    //function alert setelah berhasil Singup
    void SuccessOTP() {
        //alert bahwa sign up berhasil
        AlertDialog.Builder builder = new AlertDialog.Builder(DataPerijinanActivityV3.this);
        builder.setMessage("Data anda sudah berhasil di daftarkan." +
                " Mohon tunggu proses verifikasi data perizinan apotek anda.");
        // Not cancelable, so the only way out is Ok, which finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                (dialog, id) -> {
                    finish();
                });
        AlertDialog alert11 = builder.create();
        // show() can fail when an upload callback lands after the activity's window has gone. The
        // exception is recorded in Crashlytics instead of crashing.
        try {
            alert11.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        // This toast shows even when the dialog above failed to appear.
        Toast.makeText(this, "berhasil masuk", Toast.LENGTH_SHORT).show();
    }

    /**
     * A null filePath does nothing at all: no dialog, no follow-on upload and no SuccessOTP. The
     * sia argument is the key handed to updateImageURL once the download URL is known.
     */
    private void uploadImageSIA(Uri filePath,String fileName, String sia, String jsonId) {
        if(filePath != null)
        {
            // Code for showing progressDialog while uploading
            ProgressDialog progressDialog = new ProgressDialog(this);
            // For apotik type "2" the title is always "SITO1", whatever sia is.
            if(otp.getTypeApotik().equals("2")){
                progressDialog.setTitle("Uploading SITO1 ...");
            }else {
                progressDialog.setTitle("Uploading " + sia + " ...");
            }
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Defining the child of storageReference
            String fileNameFix = fileName.replace("/", "|");
            // Every "/" in the file name is first swapped for "|", because child() treats a slash
            // as a path separator. Without the swap, a licence number containing slashes would
            // become nested folders under Images/SIA instead of one object.
            StorageReference ref = storageReference.child("Images").child("SIA").child(fileNameFix);
            // trueSiaG picks the upload route. True decodes filePath through the content resolver
            // and re-encodes it. False reads filePath as a plain file path. It is a Boolean, so it
            // must be set before this runs, or unboxing it throws.
            if(trueSiaG){
                Bitmap bmp= null;
                try {
                    bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 re-encodes the picture as JPEG, so the stored bytes are not the
                // original file and can be larger than it.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] imageInByte = stream.toByteArray();
                try {
                    // Whether this upload succeeds or fails, exactly one follow-on step starts, in
                    // this fixed order: SIA2, SIPA1, KTP APJ, Speciment, CDOB. SuccessOTP runs
                    // only when none of them is present. A failed SIA upload therefore does not
                    // stop the chain.
                    ref.putBytes(imageInByte)
                            .addOnSuccessListener(taskSnapshot -> {

                                // The progress dialog is closed before any follow-on upload opens
                                // its own dialog or SuccessOTP shows the final alert.
                                progressDialog.dismiss();

                                // The download URL arrives on its own callback. updateImageURL can
                                // therefore run after the next upload in the chain has already
                                // started.
                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL( sia, "" + uri);
                                });
                                Toast.makeText(DataPerijinanActivityV3.this,
                                        "Image Uploaded!!",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                // SIA2 and SIPA1 are skipped when their path is null or empty. KTP
                                // APJ, Speciment and CDOB are skipped only when null, so an empty
                                // path for those three still starts an upload.
                                if(otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()){

                                    //upload gambar sia2 setelah berhasil upload gambar sia1
                                    //inisialisasi uri image sia2
                                    Uri imageUri = Uri.parse(otp.getImagePathSIA2());
                                    // Name pattern is "<NomorSIA>-ddMMyyyyHHmmss-SIA2". Every file
                                    // from one activity instance shares the same stamp, so only
                                    // the suffix keeps the names apart.
                                    String imageName = otp.getNomorSIA() + "-" + timeStamp + "-SIA2";

                                    // The next upload is keyed by the id_json field, not by the
                                    // jsonId argument of this call.
                                    uploadImageSIA2(imageUri, imageName, "SIA2", id_json);

                                }else if(otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()){

                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIPA());
                                    String imageName = otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1";

                                    uploadImageSIPA1(imageUri2, imageName, "SIPA1", id_json);
                                }
                                else if(otp.getImagepathKTPapj() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathKTPapj());
                                    String imageName = otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj";

                                    uploadImageKTPapj(imageUri2, imageName, "APJAttachKTP", id_json);
                                }
                                else if(otp.getImagepathSpeciment() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathSpeciment());
                                    String imageName = otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment";

                                    uploadImageSpeciment(imageUri2, imageName, "Speciment", id_json);
                                }
                                else if(otp.getImagepathCDOB() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathCDOB());
                                    String imageName = otp.getNomorCDOB() + "-" + timeStamp + "-CDOB";

                                    uploadImageCDOB(imageUri2, imageName, "CDOB1", id_json);
                                }
                                else{
                                    SuccessOTP();
                                }
                            })
                            .addOnFailureListener(e -> {
                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this,
                                        "Failed " + e.getMessage(),
                                        Toast.LENGTH_SHORT)
                                        .show();
                                if(otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()){
                                    //upload gambar sia 2
                                    //inisialisasi uri image sia2
                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIA2());
                                    String imageName = otp.getNomorSIA() + "-" + timeStamp + "-SIA2";


                                    uploadImageSIA2(imageUri2, imageName, "SIA2", id_json);

                                }else if(otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()){
                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIPA());
                                    String imageName = otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1";

                                    uploadImageSIPA1(imageUri2, imageName, "SIPA1", id_json);

                                }
                                else if(otp.getImagepathKTPapj() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathKTPapj());
                                    String imageName = otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj";

                                    uploadImageKTPapj(imageUri2, imageName, "APJAttachKTP", id_json);

                                }
                                else if(otp.getImagepathSpeciment() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathSpeciment());
                                    String imageName = otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment";

                                    uploadImageSpeciment(imageUri2, imageName, "Speciment", id_json);

                                }
                                else if(otp.getImagepathCDOB() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathCDOB());
                                    String imageName = otp.getNomorCDOB() + "-" + timeStamp + "-CDOB";

                                    uploadImageCDOB(imageUri2, imageName, "CDOB1", id_json);

                                }
                                else{
                                    SuccessOTP();
                                }
                            })

                            // Progress Listener for loading
                            // percentage on the dialog box
                            .addOnProgressListener(
                                    taskSnapshot -> {
                                        // Worked example: 512 of 2048 bytes gives 25.0, shown as
                                        // "Uploaded 25%". The int cast drops fractions. With a
                                        // total of 0 the division gives NaN, which the cast turns
                                        // into 0.
                                        double progress
                                                = (100.0
                                                * taskSnapshot.getBytesTransferred()
                                                / taskSnapshot.getTotalByteCount());
                                        progressDialog.setMessage(
                                                "Uploaded "
                                                        + (int) progress + "%");
                                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else{
                UploadTask uploadTask = ref.putFile(Uri.fromFile(new File(filePath.toString())));

                try{
                    uploadTask
                            .addOnSuccessListener(taskSnapshot -> {

                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL( sia, "" + uri);
                                });
                                Toast.makeText(DataPerijinanActivityV3.this,
                                        "Image Uploaded!!",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                if(otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()){

                                    //upload gambar sia2 setelah berhasil upload gambar sia1
                                    //inisialisasi uri image sia2
                                    Uri imageUri = Uri.parse(otp.getImagePathSIA2());
                                    String imageName = otp.getNomorSIA() + "-" + timeStamp + "-SIA2";

                                    uploadImageSIA2(imageUri, imageName, "SIA2", id_json);

                                }else if(otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()){

                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIPA());
                                    String imageName = otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1";

                                    uploadImageSIPA1(imageUri2, imageName,  "SIPA1",id_json);
                                }
                                else if(otp.getImagepathKTPapj() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathKTPapj());
                                    String imageName = otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj";

                                    uploadImageKTPapj(imageUri2, imageName, "APJAttachKTP", id_json);
                                }
                                else if(otp.getImagepathSpeciment() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathSpeciment());
                                    String imageName = otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment";

                                    uploadImageSpeciment(imageUri2, imageName, "Speciment", id_json);
                                }
                                else if(otp.getImagepathCDOB() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathCDOB());
                                    String imageName = otp.getNomorCDOB() + "-" + timeStamp + "-CDOB";

                                    uploadImageCDOB(imageUri2, imageName, "CDOB1", id_json);
                                }
                                else{
                                    SuccessOTP();
                                }
                            })

                            .addOnFailureListener(e -> {
                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this,
                                        "Failed " + e.getMessage(),
                                        Toast.LENGTH_SHORT)
                                        .show();
                                if(otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()){
                                    //upload gambar sia 2
                                    //inisialisasi uri image sia2
                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIA2());
                                    String imageName = otp.getNomorSIA() + "-" + timeStamp + "-SIA2";

                                    uploadImageSIA2(imageUri2, imageName, "SIA2", id_json);

                                }else if(otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()){
                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIPA());
                                    String imageName = otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1";

                                    uploadImageSIPA1(imageUri2, imageName, "SIPA1", id_json);

                                }
                                else if(otp.getImagepathKTPapj() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathKTPapj());
                                    String imageName = otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj";

                                    uploadImageKTPapj(imageUri2, imageName, "APJAttachKTP", id_json);

                                }
                                else if(otp.getImagepathSpeciment() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathSpeciment());
                                    String imageName = otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment";

                                    uploadImageSpeciment(imageUri2, imageName, "Speciment", id_json);

                                }
                                else if(otp.getImagepathCDOB() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathCDOB());
                                    String imageName = otp.getNomorCDOB() + "-" + timeStamp + "-CDOB";

                                    uploadImageCDOB(imageUri2, imageName, "CDOB1", id_json);

                                }
                                else{
                                    SuccessOTP();
                                }
                            })

                            // Progress Listener for loading
                            // percentage on the dialog box
                            .addOnProgressListener(
                                    taskSnapshot -> {
                                        double progress
                                                = (100.0
                                                * taskSnapshot.getBytesTransferred()
                                                / taskSnapshot.getTotalByteCount());
                                        progressDialog.setMessage(
                                                "Uploaded "
                                                        + (int) progress + "%");
                                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

}
