/*
 * Binds TempHeaderPayment entries to rows of four labelled texts: order id, order date, virtual
 * account with its holder, and total. Each label is a fixed prefix joined to the raw getter value,
 * and only the total goes through CONFIG.ConvertNominalD. No click handling is attached, so the
 * rows are display only.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.TempHeaderPayment;

import java.util.List;

/**
 * Rows of the orders still waiting for their BCA virtual account payment: order id, date, the
 * virtual account with its holder, and the amount due.
 */
public class UnpaidOrderAdapter extends RecyclerView.Adapter<UnpaidOrderAdapter.ViewHolder> {

    private final Context context;
    private final List<TempHeaderPayment> headerPayments;

    public UnpaidOrderAdapter(Context context, List<TempHeaderPayment> headerPayments) {
        this.context = context;
        this.headerPayments = headerPayments;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderID, tvOrderDate, tvCustomer, tvTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderID = itemView.findViewById(R.id.tvUnpaidOrderID);
            tvOrderDate = itemView.findViewById(R.id.tvUnpaidOrderDate);
            tvCustomer = itemView.findViewById(R.id.tvUnpaidCustomer);
            tvTotal = itemView.findViewById(R.id.tvUnpaidTotal);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cv_unpaid_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TempHeaderPayment payment = headerPayments.get(position);
        holder.tvOrderID.setText("No. Pesanan : " + payment.getOrderID());
        holder.tvOrderDate.setText("Tanggal : " + payment.getOrderDate());
        // The account number and holder are joined with " a.n. ". For example, an id of "123" and
        // a name of "A" give "VA BCA : 123 a.n. A".
        holder.tvCustomer.setText("VA BCA : " + payment.getPaymentCustomerID() + " a.n. "
                + payment.getPaymentCustomerName());
        // The total goes through ConvertNominalD, not the ConvertNominalF used for Product prices
        // elsewhere. getTotalAmount is passed in unchanged.
        holder.tvTotal.setText("Total : " + CONFIG.ConvertNominalD(payment.getTotalAmount()));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return headerPayments == null ? 0 : headerPayments.size();
    }
}
