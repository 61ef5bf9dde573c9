/*
 * Robolectric tests that drive the home screen and the product browsing screens end to end,
 * through helpers inherited from AppTestBase (logIn, start, waitForStarted, waitUntil, screenText,
 * click, waitForDialog). A test logs in, starts the screen Login or a tap leads to, taps views,
 * and asserts which activity is requested with which extras, what list rows and dialogs show, and
 * what the shared backend state then holds. ownerHome and integraHome produce the home screen for
 * two seeded accounts. rows and row wait for RecyclerView contents because lists fill
 * asynchronously. Backend setters such as setIntegraStatus, setAppVersion and setMaintenance are
 * called before start, so the screen reads the changed state when it is created.
 */
package id.co.dornetix.ownerprojectandroidv20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState;
import id.co.dornetix.ownerprojectandroidv20.V3.AboutUsActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.BlurProductBannerV3;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.V3.PopupAdsActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.PopupWarnActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.RegisterUpdateAgreementV3;
import id.co.dornetix.ownerprojectandroidv20.V3.SearchActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.WishlistActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.categoryV3.ListCategotyActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.categoryV3.ProductCategoryDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksHomeV3;
import id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3.LacakHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3.SplitProductActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3.PembelianHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.profileV3.ProfileOwnerActivity_v3;
import id.co.dornetix.ownerprojectandroidv20.activity.ChoosePaymentDistributorActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.InboxActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.RunningOrderMenuActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.AllOrderDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.model.PopupAds.PopupAds;
import id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct.ListNormalProductActivity;
import id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct.ListSplitProductActivity;

/**
 * The jobs of the V3 home screen and product browsing, each from a log-in on the Login
 * screen against the backend stand-in's seed: owner Siti (role 1, outlet 10249, full home layout;
 * Login sends her on to the payment-route chooser, which goes on to HomeActivtyV3)
 * and Budi (role 7, outlet 10245, whom Login takes to HomeActivtyV3 with its reduced layout).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowsingTest extends AppTestBase {

    /**
     * Outlet of the owner account; cartIds and preorderIds read backend state under this id only,
     * so lines belonging to other accounts never show up in them.
     */
    private static final String OUTLET = "10249";

    /** Siti logs in and goes on from the payment-route chooser to HomeActivtyV3, with its rows loaded. */
    private HomeActivtyV3 ownerHome() {
        // logIn yields the intent Login would start, here the payment-route chooser; tapping its
        // continue button opens home. Waiting for the four recommendation rows means every caller
        // starts from a home screen whose first load has finished.
        HomeActivtyV3 home = open(start(logIn("sitiaminah", "medika2024")), R.id.btnLanjutkanChoose, HomeActivtyV3.class);
        rows(home, R.id.rvRekomendasi, 4);
        return home;
    }

    /** Budi logs in and Login opens HomeActivtyV3. */
    private static HomeActivtyV3 integraHome(boolean joined) {
        Intent next = logIn("budisantoso", "sehat2024");
        // Unlike the owner account, this account goes straight from Login to home, with no chooser
        // in between.
        assertEquals(HomeActivtyV3.class.getName(), next.getComponent().getClassName());
        // Login stores the Integra flags when the bridge answers, which may come after home opens.
        waitUntil("the Integra flags", () -> new id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore(
                RuntimeEnvironment.getApplication()).getLoggedInUser().status_outlet == joined);
        // The wait above must pass before start, because home reads status_outlet from the stored
        // user when it is created; starting earlier could build it with the old flag.
        return start(next);
    }

    /** Taps a view and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        // performClick runs the listener synchronously. waitForStarted only yields the requested
        // intent, and start then creates that activity, so the caller gets a live instance of cls.
        from.findViewById(viewId).performClick();
        return start(waitForStarted(cls));
    }

    /** Waits until a list holds exactly n rows and shows some of them. */
    private static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // Three conditions are needed: an adapter, exactly n items, and at least one attached
        // child. A matching count alone can be true before layout attaches any views, and row
        // lookups would then find nothing. A list holding more than n items keeps the wait going.
        waitUntil(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0);
        return rv;
    }

    /** The row at a position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        // scrollToPosition only requests a scroll; the holder exists only after the next layout,
        // so the lookup is repeated until it stops returning null.
        rv.scrollToPosition(position);
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        // The id must name a TextView inside root; any other view type fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity a, String text) {
        // Matches a substring of everything screenText collects, so the text may sit inside a
        // longer string.
        waitUntil("\"" + text + "\" on screen", () -> screenText(a).contains(text));
    }

    private static void waitForToast(String text) {
        // Only the most recent toast is compared, so a matching toast that is followed by a
        // different one does not satisfy the wait.
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types into a field and presses the keyboard's search key. */
    private static void search(Activity a, int fieldId, String text) {
        EditText field = a.findViewById(fieldId);
        field.setText(text);
        // Fires the field's editor-action listener with the search action, as the keyboard's
        // search key would; setText alone does not trigger it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs everything posted to the main looper, so whatever the search starts has been queued
        // before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag up the list, to its end. */
    private static void drag(RecyclerView rv) {
        // The drag starts 5 px above the bottom edge at the horizontal centre and takes ten moves,
        // each 10 ms apart and y/10 higher. For a height of 1000, y is 995 and the moves reach
        // 895.5, 796 and so on down to 0. The release comes at 110 ms at the top.
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f, y = rv.getHeight() - 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - i * y / 10, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 0, 0));
        // Lets scroll listeners and any paging request they post run before the caller checks the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * backend is the shared server-side state set up by AppTestBase; the tests read it and also
     * change it.
     */
    private BackendState state() {
        return backend.state();
    }

    private List<String> cartIds() {
        List<String> ids = new ArrayList<>();
        // Each cart line becomes "productId xqty", for example "D-PCT500 x1", so tests can compare
        // plain strings with contains or equals.
        for (BackendState.CartLine l : state().cart(OUTLET, -1)) ids.add(l.productId + " x" + l.qty);
        return ids;
    }

    private List<String> preorderIds() {
        List<String> ids = new ArrayList<>();
        // Same format as cartIds, for example "D-AMX500 x5", in the order the state returns the
        // preorders.
        for (BackendState.Preorder p : state().preorders(OUTLET)) ids.add(p.productId + " x" + p.qty);
        return ids;
    }

    @Test
    public void homeDashboardShowsBannersProductRowsAndCartCount() {
        HomeActivtyV3 home = ownerHome();
        // The best-seller list fills separately from the recommendations, with five rows, so it
        // needs its own wait.
        rows(home, R.id.rvterlaris, 5);
        ViewPager2 banners = home.findViewById(R.id.cardSlideViewPager);
        waitUntil("3 banners", () -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 3);
        // The first banner's picture, served by the stand-in, is drawn on its page.
        android.widget.ImageView picture = ((RecyclerView) banners.getChildAt(0)).getChildAt(0).findViewById(R.id.ivSlider);
        // The drawable is set only once the image load completes, so it is polled rather than
        // checked at once.
        waitUntil("the banner's picture", () -> picture.getDrawable() != null);
        String screen = screenText(home);
        assertTrue(screen, screen.contains("Kel OB Paracetamol 500 mg Dornetix") && screen.contains("Kel OB Sanmol 500 mg"));
        // The badge is looked up from the decor view, not the content view. The seeded cart gives
        // "1", and productCardPutsOneUnitIntoTheCart expects it to rise to "2".
        waitUntil("cart badge 1", () -> "1".equals(text(home.getWindow().getDecorView(), R.id.badge_v3)));
    }

    @Test
    public void navigationTilesOpenTheirScreens() {
        HomeActivtyV3 home = ownerHome();
        // tiles and screens are parallel arrays: tapping tiles[i] must request screens[i].
        int[] tiles = {R.id.cvSearch, R.id.cvPembelian, R.id.ivNotif, R.id.ivCart, R.id.cvLacak, R.id.cvProfile, R.id.tvKategoriLihatSemua};
        Class<?>[] screens = {SearchActivityV3.class, PembelianHomeActivityV3.class, InboxActivity.class, CartActivityV3NEW.class,
                LacakHomeActivityV3.class, ProfileOwnerActivity_v3.class, ListCategotyActivityV3.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // asSubclass narrows Class<?> to an Activity type for waitForStarted. Only the intent
            // is checked and nothing is started, so home stays in front for the next tap.
            waitForStarted(screens[i].asSubclass(Activity.class));
        }
        home.findViewById(R.id.cvWishlist).performClick();
        // The same wishlist screen is told by its extra to show preorders.
        assertEquals("Preorder", waitForStarted(WishlistActivityV3.class).getStringExtra("Search_result"));
        home.findViewById(R.id.llJalurPengiriman).performClick();
        waitForStarted(ChoosePaymentDistributorActivity.class);
        // Changing the shipping route also finishes home, not just opens the chooser.
        assertTrue(home.isFinishing());
    }

    @Test
    public void apotekOnlineOpensOnlyForAJoinedOutlet() {
        // Not joined: the Apotek Online tile shows an apology on home instead of opening a screen.
        HomeActivtyV3 home = integraHome(false);
        home.findViewById(R.id.cvAOIntegra).performClick();
        waitForText(home, "Mohon maaf Apotek anda belum dapat bergabung dengan program ini");

        // The flag is changed in the backend and the account logs in again, so Login stores joined
        // = true. integraHome waits for that before building the new home.
        state().setIntegraStatus("10245", true, true);
        home = integraHome(true);
        home.findViewById(R.id.cvAOIntegra).performClick();
        // The running-orders screen receives this account's outlet id.
        assertEquals("10245", waitForStarted(RunningOrderMenuActivity.class).getStringExtra("outletId"));
        home.findViewById(R.id.cvInfoIntegra).performClick();
        waitForStarted(AboutUsActivityV3.class);
    }

    @Test
    public void lihatSemuaListsShowRekomendasiPromoAndTerlaris() {
        HomeActivtyV3 home = ownerHome();
        // All three "Lihat Semua" links open the same activity class; the title and the row count
        // tell the lists apart.
        SplitProductActivityV3 list = open(home, R.id.tvRekomendasiLihatSemua, SplitProductActivityV3.class);
        rows(list, R.id.rvListProduct, 4);
        assertEquals("Rekomendasi", text(list.getWindow().getDecorView(), R.id.tvJudulProduct));

        list = open(home, R.id.tvPromoLihatSemua, SplitProductActivityV3.class);
        RecyclerView promo = rows(list, R.id.rvListProduct, 3);
        assertEquals("Kel OBT OBH Dornetix Sirup 100 ml", text(row(promo, 1), R.id.tvProductNameDornetix));
        ((EditText) list.findViewById(R.id.search)).setText("vitamin");
        assertEquals(1, promo.getAdapter().getItemCount());

        list = open(home, R.id.tvTerlarisLihatSemua, SplitProductActivityV3.class);
        RecyclerView terlaris = rows(list, R.id.rvListProduct, 5);
        // Best sellers keep the order seen on home, with Paracetamol first.
        assertEquals("Kel OB Paracetamol 500 mg Dornetix", text(row(terlaris, 0), R.id.tvProductNameDornetix));
        assertEquals("Terlaris", text(list.getWindow().getDecorView(), R.id.tvJudulProduct));
    }

    @Test
    public void notificationExtrasOpenTheScreenTheyName() {
        integraHome(false);
        // Each case is {for_by value, extra key, extra value}. The contract case carries an empty
        // URL, and only its destination screen is checked.
        String[][] cases = {{"Order Detail", "order_id", "ORD-7001"}, {"view_contract_koinworks", "contract_url", ""}};
        Class<?>[] screens = {AllOrderDetailActivity.class, KoinworksHomeV3.class};
        for (int i = 0; i < cases.length; i++) {
            // The app's launcher intent with notification extras added, as a tapped notification
            // would deliver it.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                    .putExtra("for_by", cases[i][0]).putExtra(cases[i][1], cases[i][2]);
            start(launch);
            Intent home = waitForStarted(HomeActivtyV3.class);
            // The launcher activity passes the extras on to home, bundled under "EXTRAS".
            assertEquals(cases[i][0], home.getBundleExtra("EXTRAS").getString("for_by"));
            start(home);
            Intent opened = waitForStarted(screens[i].asSubclass(Activity.class));
            // Only the order case checks extras: home forwards the order id and adds the logged-in
            // outlet, 10245, as outcodeOwner.
            if (i == 0) {
                assertEquals("ORD-7001", opened.getStringExtra("orderId"));
                assertEquals("10245", opened.getStringExtra("outcodeOwner"));
            }
        }
    }

    @Test
    public void termsUpdateOpensTheAgreementNotYetAccepted() {
        ownerHome();
        // Home opens the agreement by itself after loading, with no tap, because the owner has not
        // yet accepted the current terms.
        Intent terms = waitForStarted(RegisterUpdateAgreementV3.class);
        assertEquals(12, terms.getIntExtra("termupid", 0));
        assertEquals("https://www.b2b-apotek.example/syarat-ketentuan/3.1", terms.getStringExtra("termuplink"));
        Activity agreement = start(terms);
        waitForText(agreement, "Versi 3.1");
    }

    @Test
    public void popupAdsAndLicenceWarningOpen() {
        ownerHome();
        // Both popup screens receive their items under the same extra key, "popupAdsList".
        ArrayList<PopupAds> ads = waitForStarted(PopupAdsActivityV3.class).getParcelableArrayListExtra("popupAdsList");
        ArrayList<PopupAds> warnings = waitForStarted(PopupWarnActivityV3.class).getParcelableArrayListExtra("popupAdsList");
        assertEquals("Diskon 15% Vitamin C 500 mg Dornetix", ads.get(0).getPopupName());
        assertEquals("D-VTC500", ads.get(0).getProductID());
        assertEquals("Izin SIA Apotek Sinar Medika berakhir dalam 30 hari", warnings.get(0).getPopupName());
    }

    @Test
    public void newerForcedVersionBlocksHome() {
        Intent next = logIn("budisantoso", "sehat2024");
        // The forced version is set after log-in but before home starts, so the check on home is
        // the one that meets it.
        state().setAppVersion(30700, "3.07.00", "Y");
        start(next);
        Dialog dialog = waitForDialog("Versi Baru : 3.07.00");
        // Not cancelable, so back or an outside tap cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, "Update Sekarang");
        Intent store = waitForStarted("the store page", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        // The store intent's data must be exactly the link stored with the version.
        assertEquals(state().appVersion.link, store.getDataString());
        // The dialog is still showing after the store opens, so home stays blocked after the
        // update tap.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void maintenanceNoticeLeadsToApotekOnline() {
        Intent next = logIn("budisantoso", "sehat2024");
        // The message holds HTML bold tags. The dialog is found by the plain text, so the tags are
        // rendered, not shown.
        state().setMaintenance("Pemeliharaan", "Aplikasi sedang dalam <b>pemeliharaan</b>.", "Y", "Y");
        HomeActivtyV3 home = start(next);
        Dialog dialog = waitForDialog("Aplikasi sedang dalam pemeliharaan.");
        click(dialog, "Lanjut Ke Apotek Online");
        waitForStarted(RunningOrderMenuActivity.class);
        // Going on to Apotek Online also finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void customerServiceChatOpensWhatsAppOrSaysUnavailable() {
        HomeActivtyV3 home = ownerHome();
        home.findViewById(R.id.cvInfo).performClick();
        Intent chat = waitForStarted("WhatsApp", i -> Intent.ACTION_VIEW.equals(i.getAction()) && i.getDataString().contains("whatsapp"));
        // The chat link carries the service number and a text that starts with the outlet id,
        // URL-encoded: ":" becomes %3A and a space becomes +.
        assertTrue(chat.getDataString(), chat.getDataString().startsWith("https://api.whatsapp.com/send?phone=6281299887766&text=OutletID%3A+10249"));

        // With an empty number, the same tap shows a toast instead of opening a chat.
        state().setCustomerServiceNumber("");
        home.findViewById(R.id.cvInfo).performClick();
        waitForToast("Chat sedang tidak dapat digunakan");
    }

    @Test
    public void backTwiceLeavesTheApp() {
        HomeActivtyV3 home = integraHome(false);
        // The first back press only warns with a toast. The test does not advance the clock, so
        // the second press falls within whatever window home allows.
        home.onBackPressed();
        waitForToast("Tekan Back sekali lagi untuk keluar");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerOpensItsProducts() {
        HomeActivtyV3 home = ownerHome();
        ViewPager2 pager = home.findViewById(R.id.cardSlideViewPager);
        waitUntil("banners", () -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 3);
        // The pager's first child is its internal RecyclerView; row scrolls it to page 0 so the
        // picture's click listener can be reached.
        row((RecyclerView) pager.getChildAt(0), 0).findViewById(R.id.ivSlider).performClick();
        Intent banner = waitForStarted(BlurProductBannerV3.class);
        // The banner screen is told which banner's products to load by its id.
        assertEquals("BNR-01", banner.getStringExtra("bannerId"));
        BlurProductBannerV3 products = start(banner);
        // The screen asks for its products twice (onCreate, onStart); the rows are read once both answers are in.
        waitForSettled();
        // Three rows, with the title and the product names taken from the banner's data.
        RecyclerView rv = rows(products, R.id.rv_cv_obat_blurProduct, 3);
        assertEquals("Siaga Batuk & Flu", text(products.getWindow().getDecorView(), R.id.tv_judul));
        assertEquals("OBH Dornetix Sirup 100 ml", text(row(rv, 0), R.id.tvSingleName));
        assertEquals("CTM 4 mg", text(row(rv, 2), R.id.tvSingleName));
    }

    @Test
    public void productCardPutsOneUnitIntoTheCart() {
        HomeActivtyV3 home = ownerHome();
        RecyclerView rv = rows(home, R.id.rvRekomendasi, 4);
        View paracetamol = row(rv, 0);
        paracetamol.findViewById(R.id.ivCartDornetix).performClick();
        // The button is disabled synchronously by the click, before the cart request is answered.
        assertFalse(paracetamol.findViewById(R.id.ivCartDornetix).isEnabled());
        waitUntil("Paracetamol in the cart", () -> cartIds().contains("D-PCT500 x1"));
        // The badge goes from the seeded 1 to 2 once the new line is stored.
        waitUntil("cart badge 2", () -> "2".equals(text(home.getWindow().getDecorView(), R.id.badge_v3)));
        // Out of stock: no cart button, the other side of the row still has one.
        View amoxicillin = row(rv, 1);
        // Row 1 is out of stock on the ivCartDornetix side, which is disabled, while its
        // ivCartnonDornetix side stays enabled.
        assertFalse(amoxicillin.findViewById(R.id.ivCartDornetix).isEnabled());
        assertTrue(amoxicillin.findViewById(R.id.ivCartnonDornetix).isEnabled());
    }

    @Test
    public void preorderNeedsAQuantity() {
        HomeActivtyV3 home = ownerHome();
        View amoxicillin = row(rows(home, R.id.rvRekomendasi, 4), 1);
        // The preorder button appears only on the row whose cart side is disabled.
        assertEquals(View.VISIBLE, amoxicillin.findViewById(R.id.cvPreorderDornetix).getVisibility());
        amoxicillin.findViewById(R.id.cvPreorderDornetix).performClick();
        Dialog dialog = waitForDialog("Terima kasih untuk melakukan preorder Amoxicillin 500 mg Dornetix");
        click(dialog, "OK");
        // Confirming with an empty quantity shows a toast and keeps the dialog open.
        waitForToast("Harap Isi Qty Preorder Terlebih Dahulu");
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etQty)).setText("5");
        click(dialog, "OK");
        // With a quantity, the dialog closes synchronously, and the backend then records product
        // D-AMX500 with qty 5.
        assertFalse(dialog.isShowing());
        waitUntil("the preorder kept", () -> preorderIds().contains("D-AMX500 x5"));
        // The row swaps its preorder button for the disabled variant.
        assertEquals(View.VISIBLE, amoxicillin.findViewById(R.id.cvPreorderDornetixDisable).getVisibility());
    }

    @Test
    public void globalSearchSuggestsAndKeepsTheKeyword() {
        SearchActivityV3 search = open(ownerHome(), R.id.cvSearch, SearchActivityV3.class);
        // Two seeded keywords appear before anything is typed, with "vitamin c" first.
        RecyclerView history = rows(search, R.id.rvListHistory, 2);
        assertEquals("vitamin c", text(row(history, 0), R.id.tvSearchText));

        ((EditText) search.findViewById(R.id.search)).setText("para");
        // Typing alone, with no search key, fills the suggestion list; "para" matches two
        // products.
        RecyclerView suggestions = rows(search, R.id.rvSearch, 2);
        assertEquals("Paracetamol 500 mg Dornetix", text(row(suggestions, 0), R.id.tvSearchText));
        assertEquals("Sanmol 500 mg", text(row(suggestions, 1), R.id.tvSearchText));

        search(search, R.id.search, "paracetamol");
        Intent results = waitForStarted(ProductCategoryDetailActivity.class);
        assertEquals("paracetamol", results.getStringExtra("Search_result"));
        // The submitted keyword is stored in the outlet's history at index 0.
        waitUntil("keyword kept", () -> state().searchHistory(OUTLET).get(0).equals("paracetamol"));
        ProductCategoryDetailActivity list = start(results);
        // The result screen shows one row for "paracetamol", and that row names Sanmol.
        rows(list, R.id.rvListProduct, 1);
        waitForText(list, "Kel OB Sanmol 500 mg");
    }

    @Test
    public void categoryListOpensACategory() {
        ListCategotyActivityV3 categories = open(ownerHome(), R.id.tvKategoriLihatSemua, ListCategotyActivityV3.class);
        RecyclerView rv = rows(categories, R.id.rvCategory, 5);
        // Category row 2 is "Batuk & Flu" among the five seeded categories.
        View batuk = row(rv, 2);
        assertEquals("Batuk & Flu", text(batuk, R.id.tvCategoryProduct));
        batuk.findViewById(R.id.llKategori).performClick();
        Intent detail = waitForStarted(ProductCategoryDetailActivity.class);
        assertEquals("Batuk & Flu", detail.getStringExtra("Search_result"));
        // PARAM is a query string: the name URL-encoded (space %20, & %26), Type=1 and the owner's
        // outlet, followed by Page=. The page value itself is not checked.
        assertTrue(detail.getStringExtra("PARAM").contains("SearchedInput=Batuk%20%26%20Flu&Type=1&OutletID=10249&Page="));
    }

    @Test
    public void productListShowsACategoryAndSearches() {
        ListCategotyActivityV3 categories = open(ownerHome(), R.id.tvKategoriLihatSemua, ListCategotyActivityV3.class);
        row(rows(categories, R.id.rvCategory, 5), 2).findViewById(R.id.llKategori).performClick();
        ProductCategoryDetailActivity list = start(waitForStarted(ProductCategoryDetailActivity.class));
        RecyclerView rv = rows(list, R.id.rvListProduct, 2);
        assertEquals("Kel OBT OBH Dornetix Sirup 100 ml", text(row(rv, 0), R.id.tvProductNameDornetix));
        // Of the category's two products, one shows its name in the Dornetix view and the other in
        // the non-Dornetix view.
        assertEquals("Kel OBT CTM 4 mg", text(row(rv, 1), R.id.tvProductNamenonDornetix));

        search(list, R.id.etSearchProductDetail, "obat tidur");
        // An unknown keyword shows tvProductNotFound instead of rows.
        waitUntil("nothing found", () -> list.findViewById(R.id.tvProductNotFound).getVisibility() == View.VISIBLE);

        search(list, R.id.etSearchProductDetail, "vitamin");
        rows(list, R.id.rvListProduct, 1);
        // After a search the title shows the keyword in place of the category name. rv is still
        // the same RecyclerView, now holding the single vitamin row.
        assertEquals("vitamin", text(list.getWindow().getDecorView(), R.id.tvJudulProduct));
        assertTrue(row(rv, 0).findViewById(R.id.ivCartDornetix).isEnabled());
    }

    @Test
    public void pembelianHubShowsCategoryAndProductTabs() {
        PembelianHomeActivityV3 hub = open(ownerHome(), R.id.cvPembelian, PembelianHomeActivityV3.class);
        String screen = screenText(hub);
        // Both tab labels must be on screen together.
        assertTrue(screen, screen.contains("Kategori") && screen.contains("Product"));
        rows(hub, R.id.rvKategori, 5);
        RecyclerView products = rows(hub, R.id.rvListProduct, 4);
        assertEquals("Kel OB Paracetamol 500 mg Dornetix", text(row(products, 0), R.id.tvProductNameDornetix));
        // The hub has its own badge, which also reads the seeded cart count.
        waitUntil("cart badge 1", () -> "1".equals(text(hub.getWindow().getDecorView(), R.id.badge_v3)));

        search(hub, R.id.search, "amox");
        rows(hub, R.id.rvListProduct, 1);
        // The only "amox" match is named in the non-Dornetix view.
        assertEquals("Kel OK Amoxsan 500 mg", text(row(products, 0), R.id.tvProductNamenonDornetix));
    }

    @Test
    public void preorderListSearchesAndRemoves() {
        WishlistActivityV3 list = open(ownerHome(), R.id.cvWishlist, WishlistActivityV3.class);
        RecyclerView rv = rows(list, R.id.rvListProduct, 2);
        assertEquals("Preorder", text(list.getWindow().getDecorView(), R.id.tvJudulProduct));
        assertEquals("OBH Combi Batuk Berdahak 100 ml", text(row(rv, 0), R.id.tvSingleName));
        // A preorder still waiting for stock shows "Menunggu Stok" on its button.
        assertEquals("Menunggu Stok", text(row(rv, 0), R.id.btnSingleCart));

        // A keyword with no match shows the empty message; "promag" brings back one row and hides
        // it again.
        search(list, R.id.search, "zzz");
        waitForText(list, "Tidak ada Preorder");
        search(list, R.id.search, "promag");
        rows(list, R.id.rvListProduct, 1);
        assertEquals(View.GONE, list.findViewById(R.id.tvKosong).getVisibility());

        View promag = row(rv, 0);
        assertEquals("Promag Tablet", text(promag, R.id.tvSingleName));
        promag.findViewById(R.id.btnSingleHapus).performClick();
        // Deleting leaves only the other seeded preorder in the backend, N-OBH100 with qty 10.
        waitUntil("Promag off the preorder list", () -> preorderIds().equals(java.util.Collections.singletonList("N-OBH100 x10")));
        // With the filter still "promag", the list then falls back to its empty message.
        waitForText(list, "Tidak ada Preorder");
    }

    @Test
    public void curatedListsPageSwitchPaymentOpenCartAndSearch() {
        // A third seeded account. Its Login intent is not started; the old home is opened directly
        // instead.
        logIn("rinawulan", "waras2024");
        // Only the old home opens these lists; nothing in the app opens the old home but the old cart.
        Activity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ListNormalProductActivity terlaris = open(home, R.id.ivTerlaris, ListNormalProductActivity.class);
        // The best-seller list here shows four rows per page.
        RecyclerView rv = rows(terlaris, R.id.rvListProduct, 4);
        assertEquals("Kel OB Paracetamol 500 mg Dornetix", text(row(rv, 0), R.id.tvProductName));
        drag(rv);
        // Dragging to the end loads page 2: 4 rows become 8.
        waitUntil("page 2", () -> rv.getAdapter().getItemCount() == 8);

        terlaris.findViewById(R.id.layoutEstimated).performClick();
        waitForStarted(CartActivityV3NEW.class);
        terlaris.findViewById(R.id.llPaymentMethod).performClick();
        waitForStarted(ChoosePaymentDistributorActivity.class);
        // Choosing the payment method also finishes the list screen, as the shipping-route tile
        // does on the V3 home.
        assertTrue(terlaris.isFinishing());

        EditText field = home.findViewById(R.id.tvtest);
        field.setText("amoxicillin");
        // The old home's search field opens the split-product results with its keyword.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListSplitProductActivity results = start(waitForStarted(ListSplitProductActivity.class));
        waitForText(results, "Amoxsan 500 mg");
    }
}
