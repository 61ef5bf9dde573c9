/*
 * Drives the V3 cart, shipping, payment and Koinworks screens under Robolectric and checks both
 * what they show and what they leave in the backend state. Each test logs in, keeps or picks a
 * payment route on the chooser, fills a cart by tapping product rows on the home screen, then
 * works the screens by clicking views and answering dialogs, waiting on a condition between steps.
 * Assertions read screen text and the backend's cart, order, payment and Koinworks state, which
 * tests also change directly to set up stock, maintenance, limits and paid orders. The fields
 * homeIntent, cartCtl and outlet carry state between helpers, so calls follow one order: log in,
 * add from home, open the cart, process.
 */
package id.co.dornetix.ownerprojectandroidv20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import backend.KoinworksState;
import backend.OrdersState;
import backend.PaymentState;
import backend.ProfileState;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.PopupCartV3;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.V3.ShippingCartActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.CartBelumDaftarKoinworks;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksHomeV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksRegisterV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksRepayment;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksReuploadDocumentV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksTopUpLimitActivity;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.OTPKoinworksCartV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.OTPSignedContractV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.TagihanKoinworksActivity;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.UploadDownloadKoinworksActivity;
import id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3.LacakHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3.PembelianHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.profileV3.ProfileOwnerActivity_v3;
import id.co.dornetix.ownerprojectandroidv20.activity.BCAVAActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.ResponsePaymentCIMBActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.WebviewForKredivoActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakPdfPreview;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/**
 * The jobs of the V3 cart, checkout, shipping and payment screens, each from a log-in on
 * the Login screen against the backend stand-in: owner Siti (role 1, outlet 10249) fills her cart
 * from the V3 home screen, as HomeBrowsingTest opens it. Her seed cart (payment method -1, the
 * distributor's terms) already holds Enervon-C x2. The e-payment route ("Pembayaran Langsung",
 * e-payment Y) is picked on the route chooser Login opens; its cart starts empty. Budi (role 7, outlet 10245) has a Koinworks application whose
 * documents were rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest extends AppTestBase {

    /**
     * The outlet whose orders orders() always reads, and the default outlet for the cart qty(..)
     * reads.
     */
    private static final String OUTLET = "10249";
    /**
     * Siti's user id, passed where backend state is keyed by user as well as outlet (seeding a
     * cart line, granting a Koinworks limit).
     */
    private static final int SITI = 5005;
    /**
     * Cart key of the direct e-payment route; -1, used throughout, is the key of the
     * distributor-terms cart, so the same outlet holds two separate carts.
     */
    private static final int EPAY = 2;
    /**
     * Controller of the last cart opened by openCart, kept so a test can drive that screen's
     * lifecycle; each openCart call replaces it.
     */
    private ActivityController<CartActivityV3NEW> cartCtl;
    /** The outlet whose cart qty(..) reads. */
    private String outlet = OUTLET;

    /**
     * Application context for files in the cache dir, the clipboard service, the local user store
     * and explicit intents.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home the route chooser went on to after the last log-in. */
    private Intent homeIntent;

    /** Siti logs in; with ePay her route is the direct e-payment one, else she goes on with the stored one. */
    private void logInSiti(boolean ePay) {
        // logIn returns the route chooser's intent; both branches record the home the chooser goes
        // on to in homeIntent for addFromHome and later openCart calls.
        Intent chooser = logIn("sitiaminah", "medika2024");
        if (ePay) {
            pickRoute(chooser, "Pembayaran Langsung");
        } else {
            // Without ePay, the continue button accepts whatever route is already stored for Siti
            // rather than tapping one from the list.
            Activity choose = start(chooser);
            choose.findViewById(R.id.btnLanjutkanChoose).performClick();
            homeIntent = waitForNextActivity(choose);
        }
    }

    /** Opens the route chooser Login started, taps the named route and returns the home it opens. */
    private Intent pickRoute(Intent chooser, String route) {
        Activity choose = start(chooser);
        LinearLayout routes = choose.findViewById(R.id.llDaftarMetodeChoose);
        // Routes fill in after the chooser starts, so the list is read only once the named route
        // appears in it.
        waitUntil("the routes", () -> texts(routes).contains(route));
        for (int i = 0; i < routes.getChildCount(); i++) {
            // Every child is cast to TextView, so the list must hold only text rows; the loop does
            // not stop at the first match, so each child bearing the label is clicked.
            if (route.equals(((TextView) routes.getChildAt(i)).getText().toString())) routes.getChildAt(i).performClick();
        }
        // The chosen route's home is stored for later helpers as well as returned, so a test may
        // re-enter the same home with start(homeIntent).
        homeIntent = waitForNextActivity(choose);
        return homeIntent;
    }

    /** Opens the V3 home and taps the cart button of each named product on its rows. */
    private HomeActivtyV3 addFromHome(int method, String... names) {
        // A fresh home screen is started from homeIntent on each call, so the earlier one is not
        // reused.
        HomeActivtyV3 home = start(homeIntent);
        for (String name : names) {
            // The count is read before each tap, per name, so the later wait can require exactly
            // one more unit even if the product already sits in the cart or the name repeats.
            int before = qty(method, name);
            boolean tapped = false;
            // The product is looked for first in the recommended rows, then in the best-seller
            // rows; a row may be laid out as a Dornetix or a non-Dornetix card, each with its own
            // name and cart views.
            for (int rvId : new int[]{R.id.rvRekomendasi, R.id.rvterlaris}) {
                RecyclerView rv = home.findViewById(rvId);
                waitUntil("home rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
                for (int i = 0; i < rv.getAdapter().getItemCount() && !tapped; i++) {
                    View row = row(rv, i);
                    // Names on the rows carry a class prefix such as "Kel OB ", so the match is on
                    // the text ending with a space and the bare name.
                    if (text(row, R.id.tvProductNameDornetix).endsWith(" " + name)) {
                        row.findViewById(R.id.ivCartDornetix).performClick();
                        tapped = true;
                    } else if (text(row, R.id.tvProductNamenonDornetix).endsWith(" " + name)) {
                        row.findViewById(R.id.ivCartnonDornetix).performClick();
                        tapped = true;
                    }
                }
                // Leaving after the first hit keeps a product listed in both rows from being
                // tapped twice, which the +1 wait would not accept.
                if (tapped) break;
            }
            assertTrue(name + " on the home rows", tapped);
            // Success is judged from the backend cart for the given method key, not from the
            // screen.
            waitUntil(name + " in the cart", () -> qty(method, name) == before + 1);
        }
        return home;
    }

    /** Taps the home's cart icon and waits for the cart's rows. */
    private CartActivityV3NEW openCart(HomeActivtyV3 home, int rows) {
        // The cart is opened as a user would, through the home's cart icon, rather than by
        // building the intent here.
        home.findViewById(R.id.ivCart).performClick();
        // The intent the home actually started is replayed through a controller; setup() creates,
        // starts and resumes it, and the controller is kept for later lifecycle calls.
        cartCtl = Robolectric.buildActivity(CartActivityV3NEW.class, waitForStarted(CartActivityV3NEW.class)).setup();
        CartActivityV3NEW cart = cartCtl.get();
        waitForRows(cart, rows);
        return cart;
    }

    private static RecyclerView waitForRows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.rvRecyclerView);
        // Both the adapter count and the header's " n BARANG" must agree, so a header still
        // showing an earlier count does not pass; for n = 0 the header must read " 0 BARANG".
        waitUntil(n + " cart rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n
                && text(a, R.id.tvMessageCart).contains(" " + n + " BARANG"));
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // A view holder exists only for laid-out positions, so the list scrolls first and the
        // holder is awaited before its view is returned.
        rv.scrollToPosition(position);
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view reaches every view in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void waitForText(Activity a, int id, String text) {
        waitUntil("\"" + text + "\"", () -> text(a, id).contains(text));
    }

    private static void waitForToast(String text) {
        // Passes once a toast with exactly this text has been shown at any point, not only the
        // latest one.
        waitUntil("toast \"" + text + "\"", () -> ShadowToast.showedToast(text));
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running the main looper after the click lets handlers and posts it queued act before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(EditText field, String text) {
        field.setText(text);
        // After the text, the keyboard's Done action is sent as a user finishing the entry would,
        // then the work it posts is run.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BackendState state() {
        return backend.state();
    }

    private int qty(int method, String name) {
        // Reads the backend cart of the current outlet field, not OUTLET, so after a test switches
        // outlet it follows that outlet's cart; the first line whose product name matches gives
        // the quantity.
        for (BackendState.CartLine l : state().cart(outlet, method)) {
            if (state().product(l.productId).name.equals(name)) return l.qty;
        }
        // A product with no line reads as 0, which is what the removal waits look for.
        return 0;
    }

    private List<OrdersState.Order> orders() {
        // Orders are always those of OUTLET, whatever the outlet field holds.
        return OrdersState.of(state()).orders(OUTLET);
    }

    /** Picks a payment option, ticks the agreement and confirms "Proses Sekarang". */
    private void process(CartActivityV3NEW cart, int optionId) {
        // 0 means no option is picked and the cart keeps its current payment option, as on the
        // distributor-terms cart.
        if (optionId != 0) {
            waitUntil("payment option", () -> shown(cart, optionId));
            // A user picks once the screen has settled: a reload still on its way would bring the earlier option's totals.
            waitForSettled();
            click(cart, optionId);
            // Picking an option reloads the cart behind a full-screen loader; the agreement is
            // ticked only after it hides.
            waitUntil("cart reloaded", () -> !shown(cart, R.id.llLoadingAllScreen));
        }
        click(cart, R.id.llCB);
        // The process button is expected to be enabled once the agreement box is ticked; a cart
        // below a class minimum or without a precursor letter would keep it off.
        assertTrue(cart.findViewById(R.id.btnProses).isEnabled());
        click(cart, R.id.btnProses);
        click(waitForDialog("Konfirmasi Proses"), "Ya");
    }

    /** From a filled e-payment cart through checkCartOwner to the shipping screen, couriers loaded. */
    private ShippingCartActivityV3 toShipping(CartActivityV3NEW cart, int optionId) {
        process(cart, optionId);
        // Process on the e-payment route leads to the shipping screen, which is started here once
        // its intent appears.
        ShippingCartActivityV3 ship = start(waitForStarted(ShippingCartActivityV3.class));
        // Couriers load after the screen starts; a non-empty spinner marks the screen as ready for
        // totals and paying.
        waitUntil("couriers", () -> ((Spinner) ship.findViewById(R.id.expedition_spinner)).getCount() > 0);
        return ship;
    }

    private static void pay(ShippingCartActivityV3 ship) {
        // The continue button is expected to be enabled before paying; the shipping tests show it
        // off when no courier is available.
        assertTrue(ship.findViewById(R.id.btn_continue_register_integra).isEnabled());
        click(ship, R.id.btn_continue_register_integra);
        click(waitForDialog("Konfirmasi Proses Transaksi"), "Ya");
    }

    @Test
    public void cartShowsLinesAndTotalsFromTheStandIn() {
        // The distributor-terms cart starts with the seed Enervon-C x2, so adding two products
        // gives 3 rows.
        logInSiti(false);
        CartActivityV3NEW cart = openCart(addFromHome(-1, "Paracetamol 500 mg Dornetix", "Amoxsan 500 mg"), 3);
        assertEquals("ANDA MEMILIKI 3 BARANG DI KERANJANG BELANJA", text(cart, R.id.tvMessageCart));
        assertEquals("Rp. 155.000", text(cart, R.id.tv_CartSubtotal));
        assertEquals("- Rp. 1.800", text(cart, R.id.tv_CartDiscountb2b));
        assertFalse(shown(cart, R.id.llDiscountTambahan));
        // The figures are consistent: 155.000 subtotal less 1.800 discount gives a DPP of 153.200,
        // 11% of that is 16.852 PPN, and 153.200 + 16.852 = 170.052 grand total.
        assertEquals("Rp. 153.200", text(cart, R.id.tvCartDPP));
        assertEquals("Rp. 16.852", text(cart, R.id.tvCartPPN));
        assertEquals("Rp. 170.052", text(cart, R.id.tv_CartGrandTotal));
        // With no rounding step visible in the figure, the rounded estimate equals the grand
        // total.
        assertEquals("Rp. 170.052", text(cart, R.id.tv_PembulatanEstimasiHarga));
        String rows = screenText(cart);
        // Rows read here are prefixed with their class: SP for Enervon-C, OK for Amoxsan.
        assertTrue(rows, rows.contains("Kel SP Enervon-C") && rows.contains("Kel OK Amoxsan 500 mg"));
        // Amoxsan is the only "OK" class product: below that class's least total.
        assertEquals("Total Harga OK kurang dari Rp. 150.000", text(cart, R.id.tv_alert));
    }

    @Test
    public void rowChangesQuantityAndRemovesALine() {
        // The same product waits in the e-payment route's cart: a change in this route's cart leaves it.
        state().addToCart(OUTLET, EPAY, "D-PCT500", 6, SITI);
        logInSiti(false);
        // Seed Enervon-C is row 0 and the added Paracetamol row 1, so two rows.
        CartActivityV3NEW cart = openCart(addFromHome(-1, "Paracetamol 500 mg Dornetix"), 2);
        RecyclerView rv = waitForRows(cart, 2);
        View paracetamol = row(rv, 1);
        assertTrue(text(paracetamol, R.id.tvCartProductName).endsWith("Paracetamol 500 mg Dornetix"));
        paracetamol.findViewById(R.id.btnIncreaseCart).performClick();
        waitUntil("2 Paracetamol", () -> qty(-1, "Paracetamol 500 mg Dornetix") == 2);
        // Enervon-C x2 makes 76.000 and each Paracetamol 18.000: 76.000 + 2 x 18.000 = 112.000,
        // then 130.000 for three.
        waitForText(cart, R.id.tv_CartSubtotal, "Rp. 112.000");
        // Each further change starts from the quantity the row shows, and the row shows it.
        row(rv, 1).findViewById(R.id.btnIncreaseCart).performClick();
        waitUntil("3 Paracetamol", () -> qty(-1, "Paracetamol 500 mg Dornetix") == 3);
        waitForText(cart, R.id.tv_CartSubtotal, "Rp. 130.000");
        assertEquals("3", text(row(rv, 1), R.id.edtQtyCart));
        row(rv, 1).findViewById(R.id.btnDecreaseCart).performClick();
        waitUntil("2 again", () -> qty(-1, "Paracetamol 500 mg Dornetix") == 2);
        waitForText(cart, R.id.tv_CartSubtotal, "Rp. 112.000");
        assertEquals("2", text(row(rv, 1), R.id.edtQtyCart));
        // The e-payment line seeded with 6 is untouched by every change above.
        assertEquals(6, qty(EPAY, "Paracetamol 500 mg Dornetix"));
        // An empty box is read as 1, not 0.
        type(row(rv, 1).findViewById(R.id.edtQtyCart), "");
        waitUntil("back to 1", () -> qty(-1, "Paracetamol 500 mg Dornetix") == 1);
        // 76.000 + 1 x 18.000 = 94.000.
        waitForText(cart, R.id.tv_CartSubtotal, "Rp. 94.000");

        row(rv, 0).findViewById(R.id.ivDeleteCart).performClick();
        // Delete asks for confirmation naming the product; "YA" is the confirming button.
        click(waitForDialog("Konfirmasi Hapus Product Enervon-C"), "YA");
        waitUntil("Enervon-C removed", () -> qty(-1, "Enervon-C") == 0);
        waitForRows(cart, 1);
        // Only the single Paracetamol remains: 18.000.
        waitForText(cart, R.id.tv_CartSubtotal, "Rp. 18.000");
    }

    @Test
    public void searchFiltersTheCartRows() {
        logInSiti(false);
        // Seed Enervon-C plus two added products: 3 rows.
        CartActivityV3NEW cart = openCart(addFromHome(-1, "Paracetamol 500 mg Dornetix", "Amoxsan 500 mg"), 3);
        RecyclerView rv = cart.findViewById(R.id.rvRecyclerView);
        EditText search = cart.findViewById(R.id.etSearch);
        // The lowercase query finds "Kel OK Amoxsan 500 mg", so filtering ignores case.
        search.setText("amox");
        waitUntil("1 row", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Kel OK Amoxsan 500 mg", text(row(rv, 0), R.id.tvCartProductName));
        search.setText("obat tidur");
        waitUntil("no row", () -> rv.getAdapter().getItemCount() == 0);
        // Clearing the query brings back every cart row.
        search.setText("");
        waitUntil("3 rows", () -> rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void maintenanceNoticeThenForcedDataUpdate() {
        logInSiti(false);
        HomeActivtyV3 home = addFromHome(-1, "Paracetamol 500 mg Dornetix");
        // The message carries bold markup; the dialog is matched on its plain text, so the markup
        // is expected to be rendered, not shown raw.
        state().setMaintenance("Pemeliharaan", "Pembaruan sistem pukul <b>22.00 WIB</b>", "N", "N");
        // Paracetamol runs out while it waits in the cart.
        state().setStock("D-PCT500", 0);
        home.findViewById(R.id.ivCart).performClick();
        // Started directly instead of through openCart, since a dialog and then a popup come
        // before the rows settle.
        CartActivityV3NEW cart = start(waitForStarted(CartActivityV3NEW.class));
        Dialog notice = waitForDialog("Pembaruan sistem pukul 22.00 WIB");
        click(notice, "OK");
        PopupCartV3 popup = start(waitForStarted(PopupCartV3.class));
        assertEquals("Perubahan Data Keranjang", text(popup, R.id.tvTitlePopupCart));
        // The out-of-stock line is already gone from the backend cart while the popup is still up.
        assertEquals(0, qty(-1, "Paracetamol 500 mg Dornetix"));
        click(popup, R.id.btnOkPopupCart);
        waitForRows(cart, 1);
        // Only Enervon-C x2 remains: 76.000.
        assertEquals("Rp. 76.000", text(cart, R.id.tv_CartSubtotal));
    }

    @Test
    public void paymentOptionsFollowTheUserAndTheServices() {
        // Setting Siti's Kredivo status to Y is what lets the Kredivo option show beside BCA and
        // Koinworks.
        state().accountByUserName("sitiaminah").statusKredivo = "Y";
        logInSiti(true);
        CartActivityV3NEW cart = openCart(addFromHome(EPAY, "Paracetamol 500 mg Dornetix", "Sanmol 500 mg"), 2);
        waitUntil("three options", () -> shown(cart, R.id.rbBCAVA) && shown(cart, R.id.rbKredivo) && shown(cart, R.id.rbKoinworks));
        assertEquals(" BCA Virtual Account (Extra Disc 1.5%)", text(cart, R.id.tvBCAVA));
        assertEquals(" Koinworks Paylater (Extra Disc 1.0%, 30 Hari)", text(cart, R.id.tvKoinworks));
        // The figures fit a DPP of 40.200 with 11% PPN: 40.200 + 4.422 = 44.622.
        assertEquals("Rp. 44.622", text(cart, R.id.tv_PembulatanEstimasiHarga));
        waitForSettled(); // the reload the BCA option's answer starts

        click(cart, R.id.rbBCAVA);
        // BCA's 1.5% extra discount on 40.200 is 603, leaving 39.597; with 11% PPN that is
        // 43.952,67, shown as 43.953.
        waitForText(cart, R.id.tv_PembulatanEstimasiHarga, "Rp. 43.953");
        assertEquals("- Rp. 603", text(cart, R.id.tv_CartDiscountTambahan));

        // Not registered with Koinworks: the option is refused and BCA stays chosen.
        click(cart, R.id.rbKoinworks);
        waitForToast("Anda belum terdaftar di Koinworks Paylater");
        Intent refused = waitForStarted(CartBelumDaftarKoinworks.class);
        // The refusal screen gets its flag and its message text as extras.
        assertEquals("N", refused.getStringExtra("flags"));
        assertEquals("Silahkan daftar Koinworks Paylater melalui menu Profil", refused.getStringExtra("isinya"));
        waitUntil("BCA again", () -> ((android.widget.RadioButton) cart.findViewById(R.id.rbBCAVA)).isChecked());
        // The reload for BCA is still on its way; a user picks the next option once the screen has settled.
        waitForSettled();

        // Picking Kredivo drops the extra discount, so the total returns to 44.622.
        click(cart, R.id.rbKredivo);
        waitForText(cart, R.id.tv_PembulatanEstimasiHarga, "Rp. 44.622");
        assertFalse(shown(cart, R.id.llDiscountTambahan));
        assertFalse("tenor only from Rp 1.000.000", shown(cart, R.id.llTipePembayaranKredivo));
    }

    @Test
    public void precursorLetterTemplateAndUpload() throws Exception {
        logInSiti(false);
        CartActivityV3NEW cart = openCart(addFromHome(-1, "OBH Dornetix Sirup 100 ml"), 2);
        // The OBH syrup is the product that brings up the precursor letter section.
        assertTrue(shown(cart, R.id.llPrekursor));
        click(cart, R.id.llCB);
        waitForToast("Silahkan Upload Surat Prekursor Terlebih dahulu");
        // Without an uploaded letter, ticking the agreement leaves processing off.
        assertFalse(cart.findViewById(R.id.btnProses).isEnabled());

        click(cart, R.id.cvDownloadPdf);
        waitForToast("PDF Berhasil Di Simpan, Silahkan Cek PDF di File Manager -> Download");
        // The template download is checked by the request the backend logged.
        assertTrue(backend.requestLog().toString().contains("getsppdoctemplate"));

        File letter = new File(app().getCacheDir(), "surat-prekursor.pdf");
        try (FileOutputStream out = new FileOutputStream(letter)) {
            // A minimal PDF document is written to the cache so the picker result points at a real
            // file.
            out.write("%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        click(cart, R.id.cvUploadPdf);
        // The upload asks for a file type; choosing "PDF" starts a picker for a result.
        click(waitForDialog("PDF"), "PDF");
        Intent picker = shadowOf(cart).getNextStartedActivityForResult().intent;
        // The picker is answered with the file's URI as if the user chose it.
        shadowOf(cart).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(letter)));
        waitForToast("Surat prekursor berhasil diunggah");
        click(cart, R.id.llCB);
        assertTrue(cart.findViewById(R.id.btnProses).isEnabled());

        // The letter is the server's now: a new cart screen offers its preview.
        CartActivityV3NEW again = openCart(start(homeIntent), 2);
        waitUntil("preview", () -> shown(again, R.id.cvPreviewPdf));
        File stored = new File(BackendServer.storageDir(), "spp/" + OUTLET);
        // The backend keeps uploaded letters in a per-outlet folder under its storage dir.
        assertTrue(stored.isDirectory() && stored.list().length > 0);
    }

    @Test
    public void agreementIsBlockedBelowTheClassMinimum() {
        logInSiti(false);
        // Amoxsan once is 61.000, below the 150.000 least total of its class, so the alert shows.
        CartActivityV3NEW cart = openCart(addFromHome(-1, "Amoxsan 500 mg"), 2);
        assertTrue(shown(cart, R.id.cv_alert));
        click(cart, R.id.llCB);
        waitForToast("Total barang anda masih ada yang dibawah Rp. 150.000");
        // The return check is expected to appear only once the agreement is accepted.
        assertFalse(shown(cart, R.id.reture_check));
        assertFalse(cart.findViewById(R.id.btnProses).isEnabled());

        RecyclerView rv = cart.findViewById(R.id.rvRecyclerView);
        // 3 x 61.000 = 183.000 reaches the 150.000 minimum, so the alert clears.
        type(row(rv, 1).findViewById(R.id.edtQtyCart), "3");
        waitUntil("3 Amoxsan", () -> qty(-1, "Amoxsan 500 mg") == 3);
        waitUntil("alert gone", () -> !shown(cart, R.id.cv_alert));
        click(cart, R.id.llCB);
        assertTrue(shown(cart, R.id.reture_check));
        assertTrue(cart.findViewById(R.id.btnProses).isEnabled());
        // A second tap unticks the agreement and turns processing off again.
        click(cart, R.id.llCB);
        assertFalse(cart.findViewById(R.id.btnProses).isEnabled());
    }

    @Test
    public void tambahBarangAddsFromThePurchaseHub() {
        logInSiti(false);
        // Only the seed Enervon-C line: 1 row.
        CartActivityV3NEW cart = openCart(start(homeIntent), 1);
        click(cart, R.id.cvTambahBarang);
        PembelianHomeActivityV3 hub = start(waitForStarted(PembelianHomeActivityV3.class));
        RecyclerView products = hub.findViewById(R.id.rvListProduct);
        waitUntil("products", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        // The purchase hub's first row is Paracetamol, shown with its class prefix.
        assertEquals("Kel OB Paracetamol 500 mg Dornetix", text(row(products, 0), R.id.tvProductNameDornetix));
        row(products, 0).findViewById(R.id.ivCartDornetix).performClick();
        waitUntil("Paracetamol in the cart", () -> qty(-1, "Paracetamol 500 mg Dornetix") == 1);
        // Pausing, stopping and restarting the cart through its controller mimics returning to it,
        // after which it is expected to show the added line.
        cartCtl.pause().stop().restart().start().resume();
        waitForRows(cart, 2);
    }

    @Test
    public void processingAnswersOfCheckCartOwner() {
        logInSiti(false);
        // The seed lines are removed straight from the backend so the cart opens empty.
        for (BackendState.CartLine l : state().cart(OUTLET, -1)) state().removeFromCart(OUTLET, -1, l.productId);
        CartActivityV3NEW cart = openCart(start(homeIntent), 0);
        process(cart, 0);
        // An empty cart is refused with a dialog instead of going on.
        click(waitForDialog("Keranjang anda masih kosong"), "OK");

        // CTM is not for this outlet; then the distributor's terms order the rest at once.
        HomeActivtyV3 home = addFromHome(-1, "Paracetamol 500 mg Dornetix", "CTM 4 mg");
        cart = openCart(home, 2);
        int before = orders().size();
        process(cart, 0);
        // The refusal lists each disallowed product on its own "- " line.
        click(waitForDialog("- CTM 4 mg"), "OK");
        // CTM was added second, so it is row 1.
        row(waitForRows(cart, 2), 1).findViewById(R.id.ivDeleteCart).performClick();
        click(waitForDialog("Konfirmasi Hapus Product CTM 4 mg"), "YA");
        waitForRows(cart, 1);
        process(cart, 0);
        click(waitForDialog("Pesanan berhasil. Anda dapat melacak pesanan anda di menu Lacak Pesanan."), "YA");
        waitForStarted(HomeActivtyV3.class);
        // The order placed adds exactly one to the outlet's orders, and its first line is
        // Paracetamol.
        assertEquals(before + 1, orders().size());
        OrdersState.Order o = orders().get(orders().size() - 1);
        assertEquals("D-PCT500", o.lines.get(0).productId);
        // On distributor terms the new order is not left unpaid and goes straight to processing.
        assertFalse(o.unpaid());
        assertEquals(OrdersState.PROCESSING, o.stage);
        // Ordering empties the distributor-terms cart.
        assertTrue(state().cart(OUTLET, -1).isEmpty());

        // On the e-payment route an OK goes on to the shipping screen.
        logInSiti(true);
        cart = openCart(addFromHome(EPAY, "Paracetamol 500 mg Dornetix"), 1);
        process(cart, R.id.rbBCAVA);
        Intent ship = waitForStarted(ShippingCartActivityV3.class);
        // The shipping screen gets the chosen payment as extras: type, Kredivo payment type and
        // payment id.
        assertEquals("BCA", ship.getStringExtra("FinalTypePayment"));
        assertEquals("virtual_account", ship.getStringExtra("PaymentTypeKredivo"));
        assertEquals(20, ship.getIntExtra("paymentID", 0));

        // Another role on that route: Ya checks the owner's purchase limit (Rp 1.000.000), then orders.
        pickRoute(logIn("rinawulan", "waras2024"), "Pembayaran Langsung");
        // Rina's cart belongs to outlet 10246, so qty(..) must read there from now on.
        outlet = "10246";
        cart = openCart(addFromHome(EPAY, "Paracetamol 500 mg Dornetix"), 1);
        type(row(waitForRows(cart, 1), 0).findViewById(R.id.edtQtyCart), "60");
        // 60 x 18.000 = 1.080.000, over the 1.000.000 purchase limit.
        waitForText(cart, R.id.tv_CartSubtotal, "Rp. 1.080.000");
        process(cart, R.id.rbKredivo);
        click(waitForDialog("limit belanja anda sebesarRp. 1.000.000"), "OK");
        type(row(waitForRows(cart, 1), 0).findViewById(R.id.edtQtyCart), "10");
        // 10 x 18.000 = 180.000, within the limit.
        waitForText(cart, R.id.tv_CartSubtotal, "Rp. 180.000");
        int rina = OrdersState.of(state()).orders("10246").size();
        process(cart, R.id.rbKredivo);
        // The code confirms only to roles 1 and 4; the stand-in holds the order.
        waitUntil("Rina's order", () -> OrdersState.of(state()).orders("10246").size() == rina + 1);
        // Her e-payment cart is emptied once the order exists.
        assertTrue(state().cart("10246", EPAY).isEmpty());
    }

    @Test
    public void shipmentReviewAndCourierChoice() {
        logInSiti(true);
        CartActivityV3NEW cart = openCart(addFromHome(EPAY, "Paracetamol 500 mg Dornetix", "Sanmol 500 mg"), 2);
        ShippingCartActivityV3 ship = toShipping(cart, R.id.rbBCAVA);
        assertEquals("Siti Aminah", text(ship, R.id.nama_tujuan_pengiriman));
        assertEquals("081234567805", text(ship, R.id.hp_tujuan_pengiriman));
        // The address is joined from its parts with " ," between district, city, province and
        // postal code.
        assertEquals("Jl. Pahlawan No. 17, Lowokwaru, Malang ,Lowokwaru ,Kota Malang ,Jawa Timur ,65141",
                text(ship, R.id.alamat_tujuan_pengiriman));
        assertEquals("0.5 Kg", text(ship, R.id.tvTotalWeight));
        assertEquals("BCA VIRTUAL ACCOUNT", text(ship, R.id.tvMetodePembayaran));
        assertEquals("Rp. 43.953", text(ship, R.id.tvPembulatanEstimasiHarga));
        Spinner couriers = ship.findViewById(R.id.expedition_spinner);
        // Two couriers are offered for this outlet.
        assertEquals(2, couriers.getCount());
        // The first courier's price shows discounted at 9.000 beside its original 12.000.
        waitForText(ship, R.id.tvShippingPrice, "Rp. 9.000");
        assertEquals("Rp. 12.000", text(ship, R.id.tvOriginalShippingPrice));
        // 43.953 + 9.000 = 52.953.
        assertEquals("Rp. 52.953", text(ship, com.overthecounter.R.id.tvGrandTotal));
        couriers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second courier costs 14.000: 43.953 + 14.000 = 57.953.
        waitForText(ship, com.overthecounter.R.id.tvGrandTotal, "Rp. 57.953");
        assertFalse(shown(ship, R.id.cvWarningEks));

        // Without a postal code the address is incomplete: no courier, nothing to process.
        ProfileState.of(state()).outletProfile(OUTLET).kodePos = "";
        // A copy of the original intent reopens shipping with the same extras, now without a
        // postal code.
        ShippingCartActivityV3 again = start(new Intent(ship.getIntent()));
        waitUntil("warning", () -> shown(again, R.id.cvWarningEks));
        assertEquals(0, ((Spinner) again.findViewById(R.id.expedition_spinner)).getCount());
        assertFalse(again.findViewById(R.id.btn_continue_register_integra).isEnabled());
    }

    @Test
    public void payWithBcaKredivoAndKoinworksUpToBilling() {
        state().accountByUserName("sitiaminah").statusKredivo = "Y";
        // The V3 screens show no admin fee and send none: the VA amount is the shipping screen's total.
        PaymentState.of(state()).bca.adminFee = 3300;
        logInSiti(true);
        ShippingCartActivityV3 ship = toShipping(openCart(addFromHome(EPAY, "Paracetamol 500 mg Dornetix", "Sanmol 500 mg"), 2), R.id.rbBCAVA);
        // The first attempt is stopped by the still-unpaid order.
        pay(ship);
        // Order 880201 still waits for its BCA payment.
        click(waitForDialog("880201"), "Lihat Lacak Pesanan");
        waitForStarted(LacakHomeActivityV3.class);
        // Marking that order paid lets the next attempt through.
        OrdersState.of(state()).setPaid("880201");
        ShippingCartActivityV3 again = start(new Intent(ship.getIntent()));
        waitUntil("couriers", () -> ((Spinner) again.findViewById(R.id.expedition_spinner)).getCount() > 0);
        pay(again);
        Intent va = waitForStarted(BCAVAActivity.class);
        waitForToast("Pesanan Berhasil disimpan");
        OrdersState.Order bca = OrdersState.of(state()).order(va.getStringExtra("TEMP_ORDERID"));
        assertEquals(OrdersState.PENDING, bca.paymentStatus);
        assertEquals(bca.paymentCustomerId, va.getStringExtra("CUSTOMER_VA"));
        waitForText(again, com.overthecounter.R.id.tvGrandTotal, "Rp. 52.953");
        // The amount is 52.953, the shipping screen's total, without the 3.300 fee set above.
        assertEquals(52953.0, va.getDoubleExtra("AMOUNT", 0), 0.001);
        // Saving the order empties the e-payment cart.
        assertTrue(state().cart(OUTLET, EPAY).isEmpty());

        pay(toShipping(openCart(addFromHome(EPAY, "Paracetamol 500 mg Dornetix"), 1), R.id.rbKredivo));
        Intent kredivo = waitForStarted(WebviewForKredivoActivity.class);
        OrdersState.Order k = OrdersState.of(state()).order(kredivo.getStringExtra("TEMP_ORDERID"));
        // Kredivo's web view is sent to the checkout URL the backend stored on the order.
        assertEquals(k.checkoutUrl, kredivo.getStringExtra("REDIRECT_URL"));
        assertEquals(OrdersState.PENDING, k.paymentStatus);

        // A 5.000.000 limit makes Koinworks usable for Siti at OUTLET.
        KoinworksState.of(state()).grantLimit(SITI, OUTLET, 5000000);
        CartActivityV3NEW cart = openCart(addFromHome(EPAY, "Amoxsan 500 mg"), 1);
        type(row(cart.findViewById(R.id.rvRecyclerView), 0).findViewById(R.id.edtQtyCart), "8");
        // 8 x 61.000 = 488.000.
        waitForText(cart, R.id.tv_CartSubtotal, "Rp. 488.000");
        pay(toShipping(cart, R.id.rbKoinworks));
        OTPKoinworksCartV3 otp = start(waitForStarted(OTPKoinworksCartV3.class));
        String loanId = otp.getIntent().getStringExtra("loanId");
        click(otp, R.id.tvKirimOTP);
        // Sending the OTP starts a two-minute countdown on the button.
        assertEquals("Kirim Ulang Kode (02:00)", text(otp, R.id.tvKirimOTP));
        // 121 seconds runs the countdown past its end, restoring the plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("Kirim Ulang Kode", text(otp, R.id.tvKirimOTP));
        ((EditText) otp.findViewById(R.id.etOtp)).setText("x");
        click(otp, R.id.cvSimpan);
        click(waitForDialog("Kode OTP yang anda masukkan salah"), "OK");
        ((EditText) otp.findViewById(R.id.etOtp)).setText(KoinworksState.of(state()).loan(loanId).otp);
        click(otp, R.id.cvSimpan);
        click(waitForDialog("Pinjaman berhasil dikonfirmasi"), "OK");
        waitForStarted(HomeActivtyV3.class);
        assertTrue(KoinworksState.of(state()).loan(loanId).confirmed);
        // Confirming the loan leaves the order's payment pending.
        assertEquals(OrdersState.PENDING, OrdersState.of(state()).order(otp.getIntent().getStringExtra("orderId")).paymentStatus);
    }

    @Test
    public void leavingTheCartAndTheShippingScreen() {
        logInSiti(true);
        CartActivityV3NEW cart = openCart(addFromHome(EPAY, "Paracetamol 500 mg Dornetix"), 1);
        ShippingCartActivityV3 ship = toShipping(cart, R.id.rbBCAVA);
        click(ship, R.id.ivBackShipping);
        // "Lanjut bayar" keeps the user on the shipping screen.
        click(waitForDialog("Pesanan Anda tidak akan di proses bila Anda keluar dari halaman ini"), "Lanjut bayar");
        assertFalse(ship.isFinishing());
        // The system back press brings a different dialog than the back icon.
        ship.onBackPressed();
        click(waitForDialog("Keluar Halaman Ini"), "Keluar halaman");
        // Leaving returns to the cart with PREV_PAGE naming the profile page.
        assertEquals("Profile Owner Activity", waitForStarted(CartActivityV3NEW.class).getStringExtra("PREV_PAGE"));
        assertTrue(ship.isFinishing());

        click(cart, R.id.ivBackCart);
        waitForStarted(HomeActivtyV3.class);
        // Back icon and system back both lead home; system back also sets a result naming the
        // cart.
        cart.onBackPressed();
        waitForStarted(HomeActivtyV3.class);
        assertTrue(cart.isFinishing());
        assertEquals("Cart Activity", shadowOf(cart).getResultIntent().getStringExtra("PREV_PAGE"));
    }

    @Test
    public void koinworksAccountScreens() {
        // One handle on the Koinworks state serves every step below.
        KoinworksState kw = KoinworksState.of(state());
        // Siti never applied: she may register, with Koinworks' terms.
        logInSiti(false);
        HomeActivtyV3 start = start(homeIntent);
        click(start, R.id.cvProfile);
        Activity profile = start(waitForStarted(ProfileOwnerActivity_v3.class));
        click(profile, R.id.cvKOinworks);
        KoinworksHomeV3 fresh = start(waitForStarted(KoinworksHomeV3.class));
        waitForText(fresh, R.id.tvStatusPendaftaranKoinworks, "Belum Terdaftar");
        click(fresh, R.id.btnRegister);
        Intent register = waitForStarted(KoinworksRegisterV3.class);
        // The register screen gets default and least limits as extras: 50.000.000 and 5.000.000.
        assertEquals(50000000, register.getIntExtra("defaultLimit", 0));
        assertEquals(5000000, register.getIntExtra("minLimit", 0));

        // Budi's documents were rejected.
        logIn("budisantoso", "sehat2024");
        // Budi's Koinworks home is started directly rather than through profile.
        KoinworksHomeV3 home = start(KoinworksHomeV3.class);
        waitForText(home, R.id.tvStatusPendaftaranKoinworks, "Dokumen Ditolak");
        assertEquals("Mohon unggah ulang dokumen: NPWP, Mutasi Rekening", text(home, R.id.tvDescKoinworks));
        // With rejected documents, registering again is off; re-upload is the way forward.
        assertFalse(home.findViewById(R.id.btnRegister).isEnabled());
        click(home, R.id.btnUnggahUlang);
        KoinworksReuploadDocumentV3 docs = start(waitForStarted(KoinworksReuploadDocumentV3.class));
        // Only the rejected NPWP and bank statement buttons show; the KTP one stays hidden.
        waitUntil("two documents", () -> shown(docs, R.id.btn_GambarNPWP) && shown(docs, R.id.btn_mutasiRekening) && !shown(docs, R.id.btn_GambarKtp));
        click(docs, R.id.cvSimpan);
        // Saving before choosing images lists the documents still missing.
        click(waitForDialog("Mohon unggah ulang: NPWP, Mutasi Rekening"), "OK");
        File image = new File(app().getCacheDir(), "dokumen.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A small 40 x 30 PNG serves as each gallery pick.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Each rejected document is filled by a gallery choice answered with the image's URI.
        for (int button : new int[]{R.id.btn_GambarNPWP, R.id.btn_mutasiRekening}) {
            click(docs, button);
            click(waitForDialog("GALERI"), "GALERI");
            Intent gallery = shadowOf(docs).getNextStartedActivityForResult().intent;
            shadowOf(docs).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        }
        click(docs, R.id.cvSimpan);
        click(waitForDialog("Dokumen berhasil diunggah"), "OK");
        waitForStarted(KoinworksHomeV3.class);
        // The re-upload moves user 5001 at outlet 10245 to review.
        assertEquals(KoinworksState.REVIEW, kw.account(5001, "10245").stage);

        // The limit offered waits for the owner's OTP (registration), then the contract's.
        kw.setStage(5001, "10245", KoinworksState.OTP, 20000000);
        KoinworksHomeV3 offer = start(KoinworksHomeV3.class);
        waitUntil("OTP button", () -> offer.findViewById(R.id.btnOTPVerifikasiRegis).isEnabled());
        click(offer, R.id.btnOTPVerifikasiRegis);
        OTPSignedContractV3 otp = start(waitForStarted(OTPSignedContractV3.class));
        click(otp, R.id.cvSimpan);
        // Saving with no code is refused first.
        click(waitForDialog("OTP masih kosong"), "OK");
        ((EditText) otp.findViewById(R.id.etOTP)).setText(kw.otp(5001));
        click(otp, R.id.cvSimpan);
        click(waitForDialog("Verifikasi OTP berhasil"), "OK");
        waitForStarted(KoinworksHomeV3.class);

        kw.setStage(5001, "10245", KoinworksState.CONTRACT, 20000000);
        KoinworksHomeV3 contract = start(KoinworksHomeV3.class);
        waitUntil("contract OTP", () -> shown(contract, R.id.btnVerifiedOTP));
        click(contract, R.id.btnVerifiedOTP);
        otp = start(waitForStarted(OTPSignedContractV3.class));
        // The contract step sends its OTP on start and names the phone it went to.
        waitForToast("Kode OTP telah dikirim ke nomor 081234567801");
        ((EditText) otp.findViewById(R.id.etOTP)).setText(kw.otp(5001));
        click(otp, R.id.cvSimpan);
        click(waitForDialog("Kontrak berhasil ditandatangani"), "OK");
        waitForStarted(UploadDownloadKoinworksActivity.class);
        // Signing moves the account to SIGNED.
        assertEquals(KoinworksState.SIGNED, kw.account(5001, "10245").stage);

        kw.grantLimit(5001, "10245", 20000000);
        KoinworksHomeV3 active = start(KoinworksHomeV3.class);
        // The granted 20.000.000 shows as the remaining amount.
        waitForText(active, R.id.tvRemainingAmountKoinworks, "Rp. 20.000.000");
        click(active, R.id.btnTagihan);
        assertEquals(705001, waitForStarted(TagihanKoinworksActivity.class).getIntExtra("koinworksID", 0));
        click(active, R.id.btnTopUpLimit);
        waitForStarted(KoinworksTopUpLimitActivity.class);

        // Repayment of a disbursed loan (Siti's paid Koinworks order), and of an unknown one.
        Intent repay = new Intent(app(), KoinworksRepayment.class).putExtra("page", "lacak")
                .putExtra("orderid", "880204").putExtra("loadnid", "KWL-7781204");
        // The repayment screen reads its order and loan ids from the "orderid" and "loadnid"
        // extras.
        KoinworksRepayment loan = start(repay);
        waitForText(loan, R.id.tvStatusPeminjaman, "Berjalan");
        RecyclerView va = loan.findViewById(R.id.rvVA);
        // A running loan lists two repayment accounts.
        waitUntil("2 accounts", () -> va.getAdapter() != null && va.getAdapter().getItemCount() == 2);
        KoinworksRepayment unknown = start(new Intent(repay).putExtra("loadnid", "KWL999"));
        // An unknown loan id shows the no-data view.
        waitUntil("no data", () -> shown(unknown, R.id.tvTidakAdaData));
    }

    @Test
    public void bcaInstructionsAndCimbResult() {
        logInSiti(false);
        OrdersState.Order o = OrdersState.of(state()).order("880201");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Jakarta"));
        // paymentExpiry is taken as seconds and scaled to milliseconds, then formatted in Jakarta
        // time so it matches the screen's due text.
        String due = f.format(new java.util.Date(o.paymentExpiry * 1000));
        Intent i = new Intent(app(), BCAVAActivity.class).putExtra("TEMP_ORDERID", o.orderId)
                .putExtra("AMOUNT", (double) o.totalAmount()).putExtra("ORDER_EXPDATE", due)
                .putExtra("CUSTOMER_VA", o.paymentCustomerId).putExtra("CUSTOMER_NAME", "Apotek Sinar Medika")
                .putExtra("COMPANY_NAME", "PT Dornetix Farma").putExtra("FROM_ACTIVITY", "SHIPPING");
        BCAVAActivity va = start(i);
        assertEquals(": 880201", text(va, R.id.tv_IsiNomorPesanan));
        assertEquals(o.paymentCustomerId, text(va, R.id.etVirtualAccount));
        assertTrue(text(va, R.id.tvWarnExpDate).contains(due));
        click(va, R.id.ivCopy);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon puts the VA number on the clipboard.
        assertEquals(o.paymentCustomerId, clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(va, R.id.ll_intruksi_Lainnya);
        // Other instructions open as a PDF preview given a file path.
        assertNotNull(waitForStarted(LacakPdfPreview.class).getStringExtra("pathFile"));
        click(va, R.id.btnClose);
        waitForStarted(HomeActivtyV3.class);

        Intent cimb = new Intent(app(), ResponsePaymentCIMBActivity.class).putExtra("TRANID", "CIMB2024000017");
        ResponsePaymentCIMBActivity unpaid = start(cimb);
        waitForText(unpaid, R.id.tvResponse, "Pembayaran Gagal Atau Dibatalkan");
        ResponsePaymentCIMBActivity unknown = start(new Intent(cimb).putExtra("TRANID", "CIMB-TIDAK-ADA"));
        // A known but unpaid transaction and an unknown one show the same failure text.
        waitForText(unknown, R.id.tvResponse, "Pembayaran Gagal Atau Dibatalkan");

        int before = orders().size();
        PaymentState.of(state()).setCimbPaid("CIMB2024000017");
        ResponsePaymentCIMBActivity paid = start(cimb);
        // Once the CIMB payment is paid, the result screen reports success and saves an order.
        waitForText(paid, R.id.tvResponse, "Pembayaran Berhasil");
        waitForToast("Pesanan Berhasil");
        assertEquals(before + 1, orders().size());
        // The new order records payment method 57 and empties the distributor-terms cart.
        assertEquals(57, orders().get(before).paymentMethodId);
        assertTrue(state().cart(OUTLET, -1).isEmpty());
    }

    // Route chooser
    @Test
    public void chooserStoresTheTappedRoute() {
        // Tapping "Tempo 30 Hari" opens the V3 home.
        Intent next = pickRoute(logIn("sitiaminah", "medika2024"), "Tempo 30 Hari");
        assertEquals(HomeActivtyV3.class.getName(), next.getComponent().getClassName());
        // The tapped route is stored for the logged-in user: method id 3, e-payment N, and the
        // home shows its name.
        assertEquals(3, new UserLocalStore(app()).getLoggedInUser().paymentMethod.getId());
        assertEquals("N", new UserLocalStore(app()).getLoggedInUser().ePaymentYN);
        assertEquals("Tempo 30 Hari", text(start(next), R.id.tvPengiriman));
    }
}
