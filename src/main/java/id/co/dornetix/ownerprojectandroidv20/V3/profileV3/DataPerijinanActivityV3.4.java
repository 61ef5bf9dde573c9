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
 * Activity that uploads the document images held in otp to Firebase Storage, one at a time. Each
 * uploader waits until its upload finishes, then calls the uploader for the next slot that is set,
 * in a fixed order. When no later slot is set, it calls SuccessOTP() instead.
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {

    /**
     * Must be set before any uploader runs. Every object written by the uploaders here goes under
     * Images/SIA/ relative to this reference.
     */
    StorageReference storageReference;
    /**
     * Read again inside every upload callback rather than captured up front. A change to otp while
     * an upload is running affects which slot the chain visits next.
     */
    Regis otp;

    /**
     * Boxed Booleans that are unboxed in the uploaders, so each must be assigned before its
     * uploader runs; a null value would throw NullPointerException. They pick how the image is
     * read: true goes through the ContentResolver and a JPEG re-encode, false treats the Uri text
     * as a plain file path.
     */
    Boolean trueSia2G, trueSia3G;

    /**
     * Computed once when the activity instance is created, so every object name built by this
     * instance shares the same 14-digit suffix (2+2+4+2+2+2 digits). If the same slot is uploaded
     * twice with the same number in one instance, the name repeats and the later upload replaces
     * the earlier object in Storage.
     */
    String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
    String id_json;

    // Uploads the SIA2 image, then chains into the next image slot that is set
    // (SIA3, SIPA1, KTP APJ, Speciment, CDOB), or finishes with SuccessOTP().
    private void uploadImageSIA2(Uri setPathSIA2, final String typeSia, final String catCode, final String jsonID) {

        // A null Uri returns at once. Nothing is uploaded, and neither the next slot nor
        // SuccessOTP() is reached from here, so the chain ends at this slot.
        if (setPathSIA2 != null){
            // One dialog per upload. Every callback dismisses it before calling the next uploader,
            // which opens its own, so only one dialog shows at a time.
            final ProgressDialog pd = new ProgressDialog(this);

            // getTypeApotik() must not be null here. Type "2" shows a fixed SITO2 title instead of
            // the catCode.
            if (otp.getTypeApotik().equals("2")){
                pd.setTitle("Uploading SITO2 ...");
            }else{
                pd.setTitle("Uploading " + catCode + " ...");
            }
            pd.show();
            // Not cancelable, so the user cannot close the dialog while the upload runs. Only the
            // success or failure callback closes it.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            String klikString = typeSia;
            // Storage treats "/" in a child name as a folder separator, so slashes in the number
            // are replaced by "|" to keep one flat object name. Example: "A/B/C-<timeStamp>-SIA3"
            // becomes "A|B|C-<timeStamp>-SIA3".
            klikString = klikString.replace("/", "|");
            // Object path is Images/SIA/<name>, relative to storageReference.
            final StorageReference Ref = storageReference.child("Images").child("SIA").child(klikString);

            // True: the image is read through the ContentResolver, so setPathSIA2 must be a Uri
            // the resolver can open. False (the else branch below): the Uri text is used as a file
            // path instead.
            if (trueSia2G) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), setPathSIA2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Convert bitmap to byte array
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes as JPEG at quality 100, so in this branch the stored object is always
                // JPEG, whatever the source format was.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();

                try {
                    // putBytes starts the upload immediately. Listeners attached afterwards are
                    // still called, because a Task delivers its result to listeners added after it
                    // has completed.
                    UploadTask uploadTask = Ref.putBytes(data);

                    uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            // Dismissed before chaining, so the next uploader's dialog does not
                            // stack on top of this one.
                            pd.dismiss();

                            // getDownloadUrl is a second asynchronous request. updateImageURL can
                            // therefore run after the next upload in the chain has started, so URL
                            // updates are not ordered with the uploads.
                            Ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // Image upload success
                                    updateImageURL(catCode, String.valueOf(uri));
                                }
                            });

                            Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                            // Next-slot order after SIA2: SIA3, SIPA1, KTP APJ, Speciment, CDOB,
                            // then SuccessOTP(). SIA3 and SIPA are skipped when null or empty. KTP
                            // APJ, Speciment and CDOB are skipped only when null, so an empty path
                            // for those still goes to their uploader.
                            if (otp.getImagePathSIA3() != null) {
                                if (!otp.getImagePathSIA3().isEmpty()) {
                                    // Object name is number + "-" + timeStamp + "-SIA3". Example:
                                    // number "123" gives "123-<timeStamp>-SIA3". The id_json field
                                    // is what the chain passes on.
                                    uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                                }else{
                                    if (otp.getImagePathSIPA() != null){
                                        if (!otp.getImagePathSIPA().isEmpty() ) {
                                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                // The name suffix "KTPapj" only names the object.
                                                // The catCode "APJAttachKTP" is what updateImageURL
                                                // receives for this slot.
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        // Likewise, the object name ends in "-CDOB" while
                                                        // the catCode passed on is "CDOB1".
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        // Reached only when every later slot is null, or
                                                        // empty in the case of SIA3 and SIPA.
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (otp.getImagePathSIPA() != null){
                                    if (!otp.getImagePathSIPA().isEmpty()) {
                                        uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                    }else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    if (otp.getImagepathKTPapj() != null){
                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                    }else {
                                        if (otp.getImagepathSpeciment() != null){
                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                        }else {
                                            if (otp.getImagepathCDOB() != null){
                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                            }else {
                                                SuccessOTP();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // A failed upload continues the chain the same way a success
                                    // does, so one failed image does not stop later slots or
                                    // SuccessOTP(). No updateImageURL call is made for the failed
                                    // slot.
                                    pd.dismiss();
                                    // getMessage() can return null, in which case the toast reads
                                    // "Failed null".
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    // Same next-slot order and the same null/empty rules as the
                                    // success path. Keep the two in step when changing the order.
                                    if (otp.getImagePathSIA3() != null) {
                                        if (!otp.getImagePathSIA3().isEmpty()) {
                                            uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                                        }else {

                                            if (otp.getImagePathSIPA() != null){
                                                if (!otp.getImagePathSIPA().isEmpty() ) {
                                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                                }else {
                                                    if (otp.getImagepathKTPapj() != null){
                                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                    }else {
                                                        if (otp.getImagepathSpeciment() != null){
                                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                        }else {
                                                            if (otp.getImagepathCDOB() != null){
                                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                            }else {
                                                                SuccessOTP();
                                                            }
                                                        }
                                                    }
                                                }
                                            }else {
                                                if (otp.getImagepathKTPapj() != null){
                                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                }else {
                                                    if (otp.getImagepathSpeciment() != null){
                                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                    }else {
                                                        if (otp.getImagepathCDOB() != null){
                                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                        }else {
                                                            SuccessOTP();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (otp.getImagePathSIPA() != null){
                                            if (!otp.getImagePathSIPA().isEmpty()) {
                                                uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                            }else {
                                                if (otp.getImagepathKTPapj() != null){
                                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                }else {
                                                    if (otp.getImagepathSpeciment() != null){
                                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                    }else {
                                                        if (otp.getImagepathCDOB() != null){
                                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                        }else {
                                                            SuccessOTP();
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Progress Listener for loading
                                    // percentage on the dialog box
                                    double progress
                                            = (100.0
                                            * taskSnapshot.getBytesTransferred()
                                            / taskSnapshot.getTotalByteCount());
                                    // Example: 250,000 of 1,000,000 bytes gives 25.0, shown as
                                    // "Uploaded 25%". The int cast truncates, so 99.9 shows as 99
                                    // until the last bytes are sent.
                                    pd.setMessage(
                                            "Uploaded "
                                                    + (int) progress + "%");
                                }
                            });
                } catch (Exception e){
                    // ignored
                }
            }else {
                // trueSia2G is false here. The Uri's string form is wrapped as a File, so
                // setPathSIA2 must hold a plain filesystem path, not a content Uri. The file is
                // uploaded as it is, without re-encoding.
                UploadTask uploadTask2 = Ref.putFile(Uri.fromFile(new File(setPathSIA2.toString())));

                try {

                    // Same dialog, URL update and chaining as the byte branch; only the data
                    // source differs. The slot order below repeats the one above and must match
                    // it.
                    uploadTask2.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            pd.dismiss();

                            Ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // Image upload success
                                    updateImageURL(catCode, String.valueOf(uri));
                                }
                            });

                            Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                            if (otp.getImagePathSIA3() != null) {
                                if (!otp.getImagePathSIA3().isEmpty()) {
                                    uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                                }else{
                                    if (otp.getImagePathSIPA() != null){
                                        if (!otp.getImagePathSIPA().isEmpty() ) {
                                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (otp.getImagePathSIPA() != null){
                                    if (!otp.getImagePathSIPA().isEmpty()) {
                                        uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                    }else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    if (otp.getImagepathKTPapj() != null){
                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                    }else {
                                        if (otp.getImagepathSpeciment() != null){
                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                        }else {
                                            if (otp.getImagepathCDOB() != null){
                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                            }else {
                                                SuccessOTP();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // As in the byte branch, a failure still moves on to the next
                                    // set slot.
                                    pd.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    if (otp.getImagePathSIA3() != null) {
                                        if (!otp.getImagePathSIA3().isEmpty()) {
                                            uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                                        }else {

                                            if (otp.getImagePathSIPA() != null){
                                                if (!otp.getImagePathSIPA().isEmpty() ) {
                                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                                }else {
                                                    if (otp.getImagepathKTPapj() != null){
                                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                    }else {
                                                        if (otp.getImagepathSpeciment() != null){
                                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                        }else {
                                                            if (otp.getImagepathCDOB() != null){
                                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                            }else {
                                                                SuccessOTP();
                                                            }
                                                        }
                                                    }
                                                }
                                            }else {
                                                if (otp.getImagepathKTPapj() != null){
                                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                }else {
                                                    if (otp.getImagepathSpeciment() != null){
                                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                    }else {
                                                        if (otp.getImagepathCDOB() != null){
                                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                        }else {
                                                            SuccessOTP();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (otp.getImagePathSIPA() != null){
                                            if (!otp.getImagePathSIPA().isEmpty()) {
                                                uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                            }else {
                                                if (otp.getImagepathKTPapj() != null){
                                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                }else {
                                                    if (otp.getImagepathSpeciment() != null){
                                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                    }else {
                                                        if (otp.getImagepathCDOB() != null){
                                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                        }else {
                                                            SuccessOTP();
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Progress Listener for loading
                                    // percentage on the dialog box
                                    double progress
                                            = (100.0
                                            * taskSnapshot.getBytesTransferred()
                                            / taskSnapshot.getTotalByteCount());
                                    pd.setMessage(
                                            "Uploaded "
                                                    + (int) progress + "%");
                                }
                            });
                } catch (Exception e){
                    // ignored
                }
            }
        }

    }

    // Uploads the SIA3 image, then chains into the next image slot that is set
    // (SIPA1, KTP APJ, Speciment, CDOB), or finishes with SuccessOTP().
    private void uploadImageSIA3(Uri setPathSIA3, final String typeSia, final String catCode, final String jsonID) {

        // Same rule as SIA2: a null Uri does nothing and ends the chain at this slot.
        if (setPathSIA3 != null){
            final ProgressDialog pd = new ProgressDialog(this);

            // Type "2" shows a fixed SITO3 title instead of the catCode.
            if (otp.getTypeApotik().equals("2")){
                pd.setTitle("Uploading SITO3 ...");
            }else{
                pd.setTitle("Uploading " + catCode + " ...");
            }
            pd.show();
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            String klikString = typeSia;
            klikString = klikString.replace("/", "|");
            final StorageReference Ref = storageReference.child("Images").child("SIA").child(klikString);

            // Chosen independently of trueSia2G, so one slot can be read from a resolver Uri while
            // the other is read from a file path.
            if (trueSia3G) {
                try {
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), setPathSIA3);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Convert bitmap to byte array
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 100, as for SIA2, so this object is also
                    // always JPEG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] data = baos.toByteArray();

                    UploadTask uploadTask3 = Ref.putBytes(data);

                    uploadTask3.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            // Dismissed before chaining, so the next uploader's dialog opens
                            // alone.
                            pd.dismiss();

                            // Asynchronous like the SIA2 case. The URL for SIA3 may be recorded
                            // after the next upload has already started.
                            Ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // Image upload success
                                    updateImageURL(catCode, String.valueOf(uri));
                                }
                            });

                            Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                            // After SIA3 the order is SIPA1, KTP APJ, Speciment, CDOB, then
                            // SuccessOTP(). No branch calls back to SIA2 or SIA3, so the chain
                            // only moves forward and each slot is uploaded at most once per chain.
                            if (otp.getImagePathSIPA() != null) {
                                if (!otp.getImagePathSIPA().isEmpty() ) {
                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                }else {
                                    if (otp.getImagepathKTPapj() != null){
                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                    }else {
                                        if (otp.getImagepathSpeciment() != null){
                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                        }else {
                                            if (otp.getImagepathCDOB() != null){
                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                            }else {
                                                SuccessOTP();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A null SIPA path goes straight to KTP APJ, as the empty case
                                // does.
                                if (otp.getImagepathKTPapj() != null){
                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                }else {
                                    if (otp.getImagepathSpeciment() != null){
                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                    }else {
                                        if (otp.getImagepathCDOB() != null){
                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                        }else {
                                            SuccessOTP();
                                        }
                                    }
                                }
                            }

                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // A failure continues to the next set slot, the same as a
                                    // success. The only difference is that no URL is recorded for
                                    // SIA3.
                                    pd.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    if (otp.getImagePathSIPA() != null) {
                                        if (!otp.getImagePathSIPA().isEmpty() ) {
                                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Progress Listener for loading
                                    // percentage on the dialog box
                                    double progress
                                            = (100.0
                                            * taskSnapshot.getBytesTransferred()
                                            / taskSnapshot.getTotalByteCount());
                                    // Same calculation as SIA2: 500 of 2,000 bytes shows "Uploaded
                                    // 25%".
                                    pd.setMessage(
                                            "Uploaded "
                                                    + (int) progress + "%");
                                }
                            });
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {

                // trueSia3G is false here. The Uri text is used as a file path, so setPathSIA3
                // must be a plain filesystem path; the file is sent unchanged.
                UploadTask uploadTask3 = Ref.putFile(Uri.fromFile(new File(setPathSIA3.toString())));

                try {

                    // Same callbacks and slot order as the byte branch above. Change both
                    // together.
                    uploadTask3.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            pd.dismiss();

                            Ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // Image upload success
                                    updateImageURL(catCode, String.valueOf(uri));
                                }
                            });

                            Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                            if (otp.getImagePathSIPA() != null) {
                                if (!otp.getImagePathSIPA().isEmpty() ) {
                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                }else {
                                    if (otp.getImagepathKTPapj() != null){
                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                    }else {
                                        if (otp.getImagepathSpeciment() != null){
                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                        }else {
                                            if (otp.getImagepathCDOB() != null){
                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                            }else {
                                                SuccessOTP();
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (otp.getImagepathKTPapj() != null){
                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                }else {
                                    if (otp.getImagepathSpeciment() != null){
                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                    }else {
                                        if (otp.getImagepathCDOB() != null){
                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                        }else {
                                            SuccessOTP();
                                        }
                                    }
                                }
                            }

                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Failure still hands on to the next set slot, so later images
                                    // and SuccessOTP() are not blocked by this one.
                                    pd.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    if (otp.getImagePathSIPA() != null) {
                                        if (!otp.getImagePathSIPA().isEmpty() ) {
                                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Progress Listener for loading
                                    // percentage on the dialog box
                                    double progress
                                            = (100.0
                                            * taskSnapshot.getBytesTransferred()
                                            / taskSnapshot.getTotalByteCount());
                                    pd.setMessage(
                                            "Uploaded "
                                                    + (int) progress + "%");
                                }
                            });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

}
