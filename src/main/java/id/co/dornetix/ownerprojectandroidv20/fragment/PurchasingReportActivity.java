package id.co.dornetix.ownerprojectandroidv20.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Report page for purchases (Laporan Pembelian), the first tab of LaporanSaya's ViewPager. A
 * Fragment despite its name; the pager creates it through the public no-argument constructor.
 * It shows the outlet's orders per month (count and amount), loaded by LaporanSayaLoader.
 */
public class PurchasingReportActivity extends Fragment {

    public PurchasingReportActivity() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_laporan_saya, container, false);
        LaporanSayaLoader.load(this, rootView, "LAPORAN PEMBELIAN", "pembelian");
        return rootView;
    }
}
