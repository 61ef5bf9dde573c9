/*
 * Presents three report pages (purchasing, sales and employees) in a swipeable ViewPager whose
 * pages and TabLayout tabs follow each other. onCreate loads the logged-in user, builds the pager
 * adapter, links the pager and the tabs in both directions, and wires the toolbar back button.
 * Both back paths return RESULT_OK with PREV_PAGE "Laporan Saya Activity", record an analytics
 * event through CONFIG.Analytical and finish. The adapter creates each report fragment by
 * position; PlaceholderFragment builds a view showing a section number passed in its arguments.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.fragment.EmployeesReportActivity;
import id.co.dornetix.ownerprojectandroidv20.fragment.PurchasingReportActivity;
import id.co.dornetix.ownerprojectandroidv20.fragment.SalesReportActivity;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

public class LaporanSaya extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private UserLocalStore userLocal;
    /**
     * Static and overwritten by each onCreate; the back handlers read userID from it, so it must
     * be loaded before either back path can run.
     */
    static User currUser;
    /**
     * Intent that launched this screen; LainLainActivity puts PREV_PAGE "LainLain Activity" in it,
     * and the back handlers pass that value on to analytics.
     */
    private Intent lastPage;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan_saya);
        HomeActivity.setStatusBarGradiant(this);

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        lastPage = getIntent();

        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        // From here the adapter decides the page count (3) and which report fragment each position
        // shows.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Report_Screen", bundle);

        TabLayout tabLayout = (TabLayout) findViewById(com.overthecounter.R.id.tabs);
        // Two-way link: swiping the pager selects the tab at the same index, and selecting a tab
        // moves the pager to that index. Each tab's index must therefore match the adapter
        // position of its report.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        Toolbar toolbar = (Toolbar) findViewById(com.overthecounter.R.id.toolbar);
        toolbar.setTitle("Laporan Saya");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finishing so the caller receives PREV_PAGE "Laporan
                // Saya Activity" with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("PREV_PAGE", "Laporan Saya Activity");
                setResult(RESULT_OK, intent);

                // Both branches record the same event with the same arguments, null PREV_PAGE
                // included; the branch only decides whether PREV_PAGE is also written to the debug
                // log.
                if(lastPage.getStringExtra("PREV_PAGE") != null) {
                    CONFIG.Analytical(getApplicationContext(),
                            "Open-Screen Home",
                            "Click-Button-Back-Toolbar",
                            "Laporan Saya Activity",
                            String.valueOf(currUser.userID),
                            "Intent Activity",
                            "Home Activity",
                            lastPage.getStringExtra("PREV_PAGE"),
                            "Laporan Saya Activity",
                            "Home Activity");

                    Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
                } else {
                    CONFIG.Analytical(getApplicationContext(),
                            "Open-Screen Home",
                            "Click-Button-Back-Toolbar",
                            "Laporan Saya Activity",
                            String.valueOf(currUser.userID),
                            "Intent Activity",
                            "Home Activity",
                            lastPage.getStringExtra("PREV_PAGE"),
                            "Laporan Saya Activity",
                            "Home Activity");
                }

                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Gives the same result and event as the toolbar back button, tagged "Click-Button-Back"
        // instead of "Click-Button-Back-Toolbar".
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Laporan Saya Activity");
        setResult(RESULT_OK, intent);

        if(lastPage.getStringExtra("PREV_PAGE") != null) {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Home",
                    "Click-Button-Back",
                    "Laporan Saya Activity",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Home Activity",
                    lastPage.getStringExtra("PREV_PAGE"),
                    "Laporan Saya Activity",
                    "Home Activity");

            Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
        } else {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Home",
                    "Click-Button-Back",
                    "Laporan Saya Activity",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Home Activity",
                    lastPage.getStringExtra("PREV_PAGE"),
                    "Laporan Saya Activity",
                    "Home Activity");
        }

        // finish comes first; the default back handling in super would also close the screen, and
        // the caller receives the result set above either way.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_laporan_saya, menu);
        // Returning true is what makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action; every other item falls through to
            // the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * A fragment needs a public no-argument constructor so the framework can recreate it,
         * which is why the section number travels in the arguments bundle instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Storing the number in the arguments rather than a field lets it survive recreation,
            // because the framework restores the arguments bundle.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_laporan_saya, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            // getArguments is non-null only when the fragment was built through newInstance; the
            // number is formatted with the section_format string resource.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // Position 0 is purchasing, 1 is sales and 2 is employees; any other position would
            // return null, which getCount rules out by capping the pager at 3 pages.
            // FragmentPagerAdapter keeps each created fragment in the fragment manager, so this
            // method normally runs once per position.
            switch (position) {
                case 0:
                    fragment = new PurchasingReportActivity();
                    break;
                case 1:
                    fragment = new SalesReportActivity();
                    break;
                case 2:
                    fragment = new EmployeesReportActivity();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String tabTitle = null;
            // Titles follow the same position order as getItem; a position outside 0 to 2 yields
            // null.
            switch (position) {
                case 0:
                    tabTitle = "LAPORAN PEMBELIAN";
                    break;
                case 1:
                    tabTitle = "LAPORAN PENJUALAN";
                    break;
                case 2:
                    tabTitle = "LAPORAN KARYAWAN";
                    break;
            }
            return tabTitle;
        }
    }
}
