package id.co.dornetix.ownerprojectandroidv20.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Report page for purchases (Laporan Pembelian), the first tab of LaporanSaya's ViewPager. A
 * Fragment despite its name; the pager creates it through the public no-argument constructor.
 */
public class PurchasingReportActivity extends Fragment {

    public PurchasingReportActivity() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_laporan_saya, container, false);
        TextView textView = rootView.findViewById(R.id.section_label);
        textView.setText("LAPORAN PEMBELIAN");
        return rootView;
    }
}
