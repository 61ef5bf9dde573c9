package id.co.dornetix.ownerprojectandroidv20.activity.register.camera;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Takes one photo of a licence document with the device's camera app and hands it back to the
 * screen that started it (DataPerijinanActivity, for result).
 *
 * On success it finishes with RESULT_OK and an Intent whose String extra "CameraUri" holds a
 * content Uri of the photo (served by this app's FileProvider). The caller opens it with
 * MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(cameraUri)). If no photo is
 * taken it finishes with RESULT_CANCELED and no data.
 */
public class CameraRegisterActivity extends AppCompatActivity {

    /** The authority of the FileProvider declared in the manifest. */
    private static final String FILE_PROVIDER_AUTHORITY = "com.overthecounter.provider";
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final String STATE_PHOTO_PATH = "photoPath";
    private static final String STATE_PHOTO_URI = "photoUri";

    TextView tvCameraInfo;
    Button btnAmbilFoto, btnBatal;

    /** The file the camera app writes into, and its content Uri; null until a capture starts. */
    String currentPhotoPath;
    Uri currentPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_register);

        tvCameraInfo = findViewById(R.id.tvCameraInfo);
        btnAmbilFoto = findViewById(R.id.btnAmbilFoto);
        btnBatal = findViewById(R.id.btnBatalFoto);

        btnAmbilFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        if (savedInstanceState != null) {
            // The camera app may push this screen out of memory; the capture target survives.
            currentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
            String uri = savedInstanceState.getString(STATE_PHOTO_URI);
            currentPhotoUri = uri != null ? Uri.parse(uri) : null;
        } else {
            openCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, currentPhotoPath);
        outState.putString(STATE_PHOTO_URI, currentPhotoUri != null ? currentPhotoUri.toString() : null);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Asks for the camera permission when needed, then starts the camera app with a fresh file as
     * its output.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }

        File photoFile;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            Log.e("CameraRegister", e.toString());
            Toast.makeText(this, "Gagal menyiapkan file foto", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), FILE_PROVIDER_AUTHORITY, photoFile);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            currentPhotoPath = photoFile.getAbsolutePath();
            currentPhotoUri = photoUri;
            tvCameraInfo.setText("Silakan foto dokumen anda");
        } catch (ActivityNotFoundException e) {
            photoFile.delete();
            Toast.makeText(this, "Aplikasi kamera tidak ditemukan", Toast.LENGTH_SHORT).show();
            tvCameraInfo.setText("Aplikasi kamera tidak ditemukan");
        }
    }

    /**
     * An empty .jpg in this app's own Pictures folder (the cache when external storage is not
     * available); both are covered by the FileProvider's paths and need no storage permission.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = getCacheDir();
        }
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                tvCameraInfo.setText("Izin kamera diperlukan untuk mengambil foto");
                Toast.makeText(this, "Permission camera harus diberi izin terlebih dahulu", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK || currentPhotoPath == null || currentPhotoUri == null) {
            cancel();
            return;
        }

        File photoFile = new File(currentPhotoPath);
        if (photoFile.length() == 0 && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // A camera app that ignores EXTRA_OUTPUT returns only a small bitmap in "data".
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            try (OutputStream out = new FileOutputStream(photoFile)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                Log.e("CameraRegister", e.toString());
            }
        }

        if (photoFile.length() == 0) {
            photoFile.delete();
            currentPhotoPath = null;
            currentPhotoUri = null;
            tvCameraInfo.setText("Foto gagal diambil, silakan coba lagi");
            Toast.makeText(this, "Foto gagal diambil", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent result = new Intent();
        result.putExtra("CameraUri", currentPhotoUri.toString());
        setResult(RESULT_OK, result);
        finish();
    }

    /** Leaves without a photo, removing the unused capture file. */
    private void cancel() {
        if (currentPhotoPath != null) {
            File photoFile = new File(currentPhotoPath);
            if (photoFile.length() == 0) {
                photoFile.delete();
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
