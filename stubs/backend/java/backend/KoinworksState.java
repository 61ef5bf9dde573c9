// Part of the backend stand-in (see BackendServer): Koinworks Paylater's data (KoinworksApi), from
// seed key "koinworks": the terms the cart shows and the owners' accounts by user id, each at a
// stage of its application: none (not registered), review, rejected (documents to upload again),
// otp (a limit offered, awaiting the owner's OTP), contract (a contract to sign with an OTP),
// signed (awaiting Koinworks), active (a limit granted), blocked, restricted. The stand-in grants
// no credit: verifying an OTP or re-uploading documents moves an application on, but only a test
// (setStage / grantLimit) makes an account active. Loans are made at checkout for its orders and
// stay undisbursed. OTPs are six digits, "sent" by SMS: a test reads them with otp(..) / loan(..).
// Get it with KoinworksState.of(backendState); all methods lock the BackendState.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class KoinworksState {

    public static final String NONE = "none";
    public static final String REVIEW = "review";
    public static final String REJECTED = "rejected";
    public static final String OTP = "otp";
    public static final String CONTRACT = "contract";
    public static final String SIGNED = "signed";
    public static final String ACTIVE = "active";
    public static final String BLOCKED = "blocked";
    public static final String RESTRICTED = "restricted";

    /** The document keys the status answer flags (rejecteddocumentyn). */
    public static final String[] DOCUMENTS = {"ktp", "selfiektp", "npwp", "bankstatement", "familycard", "spousektp", "businesslisence"};

    /** An owner's Koinworks account. */
    public static final class Account {
        public int userId;
        public String outletId;
        public String stage = NONE;
        /** The limit offered (otp, contract, signed) or granted (active). */
        public long limit;
        public List<String> rejectedDocuments = new ArrayList<>();
        /** Documents received again (keys as rejectedDocuments). */
        public List<String> uploadedDocuments = new ArrayList<>();
        /** The OTP last sent for the limit or the contract ("" none). */
        public String otp = "";
        /** Epoch seconds the stage began (deadlines count from it). */
        public long since;
    }

    /** A loan for a Koinworks order: confirmed by the owner's OTP, never disbursed by the stand-in. */
    public static final class Loan {
        public String loanId;
        public String orderId;
        public int userId;
        public long principal;
        public String otp = "";
        public boolean confirmed;
        public long createdAt;
    }

    private static final class Seed {
        double percentDiscount;
        long minimumOrder;
        String tenureApp = "";
        long defaultLimit;
        long maximumLimit;
        long minimumLimit;
        List<Account> accounts;
    }

    private final BackendState lock;
    private final Seed terms;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Loan> loans = new LinkedHashMap<>();
    private final Random random = new Random();

    /** The Koinworks area of a stand-in's state (made once, from the seed). */
    public static KoinworksState of(BackendState state) {
        return state.area("koinworks", KoinworksState::new);
    }

    private KoinworksState(BackendState state) {
        lock = state;
        JsonElement section = state.section("koinworks");
        terms = section == null ? new Seed() : new Gson().fromJson(section, Seed.class);
        if (terms.accounts != null) {
            for (Account a : terms.accounts) {
                a.since = OrdersState.now();
                accounts.put(a.userId, a);
            }
        }
    }

    public double percentDiscount() {
        return terms.percentDiscount;
    }

    public long minimumOrder() {
        return terms.minimumOrder;
    }

    public String tenureApp() {
        return terms.tenureApp == null ? "" : terms.tenureApp;
    }

    public long defaultLimit() {
        return terms.defaultLimit;
    }

    public long maximumLimit() {
        return terms.maximumLimit;
    }

    public long minimumLimit() {
        return terms.minimumLimit;
    }

    /** A user's account (stage none when the user never applied). */
    public Account account(int userId, String outletId) {
        synchronized (lock) {
            Account a = accounts.get(userId);
            if (a == null) {
                a = new Account();
                a.userId = userId;
                a.outletId = outletId;
                a.since = OrdersState.now();
                accounts.put(userId, a);
            }
            return a;
        }
    }

    /** Koinworks' id of a registered user (0 when not registered). */
    public static long koinworksUserId(Account a) {
        return NONE.equals(a.stage) ? 0 : 700000 + a.userId;
    }

    /** A new six-digit OTP. */
    String newOtp() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Moves an application to a stage (tests); otp and contract send a new OTP for the limit. */
    public void setStage(int userId, String outletId, String stage, long limit) {
        synchronized (lock) {
            Account a = account(userId, outletId);
            a.stage = stage;
            a.limit = limit;
            a.since = OrdersState.now();
            a.otp = OTP.equals(stage) || CONTRACT.equals(stage) ? newOtp() : "";
        }
    }

    /** Grants a limit (tests only: the stand-in never does): the account is active. */
    public void grantLimit(int userId, String outletId, long limit) {
        setStage(userId, outletId, ACTIVE, limit);
    }

    /** The OTP last sent to a user for the limit or the contract ("" none). */
    public String otp(int userId) {
        synchronized (lock) {
            Account a = accounts.get(userId);
            return a == null ? "" : a.otp;
        }
    }

    /** What the user's confirmed loans still owe. */
    public long outstanding(int userId) {
        synchronized (lock) {
            long total = 0;
            for (Loan l : loans.values()) {
                if (l.userId == userId && l.confirmed) {
                    total += l.principal;
                }
            }
            return total;
        }
    }

    public Loan newLoan(String loanId, String orderId, int userId, long principal) {
        synchronized (lock) {
            Loan l = new Loan();
            l.loanId = loanId;
            l.orderId = orderId;
            l.userId = userId;
            l.principal = principal;
            l.otp = newOtp();
            l.createdAt = OrdersState.now();
            loans.put(loanId, l);
            return l;
        }
    }

    public Loan loan(String loanId) {
        synchronized (lock) {
            return loanId == null ? null : loans.get(loanId);
        }
    }

    public List<Loan> loans(int userId) {
        synchronized (lock) {
            List<Loan> result = new ArrayList<>();
            for (Loan l : loans.values()) {
                if (l.userId == userId) {
                    result.add(l);
                }
            }
            return result;
        }
    }
}
