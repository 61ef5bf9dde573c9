/*
 * Lets a logged-in user edit an outlet's address: a free-text address and postal code, plus three
 * chained spinners for province, city and subdistrict that are filled from remote endpoints. The
 * province list loads once in onCreate. Picking a province reloads the city spinner and resets the
 * subdistrict spinner, and picking a city reloads the subdistricts. Each spinner starts with a
 * placeholder item whose ID is "0", which validation treats as nothing chosen. The selection
 * listeners write into the activity's shared ID and name fields, and submitValidation reads those
 * fields and hands them to updateAddresss, which posts them and closes the screen on success.
 * Every request goes through one lazily created Volley queue that is stopped in onDestroy.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressProfileActivity extends AppCompatActivity {

    TextView errorProvinsi,errorKota,errorKecamatan;
    EditText edittxt_alamatApotek, edittxt_kodepost;
    Spinner spinnerProvinsi, spinnerKota, spinnerKecamatan, spinnerGender;

    TextInputLayout registerInputLayoutAlamatApotek, registerInputLayoutKodePos;

    String alamatApotek, kodePos;
    /**
     * Selection state shared between the spinner listeners and submitValidation. A null ID or "0"
     * means not chosen. provinsiName and kotaName are filled from the chosen subdistrict item, not
     * from the province or city spinners.
     */
    String provinsiID, provinsiName, kotaID, kotaName,kotaType, kecamatanID, kecamatanName;
    Button submit;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; kept as a field so every
     * loader and the update call share one queue.
     */
    private RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Item holders for the three spinners. ArrayAdapter shows each item through its toString, so
     * toString decides the visible label while the ID fields carry the value that is sent.
     */
    private static class ModelSpiner {

        static class Provinsi {
            String ProvinsiID;
            String ProvinsiName;

            public Provinsi() {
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

            @NonNull
            @Override
            public String toString() {
                return ProvinsiName;
            }
        }

        static class Kota {
            String KotaID;
            String NamaKota;
            String TypeKota;



            public Kota() {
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

            public String getTypeKota() { return TypeKota; }

            public void setTypeKota(String typeKota) { TypeKota = typeKota; }

            /**
             * Label is the type, a space, then the name: type "Kabupaten" and name "Bogor" show as
             * "Kabupaten Bogor". The placeholder has an empty type, so it shows with a leading
             * space.
             */
            @NonNull
            @Override
            public String toString() {

                return TypeKota +" "+ NamaKota;
            }
        }

        /**
         * Besides its own ID and name, each subdistrict carries the province and city IDs and
         * names from the same response row. The subdistrict listener takes the province and city
         * names from here. The placeholder leaves them null.
         */
        static class Kecamatan {
            String KecamatanID;
            String NamaKecamatan;
            String ProvinsiID;
            String ProvinsiName;
            String KotaID;
            String NamaKota;

            public Kecamatan() {
            }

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

    /**
     * Binds all view fields. Must run before provinsi, kota and kecamatan, which use the spinner
     * and error fields directly.
     */
    private void init() {
        edittxt_alamatApotek = findViewById(R.id.register_input_alamatApotek);
        edittxt_kodepost = findViewById(R.id.register_input_kodePosApotek);
        registerInputLayoutAlamatApotek = findViewById(R.id.register_input_layout_alamatApotek);
        registerInputLayoutKodePos = findViewById(R.id.register_input_layout_kodePosApotek);
        spinnerProvinsi = findViewById(R.id.spinner_provinsi);
        spinnerKota = findViewById(R.id.spinner_kota);
        spinnerKecamatan = findViewById(R.id.spinner_kecamatan);
        errorKota = findViewById(R.id.error_kota_spinner);
        errorProvinsi = findViewById(R.id.error_provinsi_spinner);
        errorKecamatan = findViewById(R.id.error_kecamatan_spinner);

        submit=findViewById(R.id.submitRubahAlamat);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_profile);
        CONFIG.setStatusBarGradiant(this);

        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.tbRubahAlamat);
        myChildToolbar.setTitle("Ubah Alamat");

        myChildToolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        myChildToolbar.setNavigationOnClickListener(v -> {
            // Handle navigation icon press
            finish();
        });
        // init comes first so the loaders find their views. kota("0") and kecamatan("0") install
        // placeholder-only adapters and listeners on the lower spinners before any province is
        // picked. They also send lookups with ID "0".
        init();
        provinsi();
        kota("0");
        kecamatan("0");

        submit.setOnClickListener(view -> {
            submitValidation();
        });

    }

    @Override
    protected void onDestroy() {
        // The queue only exists once a request was made. stop halts its dispatcher threads, so
        // queued requests are not processed after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * Each field is checked on its own so that every failing field shows its error at the same
     * time. The request is sent only when all of them pass.
     */
    private void submitValidation() {

        alamatApotek = edittxt_alamatApotek.getText().toString().trim();
        kodePos = edittxt_kodepost.getText().toString().trim();


        if (!alamatApotek.isEmpty()) {
            registerInputLayoutAlamatApotek.setErrorEnabled(false);
        } else {
            registerInputLayoutAlamatApotek.setErrorEnabled(true);
            registerInputLayoutAlamatApotek.setError("Alamat Apotek Masih Kosong");
        }
        // Null covers a spinner whose listener has not fired yet; "0" is the placeholder item.
        if (provinsiID==null || provinsiID.equals("0")) {
            errorProvinsi.setVisibility(View.VISIBLE);
        } else {
            errorProvinsi.setVisibility(View.GONE);
        }
        if (kotaID==null || kotaID.equals("0")) {
            errorKota.setVisibility(View.VISIBLE);
        } else {
            errorKota.setVisibility(View.GONE);
        }
        if (kecamatanID==null || kecamatanID.equals("0")) {
            errorKecamatan.setVisibility(View.VISIBLE);
        } else {
            errorKecamatan.setVisibility(View.GONE);
        }

        if (!kodePos.isEmpty()) {
            registerInputLayoutKodePos.setErrorEnabled(false);
        } else {
            registerInputLayoutKodePos.setErrorEnabled(true);
            registerInputLayoutKodePos.setError("Kode Pos Apotek Tidak Boleh Kosong");
        }

        // Repeats the five checks above as one condition, because the branches above only toggle
        // error views and do not record a result.
        if (!alamatApotek.isEmpty() && provinsiID != null && !provinsiID.equals("0") && kotaID != null && !kotaID.equals("0")
                && kecamatanID != null && !kecamatanID.equals("0") && !kodePos.isEmpty()) {
            // Outlet and user IDs come from the stored logged-in user, read through two separate
            // UserLocalStore instances.
            String outID  = new UserLocalStore(getApplicationContext()).getLoggedInUser().outletID;
            int usID  = new UserLocalStore(getApplicationContext()).getLoggedInUser().userID;
            updateAddresss(outID, alamatApotek, provinsiID, provinsiName, kotaID,kotaType, kotaName, kecamatanID, kecamatanName, kodePos,usID);
        }
    }

    /**
     * Wraps the fields in one object inside a one-element array under "data", giving a body of the
     * form {"data":[{"OutletID":...,"UserID":...}]}. The user ID is put as a number and every
     * other field as a string.
     */
    public void updateAddresss(String oID, String oaddress, String provID, String provName, String kID,String ktype, String kName, String kecID, String kecName, String kdPos,int us) {

        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        JSONObject obj2 =new JSONObject();


        // A JSONException here is only logged; the request below is built and sent either way.
        try {
            obj2.put("OutletID", oID);
            obj2.put("OutletAddress", oaddress);
            obj2.put("ProvinsiID", provID);
            obj2.put("ProvinsiName", provName);
            obj2.put("KotaID", kID);
            obj2.put("KotaType", ktype);
            obj2.put("KotaName", kName);
            obj2.put("KecamatanID", kecID);
            obj2.put("KecamatanName", kecName);
            obj2.put("KodePos", kdPos);
            obj2.put("UserID",us);

            arr.put(obj2);
            obj.put("data", arr);
        } catch (JSONException e) {
            e.printStackTrace();

            Log.d("error", "" + e);
        }

        Log.d("objOwner_update_profile", obj.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/AppB2B/V30611/PROFILE_PELAPAK/updateAddress.php", obj,
                response -> {
                    try {
                        // getString throws JSONException when "status" is missing. That case is
                        // caught below and the screen stays open.
                        if (response.getString("status").equals("OK")) {
                            Toast.makeText(this, "Update alamat berhasil!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(this, "Update alamat gagal!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(AddressProfileActivity.this, "Update alamat gagal!", Toast.LENGTH_SHORT).show();
                }
        );
        getRequestQueue().add(jsonObjectRequest);
    }


    //------------- SPINNER PROVINSI--------------
    private void provinsi() {
        // The placeholder goes in first, so position 0 is always ID "0" and the server results
        // follow it in response order.
        List<ModelSpiner.Provinsi> provinsis = new ArrayList<>();

        ModelSpiner.Provinsi prov = new ModelSpiner.Provinsi();
        prov.setProvinsiID("0");
        prov.setProvinsiName("Pilih Provinsi Lapak");
        provinsis.add(prov);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/AppB2B/V30611/REGISTER/provinsi.php",
                null,
                response -> {
                    Log.d("provinsi", response.toString());
                    try {
                        JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ModelSpiner.Provinsi provinsi = new ModelSpiner.Provinsi();
                            provinsi.setProvinsiID(jsonObject.getString("province_id"));
                            provinsi.setProvinsiName(jsonObject.getString("province"));

                            provinsis.add(provinsi);
                        }
                        // The province adapter is attached only after a successful parse. Until
                        // then, or if parsing fails, the spinner has no adapter, its listener
                        // never fires and provinsiID stays null.
                        ArrayAdapter<ModelSpiner.Provinsi> arrayAdapter = new ArrayAdapter<>(AddressProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, provinsis);
                        spinnerProvinsi.setAdapter(arrayAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(AddressProfileActivity.this, "Gagal memuat data wilayah!", Toast.LENGTH_SHORT).show();
                }
        );

        getRequestQueue().add(jsonObjectRequest);

        // Real provinces (ID not "0") trigger a reload of the city spinner. Reselecting the
        // placeholder changes provinsiID only and leaves the lower spinners as they were, but
        // validation still fails on the "0".
        spinnerProvinsi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                ModelSpiner.Provinsi prov = (ModelSpiner.Provinsi) parent.getSelectedItem();
                provinsiID = prov.getProvinsiID();
                if (!provinsiID.equals("0")) {
                    kota(provinsiID);
                    // Resets subdistricts to the placeholder, since the old list belongs to a city
                    // of the previous province.
                    kecamatan("0");
                    errorKota.setVisibility(View.GONE);
                    errorProvinsi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //-------- SPINNER KOTA
    private void kota(String provID) {
        // Each call builds its own list and adapter and attaches the adapter at once, so the
        // spinner immediately shows only the placeholder. The response callback fills this same
        // list in place and calls notifyDataSetChanged. A late response from an earlier call
        // therefore fills only its own adapter, which is no longer attached.
        List<ModelSpiner.Kota> kotaS = new ArrayList<>();

        ModelSpiner.Kota kota = new ModelSpiner.Kota();
        kota.setKotaID("0");
        kota.setTypeKota("");
        kota.setNamaKota("Pilih Kota Lapak");
        kotaS.add(kota);

        ArrayAdapter<ModelSpiner.Kota> arrayAdapter = new ArrayAdapter<>(AddressProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, kotaS);
        spinnerKota.setAdapter(arrayAdapter);

        // The province ID travels in the query string; the POST carries no body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/AppB2B/V30611/REGISTER/kota.php?ProvinsiID=" + provID,
                null,
                response -> {
                    try {
                        JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                        // The spinner is made visible only when results arrive; nothing here hides
                        // it again.
                        if (jsonArray.length() > 0) {
                            spinnerKota.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ModelSpiner.Kota kotaModel = new ModelSpiner.Kota();
                            kotaModel.setKotaID(jsonObject.getString("city_id"));
                            kotaModel.setNamaKota(jsonObject.getString("city_name"));
                            kotaModel.setTypeKota(jsonObject.getString("type"));
                            kotaS.add(kotaModel);
                        }
                        // Without this call the attached adapter would keep showing only the
                        // placeholder, because the items were added to its backing list directly.
                        arrayAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(AddressProfileActivity.this, "Gagal memuat data wilayah!", Toast.LENGTH_SHORT).show();
                }
        );

        getRequestQueue().add(jsonObjectRequest);

        // Replaces any listener set by an earlier call, so only one city listener is active at a
        // time.
        spinnerKota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ModelSpiner.Kota kota = (ModelSpiner.Kota) parent.getSelectedItem();
                kotaID = kota.getKotaID();
                // The type is stored even for the placeholder, where it is the empty string.
                // kotaName is not set here; it comes from the subdistrict item.
                kotaType=kota.getTypeKota();
                if (!kotaID.equals("0")) {
                    // Loading subdistricts for a real city replaces the subdistrict adapter with a
                    // new placeholder-first list.
                    kecamatan(kotaID);
                    errorKecamatan.setVisibility(View.GONE);
                    errorKota.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //-------- SPINNER KECAMATAN
    private void kecamatan(String kotID) {
        // Same pattern as kota: a placeholder-first list attached at once, then filled in place
        // from the response.
        List<ModelSpiner.Kecamatan> kecS = new ArrayList<>();

        ModelSpiner.Kecamatan kecamatan = new ModelSpiner.Kecamatan();
        kecamatan.setKecamatanID("0");
        kecamatan.setNamaKecamatan("Pilih Kecamatan Lapak");
        kecS.add(kecamatan);

        ArrayAdapter<ModelSpiner.Kecamatan> arrayAdapter = new ArrayAdapter<>(AddressProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, kecS);
        spinnerKecamatan.setAdapter(arrayAdapter);

        // The city ID travels in the query string; the POST carries no body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/AppB2B/V30611/REGISTER/kecamatan.php?KotaID=" + kotID,
                null,
                response -> {
                    try {
                        JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                        if (jsonArray.length() > 0) {
                            spinnerKecamatan.setVisibility(View.VISIBLE);
                        }
                        // Each row copies its province and city IDs and names into the item, so
                        // the listener below can read them without looking back at the other
                        // spinners.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ModelSpiner.Kecamatan kec = new ModelSpiner.Kecamatan();
                            kec.setKecamatanID(jsonObject.getString("subdistrict_id"));
                            kec.setNamaKecamatan(jsonObject.getString("subdistrict_name"));
                            kec.setProvinsiID(jsonObject.getString("province_id"));
                            kec.setProvinsiName(jsonObject.getString("province"));
                            kec.setKotaID(jsonObject.getString("city_id"));
                            kec.setNamaKota(jsonObject.getString("city"));
                            kecS.add(kec);
                        }
                        // Refreshes the attached adapter after its backing list was filled in
                        // place.
                        arrayAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> {
                    Toast.makeText(AddressProfileActivity.this, "Gagal memuat data wilayah!", Toast.LENGTH_SHORT).show();
                }
        );

        getRequestQueue().add(jsonObjectRequest);

        spinnerKecamatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a real subdistrict sets the province name, city name, subdistrict ID
                // and name together. Choosing the placeholder sets kecamatanID to "0" and the
                // three names to null, which blocks submitting.
                ModelSpiner.Kecamatan kecamatan = (ModelSpiner.Kecamatan) parent.getSelectedItem();
                provinsiName = kecamatan.getProvinsiName();
                kotaName = kecamatan.getNamaKota();
                kecamatanID = kecamatan.getKecamatanID();
                kecamatanName = kecamatan.getNamaKecamatan();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
