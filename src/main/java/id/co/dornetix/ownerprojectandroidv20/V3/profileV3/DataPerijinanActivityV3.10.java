package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import id.co.dornetix.ownerprojectandroidv20.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataPerijinanActivityV3 extends AppCompatActivity {
    ProgressBar pbSpinner;
    Spinner spinnerProvinsi, spinnerKota, spinnerKecamatan;
    TextView errorProvinsi, errorKota, errorKecamatan, tvAlamatSize;
    List<ModelSpiner.Provinsi> listProvinsi;
    ArrayAdapter<ModelSpiner.Provinsi> provinsiArrayAdapter;
    String provinsiName, kotaName, kecamatanName;
    String provinsiID, kotaID, kecamatanID, kotaType;
    int spinnerPositionProvinsi, spinnerPositionKota, spinnerPositionKecamatan;
    int longTextAlamat;

    private void provinsi() {
        // The province list is a field reused across calls. Clearing it keeps a second load from
        // appending duplicates.
        listProvinsi.clear();

        // The placeholder always sits at index 0 with ID "0". The listeners treat "0" as no choice
        // and skip loading the next level.
        ModelSpiner.Provinsi provinsi = new ModelSpiner.Provinsi();
        provinsi.setProvinsiID("0");
        provinsi.setProvinsiName("Pilih Provinsi Outlet");
        listProvinsi.add(provinsi);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-app.example/AppB2B/V30611/REGISTER/provinsi.php", null, response -> {
            Log.d("provinsi", response.toString());
            try {
                // A missing key throws here. The catch below still lets the adapter be built from
                // the placeholder plus any rows parsed so far.
                JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsAdd = jsonArray.getJSONObject(i);
                    ModelSpiner.Provinsi provinsi1 = new ModelSpiner.Provinsi();
                    provinsi1.setProvinsiID(jsAdd.getString("province_id"));
                    provinsi1.setProvinsiName(jsAdd.getString("province"));
                    listProvinsi.add(provinsi1);
                    // The list index, not the loop index, is the spinner position, because the
                    // placeholder takes index 0. For example, a match at i = 2 makes the list size
                    // 4, so the position is 3.
                    if (provinsi1.getProvinsiID().equals(provinsiID)) {
                        spinnerPositionProvinsi = listProvinsi.size() - 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            provinsiArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this, android.R.layout.simple_spinner_dropdown_item,
                    listProvinsi);
            spinnerProvinsi.setAdapter(provinsiArrayAdapter);
            // If no province matched provinsiID, the position keeps its earlier value. The field's
            // default of 0 selects the placeholder.
            spinnerProvinsi.setSelection(spinnerPositionProvinsi);
        }, error -> {});

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

        spinnerProvinsi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ModelSpiner.Provinsi provinsi = (ModelSpiner.Provinsi) adapterView.getSelectedItem();

                Log.d("pilih ID", provinsi.getProvinsiID());
                Log.d("pilih nama", provinsi.getProvinsiName());
                // A different province invalidates the chosen city and district
                if(!provinsi.getProvinsiID().equalsIgnoreCase(provinsiID)){
                    kotaID = "0";
                    kecamatanID = "0";
                }
                // This must come after the comparison above, which needs the previous province ID
                // to decide whether the city and district are reset.
                provinsiID = provinsi.getProvinsiID();
                // Choosing the placeholder province loads no cities and leaves the error labels as
                // they are.
                if (!provinsiID.equals("0")) {
                    // Passing kotaID lets the city spinner reselect the stored city. It is "0"
                    // after a province change, so nothing is reselected.
                    kota(provinsiID, kotaID);
                    errorKota.setVisibility(View.GONE);
                    errorProvinsi.setVisibility(View.GONE);
                    pbSpinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This builds a fresh city list on every call. ID is the city to reselect once the results
     * arrive, or "0" for none.
     */
    private void kota(String provinsiID, String ID) {
        List<ModelSpiner.Kota> listKota = new ArrayList<>();

        ModelSpiner.Kota kota = new ModelSpiner.Kota();
        kota.setKotaID("0");
        // An empty type keeps the label from starting with "null". Kota.toString joins type and
        // name, so the label is " Pilih Kota Outlet".
        kota.setTypeKota("");
        kota.setNamaKota("Pilih Kota Outlet");
        listKota.add(kota);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-app.example/AppB2B/V30611/REGISTER/kota.php?ProvinsiID=" + provinsiID, null, response -> {
            Log.d("kota", response.toString());
            try {
                JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                // With an empty result the progress bar stays visible and the spinner keeps its
                // previous visibility. Only the placeholder is shown.
                if (jsonArray.length() > 0) {
                    spinnerKota.setVisibility(View.VISIBLE);
                    pbSpinner.setVisibility(View.GONE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsAdd = jsonArray.getJSONObject(i);
                    ModelSpiner.Kota kota1 = new ModelSpiner.Kota();
                    kota1.setKotaID(jsAdd.getString("city_id"));
                    kota1.setNamaKota(jsAdd.getString("city_name"));
                    kota1.setTypeKota(jsAdd.getString("type"));
                    listKota.add(kota1);
                    // spinnerPositionKota is not reset at the start of each load. If ID is absent
                    // from the results, it keeps the value from an earlier load.
                    if (jsAdd.getString("city_id").equals(ID)) {
                        spinnerPositionKota = listKota.size() - 1;
                    }
                    Log.d("spinner", "kota: " + jsAdd.getString("city_id") + "-" + ID + "-" + spinnerPositionKota);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayAdapter<ModelSpiner.Kota> kotaArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this, android.R.layout.simple_spinner_dropdown_item,
                    listKota);
            spinnerKota.setAdapter(kotaArrayAdapter);
            // An ID of "0" means there is nothing to restore, so the adapter's default position 0,
            // the placeholder, stays selected.
            if (!ID.equals("0")) {
                // This keeps the stored position within the new list's size before selecting it.
                if (spinnerPositionKota < spinnerKota.getCount()) {
                    spinnerKota.setSelection(spinnerPositionKota);
                    Log.d("spinner", "kota: " + spinnerPositionKota);
                }
            }
        }, error -> {
            ArrayAdapter<ModelSpiner.Kota> kotaArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this,
                    android.R.layout.simple_spinner_dropdown_item, listKota);
            spinnerKota.setAdapter(kotaArrayAdapter);
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

        // Each call replaces the previous listener, so only the latest one reacts to city
        // selections.
        spinnerKota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ModelSpiner.Kota kota = (ModelSpiner.Kota) adapterView.getSelectedItem();
                // A different city invalidates the chosen district
                if(!kotaID.equalsIgnoreCase(kota.getKotaID())){
                    kecamatanID = "0";
                }
                kotaID = kota.getKotaID();
                kotaType = kota.getTypeKota();
                if (!kotaID.equals("0")) {
                    pbSpinner.setVisibility(View.VISIBLE);
                    // kecamatanID is passed so the district spinner can reselect the stored
                    // district once its list arrives.
                    kecamatan(kotaID, kecamatanID);
                    errorKecamatan.setVisibility(View.GONE);
                    errorKota.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This builds a fresh district list on every call. ID is the district to reselect, or "0" for
     * none.
     */
    private void kecamatan(String kotaID, String ID) {
        List<ModelSpiner.Kecamatan> listKecamatan = new ArrayList<>();

        ModelSpiner.Kecamatan kecamatan = new ModelSpiner.Kecamatan();
        kecamatan.setKecamatanID("0");
        kecamatan.setNamaKecamatan("Pilih Kecamatan Outlet");
        listKecamatan.add(kecamatan);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-app.example/AppB2B/V30611/REGISTER/kecamatan.php?KotaID=" + kotaID, null, response -> {
            Log.d("kecamatan", response.toString());
            try {
                JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                if (jsonArray.length() > 0) {
                    spinnerKecamatan.setVisibility(View.VISIBLE);
                    pbSpinner.setVisibility(View.GONE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsAdd = jsonArray.getJSONObject(i);
                    ModelSpiner.Kecamatan kecamatan1 = new ModelSpiner.Kecamatan();
                    kecamatan1.setKecamatanID(jsAdd.getString("subdistrict_id"));
                    kecamatan1.setNamaKecamatan(jsAdd.getString("subdistrict_name"));
                    // Each district carries its own province and city names. The district listener
                    // takes provinsiName and kotaName from here, not from the other two spinners.
                    kecamatan1.setProvinsiID(jsAdd.getString("province_id"));
                    kecamatan1.setProvinsiName(jsAdd.getString("province"));
                    kecamatan1.setKotaID(jsAdd.getString("city_id"));
                    kecamatan1.setNamaKota(jsAdd.getString("city"));
                    listKecamatan.add(kecamatan1);
                    if (jsAdd.getString("subdistrict_id").equals(ID)) {
                        spinnerPositionKecamatan = listKecamatan.size() - 1;
                    }
                    Log.d("spinner", "kecamatan: " + jsAdd.getString("subdistrict_id") + "-" + kecamatanID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayAdapter<ModelSpiner.Kecamatan> kecamatanArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this,
                    android.R.layout.simple_spinner_dropdown_item, listKecamatan);
            spinnerKecamatan.setAdapter(kecamatanArrayAdapter);
            if (!ID.equals("0")) {
                if (spinnerPositionKecamatan < spinnerKecamatan.getCount()) {
                    spinnerKecamatan.setSelection(spinnerPositionKecamatan);
                    Log.d("spinner", "kecamatan: " + spinnerPositionKecamatan);
                }
            }
        }, error -> {});

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

        spinnerKecamatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    ModelSpiner.Kecamatan kecamatan = (ModelSpiner.Kecamatan) adapterView.getSelectedItem();
                    provinsiName = kecamatan.getProvinsiName();
                    kotaName = kecamatan.getNamaKota();
                    // Picking the placeholder sets kecamatanID to "0" and the three names to null,
                    // since the placeholder has only an ID and a name.
                    kecamatanID = kecamatan.getKecamatanID();
                    kecamatanName = kecamatan.getNamaKecamatan();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("spinner", "onItemSelected: " + e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This only displays and stores the length; it does not enforce the limit of 150. For example,
     * 42 gives "42/150".
     */
    private void updateCharacterCount(int length) {
        String counterText = String.valueOf(length);
        longTextAlamat = length;
        tvAlamatSize.setText(counterText + "/150");
    }

    private void checkPermission() {
        // The permission request below runs only when the camera permission is missing. If only
        // the storage permissions are missing, nothing is requested.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The permission result comes back with request code 1100.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1100);
            }
        }
    }

    /**
     * The image is compressed as JPEG at quality 100, then Base64-encoded. The DEFAULT flag
     * inserts line breaks, and the text grows to about 4/3 of the JPEG size. For example, 300000
     * bytes become about 400000 characters plus newlines.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * These are holders for the spinner rows. ArrayAdapter shows each item through its toString,
     * so toString sets the visible label.
     */
    private static class ModelSpiner {
        static class Provinsi {
            String ProvinsiID, ProvinsiName;

            public Provinsi() {}

            public String getProvinsiID() {
                return ProvinsiID;
            }

            public void setProvinsiID(String provinsiID) {
                ProvinsiID = provinsiID;
            }

            public String getProvinsiName() {
                return ProvinsiName;
            }

            public void setProvinsiName(String provinsiName) {
                ProvinsiName = provinsiName;
            }

            @NonNull
            @Override
            public String toString() {
                return ProvinsiName;
            }
        }

        static class Kota {
            String KotaID, NamaKota, TypeKota;

            public Kota() {}

            public String getKotaID() {
                return KotaID;
            }

            public void setKotaID(String kotaID) {
                KotaID = kotaID;
            }

            public String getNamaKota() {
                return NamaKota;
            }

            public void setNamaKota(String namaKota) {
                NamaKota = namaKota;
            }

            public String getTypeKota() {
                return TypeKota;
            }

            public void setTypeKota(String typeKota) {
                TypeKota = typeKota;
            }

            @NonNull
            @Override
            public String toString() {
                return TypeKota + " " + NamaKota;
            }
        }

        static class Kecamatan {
            String KecamatanID, NamaKecamatan, KotaID, NamaKota, ProvinsiID, ProvinsiName;

            public Kecamatan() {}

            public String getKecamatanID() {
                return KecamatanID;
            }

            public void setKecamatanID(String kecamatanID) {
                KecamatanID = kecamatanID;
            }

            public String getNamaKecamatan() {
                return NamaKecamatan;
            }

            public void setNamaKecamatan(String namaKecamatan) {
                NamaKecamatan = namaKecamatan;
            }

            public String getProvinsiID() {
                return ProvinsiID;
            }

            public void setProvinsiID(String provinsiID) {
                ProvinsiID = provinsiID;
            }

            public String getProvinsiName() {
                return ProvinsiName;
            }

            public void setProvinsiName(String provinsiName) {
                ProvinsiName = provinsiName;
            }

            public String getKotaID() {
                return KotaID;
            }

            public void setKotaID(String kotaID) {
                KotaID = kotaID;
            }

            public String getNamaKota() {
                return NamaKota;
            }

            public void setNamaKota(String namaKota) {
                NamaKota = namaKota;
            }

            @NonNull
            @Override
            public String toString() {
                return NamaKecamatan;
            }
        }
    }
}
