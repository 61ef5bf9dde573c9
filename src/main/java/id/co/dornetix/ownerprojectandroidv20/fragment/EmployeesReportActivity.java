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
 * Report page for employees (Laporan Karyawan), the third tab of LaporanSaya's ViewPager. A
 * Fragment despite its name; the pager creates it through the public no-argument constructor.
 * It shows each employee's orders against the purchase limit, loaded by LaporanSayaLoader.
 */
public class EmployeesReportActivity extends Fragment {

    public EmployeesReportActivity() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_laporan_saya, container, false);
        LaporanSayaLoader.load(this, rootView, "LAPORAN KARYAWAN", "karyawan");
        return rootView;
    }
}
