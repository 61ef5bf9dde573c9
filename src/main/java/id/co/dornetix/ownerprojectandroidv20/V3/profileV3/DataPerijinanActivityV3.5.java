package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Uploads the licence images one at a time to Firebase Storage. Each upload's success or failure
 * callback starts the next pending image in a fixed order: SIPA1, SIPA2, SIPA3, KTPapj, Speciment,
 * CDOB. SuccessOTP runs once nothing is left, so the chain ends the same way whether or not single
 * uploads fail.
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {

    String id_json;
    StorageReference storageReference;

    /**
     * Formatted once, when the activity instance is built, so every file name in one chain carries
     * the same 14-digit stamp. The stamp is day, month, four-digit year, hour, minute and second.
     * Getting a new stamp needs a new instance.
     */
    String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());

    Regis otp;

    /**
     * Each flag picks the upload branch for its own SIPA image. True decodes the image through the
     * content resolver and sends re-encoded JPEG bytes; false sends the file at the path held in
     * the Uri. Each flag has to be assigned before its upload method runs, because the if unboxes
     * it.
     */
    Boolean trueSipaG, trueSipa2G, trueSipa3G;

    /**
     * Uploads the first SIPA image under Images/SIPA and then continues the chain from its
     * callbacks. A null filePath does nothing at all, so neither the later images nor SuccessOTP
     * are started from here.
     */
    private void uploadImageSIPA1(Uri filePath, String Namaupload,String irule3, String id) {
        if (filePath != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " +irule3+ " ...");
            progressDialog.show();
            // Not cancellable, so the user cannot close it while the upload runs. The success and
            // failure callbacks are the only places it is dismissed, and each upload in the chain
            // opens its own dialog.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Storage reads a slash in a child name as a folder separator, so each slash is
            // swapped for a pipe. For example "12/XI/SIPA" becomes "12|XI|SIPA" and stays a single
            // object directly under Images/SIPA.
            String url = Namaupload.replace("/", "|");
            final StorageReference ref = storageReference.child("Images").child("SIPA").child(url);
            if(trueSipaG){
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 re-encodes any source format as JPEG at the highest setting, so the
                // bytes sent can be larger than the original file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                try {
                    ref.putBytes(data)
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    // The download URL is fetched asynchronously, and the next
                                    // upload starts without waiting for it. So updateImageURL
                                    // calls can land after later uploads have begun, and the last
                                    // one can land after SuccessOTP. irule3 is the key the URL is
                                    // stored under.
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(irule3, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                    // Next step after SIPA1. SIPA3 is reached only through SIPA2,
                                    // so when SIPA2 is absent the chain goes straight to KTPapj.
                                    // Here a null or empty path skips SIPA2 and KTPapj, while
                                    // Speciment and CDOB are skipped only when null.
                                    if (otp.getImagePathSIPA2()!= null && !otp.getImagePathSIPA2().isEmpty()) {
                                        // The name joins the SIPA number, the shared stamp and a
                                        // suffix. With number "12/XI" and stamp S it is
                                        // "12/XI-S-SIPA2", stored as "12|XI-S-SIPA2". SIPA2 and
                                        // SIPA3 both use getNomorSIPA, so only the suffix keeps
                                        // their objects apart.
                                        DataPerijinanActivityV3.this.uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA2", "SIPA2", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        // KTPapj is stored with the name suffix "KTPapj" but
                                        // reports its URL under the key "APJAttachKTP".
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        // The stored name ends in "CDOB" but the key passed for
                                        // the URL is "CDOB1", so changing one of them does not
                                        // change the other.
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // The failure path dismisses the dialog and then runs the same
                                    // next-step chain as the success path. A failed image only
                                    // shows a toast and never stops the images after it.
                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagePathSIPA2()!= null && !otp.getImagePathSIPA2().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA2", "SIPA2", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Percent of bytes sent: 512 of 2048 bytes gives 25.0 and
                                    // shows "Uploaded 25%". The int cast truncates, so 99.9 shows
                                    // as 99. While both counts are still 0 the division yields
                                    // NaN, which the cast turns into 0.
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");

                                }
                            });
                }catch (Exception e){

                }
            } else {
                UploadTask up =  ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {
                    up.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(irule3, String.valueOf(uri)));
                                    // The toast follows the dismiss, and the next upload opens its
                                    // own dialog right after it, so only one progress dialog is
                                    // visible at a time.
                                    Toast.makeText(DataPerijinanActivityV3.this,"Image Uploaded!!",Toast.LENGTH_SHORT).show();

                                    if (otp.getImagePathSIPA2() != null && !otp.getImagePathSIPA2().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA2", "SIPA2", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this,"Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagePathSIPA2() != null && !otp.getImagePathSIPA2().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA2", "SIPA2", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");
                                }
                            });
                }catch (Exception e){

                }
            }
        }
    }



    /**
     * Second SIPA image. It has the same two branches as the first, chosen by trueSipa2G, and is
     * stored beside it under Images/SIPA with the suffix SIPA2.
     */
    private void uploadImageSIPA2(Uri filePath, String Namaupload, String irule3, String id) {
        if(filePath != null)
        {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " +irule3+ " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Same slash-to-pipe swap as for SIPA1, so the SIPA number cannot split the object
            // into nested folders.
            String url = Namaupload.replace("/", "|");
            final StorageReference ref = storageReference.child("Images").child("SIPA").child(url);
            if (trueSipa2G) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                try {
                    ref.putBytes(data)
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(irule3, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                    // After SIPA2 the chain tries SIPA3 first. Here KTPapj is
                                    // skipped only when its path is null, so an empty string still
                                    // leads to an upload attempt for KTPapj.
                                    if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA3", "SIPA3", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA3", "SIPA3", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");

                                }
                            });
                }catch (Exception e){

                }
            }
            else {
                // File branch of SIPA2. The Uri string is again taken as a bare file-system path.
                UploadTask up =  ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {
                    up.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(irule3, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this,"Image Uploaded!!",Toast.LENGTH_SHORT).show();

                                    if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA3", "SIPA3", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this,"Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA3", "SIPA3", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");
                                }
                            });
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Third and last SIPA image, chosen by trueSipa3G. After it the chain leaves SIPA and goes on
     * to KTPapj, Speciment, CDOB or SuccessOTP.
     */
    private void uploadImageSIPA3(Uri filePath, String Namaupload, String irule3, String id) {
        if(filePath != null)
        {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " +irule3+ " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            String url = Namaupload.replace("/", "|");
            // Same Images/SIPA folder as the first two. The SIPA3 suffix in the name keeps this
            // object from replacing theirs.
            final StorageReference ref = storageReference.child("Images").child("SIPA").child(url);
            if (trueSipa3G) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                try {
                    ref.putBytes(data)
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(irule3, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                    // No SIPA step follows. A null or empty KTPapj path moves on
                                    // to Speciment.
                                    if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");

                                }
                            });
                }catch (Exception e){

                }
            }
            else {
                // File branch of SIPA3. The task reads the file at the bare path held in filePath.
                UploadTask up =  ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {
                    up.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(irule3, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this,"Image Uploaded!!",Toast.LENGTH_SHORT).show();

                                    if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this,"Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");
                                }
                            });
                }catch (Exception e){

                }
            }
        }
    }

}
