// Part of the backend stand-in (see BackendServer): Koinworks Paylater as the V3 screens call it:
// the account status (checkstatusapp, read by the cart, KoinworksHomeV3 and the document re-upload),
// the limit and contract OTPs (requestlimitotp, verifylimitotp), the document re-upload, the cart's
// checkout (checkoutorder: an unpaid order with a loan to confirm by OTP; otpvalidation,
// requestloanotp) and the loan repayment views (loanrepayment, allloansrepaymentreport).
// Registered by CheckoutApi. Data: KoinworksState (no credit is ever granted but by a test); the
// loans of orders made before (OrdersState, payment method 90) are found by their loan id, the
// order's payment transaction id; a paid Koinworks order is a disbursed loan.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class KoinworksApi {

    private static final String KW = "/koinworks-payment/v2/koinworks/";
    private static final long DAY = 24 * 3600;

    private KoinworksApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put(KW + "checkstatusapp", KoinworksApi::status);
        routes.put(KW + "checkoutorder", KoinworksApi::checkout);
        routes.put(KW + "otpvalidation", KoinworksApi::confirmLoan);
        routes.put(KW + "requestloanotp", KoinworksApi::loanOtp);
        routes.put(KW + "requestlimitotp", KoinworksApi::limitOtp);
        routes.put(KW + "verifylimitotp", KoinworksApi::verifyLimitOtp);
        routes.put(KW + "reuploaddocument", KoinworksApi::reupload);
        routes.put("/koinworks-payment/v2/koinworksAPI/loanrepayment", KoinworksApi::repayment);
        routes.put(KW + "allloansrepaymentreport", KoinworksApi::repaymentReport);
    }

    private static KoinworksState koinworks(BackendState state) {
        return KoinworksState.of(state);
    }

    private static KoinworksState.Account account(BackendState state, String userId, String outletId) {
        BackendState.Account a = CartApi.account(state, userId);
        if (a == null) {
            return null;
        }
        return koinworks(state).account(a.userId, outletId == null ? a.outletId : outletId);
    }

    private static String phone(BackendState state, int userId) {
        BackendState.Account a = state.accountById(userId);
        return a == null || a.phone == null ? "" : a.phone;
    }

    private static String documentName(String key) {
        switch (key) {
            case "ktp": return "KTP";
            case "selfiektp": return "Foto Diri dengan KTP";
            case "npwp": return "NPWP";
            case "bankstatement": return "Mutasi Rekening";
            case "familycard": return "Kartu Keluarga";
            case "spousektp": return "KTP Pasangan";
            default: return "Surat Ijin Usaha";
        }
    }

    private static String names(List<String> keys) {
        List<String> names = new ArrayList<>();
        for (String k : keys) {
            names.add(documentName(k));
        }
        return String.join(", ", names);
    }

    private static String date(long seconds, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(OrdersState.ZONE);
        return f.format(new Date(seconds * 1000));
    }

    // ---- status ----

    /** What the account's stage means to the owner: status, message, description, status label. */
    private static String[] stageTexts(KoinworksState.Account a, long available) {
        String limit = CheckoutApi.rupiah(a.limit);
        switch (a.stage) {
            case KoinworksState.ACTIVE:
                return new String[]{"OK", "Koinworks Paylater aktif", "Sisa limit anda " + CheckoutApi.rupiah(available), "Aktif"};
            case KoinworksState.REVIEW:
                return new String[]{"OnReview", "Pengajuan Koinworks Paylater anda sedang ditinjau",
                        "Pengajuan anda sedang ditinjau oleh Koinworks. Limit belum dapat digunakan.", "Dalam Peninjauan"};
            case KoinworksState.REJECTED:
                return new String[]{"Rejected", "Dokumen pengajuan Koinworks Paylater anda ditolak",
                        "Mohon unggah ulang dokumen: " + names(a.rejectedDocuments), "Dokumen Ditolak"};
            case KoinworksState.OTP:
                return new String[]{"WaitingOTP", "Limit Koinworks Paylater anda menunggu verifikasi OTP",
                        "Limit " + limit + " ditawarkan, mohon verifikasi dengan kode OTP", "Menunggu Verifikasi OTP"};
            case KoinworksState.CONTRACT:
                return new String[]{"WaitingContract", "Kontrak Koinworks Paylater anda belum ditandatangani",
                        "Mohon tanda tangani kontrak limit " + limit + " dengan kode OTP", "Menunggu Tanda Tangan Kontrak"};
            case KoinworksState.SIGNED:
                return new String[]{"WaitingActivation", "Limit Koinworks Paylater anda menunggu aktivasi",
                        "Kontrak limit " + limit + " telah ditandatangani dan menunggu aktivasi Koinworks", "Menunggu Aktivasi"};
            case KoinworksState.BLOCKED:
                return new String[]{"Blocked", "Akun Koinworks Paylater anda diblokir",
                        "Akun anda diblokir karena tagihan yang belum dibayar. Hubungi Koinworks untuk informasi lebih lanjut.", "Diblokir"};
            case KoinworksState.RESTRICTED:
                return new String[]{"Restricted", "Koinworks Paylater tidak tersedia untuk outlet anda",
                        "Koinworks Paylater tidak tersedia untuk outlet anda", "Tidak Tersedia"};
            default:
                return new String[]{"Unregistered", "Anda belum terdaftar di Koinworks Paylater",
                        "Silahkan daftar Koinworks Paylater melalui menu Profil", "Belum Terdaftar"};
        }
    }

    /**
     * GET ?apptype&appversion&divid&outletid&userid&ptid&projectid → {"data":{status, message,
     * statusdesc, userstatus, the terms (percentdiscount, minimumorder, tenure_app, limits), the
     * buttons the stage allows (registrationyn, reuploaddocumentyn, uploadcontractyn, otpyn,
     * topupbuttonyn), the amounts (tagihan, availableamount), kwdata and rejecteddocumentyn}}.
     */
    static JsonObject status(Call call, BackendState state) {
        KoinworksState kw = koinworks(state);
        KoinworksState.Account a = account(state, call.param("userid"), call.param("outletid"));
        JsonObject data = new JsonObject();
        if (a == null) {
            data.addProperty("status", "Invalid");
            data.addProperty("message", "Pengguna tidak ditemukan");
            return StartLoginApi.wrap(data);
        }
        boolean active = KoinworksState.ACTIVE.equals(a.stage);
        long used = kw.outstanding(a.userId);
        long available = active ? Math.max(0, a.limit - used) : 0;
        String[] texts = stageTexts(a, available);
        long id = KoinworksState.koinworksUserId(a);
        BackendState.Account user = state.accountById(a.userId);
        data.addProperty("status", texts[0]);
        data.addProperty("message", texts[1]);
        data.addProperty("statusdesc", texts[2]);
        data.addProperty("userstatus", texts[3]);
        data.addProperty("koinworksuserid", id);
        data.addProperty("percentdiscount", kw.percentDiscount());
        data.addProperty("minimumorder", kw.minimumOrder());
        data.addProperty("tenure_app", kw.tenureApp());
        data.addProperty("defaultlimit", kw.defaultLimit());
        data.addProperty("maximumlimit", kw.maximumLimit());
        data.addProperty("minimum_limit", kw.minimumLimit());
        data.addProperty("deadlineuploadcontract", KoinworksState.CONTRACT.equals(a.stage) ? date(a.since + 7 * DAY, "yyyy-MM-dd") : "");
        data.addProperty("registrationyn", KoinworksState.NONE.equals(a.stage) ? "Y" : "N");
        data.addProperty("reuploaddocumentyn", KoinworksState.REJECTED.equals(a.stage) ? "Y" : "N");
        data.addProperty("uploadcontractyn", KoinworksState.CONTRACT.equals(a.stage) ? "Y" : "N");
        data.addProperty("otpyn", KoinworksState.OTP.equals(a.stage) ? "Y" : "N");
        data.addProperty("otpynmessage", KoinworksState.OTP.equals(a.stage)
                ? "Kode OTP telah dikirim ke nomor " + phone(state, a.userId) + ". Masukkan kode untuk menyetujui limit "
                + CheckoutApi.rupiah(a.limit) + "." : "");
        data.addProperty("topupbuttonyn", active ? "Y" : "N");
        data.addProperty("tagihan", used);
        data.addProperty("availableamount", available);
        data.addProperty("email", id == 0 || user == null || user.email == null ? "" : user.email);
        JsonObject kwdata = new JsonObject();
        kwdata.addProperty("id", id);
        kwdata.addProperty("amount", a.limit);
        kwdata.addProperty("expiredAt", active ? date(a.since + 365 * DAY, "yyyy-MM-dd") : "");
        kwdata.addProperty("generatedAt", id == 0 ? "" : date(a.since, "yyyy-MM-dd"));
        kwdata.addProperty("isNeedReuploadContract", false);
        JsonArray rejected = new JsonArray();
        int n = 1;
        for (String key : a.rejectedDocuments) {
            JsonObject r = new JsonObject();
            r.addProperty("id", n++);
            r.addProperty("group", "document");
            r.addProperty("key", key);
            rejected.add(r);
        }
        kwdata.add("rejectedDocuments", rejected);
        kwdata.addProperty("contractURL", "");
        kwdata.addProperty("remainingAmount", available);
        data.add("kwdata", kwdata);
        JsonObject docs = new JsonObject();
        for (String key : KoinworksState.DOCUMENTS) {
            docs.addProperty(key, KoinworksState.REJECTED.equals(a.stage) && a.rejectedDocuments.contains(key) ? "Y" : "N");
        }
        data.add("rejecteddocumentyn", docs);
        return StartLoginApi.wrap(data);
    }

    // ---- limit and contract OTP, documents ----

    /** GET ?userid&outletid&ptid → {"data":{status, message}}: a new OTP for the limit or contract awaiting one. */
    static JsonObject limitOtp(Call call, BackendState state) {
        KoinworksState.Account a = account(state, call.param("userid"), call.param("outletid"));
        JsonObject data = new JsonObject();
        if (a != null && (KoinworksState.OTP.equals(a.stage) || KoinworksState.CONTRACT.equals(a.stage))) {
            a.otp = koinworks(state).newOtp();
            data.addProperty("status", "OK");
            data.addProperty("message", "Kode OTP telah dikirim ke nomor " + phone(state, a.userId));
        } else {
            data.addProperty("status", "FAILED");
            data.addProperty("message", "Tidak ada limit atau kontrak yang menunggu verifikasi OTP");
        }
        return StartLoginApi.wrap(data);
    }

    /**
     * POST {userid, outletid, otp} → {"data":{status, message}}: the right OTP accepts the limit
     * offered (the application goes to review) or signs the contract (awaiting Koinworks).
     */
    static JsonObject verifyLimitOtp(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        KoinworksState.Account a = account(state, Call.str(body, "userid"), Call.str(body, "outletid"));
        String otp = CheckoutApi.nz(Call.str(body, "otp")).trim();
        JsonObject data = new JsonObject();
        if (a == null || !(KoinworksState.OTP.equals(a.stage) || KoinworksState.CONTRACT.equals(a.stage))) {
            data.addProperty("status", "FAILED");
            data.addProperty("message", "Tidak ada limit atau kontrak yang menunggu verifikasi OTP");
        } else if (otp.isEmpty() || !otp.equals(a.otp)) {
            data.addProperty("status", "FAILED");
            data.addProperty("message", "Kode OTP yang anda masukkan salah");
        } else {
            boolean contract = KoinworksState.CONTRACT.equals(a.stage);
            a.stage = contract ? KoinworksState.SIGNED : KoinworksState.REVIEW;
            a.since = OrdersState.now();
            a.otp = "";
            data.addProperty("status", "OK");
            data.addProperty("message", contract
                    ? "Kontrak berhasil ditandatangani. Limit akan aktif setelah disetujui Koinworks."
                    : "Verifikasi OTP berhasil. Pengajuan limit anda sedang diproses Koinworks.");
        }
        return StartLoginApi.wrap(data);
    }

    /**
     * POST {userid, outletid, ktp, selfiektp, npwp, bankstatement, familycard, spousektp,
     * businesslicense: Base64 or absent} → {"data":{status, message, errors}}: once every rejected
     * document is there the application goes back to review.
     */
    static JsonObject reupload(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        KoinworksState.Account a = account(state, Call.str(body, "userid"), Call.str(body, "outletid"));
        JsonObject data = new JsonObject();
        if (a == null || !KoinworksState.REJECTED.equals(a.stage)) {
            data.addProperty("status", "FAILED");
            data.addProperty("message", "Tidak ada dokumen yang perlu diunggah ulang");
            data.addProperty("errors", "");
            return StartLoginApi.wrap(data);
        }
        List<String> missing = new ArrayList<>();
        for (String key : a.rejectedDocuments) {
            String file = Call.str(body, "businesslisence".equals(key) ? "businesslicense" : key);
            if (file == null || file.isEmpty()) {
                missing.add(key);
            }
        }
        if (!missing.isEmpty()) {
            data.addProperty("status", "FAILED");
            data.addProperty("message", "Dokumen belum lengkap");
            data.addProperty("errors", "Mohon unggah ulang: " + names(missing));
        } else {
            a.uploadedDocuments.addAll(a.rejectedDocuments);
            a.rejectedDocuments.clear();
            a.stage = KoinworksState.REVIEW;
            a.since = OrdersState.now();
            data.addProperty("status", "OK");
            data.addProperty("message", "Dokumen berhasil diunggah");
            data.addProperty("errors", "Dokumen anda akan ditinjau kembali oleh Koinworks dalam 1x24 jam");
        }
        return StartLoginApi.wrap(data);
    }

    // ---- checkout and loans ----

    /**
     * POST (checkout body) → {"data":{status, message, redirect_url, order_id, loan_id,
     * resultunpaidorder}}: for an active account with enough limit the cart becomes an unpaid order
     * with a loan whose OTP is sent; from order tracking (the cart empty) the user's unpaid
     * Koinworks order gets a new OTP for its loan. Invalid otherwise, with the reason.
     */
    static JsonObject checkout(Call call, BackendState state) {
        KoinworksState kw = koinworks(state);
        JsonObject data = new JsonObject();
        data.addProperty("redirect_url", "");
        data.addProperty("order_id", "");
        data.addProperty("loan_id", "");
        data.add("resultunpaidorder", new JsonArray());
        PaymentApi.Checkout c = PaymentApi.checkout(call, state);
        if ("FALSE".equals(c.refusal) && c.account != null) {
            for (OrdersState.Order o : OrdersState.of(state).orders(c.account.outletId)) {
                KoinworksState.Loan l = o.paymentMethodId == OrdersState.KOINWORKS && o.userId == c.account.userId
                        && OrdersState.PENDING.equals(o.paymentStatusNow(OrdersState.now())) ? loan(state, o.paymentTranId) : null;
                if (l != null && !l.confirmed) {
                    KoinworksState.Account a = kw.account(c.account.userId, c.account.outletId);
                    if (!KoinworksState.ACTIVE.equals(a.stage)) {
                        data.addProperty("status", "Invalid");
                        data.addProperty("message", notActive(a));
                        return StartLoginApi.wrap(data);
                    }
                    l.otp = kw.newOtp();
                    return answer(data, "OK", "Kode OTP telah dikirim ke nomor " + phone(state, l.userId), l);
                }
            }
        }
        if (c.refusal != null) {
            data.addProperty("status", c.refusal);
            data.addProperty("message", "FALSE".equals(c.refusal) ? "Keranjang belanja anda kosong"
                    : "Pesanan tidak dapat diproses (" + c.refusal + ")");
            return StartLoginApi.wrap(data);
        }
        KoinworksState.Account a = kw.account(c.account.userId, c.account.outletId);
        long total = CheckoutApi.cartTotal(state, state.cart(c.account.outletId, c.cart.paymentMethodId), kw.percentDiscount())
                + c.tariff.price;
        long available = Math.max(0, a.limit - kw.outstanding(a.userId));
        String refusal = null;
        if (!KoinworksState.ACTIVE.equals(a.stage)) {
            refusal = notActive(a);
        } else if (total < kw.minimumOrder()) {
            refusal = "Minimal pembelian " + CheckoutApi.rupiah(kw.minimumOrder()) + " untuk pembayaran Koinworks Paylater";
        } else if (total > available) {
            refusal = "Limit Koinworks Paylater anda tidak mencukupi. Sisa limit " + CheckoutApi.rupiah(available);
        }
        if (refusal != null) {
            data.addProperty("status", "Invalid");
            data.addProperty("message", refusal);
            return StartLoginApi.wrap(data);
        }
        OrdersState.Order o = CheckoutApi.placeOrder(state, c.account, c.cart.paymentMethodId, OrdersState.KOINWORKS,
                c.paymentType, kw.percentDiscount(), c.tariff, c.customer);
        KoinworksState.Loan l = kw.newLoan(o.paymentTranId, o.orderId, a.userId, o.totalAmount());
        return answer(data, "OK", "Kode OTP telah dikirim ke nomor " + phone(state, a.userId), l);
    }

    private static String notActive(KoinworksState.Account a) {
        String[] texts = stageTexts(a, 0);
        return "Pengajuan pinjaman Koinworks ditolak: akun anda belum memiliki limit kredit Koinworks (" + texts[3] + "). " + texts[2];
    }

    private static JsonObject answer(JsonObject data, String status, String message, KoinworksState.Loan l) {
        data.addProperty("status", status);
        data.addProperty("message", message);
        data.addProperty("order_id", l == null ? "" : l.orderId);
        data.addProperty("loan_id", l == null ? "" : l.loanId);
        return StartLoginApi.wrap(data);
    }

    /** A loan by id: made at checkout here, or the loan of an earlier Koinworks order (OrdersState). */
    static KoinworksState.Loan loan(BackendState state, String loanId) {
        KoinworksState kw = koinworks(state);
        KoinworksState.Loan l = kw.loan(loanId);
        if (l != null || loanId == null) {
            return l;
        }
        for (BackendState.Outlet outlet : outlets(state)) {
            for (OrdersState.Order o : OrdersState.of(state).orders(outlet.outletId)) {
                if (o.paymentMethodId == OrdersState.KOINWORKS && loanId.equals(o.paymentTranId)) {
                    l = kw.newLoan(loanId, o.orderId, o.userId, o.totalAmount());
                    l.confirmed = OrdersState.PAID.equals(o.paymentStatus);
                    l.createdAt = o.orderTime;
                    return l;
                }
            }
        }
        return null;
    }

    private static List<BackendState.Outlet> outlets(BackendState state) {
        List<BackendState.Outlet> result = new ArrayList<>();
        for (BackendState.Account a : state.accounts()) {
            BackendState.Outlet o = state.outlet(a.outletId);
            if (o != null && !result.contains(o)) {
                result.add(o);
            }
        }
        return result;
    }

    /**
     * POST {userid, outletid, loanid, otp, orderid} → {"data":{status, message, redirect_url,
     * order_id, loan_id}}: the loan's OTP confirms it; the order stays unpaid until Koinworks pays.
     */
    static JsonObject confirmLoan(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        KoinworksState.Loan l = loan(state, Call.str(body, "loanid"));
        String otp = CheckoutApi.nz(Call.str(body, "otp")).trim();
        JsonObject data = new JsonObject();
        data.addProperty("redirect_url", "");
        if (l == null || l.userId != CatalogueApi.intParam(Call.str(body, "userid"), 0)) {
            return answer(data, "FAILED", "Pinjaman Koinworks tidak ditemukan", l);
        }
        if (l.confirmed) {
            return answer(data, "FAILED", "Pinjaman " + l.loanId + " sudah dikonfirmasi", l);
        }
        if (otp.isEmpty() || !otp.equals(l.otp)) {
            return answer(data, "FAILED", "Kode OTP yang anda masukkan salah", l);
        }
        l.confirmed = true;
        l.otp = "";
        return answer(data, "OK", "Pinjaman berhasil dikonfirmasi. Pesanan " + l.orderId
                + " akan diproses setelah dana dicairkan oleh Koinworks.", l);
    }

    /** GET ?userid&outletid&loanid → {"data":{status, message}}: a new OTP for a loan still to confirm. */
    static JsonObject loanOtp(Call call, BackendState state) {
        KoinworksState.Loan l = loan(state, call.param("loanid"));
        JsonObject data = new JsonObject();
        if (l == null || l.userId != CatalogueApi.intParam(call.param("userid"), 0)) {
            data.addProperty("status", "FAILED");
            data.addProperty("message", "Pinjaman Koinworks tidak ditemukan");
        } else if (l.confirmed) {
            data.addProperty("status", "FAILED");
            data.addProperty("message", "Pinjaman " + l.loanId + " sudah dikonfirmasi");
        } else {
            l.otp = koinworks(state).newOtp();
            data.addProperty("status", "OK");
            data.addProperty("message", "Kode OTP baru telah dikirim ke nomor " + phone(state, l.userId));
        }
        return StartLoginApi.wrap(data);
    }

    /** The repayment view of a loan: a paid order is a disbursed loan, due 30 days after the order. */
    private static JsonObject loanDetails(BackendState state, KoinworksState.Loan l, boolean microseconds) {
        OrdersState.Order o = OrdersState.of(state).order(l.orderId);
        boolean disbursed = o != null && OrdersState.PAID.equals(o.paymentStatus);
        long due = l.createdAt + 30 * DAY;
        long now = OrdersState.now();
        JsonObject d = new JsonObject();
        d.addProperty("disbursementDate", disbursed ? date(l.createdAt + 3600, "yyyy-MM-dd'T'HH:mm:ss")
                + (microseconds ? ".000000" : "") + "+07:00" : "");
        d.addProperty("dueDate", date(due, "yyyy-MM-dd'T'HH:mm:ss") + "+07:00");
        d.addProperty("interest", 0);
        d.addProperty("lateFee", 0);
        d.addProperty("loanStatusValue", !l.confirmed ? "Menunggu Konfirmasi OTP" : disbursed ? "Berjalan" : "Menunggu Pencairan");
        d.addProperty("otherFee", 0);
        d.addProperty("paymentDate", "");
        d.addProperty("principal", l.principal);
        d.addProperty("totalOutstanding", l.principal);
        d.addProperty("dayPastDue", disbursed && now > due ? (now - due) / DAY : 0);
        return d;
    }

    private static JsonArray repaymentAccounts(KoinworksState.Loan l, JsonObject details) {
        JsonArray list = new JsonArray();
        if (!details.get("disbursementDate").getAsString().isEmpty()) {
            String digits = l.loanId.replaceAll("[^0-9]", "");
            String[][] banks = {{"BCA", "80777"}, {"Mandiri", "89022"}};
            for (String[] b : banks) {
                JsonObject r = new JsonObject();
                r.addProperty("bankName", b[0]);
                r.addProperty("virtualAccountNumber", b[1] + digits);
                list.add(r);
            }
        }
        return list;
    }

    /**
     * GET ?ptid&loanid&projectid&pharosdivisionid → {"data":{"data":{loanDetails, repaymentDetails}}};
     * an unknown loan gives an empty data object.
     */
    static JsonObject repayment(Call call, BackendState state) {
        KoinworksState.Loan l = loan(state, call.param("loanid"));
        JsonObject inner = new JsonObject();
        if (l != null) {
            JsonObject details = loanDetails(state, l, true);
            inner.add("loanDetails", details);
            inner.add("repaymentDetails", repaymentAccounts(l, details));
        }
        JsonObject data = new JsonObject();
        data.add("data", inner);
        return StartLoginApi.wrap(data);
    }

    /**
     * POST {loanids: [id], userids: [Koinworks user id]} → {"data":{"data":[{loanDetails (with the
     * numeric loanID), repaymentDetails}]}} for the loans found.
     */
    static JsonObject repaymentReport(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        JsonArray list = new JsonArray();
        if (body.has("loanids") && body.get("loanids").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("loanids")) {
                String id = e.getAsString();
                KoinworksState.Loan l = loan(state, id);
                if (l == null && id.matches("[0-9]+")) {
                    l = loan(state, "KWL" + id);
                }
                if (l == null) {
                    continue;
                }
                JsonObject details = loanDetails(state, l, false);
                details.addProperty("loanID", CatalogueApi.intParam(l.loanId.replaceAll("[^0-9]", ""), 0));
                JsonObject item = new JsonObject();
                item.add("loanDetails", details);
                item.add("repaymentDetails", repaymentAccounts(l, details));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return StartLoginApi.wrap(data);
    }
}
