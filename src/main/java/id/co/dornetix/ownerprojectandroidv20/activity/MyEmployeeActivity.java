/*
 * Lists the outlet's employees and keeps the role counters that the employee form receives.
 * loadEmployees runs on every onResume and on pull-to-refresh. On success it refills the list that
 * the adapter shares by reference, recounts roles into the static counters and updates the counter
 * and empty-state texts. A tap on a row goes from the adapter back to openForm with that
 * employee's UserID. The Volley queue is created on the first load, reused by later loads and
 * stopped in onDestroy.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The owner's employees ("Karyawanku"), opened from LainLainActivity. It lists the outlet's
 * employees; "Tambah Karyawan" opens MyEmployeeFormActivity for a new one (id 0) and tapping an
 * employee opens the form to edit it (id = the employee's user id). The two counters hold how many
 * regular (role 2) and trusted (role 4) employees the outlet has; they are recounted from every
 * load, passed to the form, which checks them against the quota (5 regular, 2 trusted) and raises
 * them after a save. The list reloads whenever the screen comes back.
 */
public class MyEmployeeActivity extends AppCompatActivity {
    /**
     * Static, so the values outlive this activity and are shared with any other code that reads
     * them. In this file they change only when a load succeeds, and each such load overwrites
     * both.
     */
    public static int regularEmployeeCounter = 0;
    public static int trustedEmployeeCounter = 0;

    /**
     * The outlet id is appended as it is, with no encoding, so it ends the query string.
     */
    private static final String URL_EMPLOYEES =
            "https://api.owner-app.example/AppB2B/V30611/selectMyEmployee.php?OutletID=";

    private RecyclerView rvEmployees;
    private SwipeRefreshLayout swipe;
    private TextView tvKosong, tvCounter;
    private ProgressBar pbLoading;
    /**
     * The adapter is given this same list object, so loads must clear and add in place; assigning
     * a new list here would leave the adapter showing the old rows.
     */
    private final List<JSONObject> employees = new ArrayList<>();
    private EmployeeAdapter adapter;
    private User currUser;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_employee);

        Toolbar toolbar = findViewById(R.id.tbMyEmployee);
        toolbar.setTitle("Karyawanku");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read once per creation; every later load uses its outletID.
        currUser = new UserLocalStore(this).getLoggedInUser();

        rvEmployees = findViewById(R.id.rvMyEmployee);
        swipe = findViewById(R.id.swipeMyEmployee);
        tvKosong = findViewById(R.id.tvKosongMyEmployee);
        tvCounter = findViewById(R.id.tvMyEmployeeCounter);
        pbLoading = findViewById(R.id.pbMyEmployee);
        Button btnTambah = findViewById(R.id.btnTambahKaryawan);

        rvEmployees.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to the activity so that a row tap can call openForm.
        adapter = new EmployeeAdapter(this, employees);
        rvEmployees.setAdapter(adapter);

        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForm(0);
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEmployees();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on the first start, so this single call does the initial
        // load and the reload after the form closes.
        loadEmployees();
    }

    @Override
    protected void onDestroy() {
        // Null only if no load ever ran. Stopping halts the queue's dispatch after the screen is
        // gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /** Opens the employee form: id 0 adds an employee, any other id edits that employee. */
    void openForm(int id) {
        Intent intent = new Intent(this, MyEmployeeFormActivity.class);
        // Both counters travel with every open, new or edit. For example, after a load with 3
        // regular and 1 trusted employee, the extras carry 3 and 1.
        intent.putExtra("id", id);
        intent.putExtra("trustedEmployeeCounter", trustedEmployeeCounter);
        intent.putExtra("regularEmployeeCounter", regularEmployeeCounter);
        startActivity(intent);
    }

    private void showCounters() {
        // With 3 regular and 1 trusted employee this reads "Karyawan Biasa : 3 dari 5 | Karyawan
        // Kepercayaan : 1 dari 2". The 5 and 2 are fixed text.
        tvCounter.setText("Karyawan Biasa : " + regularEmployeeCounter + " dari 5   |   Karyawan Kepercayaan : "
                + trustedEmployeeCounter + " dari 2");
    }

    /**
     * GET selectMyEmployee.php?OutletID=: {"result":[{"UserID":int,"UserFullName":str,
     * "UserName":str,"UserPhone":str,"RoleID":int (2 regular, 4 trusted),"PurchaseLimit":int}]}.
     */
    private void loadEmployees() {
        // A pull-to-refresh already shows the swipe spinner, so the separate progress bar appears
        // only for loads started by onResume.
        if (!swipe.isRefreshing()) {
            pbLoading.setVisibility(View.VISIBLE);
        }
        // A null body makes this JsonObjectRequest a GET.
        JsonObjectRequest request = new JsonObjectRequest(URL_EMPLOYEES + currUser.outletID, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pbLoading.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        // Cleared before the refill. If "result" is missing, the loop below does
                        // nothing, so the list ends empty and both counters become 0.
                        employees.clear();
                        int regular = 0, trusted = 0;
                        JSONArray result = response.optJSONArray("result");
                        for (int i = 0; result != null && i < result.length(); i++) {
                            JSONObject employee = result.optJSONObject(i);
                            // Entries that are not objects are neither listed nor counted.
                            if (employee == null) {
                                continue;
                            }
                            employees.add(employee);
                            // Only RoleID 4 counts as trusted. Any other value, including a
                            // missing one (optInt gives 0), counts as regular. For example, roles
                            // 2, 4 and 2 give regular 2 and trusted 1.
                            if (employee.optInt("RoleID") == 4) {
                                trusted++;
                            } else {
                                regular++;
                            }
                        }
                        // The statics are written only after the whole array has been counted.
                        regularEmployeeCounter = regular;
                        trustedEmployeeCounter = trusted;
                        showCounters();
                        adapter.notifyDataSetChanged();
                        // The text is set on every success because the error path puts a different
                        // message into the same view.
                        tvKosong.setText("Belum ada karyawan. Tekan TAMBAH KARYAWAN untuk mendaftarkan karyawan.");
                        tvKosong.setVisibility(employees.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbLoading.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                // On failure the list and counters keep their last loaded values (0 before any
                // success), so the counter line shows those again.
                showCounters();
                tvKosong.setText("Data karyawan tidak dapat dimuat. Tarik ke bawah untuk mencoba lagi.");
                tvKosong.setVisibility(View.VISIBLE);
            }
        });
        // Created lazily on the first load and reused by every later one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    /** One employee per row: name, user name and phone, role and purchase limit; a tap edits it. */
    static class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {
        private final MyEmployeeActivity activity;
        private final List<JSONObject> employees;

        EmployeeAdapter(MyEmployeeActivity activity, List<JSONObject> employees) {
            this.activity = activity;
            this.employees = employees;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_my_employee, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Final so the click listener below can capture this row's object.
            final JSONObject employee = employees.get(position);
            holder.tvName.setText(employee.optString("UserFullName"));
            holder.tvUsername.setText(employee.optString("UserName") + " · " + employee.optString("UserPhone"));
            holder.tvRole.setText(employee.optInt("RoleID") == 4 ? "Karyawan Kepercayaan" : "Karyawan Biasa");
            // A missing PurchaseLimit is formatted as 0.
            holder.tvLimit.setText("Limit : " + CONFIG.ConvertNominalF(employee.optInt("PurchaseLimit")));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing UserID gives 0, which openForm treats as adding a new employee.
                    activity.openForm(employee.optInt("UserID"));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so the count changes as soon as a load clears or fills it.
            return employees.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvUsername, tvRole, tvLimit;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvMyEmployeeName);
                tvUsername = itemView.findViewById(R.id.tvMyEmployeeUsername);
                tvRole = itemView.findViewById(R.id.tvMyEmployeeRole);
                tvLimit = itemView.findViewById(R.id.tvMyEmployeeLimit);
            }
        }
    }
}
