/*
 * These Robolectric tests drive the app's order-tracking, receipt-confirmation and order-status
 * screens through their views, as a user would, and check both what the screens show and what
 * OrdersState records on the server side. Each test signs in through the Login screen. It then
 * opens a screen, either with an explicit Intent or by tapping a list row and building the
 * activity that the tap asked for, and waits on asynchronous loads with the waitUntil-based
 * helpers. Tests that change state call OrdersState mutators between screen actions and then
 * trigger a refresh or tap, so the screen has to query again to show the change. Each row's texts
 * are joined into one string, so assertions are substring checks on what the row displays.
 */
package id.co.dornetix.ownerprojectandroidv20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.OrdersState;
import id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3.LacakHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.activity.ShopeeDetailOrderActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.histori_order.fragment.OnDeliveryOrderWarehouseItemFragment;
import id.co.dornetix.ownerprojectandroidv20.activity.konfirmasi_penerimaan.KonfirmasiPenerimaanActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakHomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakPesanan;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakPesananResiMonitoring;
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.AllOrderDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.fragment.CancelByCustomerOrderDetailTabFragment;

/**
 * Order tracking, receipt confirmation and order status against the backend stand-in's orders
 * (budisantoso: outlet 10245, sitiaminah: 10249 role 1, rinawulan: 10246 with Shopee and e-health
 * orders).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingTest extends AppTestBase {

    /**
     * Robolectric's application serves as the context for building intents and for reaching system
     * services such as the clipboard.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Used after UI actions to read what the server side recorded, and before refreshes to change
     * what it will report next.
     */
    private OrdersState orders() {
        return OrdersState.of(backend.state());
    }

    /** Logs in on the Login screen as a user would and accepts the notice. */
    private static void signIn(String userName, String password) {
        // start comes from AppTestBase; the fields are filled before the login button is tapped,
        // so the click submits these values.
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bLogin).performClick();
        // Login shows this notice before it moves on. The test taps OK on it, and
        // waitForNextActivity then waits until Login has launched its next screen, so callers only
        // continue once sign-in has progressed.
        click(waitForDialog("akun ini akan di log out secara otomatis"), "OK");
        waitForNextActivity(login);
    }

    /**
     * Extras are read as key/value pairs, and a trailing key without a value is dropped by the i +
     * 1 < length bound. For example, ("A", "1", "B") puts only A=1.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(app(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(intent);
    }

    /** A list row as the user sees it once scrolled to: the row bound by the screen's adapter. */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // A row that is not laid out yet has no attached holder, so the adapter creates and binds
        // a detached one. Its views carry whatever listeners binding sets, so clicks and checkbox
        // changes on it still reach the adapter's logic.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
            h = a.createViewHolder(rv, a.getItemViewType(position));
            a.bindViewHolder(h, position);
        }
        return h;
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // A list whose adapter has not been set yet counts as zero rows instead of throwing.
        int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            // All texts of the row are joined with " | " into one string, for example "No. Pesanan
            // : 880101 | Pending".
            out.add(String.join(" | ", texts(holder(rv, i).itemView)));
        }
        return out;
    }

    private static List<String> waitRows(RecyclerView rv, int count) {
        try {
            // The wait needs the exact count, so 7 rows never satisfy a wait for 6. On timeout the
            // error is rethrown with the rows currently shown, so a failure shows what the screen
            // listed.
            waitUntil(count + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shown: " + rows(rv), e);
        }
        // The rows are read again after the wait succeeds, so the returned texts belong to the
        // awaited count.
        return rows(rv);
    }

    /** Taps the row of an order and opens the screen it starts. */
    private static ActivityController<? extends Activity> tapOrderScreen(Activity host, RecyclerView rv, String orderId) {
        // The first row whose text contains the label plus the id wins. This is a substring match,
        // so "880101" would also match an id of "88010".
        List<String> shown = rows(rv);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).contains("No. Pesanan : " + orderId)) {
                holder(rv, i).itemView.performClick();
                // Robolectric records the started intent but does not create the activity. The
                // activity is therefore built from the intent's component class name, and setup()
                // runs create, start and resume with that same intent and its extras.
                Intent next = waitForNextActivity(host);
                try {
                    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // If no row matches, the error lists every shown row.
        throw new AssertionError("no row for " + orderId + " in " + shown);
    }

    private static Activity tapOrder(Activity host, RecyclerView rv, String orderId) {
        // The controller is dropped here; tapOrderScreen is the one to use when a test has to
        // drive the screen's lifecycle later.
        return tapOrderScreen(host, rv, orderId).get();
    }

    /** Picks a spinner entry: the spinner tells its listener once. */
    private static void choose(Spinner spinner, int position) {
        // The listener is called directly instead of going through setSelection. It therefore
        // fires exactly once and synchronously, with the position passed as both position and id
        // and a null view, and it throws if the screen has not set a listener.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private static void refresh(View root, int swipeId) {
        // setRefreshing(true) only shows the indicator and does not call the listener, so the
        // listener is fetched and called separately.
        SwipeRefreshLayout swipe = root.findViewById(swipeId);
        swipe.setRefreshing(true);
        try {
            // SwipeRefreshLayout keeps its listener in the private field mListener, which is read
            // by reflection; any reflection failure becomes a test failure.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitToast(String text) {
        // showedToast searches every toast shown so far, so an earlier toast with the same text
        // also satisfies the wait.
        waitUntil("toast \"" + text + "\"", () -> ShadowToast.showedToast(text));
    }

    private static String text(Activity a, int id) {
        // Throws a ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a tab of a tracking host and returns its list. */
    private static RecyclerView tabList(FragmentActivity host, int tabsId, int containerId, int tab) {
        ((TabLayout) host.findViewById(tabsId)).getTabAt(tab).select();
        // Selecting a tab only schedules the fragment swap. Running the pending transactions first
        // makes findFragmentById return the new tab's fragment, whose own rvLacak is the list
        // returned.
        host.getSupportFragmentManager().executePendingTransactions();
        return host.getSupportFragmentManager().findFragmentById(containerId).getView().findViewById(R.id.rvLacak);
    }

    private static RecyclerView tabList(FragmentActivity host, int tab) {
        // These are the V3 host's tab bar and fragment container ids; the old host passes its own
        // ids to the four-argument form.
        return tabList(host, R.id.tabLacakPesanan, R.id.flLacakPesanan, tab);
    }

    @Test
    public void tracksOrdersOnOldScreenAndV3HostWithSearchAndFilter() {
        // This outlet's fixture orders are 880101 to 880106.
        signIn("budisantoso", "sehat2024");
        // ResponsePaymentCIMBActivity's "Cek Pesanan" opens the old screen.
        ActivityController<LacakPesanan> oldScreen = Robolectric.buildActivity(LacakPesanan.class, new Intent(app(), LacakPesanan.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
        // The intent carries NEW_TASK and CLEAR_TOP, like the one that launches this screen
        // elsewhere in the app.
        LacakPesanan old = oldScreen.get();
        RecyclerView list = old.findViewById(R.id.rvLacak);
        // The default order is newest first, so 880101 comes first and 880106 last.
        List<String> all = waitRows(list, 6);
        assertTrue(all.get(0), all.get(0).contains("880101") && all.get(0).contains("Pending"));
        assertTrue(all.get(5), all.get(5).contains("880106") && all.get(5).contains("Pesanan diterima"));

        Spinner filter = old.findViewById(R.id.filter_status_spinner);
        choose(filter, 5); // "Pembayaran BCA Expired/Cancel"
        List<String> expired = waitRows(list, 1);
        assertTrue(expired.get(0), expired.get(0).contains("880105") && expired.get(0).contains("Expired"));
        choose(filter, 0); // "Semua"
        // Going back to "Semua" has to restore all six rows after the filter narrowed the list to
        // one.
        waitRows(list, 6);

        // Leaving the screen and coming back keeps the chosen "Terlama" order.
        ((Spinner) old.findViewById(R.id.filter_spinner)).setSelection(1);
        // setSelection goes through the real spinner, whose listener runs later, so the test waits
        // instead of reading the rows at once.
        waitUntil("oldest first", () -> rows(list).get(0).contains("880106"));
        // A full stop-and-restart cycle. The list reloads on the way back and must still be sorted
        // oldest first.
        oldScreen.pause().stop().restart().start().resume();
        List<String> back = waitRows(list, 6);
        assertTrue(back.get(0), back.get(0).contains("880106"));

        EditText search = old.findViewById(R.id.searchLacakPesanan);
        // The rows are read without waiting, so the search is expected to filter the loaded rows
        // as soon as the text changes.
        search.setText("0104");
        List<String> found = rows(list);
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).contains("Sudah dikirim") && found.get(0).contains("Tempo 30 Hari"));
        // No order matches, so the list is empty.
        search.setText("9999");
        assertEquals(0, rows(list).size());
        // A status filter chosen while searching shows only its orders that match the search.
        search.setText("0104");
        choose(filter, 5); // "Pembayaran BCA Expired/Cancel"
        // Order 880104 does not have the expired status, so the search combined with this filter
        // matches nothing.
        waitRows(list, 0);
        // With the search cleared, a filter chosen afterwards shows all its orders again.
        search.setText("");
        choose(filter, 0); // "Semua"
        waitRows(list, 6);

        // HomeActivtyV3's "Lacak" card opens the V3 host; its "Diproses" tab searches by order number.
        LacakHomeActivityV3 host = start(LacakHomeActivityV3.class);
        // The V3 host opens on its first tab, which lists three orders for this outlet.
        assertEquals(3, waitRows(host.findViewById(R.id.rvLacak), 3).size());
        // Tab index 1 is the processed tab.
        RecyclerView processed = tabList(host, 1);
        waitRows(processed, 3);
        EditText v3Search = host.findViewById(R.id.searchLacakPesanan);
        v3Search.setText("880103");
        // The field is tapped after typing, and the tab is expected to narrow to the one order
        // whose number matches.
        v3Search.performClick();
        assertTrue(waitRows(processed, 1).get(0).contains(OrdersState.PROCESSING));
    }

    @Test
    public void unpaidTabsListOrdersAwaitingPayment() {
        signIn("budisantoso", "sehat2024");
        // PREV_PAGE names the screen the host was opened from.
        LacakHomeActivity old = open(LacakHomeActivity.class, "PREV_PAGE", "Home Activity");
        // The old host's first tab lists the same three unpaid orders; each row shows the payment
        // deadline or the payment method.
        List<String> oldRows = waitRows(old.findViewById(R.id.rvLacak), 3);
        assertTrue(oldRows.get(0), oldRows.get(0).contains("880101") && oldRows.get(0).contains("Bayar sebelum"));
        assertTrue(oldRows.get(1), oldRows.get(1).contains("880102") && oldRows.get(1).contains("Kredivo"));

        LacakHomeActivityV3 host = start(LacakHomeActivityV3.class);
        RecyclerView unpaid = host.findViewById(R.id.rvLacak);
        List<String> v3Rows = waitRows(unpaid, 3);
        // The virtual account number is taken from the order record, so the assertion does not
        // depend on a literal.
        String va = orders().order("880101").paymentCustomerId;
        assertTrue(v3Rows.get(0), v3Rows.get(0).contains("Pending (Belum dibayar)") && v3Rows.get(0).contains("No. Virtual Account : " + va));
        assertTrue(v3Rows.get(2), v3Rows.get(2).contains("880105") && v3Rows.get(2).contains("Expired"));
        // The payment warning card is shown only while unpaid orders exist; it is expected to be
        // GONE for the outlet that has none.
        assertEquals(View.VISIBLE, host.findViewById(R.id.cvWarnPayment).getVisibility());
        assertTrue(text(host, R.id.tvWarnPayment).contains("1x24 jam."));

        // Once the bank reports the payment (a test sets it), the order leaves the tab.
        orders().setPaid("880101");
        // android.R.id.content is the activity's content root, which is searched for the swipe
        // layout. Refreshing makes the tab reload, leaving two rows.
        refresh(host.findViewById(android.R.id.content), R.id.swipe);
        assertFalse(String.join("\n", waitRows(unpaid, 2)).contains("880101"));

        // An outlet without unpaid orders sees the notice instead of a list.
        signIn("dewilestari", "mitra2024");
        LacakHomeActivityV3 empty = start(LacakHomeActivityV3.class);
        waitUntil("the empty notice", () -> empty.findViewById(R.id.tv_warndipending).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.cvWarnPayment).getVisibility());
    }

    @Test
    public void processedTabsListOrdersWithPurchaseSummary() {
        signIn("budisantoso", "sehat2024");
        LacakHomeActivity old = open(LacakHomeActivity.class, "PREV_PAGE", "Home Activity");
        // The old host uses its own tab and container ids; tab 1 is its processed list.
        RecyclerView oldList = tabList(old, R.id.tabsLacakHome, R.id.flLacakHomeContainer, 1);
        List<String> newest = waitRows(oldList, 3);
        assertTrue(newest.get(0), newest.get(0).contains("880103") && newest.get(0).contains(OrdersState.PROCESSING));
        choose(old.findViewById(R.id.filter_spinner), 1); // "Terlama"
        // The size is checked first, so get(0) does not throw while the list is still empty during
        // a reload.
        waitUntil("oldest first", () -> rows(oldList).size() == 3 && rows(oldList).get(0).contains("880106"));

        LacakHomeActivityV3 host = start(LacakHomeActivityV3.class);
        RecyclerView list = tabList(host, 1);
        List<String> v3Rows = waitRows(list, 3);
        assertTrue(v3Rows.get(1), v3Rows.get(1).contains("880104") && v3Rows.get(1).contains("Sudah dikirim"));
        // Three labelled totals, each made of digits and dots, for example "Rp. 1.250.000".
        waitUntil("the purchase summary", () -> text(host, R.id.tvRingkasan2).matches(
                "PEMBELIAN B2B Rp\\. [0-9.]+, PEMBELIAN OTC Rp\\. [0-9.]+, PEMBELIAN P\\.I Rp\\. [0-9.]+"));

        EditText search = host.findViewById(R.id.searchLacakPesanan);
        search.setText("123456");
        search.performClick();
        waitRows(list, 0);
        waitUntil("the no-order notice", () -> host.findViewById(R.id.tv_warndiproses).getVisibility() == View.VISIBLE);
        search.setText(""); // the tab keeps its last search for the next visit (a static)
        waitRows(list, 3);
    }

    @Test
    public void orderDetailShowsPaymentAndActsOnIt() throws Exception {
        // This outlet's unpaid tab holds 880201, 880203 and 880205.
        signIn("sitiaminah", "medika2024");
        LacakHomeActivityV3 host = start(LacakHomeActivityV3.class);
        RecyclerView unpaid = host.findViewById(R.id.rvLacak);
        waitRows(unpaid, 3);

        // Pending BCA order: banner, VA, copy, instructions, cancel.
        Activity bca = tapOrder(host, unpaid, "880201");
        OrdersState.Order order = orders().order("880201");
        // The total is formatted with the app's own CONFIG.ConvertNominalF, so the check holds
        // whatever the number format is.
        String total = CONFIG.ConvertNominalF(order.totalAmount());
        waitUntil("the BCA note", () -> text(bca, R.id.tvOrderStatusNote).contains(total));
        assertEquals("Pending", text(bca, R.id.tvOrderStatus));
        assertEquals(order.paymentCustomerId, text(bca, R.id.etVirtualAccount));
        bca.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon puts the virtual account number on the primary clip.
        assertEquals(order.paymentCustomerId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        bca.findViewById(R.id.tvInstruksiBCA).performClick();
        Intent instructions = waitForNextActivity(bca);
        // AMOUNT is a double extra and is compared within 0.001.
        assertEquals(order.totalAmount(), instructions.getDoubleExtra("AMOUNT", 0), 0.001);
        Toolbar toolbar = bca.findViewById(R.id.llToolbar2);
        // The cancel item appears only once the detail has loaded, so the test waits for the menu
        // item.
        waitUntil("the cancel menu", () -> toolbar.getMenu().findItem(R.id.miCancelOrder) != null);
        // performIdentifierAction runs the same handler as tapping the menu item.
        toolbar.getMenu().performIdentifierAction(R.id.miCancelOrder, 0);
        click(waitForDialog("Apakah anda yakin ingin membatalkan pesanan ini?"), "YA");
        waitToast("Pesanan 880201 berhasil dibatalkan");
        assertEquals("Cancel", text(bca, R.id.tvOrderStatus));
        // The cancellation is visible both on screen and in the stored paymentStatus.
        assertEquals(OrdersState.CANCEL, orders().order("880201").paymentStatus);

        // Koinworks re-checkout runs up to the billing stand-in's refusal.
        Activity koinworks = tapOrder(host, unpaid, "880203");
        // The progress bar going away marks the end of the detail load.
        waitUntil("the detail", () -> koinworks.findViewById(R.id.llPgBar).getVisibility() == View.GONE);
        View checkout = koinworks.findViewById(R.id.btnKredivo);
        checkout.performClick();
        // The button stays disabled while the checkout request is in flight and is enabled again
        // once the answer arrives; the refusal is shown in a dialog.
        assertFalse(checkout.isEnabled());
        waitUntil("the billing stand-in's answer", checkout::isEnabled);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The request log proves the checkout call reached that path.
        assertTrue(String.join(" ", backend.requestLog()).contains("/koinworks/checkoutorder"));

        // Kredivo re-checkout opens Kredivo's page for the order.
        Activity kredivo = tapOrder(host, unpaid, "880205");
        kredivo.findViewById(R.id.btnKredivo).performClick();
        // The next screen gets the order's stored checkoutUrl as REDIRECT_URL.
        assertEquals(orders().order("880205").checkoutUrl, waitForNextActivity(kredivo).getStringExtra("REDIRECT_URL"));

        // Processed BCA order: order letter (SP) download, PDF upload, check.
        RecyclerView processed = tabList(host, 1);
        // This outlet's processed tab holds two orders, 880202 and 880204.
        waitRows(processed, 2);
        // The controller is kept so that the return from the preview can be driven later.
        ActivityController<? extends Activity> paidScreen = tapOrderScreen(host, processed, "880202");
        Activity paid = paidScreen.get();
        waitUntil("the SP buttons", () -> paid.findViewById(R.id.btn_upload_sp).getVisibility() == View.VISIBLE);
        // The check button stays hidden until the order has an uploaded document.
        assertEquals(View.GONE, paid.findViewById(R.id.btn_CheckSP).getVisibility());
        paid.findViewById(R.id.btn_download_sp).performClick();
        assertEquals("880202", waitForNextActivity(paid).getStringExtra("orderid"));
        paid.findViewById(R.id.btn_upload_sp).performClick();
        // The upload dialog offers image or PDF; the PDF choice opens a picker limited to
        // application/pdf.
        click(waitForDialog("GAMBAR"), "PDF");
        Intent picker = waitForNextActivity(paid);
        assertEquals("application/pdf", picker.getType());
        File pdf = File.createTempFile("sp-880202", ".pdf");
        // A few bytes in PDF syntax are enough for the upload.
        Files.write(pdf.toPath(), "%PDF-1.4\n% Surat Pesanan 880202\n%%EOF\n".getBytes());
        // receiveResult delivers the picked file's URI to the screen's onActivityResult as if the
        // picker had returned.
        shadowOf(paid).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        Intent preview = waitForNextActivity(paid);
        String url = preview.getStringExtra("pathFile");
        // The stored path is grouped by outlet 10249 and order 880202.
        assertTrue(url, url.contains("/storage/AttachmentSP/10249/880202/"));
        // The same URL is the first document recorded for the order.
        assertEquals(url, orders().documents("880202").get(0).url);
        // The lifecycle is driven as if the user came back from the preview, so the screen reloads
        // and sees the new document.
        paidScreen.pause().stop().restart().resume(); // back from the preview

        // With a document stored, the check button shows and opens the uploaded file.
        waitUntil("the check SP button", () -> paid.findViewById(R.id.btn_CheckSP).getVisibility() == View.VISIBLE);
        paid.findViewById(R.id.btn_CheckSP).performClick();
        assertEquals(url, waitForNextActivity(paid).getStringExtra("pathFile"));

        // Shipped Koinworks order: loan repayment.
        Activity loan = tapOrder(host, processed, "880204");
        // The repayment screen receives the page name and the order's loan id.
        loan.findViewById(R.id.btn_repaymentkw).performClick();
        Intent repayment = waitForNextActivity(loan);
        assertEquals("lacak", repayment.getStringExtra("page"));
        assertEquals("KWL-7781204", repayment.getStringExtra("loadnid"));
    }

    /** The gallery: one picture, with its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * The test sets this field before registering the provider; query and openFile both read
         * it, and would throw if it were null.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A single DATA column with one row, returned for any URI, projection or selection.
            // Both picked ids, 41 and 42, therefore resolve to the same file.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture.getAbsolutePath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider does not store anything: insert returns null, and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // No rows are ever deleted.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // No rows are ever updated.
            return 0;
        }
    }

    @Test
    public void imagesBecomeOnePdfOrderLetter() throws Exception {
        Gallery.picture = File.createTempFile("sp-photo", ".png");
        // A new 60 by 80 RGB image has all pixels at zero, which is black.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", Gallery.picture);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The camera and storage permissions are granted up front, so the flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("sitiaminah", "medika2024");
        LacakHomeActivityV3 host = start(LacakHomeActivityV3.class);
        RecyclerView processed = tabList(host, 1);
        waitRows(processed, 2);
        Activity detail = tapOrder(host, processed, "880202");
        waitUntil("the SP buttons", () -> detail.findViewById(R.id.btn_upload_sp).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_upload_sp).performClick();
        // This time the image branch of the upload dialog is chosen.
        click(waitForDialog("GAMBAR"), "GAMBAR");
        Intent pickImages = waitForNextActivity(detail);
        assertEquals("lacak", pickImages.getStringExtra("page"));
        // The image preview screen is started from the intent the detail screen asked for.
        Activity preview = start(pickImages);

        // The add card is tapped twice, and each tap opens a gallery pick whose result is fed back
        // as a separate picture.
        for (int i = 0; i < 2; i++) {
            preview.findViewById(R.id.cvAdd).performClick();
            Intent gallery = waitForNextActivity(preview);
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(41 + i));
            shadowOf(preview).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        }
        RecyclerView thumbnails = preview.findViewById(R.id.rv_ivimage);
        // Both picked images show as thumbnails.
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        // Converting builds one PDF from the thumbnails, uploads it, opens the preview with its
        // URL and closes this screen.
        preview.findViewById(R.id.btn_convert).performClick();
        Intent uploaded = waitForNextActivity(preview);
        String url = uploaded.getStringExtra("pathFile");
        // The file name starts with the order id and then the outlet id.
        assertTrue(url, url.contains("/storage/AttachmentSP/10249/880202/880202-10249-"));
        assertEquals(url, orders().documents("880202").get(0).url);
        assertTrue(preview.isFinishing());
        // Nine characters skip "/storage/". For example,
        // ".../storage/AttachmentSP/10249/880202/f.pdf" becomes "AttachmentSP/10249/880202/f.pdf"
        // under storageDir.
        File stored = new File(BackendServer.storageDir(), url.substring(url.indexOf("/storage/") + 9));
        // ISO-8859-1 maps every byte to one char, so binary streams survive and the PDF keywords
        // can be found by substring.
        String pdf = new String(Files.readAllBytes(stored.toPath()), StandardCharsets.ISO_8859_1);
        // "/Count 2" means two pages, and the image size 60 by 80 is kept in the PDF.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("/Count 2") && pdf.contains("/Width 60 /Height 80"));
    }

    @Test
    public void waybillTrackingShowsTheCouriersManifest() {
        signIn("budisantoso", "sehat2024");
        // The screen gets the order, the courier name, the status and the expedition code as
        // string extras.
        Activity resi = open(LacakPesananResiMonitoring.class, "OrderID", "880104", "Kurir", "J&T Express",
                "Status", "Sudah dikirim", "RajaOngkirExpedisiCode", "JNT");
        // The waybill number arrives asynchronously.
        waitUntil("the waybill", () -> text(resi, R.id.lacakPesananCekResi_NoResi).equals("JT0012345678"));
        assertEquals("ON PROCESS", text(resi, R.id.lacakPesananDetail_Status));
        assertEquals(3, waitRows(resi.findViewById(R.id.rvLacakCekResi), 3).size());
        // The receiver row stays hidden while the parcel is not delivered.
        assertEquals(View.GONE, resi.findViewById(R.id.ll_nama_penerima).getVisibility());
        resi.findViewById(R.id.lacakPesananDetailPelapak_noResi_copy).performClick();
        waitToast("Nomor resi telah di salin");

        // An order not shipped yet has no waybill: the screen says so and offers a refresh.
        Activity none = open(LacakPesananResiMonitoring.class, "OrderID", "880103", "Kurir", "JNE",
                "Status", OrdersState.PROCESSING, "RajaOngkirExpedisiCode", "JNE");
        waitUntil("no waybill", () -> none.findViewById(R.id.ll_noresi_tidak_ada).getVisibility() == View.VISIBLE);
        // "-" is shown in place of a missing waybill number.
        assertEquals("-", text(none, R.id.lacakPesananCekResi_NoResi));
        // The order is shipped and then delivered with a receiver name, so the refresh finds a
        // finished manifest.
        orders().ship("880103", "jne", "JNE", "JNE7766554433", "PL-10245-0103");
        orders().deliver("880103", "Rudi");
        none.findViewById(R.id.tv_refresh).performClick();
        waitUntil("the delivered parcel", () -> text(none, R.id.lacakPesananDetail_Status).equals("DELIVERED"));
        assertEquals("JNE7766554433", text(none, R.id.lacakPesananCekResi_NoResi));
        // The receiver name row is filled once the parcel is delivered.
        assertEquals("Rudi", text(none, R.id.lacakPesananCekResi_nama_penerima));
    }

    @Test
    public void receiptConfirmationRecordsQuantitiesAndInvoice() {
        signIn("budisantoso", "sehat2024");
        KonfirmasiPenerimaanActivity enter = open(KonfirmasiPenerimaanActivity.class, "PREV_PAGE", "Home Activity");
        EditText code = enter.findViewById(R.id.etCode);
        // An empty code is rejected on the spot, so the latest toast is read without waiting.
        enter.findViewById(R.id.buttonNext).performClick();
        assertEquals("PL Number harus diisi", ShadowToast.getTextOfLatestToast());
        // An unknown code, a code whose goods were already received, and finally a valid one are
        // tried in turn.
        code.setText("PL-00000");
        enter.findViewById(R.id.buttonNext).performClick();
        waitToast("PL Number Tidak Cocok");
        code.setText("PL-10245-0099");
        enter.findViewById(R.id.buttonNext).performClick();
        waitToast("PL Number Telah Diterima Sebelumnya");
        code.setText("PL-10245-0104");
        enter.findViewById(R.id.buttonNext).performClick();
        Intent next = waitForNextActivity(enter);
        // The next screen gets the accepted code as "numbernya".
        assertEquals("PL-10245-0104", next.getStringExtra("numbernya"));

        Activity detail = start(next);
        waitUntil("the header", () -> text(detail, R.id.NoPL).equals("PL-10245-0104"));
        RecyclerView lines = detail.findViewById(R.id.rv_product_view_holder);
        List<String> shown = waitRows(lines, 2);
        // Each line shows its product and the quantity sent.
        assertTrue(shown.get(0), shown.get(0).contains("Amoxicillin 500 mg Dornetix") && shown.get(0).contains("Qty dikirim : 3"));
        detail.findViewById(R.id.buttonConfirmation).performClick();
        // Confirmation checks the invoice number first; once it is filled, it refuses again until
        // every line's quantity has been saved.
        assertEquals("Nomor faktur harus diisi", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.InvoiceNumber)).setText("INV/2025/0104");
        detail.findViewById(R.id.buttonConfirmation).performClick();
        assertEquals("Quantity received harus disave semua", ShadowToast.getTextOfLatestToast());
        // Quantities received per line: 3 for the first and 1 for the second.
        int[] received = {3, 1};
        for (int i = 0; i < 2; i++) {
            View row = holder(lines, i).itemView;
            ((EditText) row.findViewById(R.id.etConfirmationQtyReceived)).setText(String.valueOf(received[i]));
            // Each line is saved through its own button; the detached holder's bound listener
            // records the value.
            row.findViewById(R.id.btnConfirmationSave).performClick();
        }
        detail.findViewById(R.id.buttonConfirmation).performClick();
        click(waitForDialog("Apakah anda yakin?"), "YA");
        // After confirming, the app moves on with the order id and shows the success toast.
        assertEquals("880104", waitForNextActivity(detail).getStringExtra("OrderID"));
        waitToast("Submit berhasil");
        OrdersState.Order order = orders().order("880104");
        // The order reaches the received stage, stores the typed invoice, and keeps the quantity 1
        // under N-CTM4.
        assertEquals(OrdersState.RECEIVED, order.stage);
        assertEquals("INV/2025/0104", order.invoice);
        assertEquals(Integer.valueOf(1), order.receivedQty.get("N-CTM4"));
    }

    @Test
    public void shopeeShippingDetailShowsTheShipment() {
        signIn("rinawulan", "waras2024");
        // The marketplace detail needs the order id plus the shop and outlet ids as extras.
        Activity shipped = open(ShopeeDetailOrderActivity.class, "OrderID", "2406158ABCD12", "FSID", "7001",
                "ShopID", "5550101", "OutletID", "10246");
        waitUntil("the shipment", () -> text(shipped, R.id.tvNomorResi).equals("SPXID041234567890"));
        assertEquals("Sri Rahayu", text(shipped, R.id.tvNamaDetail));
        assertEquals("SPX Express", text(shipped, R.id.tvNamaEkspedisi));
        // The shipping fee is shown formatted as rupiah with a dot separator.
        assertEquals("Rp. 12.000", text(shipped, R.id.tvHargaEkspedisi));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.tvTextEstimasiHargaEkspedisi).getVisibility());
        // The order has two item rows.
        assertEquals(2, waitRows(shipped.findViewById(R.id.recyclerView), 2).size());
        shipped.findViewById(R.id.ivCopyNomorResi).performClick();
        waitToast("Nomor Resi (SPXID041234567890) telah di salin");
        shipped.findViewById(R.id.btnCekResi).performClick();
        String document = waitForNextActivity(shipped).getStringExtra("pdf_file_url");
        // The waybill button opens a document URL whose query names this order.
        assertTrue(document, document.contains("/downloadshippingdocument?") && document.contains("orderid=2406158ABCD12"));

        // Shopee has not arranged the other order's shipment yet: no waybill, no document.
        Activity waiting = open(ShopeeDetailOrderActivity.class, "OrderID", "2406169XYZW34", "FSID", "7001",
                "ShopID", "5550101", "OutletID", "10246");
        waitUntil("the warning", () -> waiting.findViewById(R.id.tvWarningResi).getVisibility() == View.VISIBLE);
        // Without a tracking number, the download button stays disabled and a warning shows.
        assertFalse(waiting.findViewById(R.id.btnDownloadResi).isEnabled());
        // The tracking number is set on the server side; the refresh then makes the screen show it
        // and enable the download.
        orders().setShopeeTrackingNumber("2406169XYZW34", "JX3344556677");
        refresh(waiting.findViewById(android.R.id.content), R.id.swipeRefresh);
        waitUntil("the waybill", () -> text(waiting, R.id.tvNomorResi).equals("JX3344556677"));
        assertTrue(waiting.findViewById(R.id.btnDownloadResi).isEnabled());
    }

    private static <F extends Fragment> F fragment(FragmentActivity host, Class<F> cls) {
        // A one-element array lets the lambda store its find. The last matching fragment that has
        // a view wins, and the wait ends once any match exists.
        final Object[] found = new Object[1];
        waitUntil(cls.getSimpleName(), () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // cast is safe here because only instances of cls are stored.
        return cls.cast(found[0]);
    }

    /**
     * The extras are the order id, the owner outlet 10246 and the background-notification flag.
     */
    private static Intent orderDetailNotification(String orderId) {
        // HomeActivtyV3 opens it for an "Order Detail" notification.
        return new Intent(app(), AllOrderDetailActivity.class).putExtra("orderId", orderId)
                .putExtra("outcodeOwner", "10246").putExtra("isFromBackgroundNotification", true);
    }

    @Test
    public void onDeliveryOrderListsWarehouseItems() {
        signIn("rinawulan", "waras2024");
        // This order has warehouse items only and no prescription item.
        AllOrderDetailActivity host = start(orderDetailNotification("EH-24061502"));
        View tab = fragment(host, OnDeliveryOrderWarehouseItemFragment.class).getView();
        waitUntil("the warehouse items", () -> tab.findViewById(R.id.base_recyclerview_layout).getVisibility() == View.VISIBLE);
        // Only items served from the warehouse ("G"): no prescription item here.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_prescripted_product_empty_message).getVisibility());
        // The prescription button is INVISIBLE rather than GONE when there is no prescription
        // item.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.show_prescription_button).getVisibility());
        // The layout is already visible at this point, so the rows are read without a wait.
        List<String> items = rows(tab.findViewById(R.id.rv_warehouse_non_prescripted_product));
        assertEquals(2, items.size());
        assertTrue(items.get(0), items.get(0).contains("OBH Combi Batuk Berdahak 100 ml"));

        AllOrderDetailActivity other = start(orderDetailNotification("EH-24061501"));
        View withPrescription = fragment(other, OnDeliveryOrderWarehouseItemFragment.class).getView();
        RecyclerView prescribed = withPrescription.findViewById(R.id.rv_warehouse_prescripted_product);
        // The wait is on this list's adapter, because it fills separately from the layout becoming
        // visible.
        waitUntil("the prescription item", () -> prescribed.getAdapter() != null && prescribed.getAdapter().getItemCount() == 1);
        assertTrue(rows(prescribed).get(0).contains("Amoxicillin 500 mg"));
        withPrescription.findViewById(R.id.show_prescription_button).performClick();
        Intent prescription = waitForNextActivity(other);
        assertEquals("EH-24061501", prescription.getStringExtra("OrderID"));
        // assertEquals boxes 7001 to an Integer, so the serializable extra must be an Integer with
        // that value.
        assertEquals(7001, prescription.getSerializableExtra("FsID"));
        assertEquals("5550101", prescription.getStringExtra("ShopID"));
    }

    @Test
    public void cancelRequestKeepsTheCheckedProducts() {
        signIn("rinawulan", "waras2024");
        AllOrderDetailActivity host = start(orderDetailNotification("EH-24061501"));
        // This tab appears for the order whose customer asked for cancellation.
        CancelByCustomerOrderDetailTabFragment tab = fragment(host, CancelByCustomerOrderDetailTabFragment.class);
        View view = tab.getView();
        // The wait is for the status text, which is set once the order has loaded.
        waitUntil("the order", () -> ((TextView) view.findViewById(R.id.order_detail_status)).getText().toString()
                .equals("Pelanggan Meminta Pembatalan"));
        RecyclerView prescribed = view.findViewById(R.id.rv_prescripted_product);
        RecyclerView others = view.findViewById(R.id.rv_non_prescripted_product);
        // The order starts with two prescription and two other products, all counted.
        assertEquals(2, rows(prescribed).size());
        assertEquals(2, rows(others).size());
        TextView count = view.findViewById(R.id.order_detail_item_qty);
        assertEquals("4 Produk", count.getText().toString());

        // Unchecking every product leaves nothing to keep: "Konfirmasi" is disabled.
        for (RecyclerView rv : new RecyclerView[]{prescribed, others}) {
            // setChecked runs the checkbox listener, which updates the count and the confirm
            // button.
            for (int i = 0; i < 2; i++) {
                ((CheckBox) holder(rv, i).itemView.findViewById(R.id.itemCheckbox)).setChecked(false);
            }
        }
        // With zero products kept, "Konfirmasi" is disabled.
        assertFalse(view.findViewById(R.id.confirm_order).isEnabled());
        assertEquals("0 Produk", count.getText().toString());

        // Keep Amoxicillin and both non-prescription products; Cefadroxil goes.
        ((CheckBox) holder(prescribed, 0).itemView.findViewById(R.id.itemCheckbox)).setChecked(true);
        // Rechecking three products brings the count back to three.
        for (int i = 0; i < 2; i++) {
            ((CheckBox) holder(others, i).itemView.findViewById(R.id.itemCheckbox)).setChecked(true);
        }
        assertEquals("3 Produk", count.getText().toString());
        // The total is recomputed from the kept products only.
        assertTrue(((TextView) view.findViewById(R.id.order_detail_total_price)).getText().toString().contains("141"));
        view.findViewById(R.id.confirm_order).performClick();
        // The confirmation dialog names how many products were chosen.
        click(waitForDialog("3 produk yang dipilih"), "YA");
        waitUntil("the confirmed order", () -> ((TextView) view.findViewById(R.id.order_detail_status)).getText().toString()
                .equals("Pesanan Dikonfirmasi"));
        // The server side records the confirmation, the three kept items and a confirm date, and
        // the button is hidden afterwards.
        OrdersState.EHealthOrder order = orders().ehealthOrder("EH-24061501");
        assertTrue(order.confirmed);
        assertEquals(3, order.items.size());
        assertNotNull(order.confirmDate);
        assertEquals(View.GONE, view.findViewById(R.id.confirm_order).getVisibility());
    }
}
