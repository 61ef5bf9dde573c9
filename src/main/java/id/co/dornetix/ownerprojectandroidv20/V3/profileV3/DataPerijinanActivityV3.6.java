package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

// Image upload routines for the KTP, specimen and CDOB images; each upload starts the next one.
public class DataPerijinanActivityV3 extends AppCompatActivity {

    /**
     * Root of every upload path here. Objects go under Images/KTPapj, Images/Speciment and
     * Images/CDOB.
     */
    StorageReference storageReference;
    /**
     * Formatted once when the activity object is created. Every upload in one chain gets the same
     * 14-digit stamp (day, month, four-digit year, hour, minute, second), so the names differ only
     * by number and suffix. A second chain in the same instance reuses the stamp, so the same
     * number and suffix write to the same storage object again.
     */
    String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());

    /**
     * Passed on as the last argument of each later stage, so every stage in one chain gets the
     * same value.
     */
    String id_json;
    /**
     * Holds the image paths and numbers for every stage. Each handler reads it again when it picks
     * the next upload, so changes made to it during the chain affect which stages still run.
     */
    Regis otp;
    /**
     * Each flag chooses how its image is sent. False uploads the file at filePath directly; any
     * other value decodes it through the content resolver and re-encodes it. The flags are boxed,
     * so each must be set before its upload runs, because comparing a null Boolean with false
     * unboxes it and throws NullPointerException.
     */
    Boolean trueKTPAPJG,trueSpecimentG,trueCdobG,trueCdob2G,trueCdob3G;


    /*==============================================
     * Image Upload
     *==============================================*/

    private void uploadImageKTPapj(Uri filePath, String nama, String key, String apadeh) {

        // checking if file is available
        if (filePath != null) {
            // First stage of the chain: KTPapj, then Speciment if its path is non-empty, else
            // CDOB1 if its path is non-null, else SuccessOTP. A null filePath returns without a
            // dialog or a next step, so the chain stops and SuccessOTP is not called.
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            // The key is shown in the title and is also the name passed to updateImageURL, so one
            // key maps to one stored URL.
            progressDialog.setTitle("Uploading " + key + " ...");

            progressDialog.show();
            // Back and outside touches cannot close the dialog. Only the success and failure
            // listeners dismiss it, so every branch that ends an upload must call dismiss or the
            // dialog stays on screen.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);


            // A "/" inside a child name would be read as a path separator and create extra
            // folders. Replacing it keeps one object directly under Images/KTPapj, so "12/A" is
            // stored as "12|A".
            imageName = nama.replace("/", "|");


            StorageReference ref = storageReference.child("Images").child("KTPapj").child(imageName);


            if (trueKTPAPJG == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                // The URL lookup is asynchronous, and the next upload below starts
                                // without waiting for it. So updateImageURL for this key can run
                                // while the next image is already uploading, and nothing orders
                                // the URL updates of the chain.
                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                // The Speciment stage is skipped for both null and empty paths,
                                // and the chain jumps straight to CDOB1.
                                if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                                } else if (otp.getImagepathCDOB() != null) {
                                    // Only null is checked for the CDOB path. An empty string
                                    // still enters uploadImageCDOB, while an empty Speciment path
                                    // above is skipped.
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }

                            })  // If something goes wrong .
                            .addOnFailureListener(e -> {

                                // A failed upload continues the chain exactly as a success does.
                                // One bad image does not stop the later ones and SuccessOTP is
                                // still reached, but no URL is stored for this key.
                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                                } else if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }

                            })
                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                // The ratio is truncated to an int, so 512 of 2048 bytes shows
                                // "Uploaded 25%" and 99.9 shows 99. The message reads 100 only
                                // once every byte has been sent.
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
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
                    // The upload starts with the in-memory JPEG from above. The object name and
                    // the following stage are the same as in the file branch.
                    ref.putBytes(data)
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                // The toast only reports this image. The next stage below opens
                                // its own dialog right after this one is closed.
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                                } else if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }

                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                                } else if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                // Same percentage as the file branch, measured against the size of
                                // the re-encoded JPEG bytes rather than the source file.
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Second stage: uploads to Images/Speciment and then hands off only to CDOB1 or SuccessOTP. A
     * null filePath ends here silently, with no later stage and no SuccessOTP.
     */
    private void uploadImageSpeciment(Uri filePath, String nama, String key, String apadeh) {

        // checking if file is available


        if (filePath != null) {
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + key + " ...");


            progressDialog.show();

            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);


            imageName = nama.replace("/", "|");


            StorageReference ref = storageReference.child("Images").child("Speciment").child(imageName);


            // Same branch rule as for KTPapj: false uploads the file path directly, any other
            // value goes through the JPEG encoding.
            if (trueSpecimentG == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                                // Only null is checked, so an empty CDOB path still starts the
                                // CDOB1 upload.
                                if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }

                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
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
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {


                                    SuccessOTP();
                                }
                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Third stage: CDOB1 goes to Images/CDOB and is followed by CDOB2 only when that path is
     * non-empty, else by SuccessOTP. A null filePath stops the chain without SuccessOTP.
     */
    private void uploadImageCDOB(Uri filePath, String nama, String key, String apadeh) {



        // checking if file is available


        if (filePath != null) {
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + key + " ...");


            progressDialog.show();

            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);


            imageName = nama.replace("/", "|");


            // CDOB1, CDOB2 and CDOB3 all share this folder. They stay apart only because their
            // names end in -CDOB, -CDOB2 and -CDOB3.
            StorageReference ref = storageReference.child("Images").child("CDOB").child(imageName);


            // Same branch rule: false uploads the file path directly, any other value goes through
            // the JPEG encoding.
            if (trueCdobG == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                                if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                                    // CDOB2 is named from getNomorCDOB, not from a number of its
                                    // own, so its name differs from CDOB1 only by the suffix.
                                    uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                                } else {
                                    SuccessOTP();
                                }


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                                    uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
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
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                                if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                                    uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                                } else {
                                    SuccessOTP();
                                }


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                                    uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Fourth stage: CDOB2 goes to Images/CDOB and is followed by CDOB3 only when that path is
     * non-empty, else by SuccessOTP. A null filePath stops the chain without SuccessOTP.
     */
    private void uploadImageCDOB2(Uri filePath, String nama, String key, String apadeh) {



        // checking if file is available


        if (filePath != null) {
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + key + " ...");


            progressDialog.show();

            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);


            imageName = nama.replace("/", "|");


            // Same folder as CDOB1; the -CDOB2 suffix in nama keeps the object apart from the
            // others.
            StorageReference ref = storageReference.child("Images").child("CDOB").child(imageName);


            // Same branch rule: false uploads the file path directly, any other value goes through
            // the JPEG encoding.
            if (trueCdob2G == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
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


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                                if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                                    // CDOB3 also takes its number from getNomorCDOB and is told
                                    // apart only by the -CDOB3 suffix.
                                    uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                                } else {
                                    SuccessOTP();
                                }


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                                    uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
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
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                                    uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                                } else {
                                    SuccessOTP();
                                }


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                                    uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Last stage: whether the upload succeeds or fails, it ends with SuccessOTP. A null filePath
     * still returns without calling SuccessOTP, so the chain then never finishes.
     */
    private void uploadImageCDOB3(Uri filePath, String nama, String key, String apadeh) {



        // checking if file is available


        if (filePath != null) {
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + key + " ...");


            progressDialog.show();

            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);


            imageName = nama.replace("/", "|");


            // Same folder as CDOB1 and CDOB2; the -CDOB3 suffix keeps this object apart.
            StorageReference ref = storageReference.child("Images").child("CDOB").child(imageName);


            // Same branch rule: false uploads the file path directly, any other value goes through
            // the JPEG encoding.
            if (trueCdob3G == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();
                                // SuccessOTP is called before the download URL is even requested,
                                // so updateImageURL for CDOB3 runs only after SuccessOTP has
                                // already been called. Anything in SuccessOTP that relies on the
                                // CDOB3 URL will not see it yet.
                                SuccessOTP();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    Log.d("imageURL2 " + key, String.valueOf(uri));
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                SuccessOTP();
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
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
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();
                                // As in the file branch, SuccessOTP starts before the CDOB3
                                // download URL is looked up, so the URL update for CDOB3 always
                                // comes after it.
                                SuccessOTP();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    Log.d("imageURL2 " + key, String.valueOf(uri));
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                SuccessOTP();
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }





}
