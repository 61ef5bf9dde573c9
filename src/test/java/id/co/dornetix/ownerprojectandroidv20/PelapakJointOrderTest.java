/*
 * Drives the internal seller's screens from start to finish under Robolectric. Each test logs in
 * through the Login screen, then moves between screens by reading the Intent the previous screen
 * started and starting it. It checks both what the views show and what the shared backend state
 * holds afterwards. The helpers run in a fixed order: signIn feeds pelapakHome, the shop must be
 * chosen before the home lists orders, and takeOrder needs that home to move an order into the
 * cart. The cart, market orders, pelapak orders and joint orders all live in the backend state, so
 * later steps of a test see what earlier steps wrote there.
 */
package id.co.dornetix.ownerprojectandroidv20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState;
import backend.PelapakState;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.activity.PopupProductBundlingActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.joint_order.JointOrderDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.joint_order.JointOrderListActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.PelapakInternalActivity;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.PilihEcommercePelapakInternalActivity;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart.CartPelapakInternalActivity;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart.FinalConfirmationPelapakActivity;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart.PopupCartPelapakInternal;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart.ProccessOrderPelapakService;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.form_pelapak.FormAddressPelapak;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.lacak_pemesanan.LacakPesananCekResi;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.lacak_pemesanan.LacakPesananDetailPelapakActivity;

/**
 * The internal seller's (pelapak, role 6) jobs from the log-in of dewilestari (outlet 10247, shops
 * Tokopedia and Shopee): choose a shop, take a marketplace order into the pelapak cart, review the
 * cart, agree and process it, edit its address, accept changed prices, track orders and waybills;
 * and a pharmacy owner viewing and joining a joint order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class PelapakJointOrderTest extends AppTestBase {

    /**
     * Outlet key used for every cart and order lookup in the backend state. It has to be the
     * outlet of the seller account the tests log in with.
     */
    private static final String OUTLET = "10247";
    /**
     * Order numbers of the two marketplace orders listed under the first shop. Rows are found by
     * searching for these strings, so they must match the text the list shows.
     */
    private static final String RUDI = "INV/20241105/TKP/0001";
    private static final String MAYA = "INV/20241106/TKP/0002";

    /**
     * Application context, used to read shared preferences, get the clipboard and build Intents
     * aimed straight at screens.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Wraps the backend state for the pelapak cart, market orders, pelapak orders and joint
     * orders. It is looked up on each call rather than kept in a field.
     */
    private PelapakState pelapak() {
        return PelapakState.of(backend.state());
    }

    /** Logs in on the Login screen, accepts the notice, and returns the screen Login opens. */
    private static Intent signIn(String userName, String password) {
        // Starts a fresh Login screen. Both fields are filled before the button is clicked, so the
        // click sees the credentials.
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bLogin).performClick();
        // The next screen is awaited only after the log-in notice dialog is confirmed with OK.
        click(waitForDialog("akun ini akan di log out secara otomatis"), "OK");
        // Returns the Intent rather than a started Activity, so callers can assert which screen
        // the log-in chose before building it.
        return waitForNextActivity(login);
    }

    /** The pelapak's home after log-in; its order list asks for a shop first, which the user picks. */
    private static ActivityController<PelapakInternalActivity> pelapakHome(String shop) {
        Intent home = signIn("dewilestari", "mitra2024");
        // The seller account must land on the pelapak home; any other landing screen fails here
        // rather than at a later lookup.
        assertEquals(PelapakInternalActivity.class.getName(), home.getComponent().getClassName());
        // Built through a controller rather than start(), so the same instance can later be paused
        // and resumed to make it reload.
        ActivityController<PelapakInternalActivity> controller =
                Robolectric.buildActivity(PelapakInternalActivity.class, home).setup();
        // setup() takes the home through to resumed. With no shop chosen it starts the shop
        // chooser, and that Intent is read here.
        Intent choose = waitForNextActivity(controller.get());
        assertEquals(PilihEcommercePelapakInternalActivity.class.getName(), choose.getComponent().getClassName());
        Activity pilih = start(choose);
        // Picking a row chooses the shop by the text the row shows.
        row(pilih, R.id.rv_pilih_ecommerce, shop).performClick();
        // The chooser closes itself as soon as a shop is tapped.
        assertTrue(pilih.isFinishing());
        // After the choice, the home is paused and resumed, and in these tests that is what makes
        // it list the chosen shop's orders.
        controller.pause().resume();
        return controller;
    }

    /** Takes a marketplace order from the home list into the cart and opens the cart it shows. */
    private static CartPelapakInternalActivity takeOrder(Activity home, String orderId) {
        // Every order row has its own take button, so the row is first matched by order number and
        // the button is looked up inside it.
        row(home, R.id.rvPesanan, orderId).findViewById(R.id.btn_item_pesanan).performClick();
        Intent cart = waitForNextActivity(home);
        assertEquals(CartPelapakInternalActivity.class.getName(), cart.getComponent().getClassName());
        // The cart screen named by the home's Intent is started here.
        CartPelapakInternalActivity screen = start(cart);
        // The cart fills its lines after it starts, so the wait for the header message guards
        // every later read of its rows.
        waitUntil("the cart", () -> text(screen, R.id.tvMessageCart).contains("BARANG DI KERANJANG"));
        return screen;
    }

    /** The row of a list that shows the text (waits for it). */
    private static View row(Activity a, int listId, String text) {
        // Looks up the RecyclerView by id on the given screen.
        RecyclerView rv = a.findViewById(listId);
        // One-slot array, so the lambda can hand the matched view out; a lambda cannot assign to a
        // local variable.
        View[] found = new View[1];
        // Retries until a child row holds the text; the wait fails if it never appears.
        waitUntil("a row showing " + text, () -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Joins all texts inside a row with newlines, so a match can span several
                // TextViews. The first child whose joined text contains the needle is taken.
                if (String.join("\n", texts(rv.getChildAt(i))).contains(text)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            // No laid-out child matched on this pass.
            return false;
        });
        // Only children the RecyclerView has laid out are searched, so a row outside them is never
        // found.
        return found[0];
    }

    /**
     * Current text of a TextView or EditText; throws ClassCastException if the id belongs to some
     * other kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares only the latest toast, so an identical toast shown earlier satisfies the wait at
     * once. Callers reset ShadowToast between two waits for the same text.
     */
    private static void waitForToast(String text) {
        waitUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The quantities of the outlet's pelapak cart in the stand-in, as "productId x qty". */
    private List<String> cartLines() {
        // Reads the outlet's pelapak cart straight from the backend state, in stored order. A line
        // becomes e.g. "D-PCT500 x2", so comparisons with List.of also check the order.
        List<String> out = new ArrayList<>();
        // Walks the outlet's cart lines for the pelapak method in stored order.
        for (BackendState.CartLine l : backend.state().cart(OUTLET, PelapakState.METHOD)) {
            out.add(l.productId + " x" + l.qty);
        }
        // An empty cart gives an empty list.
        return out;
    }

    /**
     * Price the cart is expected to show: the product's discounted price with PPN added, both
     * computed by the product itself.
     */
    private static long priceWithPpn(BackendState.Product p) {
        return p.withPpn(p.discountedPrice());
    }

    @Test
    public void chooseEcommerceShowsTheShopsAndListsTheChosenShopsOrders() {
        // Logs in directly instead of using pelapakHome, so the chooser can be checked before any
        // shop is picked.
        Intent home = signIn("dewilestari", "mitra2024");
        ActivityController<PelapakInternalActivity> controller =
                Robolectric.buildActivity(PelapakInternalActivity.class, home).setup();
        // Starts the chooser the freshly set-up home asked for.
        Activity pilih = start(waitForNextActivity(controller.get()));
        row(pilih, R.id.rv_pilih_ecommerce, "Tokopedia Mitra Dewi");
        row(pilih, R.id.rv_pilih_ecommerce, "Shopee Mitra Dewi");

        // Back with no shop chosen leaves the chooser open.
        pilih.onBackPressed();
        assertFalse("back is disabled until a shop is chosen", pilih.isFinishing());

        // The second shop is picked this time.
        row(pilih, R.id.rv_pilih_ecommerce, "Shopee Mitra Dewi").performClick();
        assertTrue(pilih.isFinishing());
        // The pick is stored in the CHOOSEN_ECOMMERCE_DATA preferences. The read default is 0, so
        // reading 12 shows a value was written.
        assertEquals(12, app().getSharedPreferences("CHOOSEN_ECOMMERCE_DATA", Context.MODE_PRIVATE).getInt("ecommerceID", 0));

        // Resuming the home makes it read the stored choice.
        controller.pause().resume();
        // The home now shows the chosen shop.
        Activity screen = controller.get();
        // An order of the chosen shop must appear in the list.
        row(screen, R.id.rvPesanan, "2411070QK8FH2M");
        assertEquals("Shopee Mitra Dewi", text(screen, R.id.tvEcommerceName));
        assertTrue(screenText(screen).contains("Agus Salim"));
        // An order of the other shop must not appear in the list.
        assertFalse(screenText(screen).contains(RUDI));
    }

    @Test
    public void orderListSearchesAndPutsAnOrderIntoThePelapakCart() {
        // Uses the first shop, whose list holds both orders.
        Activity home = pelapakHome("Tokopedia Mitra Dewi").get();
        row(home, R.id.rvPesanan, RUDI);
        row(home, R.id.rvPesanan, MAYA);
        // Kept so the waits below can read the adapter's item count.
        RecyclerView list = home.findViewById(R.id.rvPesanan);

        ((EditText) home.findViewById(R.id.etSearchPesanan)).setText("maya");
        // A lowercase query narrows the adapter to one order, and clearing the query brings back
        // both.
        waitUntil("the search", () -> list.getAdapter().getItemCount() == 1);
        ((EditText) home.findViewById(R.id.etSearchPesanan)).setText("");
        // Clearing the query restores the whole list.
        waitUntil("the whole list", () -> list.getAdapter().getItemCount() == 2);

        // Takes the first order into the cart.
        takeOrder(home, RUDI);
        // Taking the order copies its two lines with their quantities into the outlet's pelapak
        // cart, in order, and marks the market order IN_CART.
        assertEquals(List.of("D-PCT500 x2", "D-OBH100 x3"), cartLines());
        assertEquals(PelapakState.IN_CART, pelapak().marketOrder(OUTLET, RUDI).status);

        // The cart holds Rudi's order: neither it nor another order can be put in again.
        row(home, R.id.rvPesanan, RUDI).findViewById(R.id.btn_item_pesanan).performClick();
        // A row's take button is refused while the cart holds an order, whichever order it is.
        waitForToast("Pesanan sudah dimasukkan pada cart atau sudah diproses sebelumnya!");
        // Reset, so the wait for the same toast below needs a new toast and is not satisfied by
        // this one.
        ShadowToast.reset();
        row(home, R.id.rvPesanan, MAYA).findViewById(R.id.btn_item_pesanan).performClick();
        waitForToast("Pesanan sudah dimasukkan pada cart atau sudah diproses sebelumnya!");
        // The refused order stays WAITING, and the cart still has only the first order's two
        // lines.
        assertEquals(PelapakState.WAITING, pelapak().marketOrder(OUTLET, MAYA).status);
        assertEquals(2, cartLines().size());
    }

    @Test
    public void cartShowsTheOrdersLinesAndAddressSearchesAndChangesAQuantity() {
        Activity home = pelapakHome("Tokopedia Mitra Dewi").get();
        // Opens the cart through the home, as a user does.
        CartPelapakInternalActivity cart = takeOrder(home, RUDI);
        // The message counts distinct lines: 2 here, one per product of the order.
        assertEquals("ANDA MEMILIKI 2 BARANG DI KERANJANG BELANJA", text(cart, R.id.tvMessageCart));
        // Both of the order's products are listed.
        row(cart, R.id.rvCart, "Paracetamol 500 mg Dornetix");
        row(cart, R.id.rvCart, "OBH Dornetix Sirup 100 ml");
        // The recipient fields are filled from the marketplace order.
        assertEquals("Rudi Hartono", text(cart, R.id.etNamaPenerima));
        assertEquals("Jl. Dago No. 45", text(cart, R.id.etAlamatPenerima));
        assertTrue(text(cart, R.id.btnAlamat).contains("UBAH ALAMAT"));
        // The expected amount is formatted with the app's own currency formatter, so the check
        // holds however that formatter writes amounts.
        String price = CONFIG.ConvertNominalF(priceWithPpn(backend.state().product("D-PCT500")));
        assertTrue(screenText(cart).contains(price));

        // The cart list, whose item count is checked below.
        RecyclerView rv = cart.findViewById(R.id.rvCart);
        ((EditText) cart.findViewById(R.id.etSearchCartPelapak)).setText("para");
        waitUntil("the search", () -> rv.getAdapter().getItemCount() == 1);
        // The cart's pull-to-refresh layout.
        SwipeRefreshLayout swipe = cart.findViewById(R.id.swipeCartPelapak);
        // A pull-to-refresh reloads the cart. The search must survive the reload, so the adapter
        // still holds one line afterwards.
        pull(swipe);
        // Waits for the refresh spinner to stop.
        waitUntil("the cart read again", () -> !swipe.isRefreshing());
        assertEquals("the search kept", 1, rv.getAdapter().getItemCount());
        ((EditText) cart.findViewById(R.id.etSearchCartPelapak)).setText("");
        // Clearing the search shows both lines again.
        waitUntil("the whole cart", () -> rv.getAdapter().getItemCount() == 2);

        // Plus on the line with 3 units sends 4 to the server. The wait reads the backend first
        // and the row only after that.
        row(cart, R.id.rvCart, "OBH Dornetix").findViewById(R.id.btn_cart_pelapak_plus).performClick();
        waitUntil("the new quantity in the stand-in", () -> cartLines().contains("D-OBH100 x4"));
        assertEquals("4", ((TextView) row(cart, R.id.rvCart, "OBH Dornetix").findViewById(R.id.tv_cart_pelapak_qty)).getText().toString());

        // A quantity the server refuses is not kept: the cart is read again from the server.
        backend.state().removeFromCart(OUTLET, PelapakState.METHOD, "D-OBH100");
        // The failed update makes the screen reload the cart, which drops to one line.
        row(cart, R.id.rvCart, "OBH Dornetix").findViewById(R.id.btn_cart_pelapak_plus).performClick();
        // The reload leaves one line in the cart.
        waitUntil("the cart read again", () -> text(cart, R.id.tvMessageCart).equals("ANDA MEMILIKI 1 BARANG DI KERANJANG BELANJA"));
        assertFalse(screenText(cart).contains("OBH Dornetix"));

        // A cart left for more than 3 days is emptied and its order goes back to the list.
        pelapak().setCartLastRead(OUTLET, System.currentTimeMillis() - 4L * 86400000L);
        // Reopens the cart from the home's cart button so the expiry check runs.
        home.findViewById(R.id.btnKeranjangPelapak).performClick();
        CartPelapakInternalActivity again = start(waitForNextActivity(home));
        // Confirming the expiry dialog empties the cart both on screen and in the backend, and the
        // market order returns to WAITING.
        click(waitForDialog("Cart Sudah Expired, melewati dari 3 hari cart diakses"), "YA");
        // The reopened cart shows none left.
        assertEquals("ANDA MEMILIKI 0 BARANG DI KERANJANG BELANJA", text(again, R.id.tvMessageCart));
        // Nothing remains in the backend cart either.
        assertTrue(cartLines().isEmpty());
        assertEquals(PelapakState.WAITING, pelapak().marketOrder(OUTLET, RUDI).status);
    }

    @Test
    public void agreeAndProcessChecksBundlingThenMakesThePelapakOrder() {
        // The controller is kept because the home is reloaded after processing.
        ActivityController<PelapakInternalActivity> controller = pelapakHome("Tokopedia Mitra Dewi");
        // Takes the second order into the cart.
        CartPelapakInternalActivity cart = takeOrder(controller.get(), MAYA);
        // The proceed button.
        View proses = cart.findViewById(R.id.btnProsesSekarang);
        // Processing stays disabled until the agreement row is tapped.
        assertFalse(proses.isEnabled());
        // Tapping the agreement row enables processing.
        cart.findViewById(R.id.llAgreement).performClick();
        assertTrue(proses.isEnabled());
        // Agreeing also shows the reture_check view.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.reture_check).getVisibility());

        // 4 bottles of a product sold in threes: the bundling notice, no order.
        proses.performClick();
        // With 4 units of a product that must come in multiples of 3, processing opens the
        // bundling popup instead of the confirmation.
        Intent notice = waitForNextActivity(cart);
        assertEquals(PopupProductBundlingActivity.class.getName(), notice.getComponent().getClassName());
        // The popup receives exactly the one offending product under "productList".
        ArrayList<Product> bundled = notice.getParcelableArrayListExtra("productList");
        assertEquals(1, bundled.size());
        // The popup text states the quantity and the multiple.
        assertTrue(screenText(start(notice)).contains("Jumlah di keranjang 4, harus kelipatan 3"));

        // Minus turns 4 into 3, a multiple of 3, so the next attempt gets past the bundling check.
        row(cart, R.id.rvCart, "Vitamin C").findViewById(R.id.btn_cart_pelapak_minus).performClick();
        // Waits until the backend cart holds 3 units.
        waitUntil("3 bottles in the stand-in", () -> cartLines().equals(List.of("D-VTC500 x3")));
        // The second attempt reaches the confirmation screen.
        proses.performClick();
        Intent confirm = waitForNextActivity(cart);
        assertEquals(FinalConfirmationPelapakActivity.class.getName(), confirm.getComponent().getClassName());
        Activity confirmation = start(confirm);
        // The confirmation shows the marketplace order number and the customer name.
        assertTrue(screenText(confirmation).contains("No. Order Ecommerce : " + MAYA));
        assertTrue(screenText(confirmation).contains("Nama Pelanggan : Maya Sari"));

        // Confirming starts the order service.
        confirmation.findViewById(R.id.btnProsesPesananPelapak).performClick();
        // Robolectric only records the service start.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ProccessOrderPelapakService.class.getName(), service.getComponent().getClassName());
        // Confirming also sends the user back to the home.
        assertEquals(PelapakInternalActivity.class.getName(), waitForNextActivity(confirmation).getComponent().getClassName());
        // The test builds and runs the recorded service itself, with start id 1.
        Robolectric.buildService(ProccessOrderPelapakService.class, service).create().startCommand(0, 1);
        // The outlet already has two pelapak orders, so a size of 3 means the new one is stored;
        // it sits at index 2.
        waitUntil("the pelapak order", () -> pelapak().orders(OUTLET).size() == 3);

        PelapakState.Order order = pelapak().orders(OUTLET).get(2);
        // The toast names the new order's id.
        waitForToast("Pesanan " + order.orderId + " berhasil diproses");
        assertEquals(MAYA, order.orderIdEcommerce);
        // The order keeps the marketplace number and ecommerceId 11.
        assertEquals(11, order.ecommerceId);
        // The order has the single bundled line with 3 units.
        assertEquals(1, order.lines.size());
        assertEquals(3, order.lines.get(0).qty);
        // Processing empties the cart and marks the market order PROCESSED.
        assertTrue(cartLines().isEmpty());
        assertEquals(PelapakState.PROCESSED, pelapak().marketOrder(OUTLET, MAYA).status);

        // The processed order leaves the shop's list.
        controller.pause().resume();
        row(controller.get(), R.id.rvPesanan, RUDI);
        // Waits until the home no longer shows the processed order.
        waitUntil("the processed order to leave the list", () -> !screenText(controller.get()).contains(MAYA));

        // Emptying a cart after agreeing turns the proceed button off again.
        CartPelapakInternalActivity rudi = takeOrder(controller.get(), RUDI);
        // Ticks the agreement on the new cart.
        rudi.findViewById(R.id.llAgreement).performClick();
        // Processing is enabled while the cart still has lines.
        assertTrue(rudi.findViewById(R.id.btnProsesSekarang).isEnabled());
        // Each delete asks for confirmation by product name. After both lines are gone the button
        // turns off, even though the agreement stays ticked.
        for (String name : List.of("Paracetamol", "OBH Dornetix")) {
            // Deletes the line through its row's delete icon.
            row(rudi, R.id.rvCart, name).findViewById(R.id.iv_cart_pelapak_delete).performClick();
            click(waitForDialog("Hapus " + name), "YA");
            // Waits until the deleted product no longer shows.
            waitUntil(name + " to leave the cart", () -> !screenText(rudi).contains(name));
        }
        // With the cart empty the button is off again.
        assertFalse(rudi.findViewById(R.id.btnProsesSekarang).isEnabled());
    }

    @Test
    public void addressFormChecksItsFieldsAndSavesTheEditedAddress() {
        Activity home = pelapakHome("Tokopedia Mitra Dewi").get();
        CartPelapakInternalActivity cart = takeOrder(home, RUDI);
        // The address button opens the address form for the cart's order.
        cart.findViewById(R.id.btnAlamat).performClick();
        // Kept so the form's result can be handed back to the cart below.
        Intent formIntent = waitForNextActivity(cart);
        assertEquals(FormAddressPelapak.class.getName(), formIntent.getComponent().getClassName());
        FormAddressPelapak form = start(formIntent);
        // The courier spinner.
        Spinner couriers = form.findViewById(R.id.spnEkspedisi);
        // Couriers load after the form opens: two couriers and a trailing "Ekspedisi" placeholder,
        // three entries in all.
        waitUntil("the couriers", () -> couriers.getAdapter() != null && couriers.getAdapter().getCount() == 3);
        // The first courier is at position 0.
        assertEquals("JNE Reguler", couriers.getAdapter().getItem(0));
        // The form is filled from the order.
        assertEquals("Rudi Hartono", text(form, R.id.etNamaPelanggan));
        // The order date and time show in separate fields; the saved value joins them with a
        // space, as checked below.
        assertEquals("2024-11-05", text(form, R.id.et_tanggal_order));
        assertEquals("09:15:00", text(form, R.id.et_waktu_order));

        ((EditText) form.findViewById(R.id.etAlamatLengkap)).setText("");
        // An empty full address blocks saving with the "isi semua" toast, and the form stays open.
        form.findViewById(R.id.btnSimpanAddress).performClick();
        waitForToast("isi semua");
        // The form stays open.
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.etAlamatLengkap)).setText("Jl. Ir. H. Juanda No. 300");
        ((EditText) form.findViewById(R.id.etNamaPelanggan)).setText("Rudi Hartono (Kantor)");
        ((EditText) form.findViewById(R.id.etNoOrderEcommerce)).setText("INV/20241028/TKP/0107");
        // The "Ekspedisi" placeholder after the couriers is no courier: the form asks for one.
        couriers.setSelection(2);
        // Idling the main looper lets the spinner's selection listener run before the save click
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // Reset so the wait below needs a new "isi semua" toast.
        ShadowToast.reset();
        // Saving with the placeholder selected is refused.
        form.findViewById(R.id.btnSimpanAddress).performClick();
        waitForToast("isi semua");
        // Choosing the first real courier lets the save go through.
        couriers.setSelection(0);
        // Lets the new selection's listener run before saving.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnSimpanAddress).performClick();
        // A valid form saves on the server and then finishes.
        waitUntil("the form to close once the address is saved", form::isFinishing);
        // The saved address is read from the backend cart.
        waitUntil("the saved address", () -> "Rudi Hartono (Kantor)".equals(pelapak().cart(OUTLET).address.customerName));
        PelapakState.Address saved = pelapak().cart(OUTLET).address;
        assertEquals("Jl. Ir. H. Juanda No. 300", saved.address);
        // The saved courier is the id of entry 0, and the order date joins the two fields.
        assertEquals("EKS-JNE", saved.ekspedisiId);
        assertEquals("2024-11-05 09:15:00", saved.orderDate);

        // Robolectric does not pass results between activities started on their own, so the form's
        // result is handed to the cart by hand.
        shadowOf(cart).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The cart shows the edited recipient name.
        assertEquals("Rudi Hartono (Kantor)", text(cart, R.id.etNamaPenerima));

        // The order number typed is one processed before: the cart refuses to go on.
        cart.findViewById(R.id.llAgreement).performClick();
        // Processing stops with a toast.
        cart.findViewById(R.id.btnProsesSekarang).performClick();
        waitForToast("Order Id Sudah pernah Diinput");
        // No screen starts.
        assertNull(shadowOf(cart).getNextStartedActivity());
        // The number of pelapak orders stays at 2.
        assertEquals(2, pelapak().orders(OUTLET).size());
    }

    @Test
    public void changedPricesAndStockAreShownAndAccepted() {
        Activity home = pelapakHome("Tokopedia Mitra Dewi").get();
        CartPelapakInternalActivity cart = takeOrder(home, RUDI);
        // The backend's product for the first cart line.
        BackendState.Product paracetamol = backend.state().product("D-PCT500");
        // The price the cart showed before the change.
        String oldPrice = CONFIG.ConvertNominalF(priceWithPpn(paracetamol));
        // The price is raised by 2000 while holding the backend state's monitor, so the change
        // cannot interleave with other code that locks the same object.
        synchronized (backend.state()) {
            paracetamol.price += 2000;
        }
        // Stock of 2, under the cart's 3 units, makes a second changed product.
        backend.state().setStock("D-OBH100", 2);
        // The price the cart should show after the change.
        String newPrice = CONFIG.ConvertNominalF(priceWithPpn(paracetamol));

        // The cart opened again from the home reads the new prices and stock.
        cart.finish();
        home.findViewById(R.id.btnKeranjangPelapak).performClick();
        CartPelapakInternalActivity cart2 = start(waitForNextActivity(home));
        // A cart whose prices or stock differ starts the change popup right away.
        Intent popupIntent = waitForNextActivity(cart2);
        assertEquals(PopupCartPelapakInternal.class.getName(), popupIntent.getComponent().getClassName());
        // The popup lists both products under CHANGED_PRICE.
        ArrayList<Product> changed = popupIntent.getParcelableArrayListExtra("CHANGED_PRICE");
        assertEquals(2, changed.size());
        Activity popup = start(popupIntent);
        String shown = screenText(popup);
        // The popup shows both the old and the new price.
        assertTrue(shown.contains(oldPrice) && shown.contains(newPrice));
        // The product whose stock fell is listed too.
        assertTrue(shown.contains("OBH Dornetix Sirup 100 ml"));

        // Accepting closes the popup.
        popup.findViewById(R.id.btnOkChangePrice).performClick();
        assertTrue(popup.isFinishing());
        // Accepting cuts the quantity to the stock of 2.
        waitUntil("the stock's quantity in the stand-in", () -> cartLines().contains("D-OBH100 x2"));
        // The cart now shows the new price and not the old one.
        waitUntil("the new price in the cart", () -> screenText(cart2).contains(newPrice));
        assertFalse(screenText(cart2).contains(oldPrice));
        // No further screen starts.
        assertNull(shadowOf(cart2).getNextStartedActivity());
    }

    @Test
    public void trackingShowsAnOrdersLinesOrItsSpsAndUnservedLines() {
        // Only a logged-in session is needed, because the tracking detail takes everything from
        // its Intent extras.
        signIn("dewilestari", "mitra2024");
        // An order that was split into SPs and has a waybill.
        Intent split = new Intent(app(), LacakPesananDetailPelapakActivity.class)
                .putExtra("OrderID", "PLK202410280001").putExtra("Date", "2024-10-28 14:20:00")
                .putExtra("CustomerName", "Lina Marlina").putExtra("NoResi", "JNE0102030405")
                .putExtra("Total", 93417).putExtra("Status", "Sudah dikirim").putExtra("DropshipperActive", "N");
        // Opens the tracking detail straight from the extras built above.
        Activity a = start(split);
        // For a split order, the SP number and its lines show in the main list.
        row(a, R.id.rvLacakDetail, "No. SP : SP/10247/2410/0031");
        row(a, R.id.rvLacakDetail, "Paracetamol 500 mg Dornetix");
        // A line that could not be served shows in the cancel list, and its header is visible.
        row(a, R.id.rvLacakDetailCancel, "Amoxicillin 500 mg Dornetix");
        // The header of the cancel list is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tidakDapatDilayani).getVisibility());
        // The waybill number is shown.
        assertEquals("JNE0102030405", text(a, R.id.lacakPesananDetailPelapak_noResi));
        // DropshipperActive "N" hides the dropshipper name.
        assertEquals(View.GONE, a.findViewById(R.id.dropshipper_name).getVisibility());

        // An order without a waybill that uses a dropshipper.
        Intent whole = new Intent(app(), LacakPesananDetailPelapakActivity.class)
                .putExtra("OrderID", "PLK202411010002").putExtra("Date", "2024-11-01 10:05:00")
                .putExtra("CustomerName", "Hendra Gunawan").putExtra("NoResi", "null")
                .putExtra("Total", 92020).putExtra("Status", "Sedang diproses").putExtra("DropshipperActive", "Y")
                .putExtra("DropshipperName", "Apotek Online Bandung").putExtra("DropshipperPhone", "081299990000");
        // Opens the second order's detail.
        Activity b = start(whole);
        // An order that was not split lists its lines directly.
        row(b, R.id.rvLacakDetail, "OBH Dornetix Sirup 100 ml");
        row(b, R.id.rvLacakDetail, "CTM 4 mg");
        // The literal string "null" as NoResi hides the waybill row.
        assertEquals(View.GONE, b.findViewById(R.id.no_resi).getVisibility());
        // DropshipperActive "Y" shows the dropshipper name from the extras.
        assertEquals("Apotek Online Bandung", text(b, R.id.lacakPesananDetailPelapak_dshipname));
        // With nothing unserved, the cancel header stays hidden.
        assertEquals(View.GONE, b.findViewById(R.id.tidakDapatDilayani).getVisibility());
    }

    @Test
    public void waybillCheckShowsDeliveryManifestOrNotFound() {
        signIn("dewilestari", "mitra2024");
        // The waybill check reads the number and the courier code from its extras.
        Activity delivered = start(new Intent(app(), LacakPesananCekResi.class)
                .putExtra("NoResi", "JNE0102030405").putExtra("KodeKurir", "jne"));
        // The delivered waybill's manifest lists the delivery entry.
        row(delivered, R.id.rvLacakCekResi, "DELIVERED TO LINA (YBS)");
        // The header shows the courier, the status and the receiver.
        assertEquals("JNE", text(delivered, R.id.lacakPesananCekResi_nama_kurir));
        assertEquals("DELIVERED", text(delivered, R.id.lacakPesananDetail_Status));
        assertEquals("LINA (YBS)", text(delivered, R.id.lacakPesananCekResi_nama_penerima));
        // The delivered waybill has three manifest entries.
        assertEquals(3, ((RecyclerView) delivered.findViewById(R.id.rvLacakCekResi)).getAdapter().getItemCount());
        // The copy button puts the waybill number on the clipboard and shows a toast.
        delivered.findViewById(R.id.lacakPesananDetailPelapak_noResi_copy).performClick();
        waitForToast("Nomor resi telah di salin");
        // The copied number is read back from the clipboard.
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JNE0102030405", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A waybill still on its way.
        Activity onTheWay = start(new Intent(app(), LacakPesananCekResi.class)
                .putExtra("NoResi", "SCP004400550066").putExtra("KodeKurir", "sicepat"));
        // Its manifest lists the sorting step.
        row(onTheWay, R.id.rvLacakCekResi, "Sortation Bandung");
        // It shows status ON PROCESS.
        assertEquals("ON PROCESS", text(onTheWay, R.id.lacakPesananDetail_Status));
        // A waybill not yet delivered hides the receiver row.
        assertEquals(View.GONE, onTheWay.findViewById(R.id.ll_nama_penerima).getVisibility());

        // A waybill number with no tracking record.
        Activity unknown = start(new Intent(app(), LacakPesananCekResi.class)
                .putExtra("NoResi", "JNE999").putExtra("KodeKurir", "jne"));
        // An unknown number shows the not-found view and hides the data view.
        waitUntil("the not-found view", () -> unknown.findViewById(R.id.ll_noresi_tidak_ada).getVisibility() == View.VISIBLE);
        // The data view stays hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.nsw_data).getVisibility());
    }

    @Test
    public void jointOrderShowsTiersAndParticipantsAndTheOutletJoins() {
        // Joint orders are checked as a pharmacy owner rather than as the seller.
        signIn("budisantoso", "sehat2024");
        // PREV_PAGE tells the list which screen opened it.
        Activity list = start(new Intent(app(), JointOrderListActivity.class).putExtra("PREV_PAGE", "Home Activity"));
        // Both joint orders are listed.
        row(list, R.id.rvJointOrderList, "Vitamin C 500 mg Dornetix");
        // Opens the second joint order.
        row(list, R.id.rvJointOrderList, "Paracetamol 500 mg Dornetix").performClick();
        Intent detailIntent = waitForNextActivity(list);
        // The list row passes the joint order id under JOINT_ORDER_ID.
        assertEquals("JO-2411-001", detailIntent.getStringExtra(JointOrderDetailActivity.JOINT_ORDER_ID));
        JointOrderDetailActivity detail = start(detailIntent);
        // The detail header fills in after loading.
        waitUntil("the header", () -> text(detail, R.id.tvProductName).equals("Paracetamol 500 mg Dornetix"));
        // Two outlets take part before this one joins.
        assertEquals("2 Apotek", text(detail, R.id.tvTotalParticipants));
        // The detail lists its discount tiers.
        row(detail, R.id.rvDiscountDetail, "10 - 49 BOX");
        // It lists the outlets taking part.
        row(detail, R.id.rvParticipants, "10249");
        // The 10% tier row is kept for typing a quantity later.
        View tier10 = row(detail, R.id.rvParticipation, "Diskon 10%");

        // Agreeing without any changed quantity only shows a toast, and Join stays off.
        detail.findViewById(R.id.cbAgree).performClick();
        waitForToast("Tidak ada perubahan pada order sebelumnya");
        // Join stays disabled.
        assertFalse(detail.findViewById(R.id.btnJoin).isEnabled());

        // A quantity over a tier's maximum is not sent: the tier keeps the outlet's quantity of before.
        EditText tier5 = row(detail, R.id.rvParticipation, "Diskon 5%").findViewById(R.id.et_form_jo_qty);
        // 20 is over the 5% tier's maximum, so only the 12 in the 10% tier is sent and the 5% tier
        // stays at 0 for this outlet.
        tier5.setText("5");
        tier5.setText("20");
        ((EditText) tier10.findViewById(R.id.et_form_jo_qty)).setText("12");
        // Agreeing with a changed quantity enables Join.
        detail.findViewById(R.id.cbAgree).performClick();
        // Join is now enabled.
        assertTrue(detail.findViewById(R.id.btnJoin).isEnabled());
        // Joining asks for confirmation before sending.
        detail.findViewById(R.id.btnJoin).performClick();
        click(waitForDialog("Pesanan akan dimasukan dalam list."), "YA");
        // The confirmation toast.
        waitForToast("Pesanan anda sudah dimasukan ke dalam antrian list");

        // The joint order as stored in the backend.
        PelapakState.JointOrder jo = pelapak().jointOrder("JO-2411-001");
        assertEquals(12, jo.qty("10245", "10"));
        // The 10% tier's total becomes 32: the 20 already gathered by the other outlets plus this
        // outlet's 12.
        assertEquals(32, jo.gathered("10"));
        // This outlet has nothing in the 5% tier.
        assertEquals(0, jo.qty("10245", "5"));
        // The participant count rises from 2 to 3 and the outlet's row appears.
        waitUntil("the new participant", () -> text(detail, R.id.tvTotalParticipants).equals("3 Apotek"));
        assertNotNull(row(detail, R.id.rvParticipants, "10245"));
    }
}
