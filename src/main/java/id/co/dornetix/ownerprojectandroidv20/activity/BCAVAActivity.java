/*
 * Shows payment details for a virtual-account order (order ID, formatted amount, expiry date,
 * account number) taken from intent extras, plus three collapsible lists of numbered payment
 * steps. onCreate binds the views and wires the click handlers, then calls setData to read the
 * extras and fill the header before initDataset builds the step lists from the same values. The
 * list headers toggle their RecyclerView with the shared expand and collapse height animations and
 * keep one open/closed flag per list. Copy actions put the shown account number on the clipboard,
 * and closing either just finishes or returns to the home screen, depending on the caller.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakPdfPreview;
import id.co.dornetix.ownerprojectandroidv20.adapter.IntruksiVABCAAdapter;

import java.util.ArrayList;

public class BCAVAActivity extends AppCompatActivity {


    private Context context;
    private Button btnClose;
    private LinearLayout ll_Intruksi_Atm, ll_Intruksi_Mbangking, ll_Intruksi_Ibangking, llIntruksiLainnya;
    ImageView iv_DropdownAtm, iv_DropdownMbangking, iv_DropdownIbangking, ivCopy;
    private TextView tvOrderID, tvTotalAmount, tvWarnExpDate, tvVirtualAccount, tvSalin;
    /**
     * Shared press feedback that fades to 60% opacity; all three list headers reuse this one
     * animation object.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.6F);
    private RecyclerView rvViewAtm, rvViewMbangking, rvViewIbangking;
    private ArrayList<String> dataAtm,dataMbangking, dataIbangking;
    private IntruksiVABCAAdapter atmAdapter, ibangkingAdapter, mbangkingAdapter;
    private RecyclerView.LayoutManager layoutManagerAtm, layoutManagerIbangking, layoutManagerMbangking;
    /**
     * Open/closed flags read by the header click handlers. The ATM list is treated as open from
     * the start, so the first tap on its header collapses it; the other two lists expand on their
     * first tap.
     */
    private boolean stateAtm = true;
    private boolean stateMbangking = false;
    private boolean stateIbangking = false;
    /**
     * Filled by setData from intent extras; only fromActivity has an initial value, and the extra
     * overwrites it, so it can become null if the caller omits it.
     */
    private String orderID, totalAmount, expDate, customerVA, customerName, companyName, fromActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bca_va);
        HomeActivity.setStatusBarGradiant(BCAVAActivity.this);
        context = this;

        dataAtm = new ArrayList<>();
        dataMbangking = new ArrayList<>();
        dataIbangking = new ArrayList<>();
        ll_Intruksi_Atm = findViewById(R.id.ll_intruksi_atm);
        ll_Intruksi_Mbangking = findViewById(R.id.ll_intruksi_mbangking);
        ll_Intruksi_Ibangking = findViewById(R.id.ll_intruksi_ibangking);
        llIntruksiLainnya = findViewById(R.id.ll_intruksi_Lainnya);
        iv_DropdownAtm = findViewById(R.id.iv_intruksi_atm);
        iv_DropdownMbangking = findViewById(R.id.iv_intruksi_mbangking);
        iv_DropdownIbangking = findViewById(R.id.iv_intruksi_ibangking);
        tvOrderID = findViewById(R.id.tv_IsiNomorPesanan);
        tvTotalAmount = findViewById(R.id.tv_IsiTotalPembayaran);
        tvWarnExpDate = findViewById(R.id.tvWarnExpDate);
        tvVirtualAccount = findViewById(R.id.etVirtualAccount);
        tvSalin = findViewById(R.id.tvSalin);
        btnClose = findViewById(R.id.btnClose);

        ivCopy = findViewById(R.id.ivCopy);

        rvViewAtm = (RecyclerView) findViewById(R.id.rv_intruksi_atm);
        rvViewAtm.setHasTransientState(true);

        rvViewMbangking = (RecyclerView) findViewById(R.id.rv_intruksi_mbangking);
        rvViewMbangking.setHasTransientState(true);

        rvViewIbangking = (RecyclerView) findViewById(R.id.rv_intruksi_ibangking);
        rvViewIbangking.setHasTransientState(true);

        layoutManagerAtm = new LinearLayoutManager(this);
        rvViewAtm.setLayoutManager(layoutManagerAtm);

        layoutManagerMbangking = new LinearLayoutManager(this);
        rvViewMbangking.setLayoutManager(layoutManagerMbangking);

        layoutManagerIbangking = new LinearLayoutManager(this);
        rvViewIbangking.setLayoutManager(layoutManagerIbangking);

        rvViewMbangking.setHasFixedSize(true);
        rvViewAtm.setHasFixedSize(true);
        rvViewIbangking.setHasFixedSize(true);
        rvViewAtm.setNestedScrollingEnabled(false);
        rvViewIbangking.setNestedScrollingEnabled(false);
        rvViewMbangking.setNestedScrollingEnabled(false);

        // Each tap flips the arrow by a further 180 degrees, so every second tap returns it to its
        // first orientation, and then runs the animation that matches the current flag before
        // flipping the flag.
        ll_Intruksi_Atm.setOnClickListener(view -> {
            view.startAnimation(buttonClick);
            if (stateAtm){
                iv_DropdownAtm.animate().rotationBy(180).setDuration(115);
                collapse(rvViewAtm);
                stateAtm=false;
            } else {
                iv_DropdownAtm.animate().rotationBy(180).setDuration(115);
                expand(rvViewAtm);
                stateAtm=true;
            }

        });

        ll_Intruksi_Mbangking.setOnClickListener(view -> {
            view.startAnimation(buttonClick);
            if (stateMbangking){
                iv_DropdownMbangking.animate().rotationBy(180).setDuration(115);
                collapse(rvViewMbangking);
                stateMbangking=false;
            } else {
                iv_DropdownMbangking.animate().rotationBy(180).setDuration(115);
                expand(rvViewMbangking);
                stateMbangking=true;
            }

        });

        ll_Intruksi_Ibangking.setOnClickListener(view -> {
            view.startAnimation(buttonClick);
            if (stateIbangking){
                iv_DropdownIbangking.animate().rotationBy(180).setDuration(115);
                collapse(rvViewIbangking);
                stateIbangking=false;
            } else {
                iv_DropdownIbangking.animate().rotationBy(180).setDuration(115);
                expand(rvViewIbangking);
                stateIbangking=true;
            }

        });

        llIntruksiLainnya.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the PDF preview screen with a fixed remote PDF address passed in the
                // "pathFile" extra.
                Intent myIntent = new Intent(BCAVAActivity.this, LacakPdfPreview.class);
                myIntent.putExtra("pathFile", "https://firebasestorage.googleapis.com/v0/b/sample-bucket.appspot.com/o/Petunjuk%2FVABCA%2Fcara-pembayaran-virtual-account.pdf?alt=media ");
                BCAVAActivity.this.startActivity(myIntent);
            }
        });

        ivCopy.setOnClickListener(view -> {
            copyToClipboard();
        });
        tvSalin.setOnClickListener(view -> {
            copyToClipboard();
        });
        btnClose.setOnClickListener(view -> {
            closeActivity();
        });

        // setData must run first: initDataset reads customerName, companyName and customerVA,
        // which setData assigns.
        setData();
        initDataset();
    }

    /**
     * Shrinks the list from its current measured height to zero and then hides it with GONE. For
     * example, 600 px at density 2.0 gives a duration of 600 / 2 + 200 = 500 ms, and at
     * interpolatedTime 0.25 the height is 600 - 150 = 450 px.
     */
    public static void collapse(final RecyclerView v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden instead of being set to height 0. Its
                // layout height stays at the last computed value until expand resets it.
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Reports that the animation resizes the view, so layout is redone on each frame.
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density)+200);
        v.startAnimation(a);
    }

    /**
     * Grows the list from 1 px to its full content height, then switches it to WRAP_CONTENT so it
     * can still resize later. The parent must be a LinearLayout, otherwise the cast throws. The
     * list is measured at exactly the parent's width with no height limit, which gives the height
     * its content needs.
     */
    public static void expand(final RecyclerView v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((LinearLayout) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 1 px before making the view visible keeps the first frame from showing the
        // whole list.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For a 600 px target, interpolatedTime 0.5 gives 300 px; at 1 the fixed height is
                // replaced by WRAP_CONTENT.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density)+200);
        v.startAnimation(a);
    }


    /**
     * Builds the step strings, which carry inline bold tags for the adapter to display, and
     * attaches one adapter per list. Clearing the lists first means a repeat call replaces the
     * steps instead of appending to them.
     */
    private void initDataset() {
        String stCustomerName = " '<b>"+customerName+"</b>'";
        // Needs a non-null name, since isEmpty is called on it. When the name is empty, "
        // '<b></b>'" loses its tags and then its quotes, leaving " ", which trims to "", so the
        // sentence reads "Pastikan Nama, ..." with no blank name in quotes.
        if (customerName.isEmpty()){
            stCustomerName = stCustomerName.replace("<b>","");
            stCustomerName = stCustomerName.replace("</b>","");
            stCustomerName = stCustomerName.replace("'","");
            stCustomerName = stCustomerName.trim();
        }

        String stCompanyName = " '<b>"+companyName+"</b>'";
        // Same removal as for the customer name, applied to the company name.
        if (companyName.isEmpty()){
            stCompanyName = stCompanyName.replace("<b>","");
            stCompanyName = stCompanyName.replace("</b>","");
            stCompanyName = stCompanyName.replace("'","");
            stCompanyName = stCompanyName.trim();
        }
        // One confirmation sentence shared by all three lists, placed at step 6 for ATM and mobile
        // and at step 5 for internet banking.
        String stConfirm = "Pastikan Nama"+stCustomerName+", Nama Perusahaan"+stCompanyName+", dan Total Tagihan sudah benar.";

        // Atm
        dataAtm.clear();
        dataAtm.add("1. Masukkan kartu ATM BCA dan pin.");
        dataAtm.add("2. Pilih 'Transaksi Lainnya'.");
        dataAtm.add("3. Pilih 'Transfer'.");
        dataAtm.add("4. Pilih 'Ke Rekening Virtual Account BCA'.");
        dataAtm.add("5. Masukkan nomor Virtual Account BCA <b>"+customerVA+"</b>.");
        dataAtm.add("6. "+stConfirm);
        dataAtm.add("7. Pembayaran selesai.");

        // m banking
        dataMbangking.clear();
        dataMbangking.add("1. Lakukan login pada aplikasi BCA Mobile.");
        dataMbangking.add("2. Pilih 'm-BCA' masukan kode akses m-BCA.");
        dataMbangking.add("3. Pilih 'm-Transfer'.");
        dataMbangking.add("4. Pilih 'Virtual Account BCA'.");
        dataMbangking.add("5. Masukkan nomor Virtual Account BCA <b>"+customerVA+"</b> atau pilih dari 'Daftar Transfer.");
        dataMbangking.add("6. "+stConfirm);
        dataMbangking.add("7. Masukkan pin m-BCA anda dan validasi pembayaran anda.");
        dataMbangking.add("8. Pembayaran selesai.");

        // i banking
        dataIbangking.clear();
        dataIbangking.add("1. Lakukan login pada aplikasi KlikBCA.");
        dataIbangking.add("2. Pilih 'Transfer Dana'.");
        dataIbangking.add("3. Pilih 'Transfer ke Virtual Account BCA'.");
        dataIbangking.add("4. Masukkan nomor Virtual Account BCA <b>"+customerVA+"</b> atau pilih dari 'Daftar Transfer'.");
        dataIbangking.add("5. "+stConfirm);
        dataIbangking.add("6. Masukkan respon KeyBCA anda dan validasi pembayaran anda.");
        dataIbangking.add("7. Pembayaran selesai.");

        atmAdapter = new IntruksiVABCAAdapter(dataAtm, context);
        rvViewAtm.setAdapter(atmAdapter);

        mbangkingAdapter = new IntruksiVABCAAdapter(dataMbangking, context);
        rvViewMbangking.setAdapter(mbangkingAdapter);

        ibangkingAdapter = new IntruksiVABCAAdapter(dataIbangking, context);
        rvViewIbangking.setAdapter(ibangkingAdapter);
    }

    private void setData() {
        orderID = getIntent().getStringExtra("TEMP_ORDERID");
        // An absent AMOUNT extra becomes 0 before it is formatted for display.
        double pureamount = getIntent().getDoubleExtra("AMOUNT", 0);
        totalAmount = CONFIG.ConvertNominalF(pureamount);
        expDate = getIntent().getStringExtra("ORDER_EXPDATE");
        customerVA = getIntent().getStringExtra("CUSTOMER_VA");
        customerName = getIntent().getStringExtra("CUSTOMER_NAME");
        companyName = getIntent().getStringExtra("COMPANY_NAME");
        fromActivity = getIntent().getStringExtra("FROM_ACTIVITY");

        tvOrderID.setText(": " + orderID);
        tvTotalAmount.setText(": " + totalAmount);
        // The expiry date is put inside HTML that shows it in red bold; the text is parsed as
        // HTML, so any markup in expDate is parsed along with it.
        tvWarnExpDate.setText(Html.fromHtml("Mohon melakukan pembayaran sebelum tanggal <span style='color:#F44336;'><b>" + expDate +"</b></span>"));
        tvVirtualAccount.setText(customerVA);

        Log.d("CEKCOBA", "setData: "+totalAmount);
    }


    /**
     * Copies the text currently shown in tvVirtualAccount under the clip label "va", then shows a
     * toast that repeats the copied number.
     */
    private void copyToClipboard(){
        ClipboardManager clipboard=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip=android.content.ClipData.newPlainText("va",tvVirtualAccount.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Nomor Virtual Account BCA (" + tvVirtualAccount.getText() + ") telah di salin", Toast.LENGTH_SHORT).show();
    }

    /**
     * A case-insensitive "LACAK" caller just finishes this screen. Any other value, including
     * null, starts the home screen with CLEAR_TOP, so if that activity is already in the task the
     * activities above it are removed.
     */
    private void closeActivity(){
        if ("LACAK".equalsIgnoreCase(fromActivity)){
            finish();
        } else {
            Intent pageHome = new Intent(context, HomeActivtyV3.class);
            pageHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(pageHome);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then closeActivity applies the same
        // caller-dependent exit as the close button.
        super.onBackPressed();
        closeActivity();
    }
}
