/*
 * Exercises the older screens end to end under Robolectric. Each test logs owner sitiaminah in
 * through home(), opens screens by clicking or by intents carrying the extras they read, acts on
 * their views, then checks both the screen and the backend state. The state views BackOfficeState,
 * OrdersState, ProfileState, CheckoutState, PelapakState, KoinworksState and PaymentState all wrap
 * backend.state(). Polling helpers (waitUntil, rows, row, waitForText, waitForToast) wait out the
 * screens' asynchronous requests, and count() reads successful calls from the request log. Carts
 * are keyed by outlet 10249 and a payment-method id, -1 or 12 here. backend.stop() appears only as
 * the last step of a test, because nothing answers after it.
 */
package id.co.dornetix.ownerprojectandroidv20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.graphics.Color.RED;
import static android.view.MotionEvent.ACTION_DOWN;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.BackOfficeState;
import backend.BackendState;
import backend.CheckoutState;
import backend.KoinworksState;
import backend.OrdersState;
import backend.PaymentState;
import backend.PelapakState;
import backend.ProfileState;
import com.google.android.material.textfield.TextInputLayout;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.OTPKoinworksCartV3;
import id.co.dornetix.ownerprojectandroidv20.activity.*;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.CartOwnerActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.PopupCart;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakHomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.popup_ads.PopupAdsActivity;
import id.co.dornetix.ownerprojectandroidv20.model.PaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.form_pelapak.FormAddressPelapak;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
/**
 * The jobs of the old home screen, the old cart and the back-office screens, against the
 * backend stand-in's seed: owner Siti (role 1, outlet 10249) logs in on the Login screen; the old
 * HomeActivity (only the old cart opens it) and screens nothing in the app opens are opened by
 * intent with the extras they read.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeBackOfficeTest extends AppTestBase {

    /**
     * Outlet id of the logged-in owner; cart, order, employee and licence lookups are keyed by it.
     */
    private static final String OUTLET = "10249";

    /** Siti logs in; the old home screen, which only the old cart opens, is opened by intent. */
    private HomeActivity home() {
        // Siti's login routes to ChoosePaymentDistributorActivity rather than a home screen, so
        // the assertion pins that route before the old HomeActivity is started by intent.
        assertEquals(ChoosePaymentDistributorActivity.class.getName(), logIn("sitiaminah", "medika2024").getComponent().getClassName());
        HomeActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The badge showing "1" is the sign that the first cart load has reached the screen.
        waitForText(home, "1");
        return home;
    }

    private static void waitForText(Activity a, String text) {
        // Matches against the text of the whole screen, so the text counts wherever it appears.
        waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> screenText(a).contains(text));
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a second toast shown before the poll runs would
        // hide the first.
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a list shows n rows and returns it. */
    private static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // Besides the adapter count, it requires at least one laid-out child, so that row() can
        // then find view holders. The adapter is read again on every poll because screens may swap
        // it while they load.
        waitUntil(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0);
        return rv;
    }

    /** With the backend gone, an add to the cart says it failed and offers the button again. */
    private void addFails(RecyclerView rv, int position, int button) {
        // Pending requests finish first, so that stopping the backend fails only the add and not
        // an earlier load.
        waitForSettled();
        backend.stop();
        // The button must be enabled before the click and enabled again after the failure toast,
        // so a failed add must not leave it disabled.
        assertTrue(row(rv, position).findViewById(button).isEnabled());
        row(rv, position).findViewById(button).performClick();
        waitForToast("Gagal menambahkan produk ke keranjang, silakan coba lagi");
        waitUntil("the add button back", () -> row(rv, position).findViewById(button).isEnabled());
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling makes the list bind the row. The holder is fetched again after the wait
        // because it stays null until layout has run.
        rv.scrollToPosition(position);
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types a quantity and presses the keyboard's Done key. */
    private static void done(EditText field, String text) {
        field.setText(text);
        // The quantity is typed and then sent with the Done action, as the user would do.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private BackOfficeState office() {
        return BackOfficeState.of(backend.state());
    }

    private OrdersState orders() {
        return OrdersState.of(backend.state());
    }

    private ProfileState profiles() {
        return ProfileState.of(backend.state());
    }

    /** The outlet's newest order. */
    private OrdersState.Order lastOrder() {
        List<OrdersState.Order> orders = orders().orders(OUTLET);
        // The last entry in the outlet's order list is taken as the newest; an outlet with no
        // orders would throw here.
        return orders.get(orders.size() - 1);
    }

    /** Puts products into the outlet's cart of a payment method: id, packs, id, packs, ... */
    private void fill(int method, Object... lines) {
        // Reads lines in pairs of String id and Integer pack count, so an odd length or a wrong
        // type throws. For example, fill(-1, "D-PCT500", 2) adds 2 packs to the -1 cart under the
        // same 5005 that the other checks look up.
        for (int i = 0; i < lines.length; i += 2) backend.state().addToCart(OUTLET, method, (String) lines[i], (Integer) lines[i + 1], 5005);
    }

    private List<String> cart(int method) {
        List<String> ids = new ArrayList<>();
        // Each line becomes "id xqty", for example "D-PCT500 x2", which is the form the assertions
        // match with contains and equals.
        for (BackendState.CartLine l : backend.state().cart(OUTLET, method)) ids.add(l.productId + " x" + l.qty);
        return ids;
    }

    private int count(String path) {
        int n = 0;
        // Counts only log lines that contain the path and end in 200, so failed calls are not
        // counted.
        for (String line : backend.requestLog()) if (line.contains(path) && line.endsWith("200")) n++;
        return n;
    }

    // ---- old home ----

    @Test
    public void oldHomeShowsCartBadgeAndPaymentStripNavigatesSearchesRefreshesAndExits() {
        HomeActivity home = home();
        // A badge of "1" and the "choose payment method" prompt are the starting state; at least
        // one ChatRoom.php call must also have succeeded.
        assertEquals("1", text(home, R.id.badge));
        assertEquals("Pilih Metode Pembayaran", text(home, R.id.tvPaymentMethod));
        assertTrue(count("ChatRoom.php") > 0);
        // The ads popup is expected to open by itself along with the home screen.
        waitForStarted(PopupAdsActivity.class);

        home.findViewById(R.id.ivPesanUlang).performClick();
        waitForStarted(PesanUlangNew.class);
        home.findViewById(R.id.ivSuratPemesanan).performClick();
        waitForStarted(SearchActivity.class);
        home.findViewById(R.id.ivLainLain).performClick();
        waitForStarted(LainLainActivity.class);

        EditText search = home.findViewById(R.id.tvtest);
        search.setText("vitamin");
        // Typing "vitamin" must yield three suggestions, and clearing the field must hide the list
        // again.
        RecyclerView suggestions = rows(home, R.id.rvSearchGlobal, 3);
        assertEquals("Vitamin & Suplemen", text(row(suggestions, 0), R.id.textAutoComplete));
        search.setText("");
        assertEquals(View.GONE, suggestions.getVisibility());

        // A second product is added on the backend only, so it appears only if the pull-to-refresh
        // reloads the cart; the refresh must also start the recommendation popup.
        fill(-1, "D-PCT500", 2);
        pull(home.findViewById(R.id.swipe));
        waitForStarted(BlurPopupWindow.class);
        waitUntil("the badge to count 2 products", () -> "2".equals(text(home, R.id.badge)));

        // The first back press only warns with a toast and leaves the screen open; the second one
        // finishes it.
        home.onBackPressed();
        waitForToast("Tekan Back sekali lagi untuk keluar");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // ---- recommendation popup ----

    @Test
    public void recommendationPopupAddsTheSuggestedProductAndBlocksThoseInTheCartOrSoldOut() {
        HomeActivity home = home();
        // Vitamin C is put in the cart first, so that its row in the recommendations must show a
        // disabled add button.
        fill(-1, "D-VTC500", 1);
        pull(home.findViewById(R.id.swipe));
        BlurPopupWindow popup = start(waitForStarted(BlurPopupWindow.class));
        // Waits for more than two cart reads and one recommendation read, so the pull below can be
        // seen as a second recommendation read.
        waitUntil("both lists", () -> count("selectCurrentCartOwnerNew") > 2 && count("selectProductRekomendasiOwner") > 0);
        pull(popup.findViewById(R.id.swipe));
        waitUntil("the list again", () -> count("selectProductRekomendasiOwner") > 1);
        RecyclerView rv = rows(popup, R.id.rv_cv_obat_rekomendasi, 4);
        // The four rows are located by product name, so the test does not depend on the order the
        // list comes in.
        View vitamin = null, amox = null, paracetamol = null;
        int ctm = -1, added = -1;
        for (int i = 0; i < 4; i++) {
            View r = row(rv, i);
            String name = text(r, R.id.tv_productName_Dornetix);
            if (name.contains("Vitamin C")) vitamin = r;
            if (name.contains("Amoxicillin")) amox = r;
            if (name.contains("Paracetamol")) {
                paracetamol = r;
                // The paracetamol row's position is kept so the test can check, after the failed
                // add, that the earlier successful add still disables its button.
                added = i;
            }
            if (name.contains("CTM")) ctm = i;
        }
        assertFalse("already in the cart", vitamin.findViewById(R.id.btn_add_obat_Dornetix).isEnabled());
        assertEquals("Produk ini telah habis", text(amox, R.id.tvProductPriceAfterDc_Dornetix));
        assertFalse(amox.findViewById(R.id.btn_add_obat_Dornetix).isEnabled());
        paracetamol.findViewById(R.id.btn_add_obat_Dornetix).performClick();
        waitUntil("the paracetamol in the cart", () -> cart(-1).contains("D-PCT500 x1"));
        // The home badge goes from 2 (seeded line plus Vitamin C) to 3 once the paracetamol is in
        // the cart.
        waitUntil("the badge to count 3 products", () -> "3".equals(text(home, R.id.badge)));
        // The CTM add is the one made with the backend stopped.
        addFails(rv, ctm, R.id.btn_add_obat_Dornetix);
        assertFalse("added before", row(rv, added).findViewById(R.id.btn_add_obat_Dornetix).isEnabled());
        popup.findViewById(R.id.btn_close).performClick();
        assertTrue(popup.isFinishing());
    }

    // ---- popup ads ----

    @Test
    public void popupAdsRecordTheirActionsPutTheProductInTheCartAndCanBeSwitchedOff() {
        // Adds a second ad, PA-02, with empty trailing fields; its page must hide the buy button.
        backend.state().addPopupAd("PA-02", "Program Apotek Sehat", "", "");
        home();
        Intent adsIntent = waitForStarted(PopupAdsActivity.class);
        PopupAdsActivity ads = start(adsIntent);
        // Each recorded action reads "ad outlet user action"; both ads must have logged Show when
        // displayed.
        waitUntil("the Show actions", () -> backend.state().popupAdsActions().containsAll(Arrays.asList(
                "PA-01 " + OUTLET + " 5005 Show", "PA-02 " + OUTLET + " 5005 Show")));
        ViewPager pager = ads.findViewById(R.id.vp_popup_ads);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Idling the main looper lets the page change take effect before the button's visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no product to buy", View.GONE, ads.findViewById(R.id.btn_popup_ads_beli_sekarang).getVisibility());
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox dontShow = ads.findViewById(R.id.cb_popup_ads_jangan_tampilkan);
        // Ticking and then unticking must first set and then clear the opt-out on the backend for
        // 5005.
        dontShow.performClick();
        waitUntil("the opt-out", () -> backend.state().popupAdsOptedOut(5005));
        dontShow.performClick();
        waitUntil("the opt-out undone", () -> !backend.state().popupAdsOptedOut(5005));
        // Buying from the first ad must add one pack of D-VTC500, record a Beli action and open
        // the V3 cart.
        ads.findViewById(R.id.btn_popup_ads_beli_sekarang).performClick();
        waitForToast("Produk berhasil dimasukkan ke keranjang belanja.");
        assertTrue(cart(-1).contains("D-VTC500 x1"));
        waitUntil("the Beli action", () -> backend.state().popupAdsActions().contains("PA-01 " + OUTLET + " 5005 Beli"));
        waitForStarted(CartActivityV3NEW.class);

        // A fresh instance from the same intent is started only to record a Close action.
        PopupAdsActivity again = start(adsIntent);
        again.findViewById(R.id.btn_popup_ads_close).performClick();
        waitUntil("the Close action", () -> backend.state().popupAdsActions().contains("PA-01 " + OUTLET + " 5005 Close"));
    }

    // ---- other menu and reports ----

    @Test
    public void otherMenuOpensReportsWithPurchasesSalesAndEmployees() {
        HomeActivity home = home();
        home.findViewById(R.id.ivLainLain).performClick();
        LainLainActivity more = start(waitForStarted(LainLainActivity.class));
        // This tile only shows a toast and opens nothing.
        more.findViewById(R.id.ivModalKerja).performClick();
        waitForToast("Segera Datang");
        more.findViewById(R.id.ivKaryawanku).performClick();
        waitForStarted(MyEmployeeActivity.class);
        more.findViewById(R.id.ivLaporan).performClick();
        LaporanSaya reports =
                start(waitForStarted(LaporanSaya.class));
        waitForText(reports, "LAPORAN PEMBELIAN");
        waitForText(reports, "pesanan, Rp");
        // The sales line's month, transaction count and amount come from the backend's data.
        waitForText(reports, "Penjualan 2026-11 : 1288 transaksi, Rp 51.730.000");
        ViewPager pager = reports.findViewById(R.id.container);
        // The third page lists the employees with their roles.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(reports, "Rudi Hartono (Karyawan Biasa) : ");
        waitForText(reports, "Lina Marlina (Karyawan Kepercayaan) : ");
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    // ---- products of a category with a mini cart ----

    @Test
    public void categoryListAddsToTheMiniCartAndChangesOrDeletesItsLines() {
        home();
        // SEARCH_RESULT carries the category name the product list is filtered by; this one must
        // show two products.
        ListProductCategoryNewActivity list = start(new Intent(RuntimeEnvironment.getApplication(), ListProductCategoryNewActivity.class)
                .putExtra(ListProductCategoryNewActivity.SEARCH_RESULT, "Saluran Pencernaan"));
        RecyclerView products = rows(list, R.id.rvProductList, 2);
        // The mini cart starts with the one line already in the outlet's cart.
        rows(list, R.id.rvCartList, 1);
        assertEquals("Rp. 12,000", text(row(products, 0), R.id.tvProductPrice));
        row(products, 0).findViewById(R.id.btnAdd).performClick();
        row(products, 1).findViewById(R.id.btnAdd).performClick();
        waitUntil("both in the cart", () -> cart(-1).contains("D-ANT100 x1") && cart(-1).contains("N-PRM120 x1"));
        // After both adds, the mini cart must show three lines and the badge must read 3.
        RecyclerView mini = rows(list, R.id.rvCartList, 3);
        waitUntil("the badge", () -> "3".equals(text(list, R.id.badge)));

        View antasida = row(mini, 1);
        assertTrue(text(antasida, R.id.tvCartProductName).contains("Antasida"));
        antasida.findViewById(R.id.btnIncrease).performClick();
        waitUntil("2 packs", () -> cart(-1).contains("D-ANT100 x2"));
        EditText qty = row(mini, 1).findViewById(R.id.edtQty);
        // 150 is above the 100-pack cap, so the toast appears and the line is set to 100 rather
        // than refused.
        done(qty, "150");
        waitForToast("Maximum pembelian 100 pack");
        waitUntil("100 packs", () -> cart(-1).contains("D-ANT100 x100"));
        qty = row(mini, 1).findViewById(R.id.edtQty);
        // An empty quantity sets the line to 1 pack and rewrites the field to "1".
        done(qty, "");
        waitUntil("1 pack", () -> cart(-1).contains("D-ANT100 x1"));
        assertEquals("1", qty.getText().toString());

        row(mini, 2).findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation by the product's name; after YA the line leaves the
        // backend cart and the mini cart drops to two rows.
        click(waitForDialog("Konfirmasi Hapus Product Promag Tablet dari keranjang"), "YA");
        waitUntil("the Promag out of the cart", () -> !cart(-1).toString().contains("N-PRM120"));
        rows(list, R.id.rvCartList, 2);

        // A second instance from the same intent serves the failing add, so the first screen's
        // state does not affect it.
        ListProductCategoryNewActivity again = start(list.getIntent());
        addFails(rows(again, R.id.rvProductList, 2), 1, R.id.btnAdd);
    }

    // ---- products found by name with a mini cart ----

    @Test
    public void nameSearchAddsToTheMiniCartAndChangesItsLines() {
        home();
        ListProductNameActivity list = start(new Intent(RuntimeEnvironment.getApplication(), ListProductNameActivity.class)
                .putExtra(ListProductNameActivity.SEARCH_RESULT, "amox").putExtra("type", "2"));
        RecyclerView products = rows(list, R.id.rvProductList, 2);
        View dornetix = row(products, 0);
        assertTrue(text(dornetix, R.id.tvProductName).contains("Amoxicillin 500 mg Dornetix"));
        // The Dornetix amoxicillin is out of stock, so it shows a warning and its add button is
        // disabled.
        assertEquals(View.VISIBLE, dornetix.findViewById(R.id.tvWarning).getVisibility());
        assertFalse("no stock", dornetix.findViewById(R.id.btnAdd).isEnabled());
        row(products, 1).findViewById(R.id.btnAdd).performClick();
        waitUntil("the Amoxsan in the cart", () -> cart(-1).contains("N-AMX500 x1"));
        RecyclerView mini = rows(list, R.id.rvCartList, 2);
        waitUntil("the badge", () -> "2".equals(text(list, R.id.badge)));
        View amoxsan = row(mini, 1);
        amoxsan.findViewById(R.id.btnIncrease).performClick();
        waitUntil("2 packs", () -> cart(-1).contains("N-AMX500 x2"));
        row(mini, 1).findViewById(R.id.btnDecrease).performClick();
        waitUntil("1 pack", () -> cart(-1).contains("N-AMX500 x1"));
        // Decreasing from 1 pack asks "are you sure" instead of leaving 0; YA removes the line.
        row(mini, 1).findViewById(R.id.btnDecrease).performClick();
        click(waitForDialog("Apakah anda yakin?"), "YA");
        waitUntil("the Amoxsan out of the cart", () -> !cart(-1).toString().contains("N-AMX500"));

        ListProductNameActivity again = start(list.getIntent());
        addFails(rows(again, R.id.rvProductList, 2), 1, R.id.btnAdd);
    }

    // ---- employee form ----

    private static String error(Activity a, int layoutId) {
        // Returns null when the layout has no error set, which lets tests compare directly against
        // a message.
        CharSequence e = ((TextInputLayout) a.findViewById(layoutId)).getError();
        return e == null ? null : e.toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void employeeFormChecksEveryFieldAddsAnEmployeeAndEditsOne() {
        HomeActivity home = home();
        home.findViewById(R.id.ivLainLain).performClick();
        LainLainActivity more = start(waitForStarted(LainLainActivity.class));
        more.findViewById(R.id.ivKaryawanku).performClick();
        MyEmployeeActivity employees = start(waitForStarted(MyEmployeeActivity.class));
        rows(employees, R.id.rvMyEmployee, 2);
        waitForText(employees, "Karyawan Biasa : 1 dari 5");
        employees.findViewById(R.id.btnTambahKaryawan).performClick();
        MyEmployeeFormActivity form = start(waitForStarted(MyEmployeeFormActivity.class));
        rows(form, R.id.rvEmployeeFeature, 6);

        // Sending an empty form must set errors on name, password and limit, and show a toast
        // about the missing role.
        form.findViewById(R.id.btnMyEmployeeFormSend).performClick();
        assertEquals("Nama Tidak Boleh Dikosongkan", error(form, R.id.ilMyEmployeeName));
        assertEquals("Password Tidak Boleh Dikosongkan", error(form, R.id.ilMyEmployeePassword));
        assertEquals("Limit Tidak Boleh Kosong", ((EditText) form.findViewById(R.id.etMyemployeeLimit)).getError().toString());
        waitForToast("anda belum memilih role karyawan");
        int[] fields = {R.id.etMyemployeeName, R.id.etMyemployeeIdentity, R.id.etMyemployeePhone, R.id.etMyemployeeEmail,
                R.id.etMyemployeeUsername, R.id.etMyemployeePassword, R.id.etMyemployeeLimit};
        String[] values = {"Tono Sugiarto", "3573011111920004", "081298760099", "tono@sinarmedika.example", "rudi.medika", "123456", "100000"};
        // Field ids and values are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < fields.length; i++) type(form, fields[i], values[i]);
        ((RadioButton) form.findViewById(R.id.rbtnRegularEmployeeStatus)).setChecked(true);
        form.findViewById(R.id.btnMyEmployeeFormSend).performClick();
        // Password "123456" is refused by its value, and a limit of 100000 is below the 150
        // thousand minimum.
        assertEquals("Password Tidak Boleh 123456", error(form, R.id.ilMyEmployeePassword));
        assertEquals("Limit Tidak Boleh Kurang dari 150 ribu", ((EditText) form.findViewById(R.id.etMyemployeeLimit)).getError().toString());
        type(form, R.id.etMyemployeePassword, "tonoaja");
        form.findViewById(R.id.btnMyEmployeeFormSend).performClick();
        // A password made of letters only is refused for having no digit.
        assertEquals("Password Harus Mengandung angka dan huruf", error(form, R.id.ilMyEmployeePassword));
        type(form, R.id.etMyemployeePassword, "tono2024");
        // A limit of 99999999999 gets the same limit error as too low a limit.
        type(form, R.id.etMyemployeeLimit, "99999999999");
        form.findViewById(R.id.btnMyEmployeeFormSend).performClick();
        assertEquals("Limit Tidak Boleh Kurang dari 150 ribu", ((EditText) form.findViewById(R.id.etMyemployeeLimit)).getError().toString());
        type(form, R.id.etMyemployeeLimit, "750000");
        form.findViewById(R.id.btnMyEmployeeFormSend).performClick();
        click(waitForDialog("Anda yakin dengan data yang telah dimasukan?."), "YA");
        // The username rudi.medika is already taken, so the server refuses the new employee after
        // confirmation.
        waitForToast("UserName atau Nomor Handphone Telah Terdaftar");
        type(form, R.id.etMyemployeeUsername, "tono.medika");
        form.findViewById(R.id.btnMyEmployeeFormSend).performClick();
        click(waitForDialog("Anda yakin dengan data yang telah dimasukan?."), "YA");
        waitUntil("the form to close", form::isFinishing);
        BackOfficeState office = office();
        // The new employee is the third in the outlet's list. Joining the fields into one string
        // checks name, role 2, limit 750000 and a list size of 3 in one assertion.
        BackOfficeState.Employee tono = office.employees(OUTLET).get(2);
        assertEquals("Tono Sugiarto 2 750000 " + office.employees(OUTLET).size(), tono.fullName + " " + tono.roleId + " " + tono.purchaseLimit + " 3");
        waitUntil("the mail", () -> profiles().lastEmailTo(tono.email) != null);
        String mail = profiles().lastEmailTo(tono.email).body;
        // The welcome mail sent to the new address must contain the login name and the chosen
        // password.
        assertTrue(mail, mail.contains("berhasil didaftarkan") && mail.contains("tono.medika") && mail.contains("tono2024"));

        // Opening by employee id 5101 with the two counter extras puts the form into edit mode for
        // Rudi.
        MyEmployeeFormActivity edit = start(new Intent(RuntimeEnvironment.getApplication(), MyEmployeeFormActivity.class)
                .putExtra("id", 5101).putExtra("trustedEmployeeCounter", 1).putExtra("regularEmployeeCounter", 2));
        waitUntil("Rudi's data", () -> "Rudi Hartono".equals(((EditText) edit.findViewById(R.id.etMyemployeeName)).getText().toString()));
        // The username cannot be changed while editing.
        assertFalse(edit.findViewById(R.id.etMyemployeeUsername).isEnabled());
        type(edit, R.id.etMyemployeeLimit, "2500000");
        edit.findViewById(R.id.btnMyEmployeeFormSend).performClick();
        click(waitForDialog("Anda yakin dengan data yang telah dimasukan?."), "YA");
        waitForToast("update data karyawan berhasil");
        assertEquals(2500000, office.employee(5101).purchaseLimit);
        // Changing only the limit must leave the password hash as the salted SHA-512 of rudi2024.
        assertEquals(BackendState.sha512Hex(backend.state().passwordSalt, "rudi2024"), office.employee(5101).passwordHash);
    }

    // ---- reorder ----

    @Test
    public void reorderListsCategoriesAndProductsAndAddsToTheCart() {
        HomeActivity home = home();
        home.findViewById(R.id.ivPesanUlang).performClick();
        PesanUlangNew reorder = start(waitForStarted(PesanUlangNew.class));
        RecyclerView categories = rows(reorder, R.id.rvCategoryList, 5);
        waitForText(reorder, "PEMBELIAN B2B Rp");
        // The regex skips the currency prefix and leading digits, checking only the tail of each
        // purchase total.
        assertTrue(text(reorder, R.id.tvRingkasan2), text(reorder, R.id.tvRingkasan2).matches("PEMBELIAN B2B .*532.800, PEMBELIAN OTC .*421.800, PEMBELIAN P.I .*772.284"));
        waitForSettled(); // typing filters only once the suggestions' answer is in
        EditText search = reorder.findViewById(R.id.search);
        search.setText("prom");
        RecyclerView suggestions = rows(reorder, R.id.rvSearchGlobalPesan, 1);
        assertEquals("Promag Tablet", text(row(suggestions, 0), R.id.textAutoComplete));
        search.setText("");

        // The fourth category row is expected to be Saluran Pencernaan; tapping it opens the
        // by-category results.
        View digestive = row(categories, 3);
        assertEquals("Saluran Pencernaan", text(digestive, R.id.tvPesanUlangCategoryName));
        digestive.findViewById(R.id.llPesanUlangCategory).performClick();
        PesanUlangSearchCategoryResultActivity byCategory = start(waitForStarted(PesanUlangSearchCategoryResultActivity.class));
        // Each row pairs a Dornetix product with a non-Dornetix counterpart and shows the owner's
        // gain as text.
        View pair = row(rows(byCategory, R.id.rvPesanUlangByCategory, 1), 0);
        assertEquals("Antasida DOEN Dornetix", text(pair, R.id.tvProductNameDornetix));
        assertEquals("Promag Tablet", text(pair, R.id.tvProductNameNonDornetix));
        assertEquals(View.VISIBLE, pair.findViewById(R.id.tvKeteranganDornetix).getVisibility());
        assertTrue(text(pair, R.id.tvKeteranganDornetix).startsWith("Keuntungan Anda Rp"));
        pair.findViewById(R.id.btnAddObatDornetix).performClick();
        waitUntil("the Antasida in the cart", () -> cart(-1).contains("D-ANT100 x1"));
        rows(byCategory, R.id.rvCartList, 2);

        PesanUlangSearchProductResultActivity byName = start(new Intent(RuntimeEnvironment.getApplication(), PesanUlangSearchProductResultActivity.class)
                .putExtra("search_result", "amox"));
        View amox = row(rows(byName, R.id.rvPesanUlangByProduct, 1), 0);
        assertEquals("Produk ini Telah HABIS", text(amox, R.id.tvHabisDornetix));
        assertFalse(amox.findViewById(R.id.btnAddObatDornetix).isEnabled());
        amox.findViewById(R.id.btnAddObatNonDornetix).performClick();
        waitUntil("the Amoxsan in the cart", () -> cart(-1).contains("N-AMX500 x1"));
        rows(byName, R.id.rvCartList, 3);
        // Cart order is the seeded N-VTC500 x2 first, then the two additions in the order they
        // were made.
        assertEquals(Arrays.asList("N-VTC500 x2", "D-ANT100 x1", "N-AMX500 x1"), cart(-1));

        // A third instance, opened with a CartID extra, serves the failing add through the
        // non-Dornetix button.
        PesanUlangSearchProductResultActivity forApproval = start(new Intent(RuntimeEnvironment.getApplication(), PesanUlangSearchProductResultActivity.class)
                .putExtra("search_result", "sanmol").putExtra("CartID", "7001"));
        addFails(rows(forApproval, R.id.rvPesanUlangByProduct, 1), 0, R.id.btnAddObatNonDornetix);
    }

    // ---- reorder: the categories' purchases ----

    @Test
    public void reorderCategoriesCarryTheOutletsPurchases() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.ivPesanUlang).performClick();
        PesanUlangNew reorder = start(waitForStarted(PesanUlangNew.class));
        rows(reorder, R.id.rvCategoryList, 5);
        // The screen shows neither value: they are what it keeps of each category row.
        Product analgesics = null;
        // listCategory is a static field filled by the screen. If no category matches, analgesics
        // stays null and the reflective read below throws.
        for (Product p : PesanUlangNew.listCategory) if (p.getProductCategory().equals("Analgesik & Antipiretik")) analgesics = p;
        // Both fields are read by reflection with setAccessible, since only Product's declared
        // fields hold these values.
        java.lang.reflect.Field pembelian = Product.class.getDeclaredField("pembelian"), persen = Product.class.getDeclaredField("persen");
        pembelian.setAccessible(true);
        persen.setAccessible(true);
        // Paracetamol 30 x 17.982 and Sanmol 20 x 26.640 of the outlet's 1.726.884.
        assertEquals(1072260, pembelian.getInt(analgesics));
        assertEquals(62, persen.getInt(analgesics));

        // The "&" of its name reaches the server escaped, so the category's products are found.
        RecyclerView categories = reorder.findViewById(R.id.rvCategoryList);
        // Scans all five rows and clicks the one named "Analgesik & Antipiretik".
        for (int i = 0; i < 5; i++) {
            View category = row(categories, i);
            if (text(category, R.id.tvPesanUlangCategoryName).equals("Analgesik & Antipiretik")) category.findViewById(R.id.llPesanUlangCategory).performClick();
        }
        PesanUlangSearchCategoryResultActivity byCategory = start(waitForStarted(PesanUlangSearchCategoryResultActivity.class));
        assertEquals("Sanmol 500 mg", text(row(rows(byCategory, R.id.rvPesanUlangByCategory, 1), 0), R.id.tvProductNameNonDornetix));
    }

    // ---- approving employee orders ----

    @Test
    public void ownerApprovesEmployeeOrdersAfterPriceChangesAndDropsAnExpiredOne() {
        home();
        PersetujuanPemesananActivity approval = start(PersetujuanPemesananActivity.class);
        // Three employee carts await approval.
        RecyclerView orders = rows(approval, R.id.rvPersetujuanPemesanan, 3);
        BackOfficeState office = office();

        // The third cart, 7003, is past three days; confirming the dialog drops it both from the
        // list and from the backend.
        row(orders, 2).findViewById(R.id.btnMaximize).performClick();
        click(waitForDialog("Cart 7003 Sudah Expired, melewati dari 3 hari cart diperbaharui"), "YA");
        rows(approval, R.id.rvPersetujuanPemesanan, 2);
        assertEquals(null, office.approval(7003));

        // The second cart, 7002, has a changed price. Confirming the price popup must leave no
        // changed prices recorded for it.
        row(orders, 1).findViewById(R.id.btnMaximize).performClick();
        PopupCartPersetujuanPemesanan changed = start(waitForStarted(PopupCartPersetujuanPemesanan.class));
        View line = row(rows(changed, R.id.rvChangePrice, 1), 0);
        assertEquals("Vitamin C 500 mg Dornetix", text(line, R.id.tvChangePriceProductName));
        changed.findViewById(R.id.btnOkChangePrice).performClick();
        waitUntil("the new price kept", () -> office.changedPrices(office.approval(7002)).isEmpty());

        // After 7003 is gone, the row at index 1 is cart 7002, whose product list has two lines.
        View lina = row(orders, 1);
        RecyclerView products = lina.findViewById(R.id.rvProduk);
        waitUntil("Lina's products", () -> products.getChildCount() == 2);
        products.getChildAt(1).findViewById(R.id.tvQty).performClick();
        Dialog qty = waitForDialog("Ubah Jumlah");
        EditText field = findEditText(qty.getWindow().getDecorView());
        // A quantity of 0 is refused with an error on the field; 4 is then saved as the second
        // line's quantity.
        field.setText("0");
        click(qty, "SIMPAN");
        assertEquals("Jumlah tidak boleh kosong", field.getError().toString());
        field.setText("4");
        click(qty, "SIMPAN");
        waitUntil("4 packs of CTM", () -> office.approval(7002).lines.get(1).qty == 4);

        // Approving the first cart, 7001, turns it into an order of employee 5101 with two lines,
        // the first of 10 packs, and removes the approval.
        row(rows(approval, R.id.rvPersetujuanPemesanan, 2), 0).findViewById(R.id.btnDealOrder).performClick();
        click(waitForDialog("Saya menyetujui barang yang sudah dipesan"), "YA");
        waitForDialog("Pesanan berhasil. Anda dapat melacak pesanan anda di menu Lacak Pesanan.");
        assertEquals(null, office.approval(7001));
        OrdersState.Order order = lastOrder();
        assertEquals(5101, order.userId);
        assertEquals(2, order.lines.size());
        assertEquals(10, order.lines.get(0).qty);
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, or null if there
     * is none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    // ---- approval refused for overdue invoices or above the monthly cap ----

    @Test
    public void approvalIsRefusedToAnOverdueOutletAndAboveTheMonthlyCap() {
        home();
        CheckoutState rules = CheckoutState.of(backend.state());
        // With the outlet overdue, approval ends at the overdue-invoice dialog instead of creating
        // an order.
        rules.setOverdue(OUTLET, true);
        PersetujuanPemesananActivity approval = start(PersetujuanPemesananActivity.class);
        View cart7001 = row(rows(approval, R.id.rvPersetujuanPemesanan, 3), 0);
        cart7001.findViewById(R.id.btnDealOrder).performClick();
        click(waitForDialog("Saya menyetujui barang yang sudah dipesan"), "YA");
        click(waitForDialog("Outlet anda memiliki tagihan yang telah jatuh tempo"), "YA");

        rules.setOverdue(OUTLET, false);
        // Raising 7001's paracetamol to 60 packs exceeds the monthly cap. The dialog names the
        // quantity already bought this month, which is read from CheckoutState before it appears.
        office().setApprovalQty(7001, "D-PCT500", 60);
        cart7001.findViewById(R.id.btnDealOrder).performClick();
        click(waitForDialog("Saya menyetujui barang yang sudah dipesan"), "YA");
        int before = CheckoutState.orderedThisMonth(backend.state(), OUTLET, "D-PCT500");
        click(waitForDialog("Paracetamol 500 mg Dornetix   sudah dibeli sebanyak " + before + " qty"), "YA");
        // The refused approval must still exist.
        assertTrue(office().approval(7001) != null);
    }

    // ---- SIA / SIPA notice ----

    @Test
    public void licenceNoticeShowsTheDaysLeftOfSiaAndSipa() {
        home();
        ProfileState.Licence licence = profiles().licence(OUTLET);
        // Dates are taken in the Asia/Jakarta zone and stored as ISO strings through
        // LocalDate.toString.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Jakarta"));
        licence.siaExpired = today.plusDays(5).toString();
        licence.sipaExpired = today.plusDays(60).toString();
        PopUpAlertSIA_SIPA notice = start(PopUpAlertSIA_SIPA.class);
        waitForText(notice, "5 HARI");
        waitForText(notice, "60 HARI");
        assertEquals("BERLAKU HINGGA: " + today.plusDays(5), text(notice, R.id.tv_SIA_exp_date));
        // The SIA has 5 days left and is shown in red; the SIPA has 60 days left and is not.
        assertEquals(RED, ((TextView) notice.findViewById(R.id.tv_SIA_days_left)).getCurrentTextColor());
        assertTrue(((TextView) notice.findViewById(R.id.tv_SIPA_days_left)).getCurrentTextColor() != RED);
        notice.findViewById(R.id.btn_close).performClick();
        assertTrue(notice.isFinishing());
    }

    // ---- PO letters ----

    @Test
    public void poLettersAreListedFilteredAndSearched() {
        HomeActivity home = home();
        home.findViewById(R.id.ivSuratPemesanan).performClick();
        SearchActivity letters = start(waitForStarted(SearchActivity.class));
        RecyclerView list = rows(letters, R.id.rvSearch, 3);
        assertEquals("SP-10249-2026-013", text(row(list, 0), R.id.tvPONumber));
        EditText search = letters.findViewById(R.id.search);
        // "012" narrows the list to one letter. An unknown number shows a not-found toast, and
        // "2026-01" brings all three back.
        search.setText("012");
        rows(letters, R.id.rvSearch, 1);
        assertEquals("2026-11-18", text(row(list, 0), R.id.tvPODate));
        search.setText("SP-10245");
        letters.findViewById(R.id.ivSearch).performClick();
        waitForToast("Surat pesanan tidak ditemukan");
        search.setText("2026-01");
        letters.findViewById(R.id.ivSearch).performClick();
        rows(letters, R.id.rvSearch, 3);
    }

    // ---- surveys ----

    @Test
    public void surveyAnswersAreKeptAsTheyAreTicked() {
        home();
        SelectSurveyActivity select = start(SelectSurveyActivity.class);
        assertEquals("sitiaminah", text(select, R.id.tvNIP));
        RecyclerView surveys = rows(select, R.id.rv_cv_pilih_survey, 2);
        select.findViewById(R.id.btnNext).performClick();
        SurveyFormActivity none = start(waitForStarted(SurveyFormActivity.class));
        waitForSettled(); // the questions' answer is in
        // With no survey chosen, the form opens with no question adapter at all.
        assertEquals(null, ((RecyclerView) none.findViewById(R.id.rv_cv_soal)).getAdapter());

        row(surveys, 0).findViewById(R.id.rbPilihSurvey).performClick();
        select.findViewById(R.id.btnNext).performClick();
        SurveyFormActivity form = start(waitForStarted(SurveyFormActivity.class));
        RecyclerView questions = rows(form, R.id.rv_cv_soal, 2);
        // One answer request per question; each answer re-attaches the list, so wait for both questions' choices.
        waitUntil("the choices", () -> ((RecyclerView) row(questions, 0).findViewById(R.id.rvJawaban)).getChildCount() == 3
                && ((RecyclerView) row(questions, 1).findViewById(R.id.rvJawaban)).getChildCount() == 3);
        assertEquals("1. Bagaimana kecepatan pengiriman pesanan Anda?", text(row(questions, 0), R.id.tvSoal));
        // One tick on question 1 and two on question 2 make three stored answers; unticking the
        // first choice of question 2 leaves two.
        tick(row(questions, 0), 1);
        tick(row(questions, 1), 0);
        tick(row(questions, 1), 1);
        waitUntil("three answers", () -> office().answers(5005, 1).size() == 3);
        tick(row(questions, 1), 0);
        waitUntil("the untick", () -> office().answers(5005, 1).size() == 2);
        assertEquals("[5005 1/1 Cepat, 5005 1/2 Ketepatan waktu]", office().answers(5005, 1).toString());
        form.findViewById(R.id.btnSave).performClick();
        click(waitForDialog("Terima Kasih Sudah Mengisi Survey"), "Ok");
        waitForStarted(HomeActivtyV3.class);
    }

    private static void tick(View question, int choice) {
        RecyclerView choices = question.findViewById(R.id.rvJawaban);
        waitUntil("choice " + choice, () -> choices.getChildCount() > choice);
        choices.getChildAt(choice).findViewById(R.id.jawaban_checkbox).performClick();
        // Idling the main looper runs the click's posted work before the next tick or check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- job applicants ----

    @Test
    public void jobApplicantsAreFilteredByPositionAndShownInDetail() {
        home();
        TenagaKerjaActivity applicants = start(TenagaKerjaActivity.class);
        RecyclerView list = rows(applicants, R.id.rvTenagaKerja, 5);
        // Position A filters to two applicants and C to one; returning to A must restore the same
        // two.
        applicants.findViewById(R.id.radioButtonA).performClick();
        rows(applicants, R.id.rvTenagaKerja, 2);
        assertEquals("Dina Kartika", text(row(list, 0), R.id.tvTenagaKerjaName));
        assertEquals("Yusuf Pratama", text(row(list, 1), R.id.tvTenagaKerjaName));
        applicants.findViewById(R.id.radioButtonC).performClick();
        rows(applicants, R.id.rvTenagaKerja, 1);
        assertEquals("Bayu Nugroho", text(row(list, 0), R.id.tvTenagaKerjaName));
        applicants.findViewById(R.id.radioButtonA).performClick();
        rows(applicants, R.id.rvTenagaKerja, 2);
        row(list, 0).performClick();
        TenagaKerjaDetailActivity detail = start(waitForStarted(TenagaKerjaDetailActivity.class));
        waitForText(detail, "Dina Kartika");
        // The expected age uses the same birth date and zone, so the test stays correct on any
        // day.
        assertEquals(Period.between(LocalDate.parse("1996-05-14"), LocalDate.now(ZoneId.of("Asia/Jakarta"))).getYears() + " Tahun",
                text(detail, R.id.tvAgeProfile));
        assertEquals("Mencari Pekerjaan Sebagai Apoteker Daerah Malang", text(detail, R.id.tvDescriptionProfile));
        rows(detail, R.id.recyclerViewPengalamanKerja, 2);
        // CALL_PHONE is granted before the tap, so an ACTION_CALL intent with the applicant's
        // number is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.appPhoneNumber).performClick();
        assertEquals("tel:081355500101", waitForStarted("the call", i -> Intent.ACTION_CALL.equals(i.getAction())).getDataString());

        // With the backend stopped, reopening the detail must show the load-failure toast.
        backend.stop();
        start(detail.getIntent());
        waitForToast("Gagal memuat data, silakan coba lagi");
    }

    // ---- old owner cart ----

    /** The owner's payment method as the app keeps it: direct payment with e-payment options. */
    private static void directPayment(int id, String name, String ePaymentYN) {
        // Only the id, the name and the e-payment flag vary; the remaining PaymentMethod arguments
        // are fixed.
        new UserLocalStore(RuntimeEnvironment.getApplication())
                .storePaymentMethod(new PaymentMethod(id, name, ePaymentYN, 1, 0f, 1));
    }

    private static CartActivity openCart(int rowsShown) {
        // The PREV_PAGE extra names the screen the cart was opened from; rows waits until the
        // given number of lines are shown.
        CartActivity cart = start(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("PREV_PAGE", "Home Activity"));
        rows(cart, R.id.rvCart, rowsShown);
        return cart;
    }

    /** From the owner cart with the VA chosen, on to the shipping screen. */
    private static ShippingCartActivity toShipping(CartActivity cart) {
        // Waits for the BCA VA radio to be preselected before proceeding.
        waitUntil("the VA offered", () -> ((RadioButton) cart.findViewById(R.id.rbVABCA)).isChecked());
        agreeAndProceed(cart);
        click(waitForDialog("Apakah anda yakin?"), "YA");
        return start(waitForStarted(ShippingCartActivity.class));
    }

    private static void pay(ShippingCartActivity shipping) {
        // The continue button becomes enabled only once the courier has been priced, so the wait
        // guards the click.
        waitUntil("the courier priced", () -> shipping.findViewById(R.id.btn_continue_register_integra).isEnabled());
        shipping.findViewById(R.id.btn_continue_register_integra).performClick();
        click(waitForDialog("Konfirmasi Proses Transaksi"), "YA");
    }

    private static void agreeAndProceed(Activity cart) {
        // Ticking the agreement box must enable the proceed button before it is pressed.
        cart.findViewById(R.id.reture_square).performClick();
        assertTrue(cart.findViewById(R.id.btnProsesSekarang).isEnabled());
        cart.findViewById(R.id.btnProsesSekarang).performClick();
    }

    @Test
    public void oldCartChangesLinesOffersEPaymentsAndChecksOutByEachBranch() {
        home();
        directPayment(12, "Pembayaran Langsung", "Y");
        // Fills the direct-payment cart 12 with three lines: 10 paracetamol, 12 Promag and 2
        // Sanmol.
        fill(12, "D-PCT500", 10, "N-PRM120", 12, "N-PCT500", 2);
        CartActivity cart = openCart(3);
        waitForText(cart, "ANDA MEMILIKI 3 BARANG DI KERANJANG BELANJA");
        RadioButton bca = cart.findViewById(R.id.rbVABCA);
        // The BCA VA must be preselected with its 1.5% extra-discount label, and Kredivo must be
        // hidden.
        waitUntil("the VA offered", () -> bca.isChecked() && bca.getText().toString().contains("Extra Disc 1.5%"));
        assertEquals(View.GONE, cart.findViewById(R.id.rbKredivo).getVisibility());

        EditText search = cart.findViewById(R.id.searchCartET);
        search.setText("promag");
        rows(cart, R.id.rvCart, 1);
        search.setText("");
        RecyclerView lines = rows(cart, R.id.rvCart, 3);
        // The read count and the current adapter are recorded, so the wait below can detect a
        // fresh reload of the cart.
        int reads = count("selectCurrentCartOwnerFinal");
        RecyclerView.Adapter<?> before = lines.getAdapter();
        row(lines, 2).findViewById(R.id.btnIncrease).performClick();
        // The stand-in counts the reload when it answers; the screen shows it once the answer is applied (a new adapter).
        RecyclerView shown = lines;
        waitUntil("3 packs of Sanmol reloaded", () -> cart(12).contains("N-PCT500 x3") && count("selectCurrentCartOwnerFinal") > reads
                && shown.getAdapter() != before);
        lines = rows(cart, R.id.rvCart, 3);
        row(lines, 2).findViewById(R.id.delete).performClick();
        click(waitForDialog("Konfirmasi Hapus Product Sanmol 500 mg dari keranjang"), "YA");
        waitUntil("the Sanmol removed", () -> cart(12).size() == 2);
        lines = rows(cart, R.id.rvCart, 2);
        EditText qty = row(lines, 0).findViewById(R.id.edtQty);
        // An empty quantity sets the paracetamol line back to 1 pack.
        done(qty, "");
        waitUntil("1 pack of paracetamol", () -> cart(12).contains("D-PCT500 x1"));

        waitForSettled(); // the Koinworks status is in
        cart.findViewById(R.id.btnTambahBarang).performClick();
        // "Add more" opens the reorder screen with PREV_PAGE "Cart Activity".
        Intent add = waitForStarted(PesanUlangNew.class);
        assertEquals("Cart Activity", add.getStringExtra("PREV_PAGE"));
        ((RadioButton) cart.findViewById(R.id.rbKoinworks)).performClick();
        waitForToast("Anda belum terdaftar di Koinworks Paylater");
        click(waitForDialog("Anda belum terdaftar sebagai pengguna Koinworks"), "Nanti Saja");
        waitUntil("back to the VA", bca::isChecked);

        waitUntil("the cart reloaded", () -> cart.findViewById(R.id.rvCart).isShown());
        waitForSettled();
        agreeAndProceed(cart);
        click(waitForDialog("Apakah anda yakin?"), "YA");
        // The tiered-price dialog appears before shipping and must be accepted.
        click(waitForDialog("Terdapat harga bertingkat pada produk berikut"), "SETUJU");
        Intent shipping = waitForStarted(ShippingCartActivity.class);
        assertEquals("BCA", shipping.getStringExtra("FinalTypePayment"));
        // With 1 × 17,982 and 12 × 61,050, grand is 750,582. The discount is round(750,582 × 1.5 /
        // 100) = round(11,258.73) = 11,259, so ItemPrice must be 739,323.
        long grand = 17982 + 12 * 61050;
        long disc = Math.round(grand * 1.5 / 100);
        assertEquals(grand - disc, shipping.getIntExtra("ItemPrice", 0));
        assertEquals("virtual_account", shipping.getStringExtra("PaymentTypeKredivo"));

        ((RadioButton) cart.findViewById(R.id.rbKartuKreditCIMB)).performClick();
        waitUntil("the card chosen", () -> ((RadioButton) cart.findViewById(R.id.rbKartuKreditCIMB)).isChecked());
        waitUntil("the cart reloaded", () -> cart.findViewById(R.id.rvCart).isShown());
        agreeAndProceed(cart);
        click(waitForDialog("Pastikan pesanan dan metode pembayaran sudah benar"), "SESUAI");
        Intent card = waitForStarted(WebviewForCreditPaymentActivity.class);
        // The card payment page gets the undiscounted grand total, and the cart stays as it was.
        assertEquals(String.valueOf(grand), card.getStringExtra("AMOUNT"));
        int ordersBefore = orders().orders(OUTLET).size();
        assertEquals("the card payment is not made: no order yet", 2, cart(12).size());

        // Storing method -1 switches to the -1 cart, which has one line, hides the payment choices
        // and checks out straight to an order.
        directPayment(-1, "DEFAULT", "");
        CartActivity tempo = openCart(1);
        assertEquals(View.GONE, tempo.findViewById(R.id.llMetodePembayaran).getVisibility());
        agreeAndProceed(tempo);
        click(waitForDialog("Apakah anda yakin?"), "YA");
        click(waitForDialog("Pesanan berhasil. Anda dapat melacak pesanan anda di menu Lacak Pesanan."), "YA");
        waitForStarted(HomeActivity.class);
        assertEquals(ordersBefore + 1, orders().orders(OUTLET).size());
        // The new order's first line is the N-VTC500 that made up the -1 cart, and that cart is
        // emptied.
        assertEquals("N-VTC500", lastOrder().lines.get(0).productId);
        assertTrue(cart(-1).isEmpty());
    }

    // ---- owner cart with a drop-ship address ----

    @Test
    public void ownerCartSendsTheOrderToTheDropShipAddress() {
        home();
        fill(-1, "D-PCT500", 3);
        CartOwnerActivity cart = start(new Intent(RuntimeEnvironment.getApplication(), CartOwnerActivity.class).putExtra("PREV_PAGE", "Home Activity"));
        RecyclerView lines = rows(cart, R.id.rvCart, 2);
        waitForText(cart, "ANDA MEMILIKI 2 BARANG DI KERANJANG BELANJA");
        // One paracetamol pack lists at 18,000 and shows 16,200 after the discount.
        assertEquals("Rp. 18,000", text(row(lines, 1), R.id.tvCartProductPrice));
        assertEquals("Rp. 16,200", text(row(lines, 1), R.id.tvCartProductPriceAfterDiscount));
        EditText qty = row(lines, 1).findViewById(R.id.edtQty);
        done(qty, "120");
        waitForToast("Maximum pembelian 100 pack");
        waitUntil("100 packs", () -> cart(-1).contains("D-PCT500 x100"));
        qty = row(rows(cart, R.id.rvCart, 2), 1).findViewById(R.id.edtQty);
        done(qty, "4");
        waitUntil("4 packs", () -> cart(-1).contains("D-PCT500 x4"));
        // A + on the one row a search leaves still totals the whole cart: Enervon-C 3 x 42.180 and the paracetamol 4 x 17.982.
        EditText search = cart.findViewById(R.id.etSearchCartOwner);
        search.setText("enervon");
        row(rows(cart, R.id.rvCart, 1), 0).findViewById(R.id.btnIncrease).performClick();
        // 3 × 42,180 = 126,540 and 4 × 17,982 = 71,928, which sum to 198,468 for the whole cart.
        waitUntil("the whole cart's total", () -> "Rp. 198.468".equals(text(cart, R.id.tvGrandTotal)));
        search.setText("");
        rows(cart, R.id.rvCart, 2);

        SwitchCompat dropShip = cart.findViewById(R.id.scCartsOwner);
        // The switch gets a down touch event before it is checked, as a user's tap would produce;
        // checking it opens the address form.
        dropShip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        dropShip.setChecked(true);
        Intent form = waitForStarted(FormAddressPelapak.class);
        TransactionPelapak address = new TransactionPelapak(
                2, "EKS-JNT", 15000, "2026-12-17 09:30:00", "Ibu Ratna", "081377700111", "Jawa Timur", "Kota Malang",
                "Klojen", "65111", "Jl. Ijen No. 5", "SHP-771001", "N", "", "");
        // The form's result is delivered by hand, with a TransactionPelapak under the
        // "bunddle_address" key.
        shadowOf(cart).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("bunddle_address", address));
        waitForText(cart, "Ibu Ratna");
        assertEquals("Jl. Ijen No. 5", text(cart, R.id.etAlamatPenerima));
        // The owner also sells on Shopee, whose couriers the form offers.
        PelapakState.of(backend.state()).channel(12).outletIds.add(OUTLET);
        cart.findViewById(R.id.btnUbahAlamat).performClick();
        Intent edit = waitForStarted(FormAddressPelapak.class);
        FormAddressPelapak editForm = start(edit);
        assertEquals("Ibu Ratna", text(editForm, R.id.etNamaPelanggan));
        Spinner couriers = editForm.findViewById(R.id.spnEkspedisi);
        waitUntil("the couriers", () -> couriers.getAdapter() != null && couriers.getAdapter().getCount() > 0);
        ((EditText) editForm.findViewById(R.id.etAlamatLengkap)).setText("Jl. Ijen No. 7");
        editForm.findViewById(R.id.btnSimpanAddress).performClick();
        waitUntil("the form to close once the address is saved", editForm::isFinishing);
        // The edit form's own result intent is fed back to the cart, so the saved address must be
        // Jl. Ijen No. 7.
        shadowOf(cart).receiveResult(edit, Activity.RESULT_OK, shadowOf(editForm).getResultIntent());
        assertEquals("Jl. Ijen No. 7", text(cart, R.id.etAlamatPenerima));

        agreeAndProceed(cart);
        click(waitForDialog("Apakah anda yakin?"), "YA");
        click(waitForDialog("Pesanan berhasil"), "YA");
        waitForStarted(HomeActivtyV3.class);
        // The order must carry the drop-ship customer's name and the edited address, and the cart
        // must be emptied.
        OrdersState.Order order = lastOrder();
        assertEquals("Ibu Ratna", order.customer.name);
        assertEquals("Jl. Ijen No. 7", order.customer.address);
        assertEquals(2, order.lines.size());
        assertTrue(cart(-1).isEmpty());
    }

    // ---- old carts: changed prices and expired carts ----

    @Test
    public void oldCartsShowChangedPricesAndEmptyACartLeftForThreeDays() {
        home();
        fill(-1, "D-PCT500", 3);
        CartOwnerActivity cart = start(new Intent(RuntimeEnvironment.getApplication(), CartOwnerActivity.class).putExtra("PREV_PAGE", "Home Activity"));
        rows(cart, R.id.rvCart, 2);
        BackendState.Product paracetamol = backend.state().product("D-PCT500");
        // Both prices go through the backend product's price formula and CONFIG's formatting, so
        // they match the popup's text.
        String before = CONFIG.ConvertNominalF(paracetamol.withPpn(paracetamol.discountedPrice()));
        // The price change is made while holding backend.state()'s lock.
        synchronized (backend.state()) {
            paracetamol.price += 2000;
        }
        String now = CONFIG.ConvertNominalF(paracetamol.withPpn(paracetamol.discountedPrice()));
        pull(cart.findViewById(R.id.swipeCartPelapak));
        PopupCart popup = start(waitForStarted(PopupCart.class));
        waitForText(popup, now);
        assertTrue(screenText(popup).contains(before));
        // The cart total still uses the old price: 2 × 42,180 + 3 × 17,982 = 138,306.
        assertEquals("Rp. 138.306", text(cart, R.id.tvGrandTotal));
        popup.findViewById(R.id.btnOkChangePrice).performClick();
        // Enervon-C 2 x 42.180 and the paracetamol 3 x 19.980 now.
        waitUntil("the new price in the cart", () -> "Rp. 144.300".equals(text(cart, R.id.tvGrandTotal)));

        // Left for more than 3 days: the name search's mini cart finds it emptied.
        PelapakState.of(backend.state()).setCartLastRead(OUTLET, -1, System.currentTimeMillis() - 4L * 86400000L);
        start(new Intent(RuntimeEnvironment.getApplication(), ListProductNameActivity.class)
                .putExtra(ListProductNameActivity.SEARCH_RESULT, "amox").putExtra("type", "2"));
        click(waitForDialog("Cart Sudah Expired, melewati dari 3 hari cart diakses"), "YA");
        assertTrue(cart(-1).isEmpty());
    }

    // ---- old shipping ----

    @Test
    public void oldShippingPaysByVirtualAccountAndKoinworksUpToTheUnpaidAnswer() {
        home();
        directPayment(12, "Pembayaran Langsung", "Y");
        fill(12, "D-PCT500", 10, "N-PRM120", 9);
        // Collects the outlet's unpaid BCA orders; the first id must appear in the refusal dialog.
        List<String> unpaid = new ArrayList<>();
        for (OrdersState.Order o : orders().orders(OUTLET)) {
            if (o.paymentMethodId == OrdersState.BCA && o.unpaid()) unpaid.add(o.orderId);
        }
        assertFalse(unpaid.isEmpty());

        ShippingCartActivity shipping = toShipping(openCart(2));
        waitForText(shipping, "J&T Express");
        assertEquals("Siti Aminah", text(shipping, R.id.nama_tujuan_pengiriman));
        assertEquals("4.75 Kg", text(shipping, R.id.tvTotalWeight));
        assertEquals("BCA VIRTUAL ACCOUNT", text(shipping, R.id.tvMetodePembayaran));
        pay(shipping);
        click(waitForDialog(unpaid.get(0)), "Ya");
        waitForStarted(LacakHomeActivity.class);
        // The refused checkout opens order tracking and leaves both cart lines in place.
        assertEquals(2, cart(12).size());

        // Once every listed order is paid, the same checkout creates a pending BCA order whose
        // customer VA matches the screen's.
        for (String id : unpaid) orders().setPaid(id);
        pay(toShipping(openCart(2)));
        Intent va = waitForStarted(BCAVAActivity.class);
        waitForToast("Pesanan Berhasil disimpan");
        OrdersState.Order order = orders().order(va.getStringExtra("TEMP_ORDERID"));
        assertEquals(OrdersState.BCA, order.paymentMethodId);
        assertEquals(OrdersState.PENDING, order.paymentStatusNow(System.currentTimeMillis() / 1000));
        assertEquals(order.paymentCustomerId, va.getStringExtra("CUSTOMER_VA"));
        assertEquals("J&T Express", order.courierName);
        assertTrue(cart(12).isEmpty());

        fill(12, "D-PCT500", 10, "N-PRM120", 9);
        // Grants a 5,000,000 paylater limit to 5005 at the outlet, so Koinworks becomes
        // selectable.
        KoinworksState.of(backend.state()).grantLimit(5005, OUTLET, 5000000);
        // The current count is recorded, so the wait detects a fresh checkstatusapp call from this
        // cart.
        int asked = count("checkstatusapp");
        CartActivity paylater = openCart(2);
        waitUntil("Koinworks open", () -> count("checkstatusapp") > asked);
        // The status answer is still on its way to the screen; the user taps once it has settled.
        waitForSettled();
        ((RadioButton) paylater.findViewById(R.id.rbKoinworks)).performClick();
        waitUntil("Koinworks chosen", () -> ((RadioButton) paylater.findViewById(R.id.rbKoinworks)).isChecked());
        waitUntil("the cart reloaded", () -> paylater.findViewById(R.id.rvCart).isShown());
        agreeAndProceed(paylater);
        click(waitForDialog("Apakah anda yakin?"), "YA");
        Intent toShipping = waitForStarted(ShippingCartActivity.class);
        assertEquals("KOINWORKS", toShipping.getStringExtra("FinalTypePayment"));
        pay(start(toShipping));
        // Paying by Koinworks stops at the OTP screen: the order stays unpaid and the loan
        // unconfirmed.
        Intent otp = waitForStarted(OTPKoinworksCartV3.class);
        OrdersState.Order loanOrder = orders().order(otp.getStringExtra("orderId"));
        assertEquals(OrdersState.KOINWORKS, loanOrder.paymentMethodId);
        assertTrue(loanOrder.unpaid());
        assertFalse(KoinworksState.of(backend.state()).loan(otp.getStringExtra("loanId")).confirmed);
    }

    // ---- old shipping: the virtual account's amount ----

    @Test
    public void virtualAccountAmountIsTheShippingScreensTotalWithTheAdminFee() {
        home();
        directPayment(12, "Pembayaran Langsung", "Y");
        fill(12, "D-PCT500", 10, "N-PRM120", 9);
        // Every unpaid order is marked paid first, so the checkout is not refused for unpaid
        // bills.
        for (OrdersState.Order o : orders().orders(OUTLET)) if (o.unpaid()) orders().setPaid(o.orderId);
        // The BCA admin fee is set to 2500 and must appear in the cart before moving on.
        PaymentState.of(backend.state()).bca.adminFee = 2500;
        CartActivity cart = openCart(2);
        waitUntil("the admin fee", () -> text(cart, R.id.tv_additional_fee).equals(CONFIG.ConvertNominalF(2500)));
        ShippingCartActivity shipping = toShipping(cart);
        pay(shipping);
        BCAVAActivity va = start(waitForStarted(BCAVAActivity.class));
        // The VA screen's total must equal the shipping screen's grand total, read through the
        // com.overthecounter R id, with ": " in front.
        assertEquals(": " + text(shipping, com.overthecounter.R.id.tvGrandTotal), text(va, R.id.tv_IsiTotalPembayaran));
    }
}
