/*
 * Binds order-tracking rows from a LacakItem list and builds the intent for an order's detail
 * screen. onBindViewHolder fills the order number, date, address, payment method and total, then
 * branches on mode: "belumbayar" adds a pending suffix and a note with the payment deadline and
 * the virtual account, and any other mode shows the raw status. The status colour comes from
 * statusColor, which uses isUnpaid as its first check. detailIntent, detailDate and the string
 * helpers are static and need no adapter instance. updateList swaps the list and mode, and clear
 * empties the current list in place.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of the V3 order-tracking tabs. Mode "belumbayar" (FragmentBelumBayarV3) lists orders
 * waiting for payment, with the payment deadline and the BCA virtual account; mode "diproses"
 * (FragmentDiprosesV3) lists orders in process. Tapping a row opens LacakPesananDetailV3 with the
 * order's header as extras.
 */
public class LacakPesananAdapterV3 extends RecyclerView.Adapter<LacakPesananAdapterV3.ViewHolder> {

    /** The format LacakPesananDetailV3 parses its "Date" extra with. */
    private static final String DETAIL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Kept by reference, so clear() empties the caller's own list object, not a copy.
     */
    private ArrayList<LacakItem> lacakItems;
    /**
     * Compared with "belumbayar" ignoring case; any other value, null included, takes the
     * in-process branch.
     */
    private String mode;

    public LacakPesananAdapterV3(ArrayList<LacakItem> lacakItems, String mode) {
        this.lacakItems = lacakItems;
        this.mode = mode;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderID, tvTanggal, tvApotek, tvStatus, tvMetodeBayar, tvExpired, tvOrderBersama, tvTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderID = itemView.findViewById(R.id.tvLacakOrderID);
            tvTanggal = itemView.findViewById(R.id.tvLacakTanggal);
            tvApotek = itemView.findViewById(R.id.tvLacakApotek);
            tvStatus = itemView.findViewById(R.id.tvLacakStatus);
            tvMetodeBayar = itemView.findViewById(R.id.tvLacakMetodeBayar);
            tvExpired = itemView.findViewById(R.id.tvLacakExpired);
            tvOrderBersama = itemView.findViewById(R.id.tvLacakOrderBersama);
            tvTotal = itemView.findViewById(R.id.tvLacakTotal);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lacak_pesanan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final LacakItem item = lacakItems.get(position);

        holder.tvOrderID.setText("No. Pesanan : " + item.getOrderID());
        holder.tvTanggal.setText(item.getTanggal());
        holder.tvApotek.setText(item.getAddress());
        holder.tvMetodeBayar.setText("Pembayaran : " + item.getStatusPembayaran());
        holder.tvTotal.setText(CONFIG.ConvertNominalF(item.getTotal()));
        // Hidden on every bind, so the shared-order field never shows in the list, though it is
        // still passed to the detail as "OB".
        holder.tvOrderBersama.setVisibility(View.GONE);

        if ("belumbayar".equalsIgnoreCase(mode)) {
            String status = item.getStatus();
            if ("pending".equalsIgnoreCase(status)) {
                // The match ignores case but keeps the original casing; for example, "Pending"
                // becomes "Pending (Belum dibayar)".
                status = status + " (Belum dibayar)";
            }
            holder.tvStatus.setText(status);
            StringBuilder note = new StringBuilder();
            if (!isBlank(item.getExpiredPayment())) {
                // Every "T" becomes a space and every "Z" is removed, so an ISO-style UTC
                // timestamp reads as a date, a space and a time.
                note.append("Bayar sebelum ").append(item.getExpiredPayment().replace("T", " ").replace("Z", ""));
            }
            if (!isBlank(item.getPaymentCustomerID())) {
                // The newline is added only after a deadline line, so a row with only a virtual
                // account has no blank first line.
                if (note.length() > 0) {
                    note.append("\n");
                }
                note.append("No. Virtual Account : ").append(item.getPaymentCustomerID());
            }
            holder.tvExpired.setText(note.toString());
            // isBlank treats null, whitespace and the text "null" as missing; with neither value
            // present the note is empty and the view is hidden.
            holder.tvExpired.setVisibility(note.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.tvStatus.setText(item.getStatus());
            holder.tvExpired.setVisibility(View.GONE);
        }
        // The colour comes from the raw status, not the suffixed text, and is set in both modes,
        // so a recycled row never keeps an old colour. parseColor accepts this because statusColor
        // only returns "#RRGGBB" strings.
        holder.tvStatus.setTextColor(Color.parseColor(statusColor(item.getStatus())));

        // The listener is replaced on every bind and captures the final local item, so a tap opens
        // the order bound to the row now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                context.startActivity(detailIntent(context, item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return lacakItems == null ? 0 : lacakItems.size();
    }

    /**
     * Empties the list the adapter shows.
     */
    public void clear() {
        // With a null list only the notify runs, and the count then stays 0.
        if (lacakItems != null) {
            lacakItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the given list, in the given mode, from now on.
     */
    public void updateList(ArrayList<LacakItem> list, String mode) {
        // The new list replaces the reference rather than being copied into the old one, so later
        // clear() calls empty this new list.
        this.lacakItems = list;
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * The intent that opens an order's detail, with every extra LacakPesananDetailV3 reads.
     */
    public static Intent detailIntent(Context context, LacakItem item) {
        Intent intent = new Intent(context, LacakPesananDetailV3.class);
        // nz turns null into "", so every text extra reaches the detail screen as a non-null
        // string; numeric getters are put as they are.
        intent.putExtra("OrderID", nz(item.getOrderID()));
        // The date goes through detailDate so that the detail screen always gets its own format
        // whenever one can be derived.
        intent.putExtra("Date", detailDate(item));
        intent.putExtra("apoName", nz(item.getAddress()));
        intent.putExtra("OB", nz(item.getOrderBersama()));
        intent.putExtra("Status", nz(item.getStatus()));
        intent.putExtra("Total", item.getTotal());
        intent.putExtra("statusPembayaran", nz(item.getStatusPembayaran()));
        intent.putExtra("CheckOutURL", nz(item.getCheckoutURL()));
        intent.putExtra("PaymentCustomerID", nz(item.getPaymentCustomerID()));
        intent.putExtra("DornetixDivisionID", item.getDornetixDivID());
        intent.putExtra("EkspedisiPrice", item.getExpeditionPrice());
        intent.putExtra("EkspedisiPriceOriginal", item.getOriginalExpeditionPrice());
        intent.putExtra("ExtraDiscount", item.getExtraDiscount());
        intent.putExtra("GudangID", nz(item.getGudangID()));
        intent.putExtra("ExpiredDate", nz(item.getExpiredPayment()));
        intent.putExtra("PaymentOrderID", nz(item.getPaymentOrderID()));
        intent.putExtra("paymentType", nz(item.getPaymentType()));
        intent.putExtra("percentDisc", item.getPercentExtraDisc());
        intent.putExtra("PercentPpn", item.getPercentPpn());
        return intent;
    }

    /**
     * The order date as "yyyy-MM-dd HH:mm:ss": the list's date when it already has that form,
     * else the order timestamp (epoch seconds) in that form, else the list's date as it is.
     */
    static String detailDate(LacakItem item) {
        // The attempts run in order and each falls through to the next on failure, so text that is
        // already in the right form is returned unchanged before the timestamp is tried.
        String tanggal = nz(item.getTanggal());
        SimpleDateFormat format = new SimpleDateFormat(DETAIL_DATE_FORMAT, Locale.US);
        try {
            // DateFormat.parse(String) only needs a matching prefix, so text that continues after
            // the seconds is also returned as it is. A "T" between date and time fails here,
            // because the pattern expects a space.
            format.parse(tanggal);
            return tanggal;
        } catch (ParseException ignored) {
        }
        try {
            // Epoch seconds times 1000 gives the milliseconds Date expects; for example, "60" is
            // one minute past the epoch, formatted in the device's default zone. Blank or
            // non-numeric text throws NumberFormatException and falls through.
            long seconds = Long.parseLong(nz(item.getOrderDateTimestamp()).trim());
            return format.format(new Date(seconds * 1000L));
        } catch (NumberFormatException ignored) {
        }
        try {
            // The last attempt reads an ISO-style value with a literal "T". A trailing "Z" is left
            // outside the parsed prefix, so the time is taken in the device's zone.
            Date iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(tanggal);
            return format.format(iso);
        } catch (ParseException ignored) {
        }
        // When nothing matches, the list's text is passed on unchanged, which may be "".
        return tanggal;
    }

    /**
     * Red for unpaid, failed, expired and cancelled orders, green for paid, sent and finished
     * ones, blue while a payment is being verified, the theme colour otherwise.
     */
    public static String statusColor(String status) {
        // The checks run in order and the first match wins. "unpaid" contains "paid", but isUnpaid
        // runs first, so it comes out red, not green.
        String s = nz(status).toLowerCase(Locale.ROOT);
        if (isUnpaid(s) || s.contains("expired") || s.contains("cancel") || s.contains("batal") || s.contains("tolak")) {
            return "#d50000";
        }
        // The blue group is checked before the green one, so a status that contains both
        // "verifikasi" and "berhasil" comes out blue.
        if (s.contains("onprocess") || s.contains("verifikasi")) {
            return "#0093d9";
        }
        if (s.contains("paid") || s.contains("dikirim") || s.contains("selesai") || s.contains("diterima") || s.contains("berhasil")) {
            return "#00c853";
        }
        // Unknown or empty statuses, null included, get the same blue as the verifying group.
        return "#0093d9";
    }

    public static boolean isUnpaid(String status) {
        String s = nz(status).toLowerCase(Locale.ROOT);
        // These are substring matches on lower-cased text, so "Belum Bayar", "FAILED" and "unpaid"
        // all count as unpaid.
        return s.contains("pending") || s.contains("unpaid") || s.contains("failed") || s.contains("belum");
    }

    public static boolean isBlank(String value) {
        // The text "null" in any case, with surrounding spaces, counts as blank; for example, "
        // NULL " is blank.
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
