/*
 * Lets the user collect images from the gallery or the camera, lists them in a horizontal strip
 * with a large preview, and then sends them in one of two ways chosen by the "page" intent extra.
 * When the page is "cart", each image is read into a Base64 string and all of them are posted in
 * one JSON request with cart and user fields. Otherwise each decodable image becomes one page of a
 * PDF in the public Downloads folder. That PDF is uploaded to Firebase Storage, and its download
 * URL is posted to the server before a PDF preview screen opens. The selected images live in a
 * static list of URI strings that onActivityResult fills and that the PDF builder and the Base64
 * converter read in order. Camera captures pass through currentPhotoPath, which survives activity
 * recreation through the saved instance state.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LacakImagePreview extends AppCompatActivity {
    Toolbar mToolbar;
    View btnAdd;
    View btnConvertPDF;
    /**
     * Large preview of the latest added image; reassigned in every onCreate, so it always refers
     * to the view of the most recently created instance.
     */
    public static ImageView ivPreview;
    private LacakImageAdapter lacakImageAdapter;
    /**
     * URI strings in selection order: "content" URIs from the gallery and "file" URIs from the
     * camera. The order becomes the PDF page order and the Base64 array order. The cart flow stops
     * adding at 5 entries.
     */
    private static ArrayList<String> imagepaths;
    /**
     * Rebuilt by convertImagesToBase64List and read by uploadimg, so it must be filled before
     * uploadimg builds its body.
     */
    private static ArrayList<String> imagepathsBase64;
    private static ArrayList<Bitmap> imagepathsBitmap;
    /**
     * Request codes that route startActivityForResult results to the matching branch of
     * onActivityResult. The gallery code is also used for permission requests, so
     * onRequestPermissionsResult can reopen the gallery after a grant.
     */
    private static final int GALLERY_REQUEST_Photo = 10001;
    private static final int CAMERA_REQUEST_Photo = 11001;
    String selectedImageURI;
    /**
     * Projection with only the MediaStore DATA column, used to turn a gallery content URI into a
     * file system path.
     */
    String[] filePath = {MediaStore.Images.Media.DATA};
    String imagepathCAM = null;
    String status;
    CardView cvAdd;
    String orderID;
    /**
     * The "page" extra; "cart", compared without case, picks the five-image Base64 upload, and any
     * other value picks the PDF flow.
     */
    String sPage;
    /**
     * Absolute path of the file the camera app writes to. It is set in createImageFile before the
     * camera starts and read when the camera result arrives.
     */
    String currentPhotoPath;
    static Context context;
    User currUser;
    String urlUploadPDF = "https://api.b2b-portal.example/b2b-app/v1/transaction/uploadorderdoc";
    String urlUploadimg = "https://api.b2b-portal.example/b2b-app/v1/transaction/uploadsppb2b";
    RecyclerView rvImage;
    /**
     * The "cartid" extra, sent as "cartid" in the Base64 upload body.
     */
    int CartID;
    LinearLayout llPgBar;
    public static ProgressBar pgBar;
    private static final Log log = LogFactory.getLog(LacakImagePreview.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a camera result that arrives after the activity was
        // recreated can still find its output file.
        if (savedInstanceState != null)
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        setContentView(R.layout.activity_lacak_image_preview);
        context = this;
        currUser = new UserLocalStore(context).getLoggedInUser();
        btnAdd = findViewById(R.id.iv_btnadd);
        btnConvertPDF = findViewById(R.id.btn_convert);
        ivPreview = findViewById(R.id.iv_imagePreview);
        rvImage = findViewById(R.id.rv_ivimage);
        llPgBar = findViewById(R.id.llPgbar);
        cvAdd = findViewById(R.id.cvAdd);
        pgBar = findViewById(R.id.pgBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImage.setLayoutManager(layoutManager);
        // Both lists start empty on every creation, so images picked in an earlier instance are
        // dropped even though the fields are static.
        imagepaths = new ArrayList<>();
        imagepathsBitmap = new ArrayList<>();
        HomeActivity.setStatusBarGradiant(LacakImagePreview.this);
        checkPermission();
        mToolbar = findViewById(R.id.tbLacakImage1);
        mToolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The second try block below sets the title again, so the SPP title is the one left on
        // screen. orderID stays null if the intent has no "orderid"; it is used in the PDF file
        // name, the storage path and the upload body.
        try {
            mToolbar.setTitle("Pilih Gambar");
            orderID = getIntent().getStringExtra("orderid");
        }catch (Exception e){

        }
        try{
            mToolbar.setTitle("Pilih Gambar SPP");
            sPage = getIntent().getStringExtra("page");
            CartID = getIntent().getIntExtra("cartid",0);
        }catch (Exception e){

        }

        // Permissions are checked again on each tap. In the cart flow the limit is checked before
        // the source dialog opens, so a sixth image can't be picked. In the other flow the gallery
        // opens directly with no limit.
        cvAdd.setOnClickListener(view -> {
            checkPermission();

            if (sPage.equalsIgnoreCase("cart")){
                if (imagepaths.size() < 5){
                    dialogPhotoFrom();
                }else {
                    Toast.makeText(LacakImagePreview.this, "Maksimal 5 Gambar", Toast.LENGTH_SHORT).show();
                }
            }else {
                openGallery(GALLERY_REQUEST_Photo);
            }
        });

        // The cart flow converts and uploads the images. The PDF flow disables the button while it
        // runs, and createPDFWithMultipleImage enables it again.
        btnConvertPDF.setOnClickListener(view -> {
            if (sPage.equalsIgnoreCase("cart")){
                llPgBar.setVisibility(View.VISIBLE);
                convertImagesToBase64List(imagepaths);
            }else {
                llPgBar.setVisibility(View.VISIBLE);
                btnConvertPDF.setEnabled(false);
                createPDFWithMultipleImage();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the picked content URI is appended, and a new adapter over the whole
        // list replaces the old one, so the strip always shows every selection.
        if (requestCode == GALLERY_REQUEST_Photo && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            selectedImageURI = selectedImage.toString();
            imagepaths.add(selectedImageURI);
            lacakImageAdapter = new LacakImageAdapter(context, imagepaths);
            rvImage.setAdapter(lacakImageAdapter);
            if (imagepaths.size() > 0) {
                try {
                    showImagePreview(selectedImageURI);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if (requestCode == CAMERA_REQUEST_Photo && resultCode == RESULT_OK ) {

            // Camera result: the intent data is not read, because the image was written to
            // currentPhotoPath through EXTRA_OUTPUT. That path is wrapped as a "file" URI so the
            // later code can branch on the scheme.
            Uri uri = Uri.fromFile(new File(currentPhotoPath));

            selectedImageURI = uri.toString();

            imagepaths.add(selectedImageURI);
            lacakImageAdapter = new LacakImageAdapter(context, imagepaths);
            rvImage.setAdapter(lacakImageAdapter);

            if (imagepaths.size() > 0) {
                try {

                    Uri mImageUri = Uri.parse(selectedImageURI);

                    // Decodes the full-size capture for the preview; a failure is only printed,
                    // and the image stays in the list.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mImageUri);
                    ivPreview.setImageBitmap(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps an EXIF orientation code to a rotation of 90, 180 or 270 degrees and returns a new
     * filtered bitmap of the same size. Any other code, including normal orientation, returns the
     * input bitmap itself.
     */
    private Bitmap rotateImageBasedOnOrientation(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Queries the DATA column of the last list entry and, if the query returns a cursor, loads
     * spath into the preview with Picasso. A null cursor only shows a toast. Any other exception
     * is swallowed, leaving the preview unchanged.
     */
    private void showImagePreview(String spath) throws IOException {
        try {
            Cursor cursor;
            String picturePath = "";
            filePath = new String[]{MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(Uri.parse(imagepaths.get(imagepaths.size() - 1)), filePath, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
                Uri mImageUri = Uri.parse(spath);
                Picasso.get().load(mImageUri).into(ivPreview);
            } else {
                Toast.makeText(context, "Cursor Error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds one PDF from every list entry and uploads it. Content URIs are resolved to a file
     * path through the DATA column, and file URIs use their own path. Any other scheme, or a file
     * that fails to decode, leaves the bitmap null and adds no page. Each page is sized to the
     * bitmap in pixels, so a 3000x4000 image gives a 3000x4000 page.
     */
    private void createPDFWithMultipleImage() {

        File outputFile = getOutputFile();

        if (outputFile != null) {
            try (FileOutputStream foStream = new FileOutputStream(outputFile)) {

                PdfDocument myPdfDocument = new PdfDocument();
                for (int i = 0; i < imagepaths.size(); i++) {
                    // Page numbers follow list positions, so if entry 2 of 3 yields no bitmap, the
                    // pages are numbered 1 and 3.
                    int pageNumber = i + 1;
                    Uri imgUri = Uri.parse(imagepaths.get(i));
                    Bitmap bitmap = null;

                    if (imgUri.getScheme().equals("content")) {
                        Cursor cursor = getContentResolver().query(imgUri, filePath, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePath[0]);
                            String imagePath = cursor.getString(columnIndex);
                            bitmap = BitmapFactory.decodeFile(imagePath);
                            cursor.close();
                        } else {
                            Toast.makeText(LacakImagePreview.this, "Cursor Error", Toast.LENGTH_SHORT).show();
                            btnConvertPDF.setEnabled(true);
                            llPgBar.setVisibility(View.GONE);
                            // Aborts the whole PDF. The button and progress bar are restored here
                            // because returning skips the re-enable at the end of the method.
                            return;
                        }
                    } else if (imgUri.getScheme().equals("file")) {
                        String imagePath = imgUri.getPath();
                        bitmap = BitmapFactory.decodeFile(imagePath);
                    }

                    if (bitmap != null) {
                        PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), pageNumber).create();
                        PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
                        Canvas canvas = myPage.getCanvas();
                        Paint paint = new Paint();
                        paint.setColor(Color.BLUE);
                        // The blue fill covers the page first; the bitmap, drawn at 0,0 and
                        // exactly page-sized, then covers it entirely unless the image has
                        // transparent pixels.
                        canvas.drawPaint(paint);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        myPdfDocument.finishPage(myPage);
                        // Frees the bitmap's pixels once its page is finished, so only one decoded
                        // image is held at a time.
                        bitmap.recycle();
                    }
                }

                // The document must be written before it is closed. The progress bar stays visible
                // on this path until the upload reports success or failure.
                myPdfDocument.writeTo(foStream);
                myPdfDocument.close();

                if (outputFile.exists()) {
                    uploadToFireStorage(outputFile.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                llPgBar.setVisibility(View.GONE);
                Toast.makeText(this, "Catch: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            android.util.Log.e("File Error", "File untuk output PDF tidak dapat dibuat");
            llPgBar.setVisibility(View.GONE);
            Toast.makeText(this, "Gagal membuat file output PDF", Toast.LENGTH_SHORT).show();
        }
        // Runs after success, after an IOException, and when no output file could be made.
        btnConvertPDF.setEnabled(true);
    }

    /**
     * Returns a file in the public Downloads folder, creating the folder if it is missing. The
     * name is the app name with spaces removed, the order id and a timestamp; an app named "My
     * App" and order A1 give "MyApp_A1_yyyyMMdd_HHmmss.pdf". It returns null when the folder can't
     * be created.
     */
    private File getOutputFile() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());

        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdir();
        }

        if (success) {

            SimpleDateFormat timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            String fileName = getResources().getString(R.string.app_name).replaceAll(" ", "") + "_"+ orderID +"_" + timestamp.format(new Date()) + ".pdf";

            return new File(folder, fileName);
        } else {
            Toast.makeText(this, "Folder is not created", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Uploads the PDF to AttachmentSP/outletID/orderID/ with a name of
     * orderID-outletID-millis.pdf, so repeated uploads for one order don't overwrite each other.
     * The continuation rethrows an upload failure, so the listener sees one combined result; on
     * success it gets the download URL and passes it to UploadPDF. The dialog is dismissed in both
     * branches.
     */
    private void uploadToFireStorage(String s) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading");
        progressDialog.show();
        Uri mFile = Uri.fromFile(new File(s));

        String timeStamp = ""+System.currentTimeMillis();
        StorageReference reference = FirebaseStorage.getInstance().getReference();
        StorageMetadata metadata = new StorageMetadata.Builder()
                .setCustomMetadata("myPDFfile", "localPDFfileName")
                .build();

        // Reading currUser.outletID here needs a logged-in user loaded in onCreate.
        final StorageReference filepath = reference.child("AttachmentSP").child(currUser.outletID).child(orderID).child(orderID+"-"+currUser.outletID+"-"+timeStamp+".pdf");
        filepath.putFile(mFile,metadata)
                .continueWithTask(new Continuation() {
                    @Override
                    public Object then(@NonNull Task task) throws Exception {
                        if (!task.isSuccessful()){
                            throw task.getException();
                        }
                        return filepath.getDownloadUrl();
                    }
                }) .addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(@NonNull Task<Uri> task) {
                        if (task.isSuccessful()){
                            progressDialog.dismiss();
                            Uri downloadUri = task.getResult();
                            String mUri = downloadUri.toString();
                            Toast.makeText(context,"Uploaded Successfully",Toast.LENGTH_SHORT).show();
                            UploadPDF(mUri);
                        }else {
                            progressDialog.dismiss();
                            llPgBar.setVisibility(View.GONE);
                            Toast.makeText(context, "UploadedFailed", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Posts the storage download URL with the user and order ids. A JSONException while building
     * the body is only printed, and the request is still sent with the fields added before it.
     */
    private void UploadPDF(String mUri) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("EntryID",currUser.userID);
            jsonObject.put("OutletID",currUser.outletID);
            jsonObject.put("RoleID",currUser.roleID);
            jsonObject.put("OrderID",orderID);
            jsonObject.put("AttachmentSP",mUri);
            jsonObject.put("AttachmentSPType","PDF");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest postEventReq = new JsonObjectRequest(Request.Method.POST, urlUploadPDF, jsonObject,
                response -> {
                    try {
                        // The response must hold an "error" object with "status" and "msg". A
                        // missing key throws and is handled by the generic toast below.
                        JSONObject errorObject = response.getJSONObject("error");
                        Boolean errorStatus = errorObject.getBoolean("status");
                        String errorMsg = errorObject.getString("msg");
                        if (errorStatus) {
                            llPgBar.setVisibility(View.GONE);
                            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                        } else {
                            // A false status counts as success: the remote URL, not the local file
                            // path, goes to the preview under "pathFile", and this screen closes.
                            startActivity(new Intent(LacakImagePreview.this, LacakPdfPreview.class).putExtra("pathFile", mUri));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        llPgBar.setVisibility(View.GONE);
                        Toast.makeText(LacakImagePreview.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                    }

                },
                volleyError -> {
                    llPgBar.setVisibility(View.GONE);
                    Toast.makeText(LacakImagePreview.this, "Silahkan Cek Koneksi Internet Anda", Toast.LENGTH_SHORT).show();
                });

        // A new request queue is built for every call.
        RequestQueue queue2 = Volley.newRequestQueue(this);
        queue2.add(postEventReq);
    }

    /**
     * Below Android 11 (API R), if READ_EXTERNAL_STORAGE is missing, it requests read and write
     * access instead of opening the picker. The grant result then comes back through
     * onRequestPermissionsResult under the same code. From API R on, it opens the picker without
     * any check.
     */
    private void openGallery(int Req_Code) {
        try {
            Intent pickPhoto;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Izin belum diberikan, minta izin dari pengguna
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            Req_Code);
                } else {
                    // Izin sudah diberikan, buka galeri
                    pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, Req_Code);
                }
            } else {
                // Android 11 or above, buka galeri
                pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, Req_Code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the gallery code and only on the first result, which is READ_EXTERNAL_STORAGE
     * in openGallery's request. A grant reopens the gallery, and a denial sends the user to the
     * app settings. Results for other codes, such as the camera code or 1101, lead to no action
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == GALLERY_REQUEST_Photo) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted, perform gallery-related tasks
                openGallery(GALLERY_REQUEST_Photo);
            } else {
                // Permission is denied, inform the user
                permissionDenied(GALLERY_REQUEST_Photo);
            }
        }
    }

    /**
     * Opens this app's system settings page in a new task that stays out of history and recents,
     * so the user can grant access by hand. The toast explains why the settings page appeared.
     */
    void permissionDenied(int Req_Code) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, Req_Code);
        Toast.makeText(this, "Permission camera dan storage harus diberi izin terlebih dahulu", Toast.LENGTH_LONG).show();
    }

    /**
     * Chooses the converter by URI scheme. Other schemes and failed reads give an empty string,
     * and that image is left out, so 3 images with one unreadable file give 2 entries. It then
     * starts the upload itself, so calling it always sends a request.
     */
    public ArrayList<String> convertImagesToBase64List(ArrayList<String> imagePaths) {
        imagepathsBase64 = new ArrayList<>();

        for (int i = 0; i < imagePaths.size(); i++) {
            Uri imgUri = Uri.parse(imagePaths.get(i));
            String base64Image = "";

            if ("file".equals(imgUri.getScheme())) {
                // Path adalah file
                String imagePath = imgUri.getPath();
                base64Image = convertFileUriToBase64(imagePath);
            } else if ("content".equals(imgUri.getScheme())) {
                // Path adalah content
                base64Image = convertContentUriToBase64(imgUri);
            }

            // Add the converted base64Image to the array
            if (!base64Image.isEmpty()) {
                imagepathsBase64.add(base64Image);
            }
        }
        uploadimg();
        return imagepathsBase64;
    }

    /**
     * Sizes the buffer to the file length and fills it with one read call. Any exception returns
     * an empty string, which the caller treats as "skip this image".
     */
    private String convertFileUriToBase64(String imagePath) {
        try {
            File file = new File(imagePath);
            byte[] byteArray = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            fis.read(byteArray);
            fis.close();
            // NO_WRAP keeps the encoded string on one line, with no line breaks inside the JSON
            // value.
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The stream is closed by try-with-resources even when encoding fails; any failure returns an
     * empty string.
     */
    private String convertContentUriToBase64(Uri contentUri) {
        try (InputStream inputStream = getContentResolver().openInputStream(contentUri)) {
            byte[] byteArray = getBytesFromInputStream(inputStream);
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, so a 2500-byte stream is read as 1024,
     * 1024 and 452 bytes.
     */
    private byte[] getBytesFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }

        return outputStream.toByteArray();
    }

    /**
     * Body fields come from the logged-in user plus CartID, which is 0 when the intent had no
     * "cartid". A failure while building the body hides the progress bar and nothing is sent.
     */
    public void uploadimg(){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray filesppimgArray = new JSONArray();
            // Array order matches imagepathsBase64, which follows the selection order minus any
            // dropped images.
            for (int i = 0; i < imagepathsBase64.size(); i++) {
                String base64Image = imagepathsBase64.get(i);

                // Add the Base64 image to the array
                filesppimgArray.put(base64Image);
            }

            jsonObject.put("cartid",CartID);
            jsonObject.put("outletid",currUser.outletID);
            jsonObject.put("entryid",currUser.userID);
            jsonObject.put("pharosdivisionid",currUser.dornetixDivID);
            // Reading currUser.paymentMethod.getId() needs a payment method on the stored user; if
            // it throws, the catch below stops the upload.
            jsonObject.put("paymentmethodid",currUser.paymentMethod.getId());
            jsonObject.put("filesppimg",filesppimgArray);

        }catch (Exception e){
            e.printStackTrace();
            llPgBar.setVisibility(View.GONE);
            Toast.makeText(context, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObjectRequest postEventReq = new JsonObjectRequest(Request.Method.POST, urlUploadimg, jsonObject,
                response -> {
                    try {
                        // Extract the "message" value from the response
                        JSONObject dataObject = response.getJSONObject("data");
                        String message = dataObject.getString("message");

                        startActivity(new Intent(context, CartActivityV3NEW.class));
                        llPgBar.setVisibility(View.GONE);
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        llPgBar.setVisibility(View.GONE);
                    }
                },
                volleyError ->{
                    llPgBar.setVisibility(View.GONE);
                    Toast.makeText(context, "Gagal Upload PDF", Toast.LENGTH_SHORT).show();
                });
        // Raises the timeout for each attempt to 180000 ms (three minutes); the retry count and
        // backoff multiplier stay at Volley's defaults.
        postEventReq.setRetryPolicy(new DefaultRetryPolicy(
                180000, // Timeout in milliseconds (180 seconds)
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue queue2 = Volley.newRequestQueue(context);
        queue2.add(postEventReq);
    }

    /**
     * Lets the user choose camera, gallery or cancel; the dialog is dismissed after any choice.
     */
    private void dialogPhotoFrom() {
        Dialog dialogFilterPage = new Dialog(this);
        dialogFilterPage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFilterPage.setContentView(R.layout.dialog_photo_from);

        TextView tvCamera = dialogFilterPage.findViewById(R.id.tvCamera);
        TextView tvGallery = dialogFilterPage.findViewById(R.id.tvGallery);
        TextView tvCancel = dialogFilterPage.findViewById(R.id.tvCancel);

        tvCamera.setOnClickListener(v -> {
            // Below API R the camera goes through the permission check in verifyPermissions; from
            // API R on it starts directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                verifyPermissions(CAMERA_REQUEST_Photo);
            } else {
                dispatchTakePictureIntent(CAMERA_REQUEST_Photo);
            }
            dialogFilterPage.dismiss();
        });

        tvGallery.setOnClickListener(v -> {
            openGallery(GALLERY_REQUEST_Photo);
            dialogFilterPage.dismiss();
        });

        tvCancel.setOnClickListener(v -> dialogFilterPage.dismiss());

        dialogFilterPage.show();
    }

    /**
     * Checks read storage, write storage and camera access. When all three are granted it starts
     * the camera. Otherwise the seven branches below cover every other grant and denial
     * combination, and each requests exactly the denied permissions. After a request the camera is
     * not started from here.
     */
    private void verifyPermissions(int Req_Code) {
        try {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };

            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent(Req_Code);
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(LacakImagePreview.this, permissions, Req_Code);
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LacakImagePreview.this, new String[]{permissions[0]}, Req_Code);
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LacakImagePreview.this, new String[]{permissions[1]}, Req_Code);
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(LacakImagePreview.this, new String[]{permissions[2]}, Req_Code);
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LacakImagePreview.this, new String[]{permissions[0], permissions[1]}, Req_Code);
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(LacakImagePreview.this, new String[]{permissions[1], permissions[2]}, Req_Code);
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(LacakImagePreview.this, new String[]{permissions[0], permissions[2]}, Req_Code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless some app can handle ACTION_IMAGE_CAPTURE. It creates the output file
     * first, because EXTRA_OUTPUT needs a target URI. The camera then writes the full image there,
     * and onActivityResult reads it back through currentPhotoPath.
     */
    private void dispatchTakePictureIntent(int Req_Code) {

        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (pictureIntent.resolveActivity(context.getPackageManager()) != null) {

            //Create a file to store the image
            File photoFile = null;

            try {
                photoFile = createImageFile();

            } catch (IOException ex) {
                android.util.Log.e("error", ex.toString());
            }

            if (photoFile != null) {

                // The authority string must match a FileProvider the app declares, or
                // getUriForFile throws.
                Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.overthecounter.provider", photoFile);
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(pictureIntent, Req_Code);
            }
        }
    }

    /**
     * createTempFile adds generated characters between the prefix and ".jpg", so two captures in
     * the same second still get distinct files in the public Pictures folder. Setting
     * currentPhotoPath here is the side effect the camera result depends on.
     */
    private File createImageFile() throws IOException {

        // This formatter uses the default locale, unlike the Locale.US one in getOutputFile.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);

        currentPhotoPath = imageFile.getAbsolutePath();

        return imageFile;
    }

    /**
     * From API M on, the request happens only when CAMERA itself is missing. If the camera is
     * granted but a storage permission is not, nothing is requested here. The request code 1101 is
     * not the gallery code, so onRequestPermissionsResult takes no action on its result.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            1101);
                }
            }
        }
    }

    /**
     * Saves the pending camera path so the restore at the top of onCreate can use it when the
     * activity is recreated while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }
}
