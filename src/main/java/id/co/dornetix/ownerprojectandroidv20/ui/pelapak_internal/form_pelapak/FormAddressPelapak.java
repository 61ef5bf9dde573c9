/*
 * Collects a destination address, shipping expedition, price, order date and time and an optional
 * dropshipper for a seller transaction, and passes the result back to the launching screen.
 * onCreate fills the form from an optional parcelable extra and wires its listeners. It then
 * starts a chain of two requests: getChoosenEcommerce fetches the user's e-commerce ID, and only
 * its success calls getEkspedisi, which fills the expedition spinner. On save, the form is
 * checked, a TransactionPelapak is built and given to the presenter. onSuccessAddressPelapak
 * returns the transaction with RESULT_OK and closes; onFailedAddressPelapak keeps the form open.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.form_pelapak;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.cart.spinnerEkspedisiAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Ecommerce;
import id.co.dornetix.ownerprojectandroidv20.model.Ekspedisi;
import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.OrderPelapakInternalFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormAddressPelapak extends AppCompatActivity implements FormAddressPelapakView {

    /**
     * Static, so one queue is shared by every instance and replaced on each onCreate. It is
     * assigned before getChoosenEcommerce is called.
     */
    public static RequestQueue queue;
    /**
     * Queue owned by this instance; onDestroy stops this one rather than the static field, which a
     * newer instance may already have replaced.
     */
    private RequestQueue ownQueue;
    /**
     * Intent extra key for a TransactionPelapak to edit; when it is present, initEditForm copies
     * its values into the fields.
     */
    public final static String BUNDLE_FULL_ADDRESS = "buddle_fullAddress";
    /**
     * Kept parallel to the spinner: entry i holds the ID for spinner position i, because
     * getEkspedisi appends both in the same order. The trailing "Ekspedisi" placeholder has no
     * entry here.
     */
    private ArrayList<Ekspedisi> listEkspedisi = new ArrayList<>();
    private ArrayList<Ecommerce> listEcommerce = new ArrayList<>();
    private Spinner spnEkspedisi;
    private EditText etNamaPenerima, etNoPelanggan, etProvinsi, etKota, etAlamatLengkap, etPrice, etNoOrderEcommerce, etKecamatan, etKodePos, etNoResi, etTanggalOrder, etWaktuOrder;
    private EditText etDropshipperName, etDropshipperPhone;
    private String ekspedisiID;
    /**
     * Empty means no expedition is chosen, which makes the save check fail.
     */
    private String ekspedisiName = "";
    private String ecommerceName = "";
    private spinnerEkspedisiAdapter adapterEkspedisi;
    private FormAddressPelapakPresenter presenter;
    private TransactionPelapak transactionPelapak;
    private ArrayList<String> listEkspedisiName;
    private User currUser;
    private TextInputLayout tilDropshipperName, tilDropshipperPhone;
    private ConstraintLayout clContainerForm;
    private Intent lastPage;
    private SwitchCompat scDropshipper;
    /**
     * "Y" or "N"; it selects which validation branch the save button runs and is stored in the
     * transaction.
     */
    private String dropshipYN;
    //Ambil data EcommerceChoosen
    private int realEcommerceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_address_pelapak);

        HomeActivity.setStatusBarGradiant(this);

        // Starts as not dropshipping; initEditForm may overwrite it from the edited transaction.
        dropshipYN = "N";

        // The logged-in user supplies userID for the e-commerce lookup and analytics, and outletID
        // for the expedition lookup.
        currUser = new UserLocalStore(this).getLoggedInUser();

        presenter = new FormAddressPelapakPresenter(this, this);

        etNamaPenerima = findViewById(R.id.etNamaPelanggan);
        etNoPelanggan = findViewById(R.id.etNoPelanggan);
        etProvinsi = findViewById(R.id.etProvinsi);
        etKota = findViewById(R.id.etKota);
        etKecamatan = findViewById(R.id.etKecamatan);
        etKodePos = findViewById(R.id.etKodePos);
        clContainerForm = findViewById(R.id.clContainerForm);

        etAlamatLengkap = findViewById(R.id.etAlamatLengkap);
        etTanggalOrder = findViewById(R.id.et_tanggal_order);
        etWaktuOrder = findViewById(R.id.et_waktu_order);
        etPrice = findViewById(R.id.etPrice);
        etNoOrderEcommerce = findViewById(R.id.etNoOrderEcommerce);

        etNoResi = findViewById(R.id.etNoResi);
        spnEkspedisi = findViewById(R.id.spnEkspedisi);
        scDropshipper = findViewById(R.id.sc_dropshipper);
        tilDropshipperName = findViewById(R.id.til_dropshipper_name);
        tilDropshipperPhone = findViewById(R.id.til_dropshipper_phone);
        etDropshipperName = findViewById(R.id.et_dropshipper_name);
        etDropshipperPhone = findViewById(R.id.et_dropshipper_phone);

        // Starts empty; getEkspedisi adds the names once both responses have arrived.
        adapterEkspedisi = new spinnerEkspedisiAdapter(this, android.R.layout.simple_list_item_1);

        // Assigned before getChoosenEcommerce, which sends its request through this queue.
        ownQueue = Volley.newRequestQueue(this);
        queue = ownQueue;

        //ECOMMERCE
        getChoosenEcommerce();

        // Assigned after the request is queued but before it can be used: Volley delivers
        // responses on the main thread, so the callback that fills this list cannot run until
        // onCreate has returned.
        listEkspedisiName = new ArrayList<>();

        // Runs before the switch listener is attached below, so its setChecked call does not
        // trigger that listener; initEditForm therefore sets the visibility and the flag itself.
        initEditForm();

        spnEkspedisi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When the "Ekspedisi" placeholder is selected, ekspedisiName is cleared so the
                // save check rejects the form. For any other entry, its text becomes the chosen
                // expedition name.
                if (spnEkspedisi.getSelectedItem() != "Ekspedisi") {

                    ekspedisiName = parent.getItemAtPosition(position).toString();
                } else {
                    ekspedisiName = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows or hides the two dropshipper inputs and switches the flag that decides whether
        // their values are required on save.
        scDropshipper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dropshipYN = "Y";
                    tilDropshipperName.setVisibility(View.VISIBLE);
                    tilDropshipperPhone.setVisibility(View.VISIBLE);
                } else {
                    dropshipYN = "N";
                    tilDropshipperName.setVisibility(View.GONE);
                    tilDropshipperPhone.setVisibility(View.GONE);
                }
            }
        });

        Toolbar tbFormAddressPelapak = findViewById(R.id.tbFormAddressPelapak);
        // The launching intent; whether it carries PREV_PAGE decides which arguments the analytics
        // calls get.
        lastPage = getIntent();
        tbFormAddressPelapak.setTitle("Form Alamat Tujuan");
        tbFormAddressPelapak.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        tbFormAddressPelapak.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitForm();
            }
        });
        // Shared by the date and time pickers, so picking a time keeps the chosen date. Each
        // dialog opens at the calendar's current value, which starts at the current moment.
        final Calendar myCalendar = Calendar.getInstance();
        etTanggalOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, month);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // Ten characters. initEditForm reads the stored order date back with
                        // substring(0, 10), so this format and that index must change together.
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                        etTanggalOrder.setText(sdf.format(myCalendar.getTime()));

                    }

                };

                new DatePickerDialog(FormAddressPelapak.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        etWaktuOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        myCalendar.set(Calendar.MINUTE, minute);
                        // Seconds are set to zero so the time field always shows a full HH:mm:ss
                        // value, for example 14:05:00, eight characters.
                        myCalendar.set(Calendar.SECOND, 00);

                        String myFormat = "HH:mm:ss";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                        etWaktuOrder.setText(sdf.format(myCalendar.getTime()));
                    }
                };

                // The final true makes the dialog use 24-hour input, which matches the HH pattern.
                new TimePickerDialog(FormAddressPelapak.this, timeSetListener, myCalendar
                        .get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show();
            }
        });
        Button btnSimpanAddress = findViewById(R.id.btnSimpanAddress);
        btnSimpanAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches require the same twelve fields; the dropship branch also requires
                // the two dropshipper fields. Any empty field shows the fill-all toast and leaves
                // the form open.
                String alamat = etAlamatLengkap.getText().toString();
                String namaPenerima = etNamaPenerima.getText().toString();
                String noPenerima = etNoPelanggan.getText().toString();
                String namaEkspedisi = ekspedisiName;

                if (dropshipYN.equals("N")) {
                    // ekspedisiName is empty while no real expedition is selected, including when
                    // the expedition list never loaded, so this check also stops a save with an
                    // empty spinner.
                    if (!alamat.equals("")
                            && !namaPenerima.equals("")
                            && !noPenerima.equals("")
                            && !namaEkspedisi.equals("")
                            && !TextUtils.isEmpty(etProvinsi.getText())
                            && !TextUtils.isEmpty(etKota.getText())
                            && !TextUtils.isEmpty(etKecamatan.getText())
                            && !TextUtils.isEmpty(etKodePos.getText())
                            && !TextUtils.isEmpty(etPrice.getText())
                            && !TextUtils.isEmpty(etTanggalOrder.getText())
                            && !TextUtils.isEmpty(etWaktuOrder.getText())
                            && !TextUtils.isEmpty(etNoOrderEcommerce.getText())) {
                        Intent intent = new Intent();
                        intent.putExtra("PREV_PAGE", "Form Address TransactionPelapak Activity");

                        // Reads the ID by spinner position, which relies on listEkspedisi matching
                        // the spinner order; position 0 is the first expedition returned.
                        ekspedisiID = listEkspedisi.get(spnEkspedisi.getSelectedItemPosition()).getEkspedisiID();

                        // The order date is date text, a space and time text, 10 + 1 + 8 = 19
                        // characters, which is the layout initEditForm splits. etPrice must hold
                        // an integer within int range, because parseInt throws otherwise. Without
                        // dropshipping, empty strings are passed for the dropshipper name and
                        // phone.
                        transactionPelapak = new TransactionPelapak(OrderPelapakInternalFragment.EcommerceID, ekspedisiID, Integer.parseInt(etPrice.getText().toString()), etTanggalOrder.getText().toString() + " " + etWaktuOrder.getText().toString(), namaPenerima, noPenerima, etProvinsi.getText().toString(), etKota.getText().toString(), etKecamatan.getText().toString(), etKodePos.getText().toString(), alamat, etNoOrderEcommerce.getText().toString(), dropshipYN, "", "");
                        // Only starts the save; the result arrives through onSuccessAddressPelapak
                        // or onFailedAddressPelapak.
                        presenter.insertAddressPelapak(transactionPelapak);

                        intent.putExtra("bunddle_address", transactionPelapak);

                        // The logged analytics arguments name the previous screen from the
                        // launching intent's PREV_PAGE, or a fixed screen name when it is absent.
                        if (lastPage.getStringExtra("PREV_PAGE") != null) {
                            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back-Toolbar", "Form Address TransactionPelapak Activity", String.valueOf(currUser.userID), "Intent Activity", "Cart Final TransactionPelapak", lastPage.getStringExtra("PREV_PAGE"), "Form Address TransactionPelapak Activity", "Cart Final TransactionPelapak");

                        } else {
                            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back-Toolbar", "Form Address TransactionPelapak Activity", String.valueOf(currUser.userID), "Intent Activity", "Cart Final TransactionPelapak", "Cart Final TransactionPelapak Activity", "Form Address TransactionPelapak Activity", "Cart Final TransactionPelapak Activity");

                        }
                        for (int i = 0; i < listEkspedisi.size(); i++) {
                            if (ekspedisiName.equals(listEkspedisi.get(i).getEkspedisiName())) {
                                ekspedisiID = listEkspedisi.get(i).getEkspedisiID();
                            }
                        }
                        // The form closes from onSuccessAddressPelapak once the insert succeeds.
                    } else {
                        Toast.makeText(FormAddressPelapak.this, "isi semua", Toast.LENGTH_SHORT).show();
                    }
                } else if (dropshipYN.equals("Y")) {

                    // Same as the non-dropship check, plus the dropshipper name and phone, which
                    // are shown only while the switch is on.
                    if (!alamat.equals("")
                            && !namaPenerima.equals("")
                            && !noPenerima.equals("")
                            && !namaEkspedisi.equals("")
                            && !TextUtils.isEmpty(etProvinsi.getText())
                            && !TextUtils.isEmpty(etKota.getText())
                            && !TextUtils.isEmpty(etKecamatan.getText())
                            && !TextUtils.isEmpty(etKodePos.getText())
                            && !TextUtils.isEmpty(etPrice.getText())
                            && !TextUtils.isEmpty(etTanggalOrder.getText())
                            && !TextUtils.isEmpty(etWaktuOrder.getText())
                            && !TextUtils.isEmpty(etNoOrderEcommerce.getText())
                            && !TextUtils.isEmpty(etDropshipperName.getText())
                            && !TextUtils.isEmpty(etDropshipperPhone.getText())) {
                        Intent intent = new Intent();
                        intent.putExtra("PREV_PAGE", "Form Address TransactionPelapak Activity");

                        ekspedisiID = listEkspedisi.get(spnEkspedisi.getSelectedItemPosition()).getEkspedisiID();

                        // Same construction as the non-dropship branch, except that the
                        // dropshipper name and phone come from their fields.
                        transactionPelapak = new TransactionPelapak(OrderPelapakInternalFragment.EcommerceID, ekspedisiID, Integer.parseInt(etPrice.getText().toString()), etTanggalOrder.getText().toString() + " " + etWaktuOrder.getText().toString(), namaPenerima, noPenerima, etProvinsi.getText().toString(), etKota.getText().toString(), etKecamatan.getText().toString(), etKodePos.getText().toString(), alamat, etNoOrderEcommerce.getText().toString(), dropshipYN, etDropshipperName.getText().toString(), etDropshipperPhone.getText().toString());
                        presenter.insertAddressPelapak(transactionPelapak);

                        intent.putExtra("bunddle_address", transactionPelapak);

                        if (lastPage.getStringExtra("PREV_PAGE") != null) {
                            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back-Toolbar", "Form Address TransactionPelapak Activity", String.valueOf(currUser.userID), "Intent Activity", "Cart Final TransactionPelapak", lastPage.getStringExtra("PREV_PAGE"), "Form Address TransactionPelapak Activity", "Cart Final TransactionPelapak");

                        } else {
                            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back-Toolbar", "Form Address TransactionPelapak Activity", String.valueOf(currUser.userID), "Intent Activity", "Cart Final TransactionPelapak", "Cart Final TransactionPelapak Activity", "Form Address TransactionPelapak Activity", "Cart Final TransactionPelapak Activity");

                        }
                        for (int i = 0; i < listEkspedisi.size(); i++) {
                            if (ekspedisiName.equals(listEkspedisi.get(i).getEkspedisiName())) {
                                ekspedisiID = listEkspedisi.get(i).getEkspedisiID();
                            }
                        }
                    } else {
                        Toast.makeText(FormAddressPelapak.this, "isi semua", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Throws on the first getter when the edit extra is absent, because getParcelableExtra returns
     * null. The catch then leaves a blank form for a new entry. A failure part-way, for example an
     * order date shorter than 19 characters, leaves the earlier fields filled.
     */
    private void initEditForm() {
        try {
            // Replaces the field; on save, the click handler builds a new transaction rather than
            // changing this one.
            transactionPelapak = getIntent().getParcelableExtra(BUNDLE_FULL_ADDRESS);
            etNamaPenerima.setText(transactionPelapak.getCustomerName());
            etNoPelanggan.setText(transactionPelapak.getCustomerPhone());
            etProvinsi.setText(transactionPelapak.getCustomerProvinsi());
            etKota.setText(transactionPelapak.getCustomerCity());
            etKecamatan.setText(transactionPelapak.getCustomerSubDistrict());
            etKodePos.setText(transactionPelapak.getCustomerPosCode());
            etAlamatLengkap.setText(transactionPelapak.getCustomerAddress());
            etPrice.setText(String.format("%s", transactionPelapak.getEkspedisiPrice()));
            // Takes characters 0 to 9 as the date and 11 to 18 as the time, matching the
            // "yyyy-MM-dd HH:mm:ss" text written on save.
            etTanggalOrder.setText(transactionPelapak.getOrderDate().substring(0, 10));
            etWaktuOrder.setText(transactionPelapak.getOrderDate().trim().substring(11, 19));
            etNoOrderEcommerce.setText(String.format("%s", transactionPelapak.getNoOrderEcommerce()));

            // The flag must match the switch state, because the save handler branches on the flag,
            // not on the switch.
            dropshipYN = transactionPelapak.getDropshipYN();

            // A transaction without dropshipping leaves the switch off and the dropshipper inputs
            // in their layout state.
            if (transactionPelapak.getDropshipYN().equals("Y")) {
                scDropshipper.setChecked(true);
                tilDropshipperName.setVisibility(View.VISIBLE);
                tilDropshipperPhone.setVisibility(View.VISIBLE);
                etDropshipperName.setText(transactionPelapak.getDropshipperName());
                etDropshipperPhone.setText(transactionPelapak.getDropshipperPhone());
            }

            // Lets the container take focus.
            clContainerForm.setFocusable(true);
            clContainerForm.setFocusableInTouchMode(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops pending requests so that their callbacks do not touch this finished screen.
        ownQueue.stop();
        super.onDestroy();
    }

    public void getEkspedisi() {
        // Needs realEcommerceID, so only getChoosenEcommerce's success path calls this.
        String url = "https://api-apps.marketplace.example/AppB2B/V30611/getEkspedisi.php" + "?outletID=" + currUser.outletID + "&ecommerceID=" + realEcommerceID;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A JSONException part-way keeps the rows already appended in both lists but
                    // skips the adapter update, leaving the spinner empty.
                    JSONArray jsonArray = response.getJSONArray("queryResult");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String ekspedisiID = jsonObject.getString("EkspedisiID");
                        String ekspedisiName = jsonObject.getString("EkspedisiName");

                        listEkspedisi.add(new Ekspedisi(ekspedisiID, ekspedisiName));
                        listEkspedisiName.add(ekspedisiName);

                    }
                    // Names are appended first and the "Ekspedisi" placeholder last, so the
                    // placeholder's position equals listEkspedisi.size(). For example, with three
                    // expeditions, positions 0 to 2 are real and 3 is the placeholder.
                    adapterEkspedisi.notifyDataSetChanged();
                    adapterEkspedisi.addAll(listEkspedisiName);
                    adapterEkspedisi.add("Ekspedisi");

                    spnEkspedisi.setAdapter(adapterEkspedisi);

                    try {
                        // Selects the first real expedition, or the placeholder when the response
                        // was empty; the catch's fallback position is one past the last item.
                        spnEkspedisi.setSelection(0);
                    } catch (Exception e) {
                        spnEkspedisi.setSelection(adapterEkspedisi.getCount());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FormAddressPelapak.this, "Terjadi Kesalahan Koneksi", Toast.LENGTH_SHORT).show();
            }
        });
        // Request errors show a message and leave the spinner without items.
        queue.add(stringRequest);
    }

    /**
     * The first step of the two-request chain started by onCreate.
     */
    public void getChoosenEcommerce() {
        int userID = currUser.userID;

        String url = "https://api-apps.marketplace.example/AppB2B/V30611/getChoosenEcommerce.php" + "?userId=" + userID;

        JsonObjectRequest getEcommerce = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("queryResult");
                    // Only the first row is used. An empty queryResult throws here, the catch
                    // swallows it and getEkspedisi is never called, so the spinner stays empty and
                    // every save attempt shows the fill-all toast.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // The value is the e-commerce ID that getEkspedisi sends; until this
                    // assignment it keeps its default of 0.
                    realEcommerceID = jsonObject.getInt("bup_ecommerce");

                    // Called from the response rather than from onCreate, so the expedition
                    // request always carries a loaded e-commerce ID.
                    getEkspedisi();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FormAddressPelapak.this, "Terjadi Kesalahan Koneksi", Toast.LENGTH_SHORT).show();
            }
        });

        // Uses the shared queue field, which onCreate assigns before calling this.
        queue.add(getEcommerce);
    }

    public void exitForm() {
        finish();
    }

    @Override
    public void onSuccessAddressPelapak(TransactionPelapak transactionPelapak) {
        // Sends the saved transaction back to the launching screen under "bunddle_address" with
        // RESULT_OK. The caller receives this result only because finish follows setResult.
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Form Address TransactionPelapak Activity");

        intent.putExtra("bunddle_address", transactionPelapak);
        setResult(RESULT_OK, intent);

        // The same analytics choice as in the save handler: PREV_PAGE from the launching intent if
        // it is present, otherwise a fixed screen name.
        if (lastPage.getStringExtra("PREV_PAGE") != null) {
            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back-Toolbar", "Form Address TransactionPelapak Activity", String.valueOf(currUser.userID), "Intent Activity", "Cart Final TransactionPelapak", lastPage.getStringExtra("PREV_PAGE"), "Form Address TransactionPelapak Activity", "Cart Final TransactionPelapak");

        } else {
            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back-Toolbar", "Form Address TransactionPelapak Activity", String.valueOf(currUser.userID), "Intent Activity", "Cart Final TransactionPelapak", "Cart Final TransactionPelapak Activity", "Form Address TransactionPelapak Activity", "Cart Final TransactionPelapak Activity");

        }
        for (int i = 0; i < listEkspedisi.size(); i++) {
            if (ekspedisiName.equals(listEkspedisi.get(i).getEkspedisiName())) {
                ekspedisiID = listEkspedisi.get(i).getEkspedisiID();
            }
        }
        Toast.makeText(this, "Berhasil Menyimpan Data", Toast.LENGTH_SHORT).show();

        // Ends the screen only after a successful save; the save button itself never closes it.
        finish();
    }

    @Override
    public void onFailedAddressPelapak() {
        // The form stays open with its input, so the user can press save again.
        Toast.makeText(this, "Terjadi Kesalahan Koneksi", Toast.LENGTH_SHORT).show();
    }
}
