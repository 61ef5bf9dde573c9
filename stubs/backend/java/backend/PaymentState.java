// Part of the backend stand-in (see BackendServer): the billing services' data (PaymentApi), from
// seed key "payments": the BCA virtual account settings and the outlets where BCA is active, and
// the CIMB card payments started (by transaction id). Billing never pays by itself: a CIMB payment
// stays unpaid until a test calls setCimbPaid; BCA, Kredivo and Koinworks orders are OrdersState's
// (unpaid until a test calls OrdersState.setPaid). Get it with PaymentState.of(backendState).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PaymentState {

    /** The BCA virtual account settings (getkoefisien). */
    public static final class Bca {
        public String companyCode = "";
        public String companyName = "";
        public int adminFee;
        public double percentDiscount;
        public List<String> activeOutlets = new ArrayList<>();
    }

    /** A CIMB card payment: paid only when a test says so; orderId once its order is recorded. */
    public static final class CimbTransaction {
        public String tranId;
        public String outletId;
        public int userId;
        /** The cart (payment method id) the payment is for. */
        public int paymentMethodId = -1;
        public long amount;
        public boolean paid;
        public String orderId;
    }

    private static final class Seed {
        Bca bca;
        List<CimbTransaction> cimbTransactions;
    }

    private final BackendState lock;
    public final Bca bca;
    private final Map<String, CimbTransaction> cimb = new LinkedHashMap<>();

    /** The billing area of a stand-in's state (made once, from the seed). */
    public static PaymentState of(BackendState state) {
        return state.area("payments", PaymentState::new);
    }

    private PaymentState(BackendState state) {
        lock = state;
        JsonElement section = state.section("payments");
        Seed seed = section == null ? new Seed() : new Gson().fromJson(section, Seed.class);
        bca = seed.bca == null ? new Bca() : seed.bca;
        if (seed.cimbTransactions != null) {
            for (CimbTransaction t : seed.cimbTransactions) {
                cimb.put(t.tranId, t);
            }
        }
    }

    public boolean bcaActive(String outletId) {
        return bca.activeOutlets.contains(outletId);
    }

    /** The outlet's BCA customer number (company code and outlet id). */
    public String bcaCustomerId(String outletId) {
        return bca.companyCode + outletId;
    }

    public CimbTransaction cimb(String tranId) {
        synchronized (lock) {
            return tranId == null ? null : cimb.get(tranId);
        }
    }

    /** Sets a CIMB payment paid (tests only: the billing stand-in never does). */
    public void setCimbPaid(String tranId) {
        synchronized (lock) {
            CimbTransaction t = cimb.get(tranId);
            if (t == null) {
                throw new IllegalArgumentException("No CIMB payment " + tranId);
            }
            t.paid = true;
        }
    }
}
