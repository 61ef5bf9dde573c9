// Part of the backend stand-in (see BackendServer): the back-office screens of the old home
// (activity.HomeActivity and its menus): employees (Karyawanku) and their orders awaiting the
// owner's approval, surveys, job applicants, PO letters, reports, the licence expiry notice, the
// chat-room registration, and the reorder (Pesan Ulang) screens with the product lists of the old
// category and name searches. State: BackOfficeState (employees, approvals, surveys, ...),
// BackendState's catalogue and carts, ProfileState's licences and outgoing mail, OrdersState for
// the orders an approval makes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

final class BackOfficeApi {

    private static final String V = "/AppB2B/V30611/";

    private BackOfficeApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put(V + "ChatRoom.php", BackOfficeApi::chatRoom);
        // employees
        routes.put(V + "selectMyEmployee.php", BackOfficeApi::employees);
        routes.put(V + "selectFeatureMyEmployee.php", BackOfficeApi::features);
        routes.put(V + "selectForUpdateMyEmployee.php", BackOfficeApi::employeeForUpdate);
        routes.put(V + "selectPhoneMyEmployee.php", BackOfficeApi::phoneCheck);
        routes.put(V + "insertMyEmployeeData.php", BackOfficeApi::saveEmployee);
        routes.put(V + "emailMyEmployee.php", BackOfficeApi::emailEmployee);
        // employee orders awaiting approval
        routes.put(V + "selectCartEmployeePersetujuanPemesanan.php", BackOfficeApi::approvals);
        routes.put(V + "CheckCartEmployee.php", BackOfficeApi::checkEmployeeCart);
        routes.put(V + "updateCartFinalPersetujanPemesanan.php", BackOfficeApi::acceptPrices);
        routes.put(V + "updatePersetujuanPemesanan.php", BackOfficeApi::approvalQty);
        routes.put(V + "deletePersetujuanPemesanan.php", BackOfficeApi::approvalDelete);
        routes.put(V + "addTransactionFromEmployee.php", BackOfficeApi::approve);
        routes.put(V + "selectCurrentCartEmployeePersetujuanPemesanan.php", BackOfficeApi::approvalCart);
        routes.put(V + "addCartPerstujuanPemesanan.php", BackOfficeApi::addToApproval);
        // licences, PO letters, surveys, job applicants, reports
        routes.put(V + "getSIAExpiredStatus.php", (c, s) -> licence(c, s, "SIA"));
        routes.put(V + "getSIPAExpiredStatus.php", (c, s) -> licence(c, s, "SIPA"));
        routes.put(V + "getPOForSearch.php", BackOfficeApi::poLetters);
        routes.put(V + "PilihSurvey.php", BackOfficeApi::surveys);
        routes.put(V + "soalsurvey.php", BackOfficeApi::questions);
        routes.put(V + "jawabansurvey.php", BackOfficeApi::choices);
        routes.put(V + "SaveCheckBox.php", (c, s) -> answer(c, s, true));
        routes.put(V + "DeleteCheckBox.php", (c, s) -> answer(c, s, false));
        routes.put(V + "getTenagaKerja.php", BackOfficeApi::applicants);
        for (String group : new String[]{"A", "B", "C", "D"}) {
            routes.put(V + "getTenagaKerja" + group + ".php", BackOfficeApi::applicants);
        }
        routes.put(V + "getDetailTenagaKerja.php", BackOfficeApi::applicantDetail);
        routes.put(V + "getLaporanSaya.php", BackOfficeApi::report);
        // reorder (Pesan Ulang)
        routes.put(V + "getSearchPesanUlang.php", BackOfficeApi::reorderSuggestions);
        routes.put(V + "RingkasanPembelanjaanPesanUlang.php", BackOfficeApi::reorderSummary);
        routes.put(V + "selectCurrentCartOwnerPesanUlang.php", BackOfficeApi::reorderCart);
        routes.put(V + "getNameProductPU.php", (c, s) -> reorderRows(s, categoryTest(c.param("CategoryName"), null)));
        routes.put(V + "getSearchCategory.php", (c, s) -> reorderRows(s, categoryTest(c.param("CategoryName"), c.param("input"))));
        routes.put(V + "getProductPesanUlang.php", BackOfficeApi::reorderByName);
        routes.put(V + "addCartOwnerPesanUlang.php", BackOfficeApi::reorderAdd);
        // old product lists with a mini cart
        routes.putIfAbsent(V + "selectProductOwnerByCategoryNew.php", BackOfficeApi::productsOfCategory);
        routes.putIfAbsent(V + "selectProductOwnerBySearch.php", BackOfficeApi::productsByName);
        // The old home's recommendation popup (the request with methodid) reads a product without
        // an image as the text "null", as the old endpoint sent it.
        Endpoint recommended = routes.get(V + "selectProductRekomendasiOwner.php");
        if (recommended != null) {
            routes.put(V + "selectProductRekomendasiOwner.php", (c, s) -> c.param("methodid") == null
                    ? recommended.handle(c, s) : nullImages(recommended.handle(c, s).getAsJsonObject()));
        }
    }

    private static JsonObject nullImages(JsonObject answer) {
        JsonArray rows = answer.getAsJsonArray("result");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.has("ProductImage") && row.get("ProductImage").getAsString().isEmpty()) {
                row.addProperty("ProductImage", "null");
            }
        }
        return answer;
    }

    private static BackOfficeState bo(BackendState state) {
        return BackOfficeState.of(state);
    }

    // ---- chat room ----

    /** POST {"data":[{SenderID, ReceiverID, ChatRoom1, ChatRoom2}]} → registers the pair of rooms. */
    static JsonObject chatRoom(Call call, BackendState state) {
        JsonObject d = call.data();
        int receiver = CatalogueApi.intParam(Call.str(d, "ReceiverID"), 0);
        if (state.accountById(receiver) == null || BackOfficeState.blank(Call.str(d, "ChatRoom1"))) {
            return status("FAILED");
        }
        bo(state).saveChatRoom(CatalogueApi.intParam(Call.str(d, "SenderID"), 0), receiver,
                Call.str(d, "ChatRoom1"), Call.str(d, "ChatRoom2"));
        return status("OK");
    }

    // ---- employees ----

    /** GET ?OutletID → {"result":[{UserID, UserFullName, UserName, UserPhone, RoleID, PurchaseLimit}]}. */
    static JsonObject employees(Call call, BackendState state) {
        JsonArray result = new JsonArray();
        for (BackOfficeState.Employee e : bo(state).employees(call.param("OutletID"))) {
            JsonObject o = new JsonObject();
            o.addProperty("UserID", e.userId);
            o.addProperty("UserFullName", e.fullName);
            o.addProperty("UserName", e.userName);
            o.addProperty("UserPhone", e.phone);
            o.addProperty("RoleID", e.roleId);
            o.addProperty("PurchaseLimit", e.purchaseLimit);
            result.add(o);
        }
        return result(result);
    }

    /** GET → {"result":[{MenuTitle, KaryawanKepercayaan 0|1, Karyawan 0|1}]}. */
    static JsonObject features(Call call, BackendState state) {
        JsonArray result = new JsonArray();
        for (BackOfficeState.Feature f : bo(state).features()) {
            JsonObject o = new JsonObject();
            o.addProperty("MenuTitle", f.menuTitle);
            o.addProperty("KaryawanKepercayaan", f.trusted ? 1 : 0);
            o.addProperty("Karyawan", f.regular ? 1 : 0);
            result.add(o);
        }
        return result(result);
    }

    /** GET ?UserID → {"result":[{UserFullName, UserKTP, UserPhone, UserEmail, UserName, PurchaseLimit, RoleID}]} (empty when unknown). */
    static JsonObject employeeForUpdate(Call call, BackendState state) {
        JsonArray result = new JsonArray();
        BackOfficeState.Employee e = bo(state).employee(CatalogueApi.intParam(call.param("UserID"), 0));
        if (e != null) {
            JsonObject o = new JsonObject();
            o.addProperty("UserFullName", e.fullName);
            o.addProperty("UserKTP", e.ktp);
            o.addProperty("UserPhone", e.phone);
            o.addProperty("UserEmail", e.email);
            o.addProperty("UserName", e.userName);
            o.addProperty("PurchaseLimit", e.purchaseLimit);
            o.addProperty("RoleID", e.roleId);
            result.add(o);
        }
        return result(result);
    }

    /** POST {"data":[{Phone, Username}]} → "OK" when neither is taken yet, else "USED". */
    static JsonObject phoneCheck(Call call, BackendState state) {
        JsonObject d = call.data();
        String phone = Call.str(d, "Phone");
        String userName = Call.str(d, "Username");
        if (BackOfficeState.blank(phone) || BackOfficeState.blank(userName)) {
            return status("FALSE");
        }
        return status(bo(state).phoneOrUserNameTaken(phone.trim(), userName.trim()) ? "USED" : "OK");
    }

    /**
     * POST {"data":[{Name, Identity, Phone, Email, Username, Password (SHA-512), Role 2|4, OutletID,
     * id2 (0 = new), Limit}]} → "OK", or "FAILED" for a wrong role, a missing field or a limit
     * under 150000. An update keeps the user name and password.
     */
    static JsonObject saveEmployee(Call call, BackendState state) {
        JsonObject d = call.data();
        BackOfficeState.Employee e = bo(state).saveEmployee(CatalogueApi.intParam(Call.str(d, "id2"), -1),
                Call.str(d, "OutletID"), Call.str(d, "Name"), Call.str(d, "Identity"), Call.str(d, "Phone"),
                Call.str(d, "Email"), Call.str(d, "Username"), Call.str(d, "Password"),
                CatalogueApi.intParam(Call.str(d, "Role"), 0), CatalogueApi.intParam(Call.str(d, "Limit"), 0));
        return status(e == null ? "FAILED" : "OK");
    }

    /** POST {"data":[{Email, Content (HTML)}]} → sends the mail (kept in ProfileState's outbox). */
    static JsonObject emailEmployee(Call call, BackendState state) {
        JsonObject d = call.data();
        String to = Call.str(d, "Email");
        if (BackOfficeState.blank(to) || !to.contains("@")) {
            return status("FAILED");
        }
        ProfileState.of(state).sendEmail(to.trim(), call.path, Call.str(d, "Content"));
        return status("OK");
    }

    // ---- employee orders awaiting approval ----

    /**
     * GET ?OutletID → {"result":[{CartID, CartDate, TotalPrice, EmployeeName, Products:[{ProductName,
     * ProductID, ProductType, PackName, CartProductPrice, CartProductPriceAfterDiscount,
     * CartProductQty, PackUnit, ProductStock}]}]}: the prices are the ones the employee saw.
     */
    static JsonObject approvals(Call call, BackendState state) {
        BackOfficeState bo = bo(state);
        JsonArray result = new JsonArray();
        for (BackOfficeState.Approval a : bo.approvals(call.param("OutletID"))) {
            JsonArray products = new JsonArray();
            for (BackOfficeState.ApprovalLine l : a.lines) {
                BackendState.Product p = state.product(l.productId);
                JsonObject o = new JsonObject();
                o.addProperty("ProductName", p.name);
                o.addProperty("ProductID", p.id);
                o.addProperty("ProductType", p.typeClass);
                o.addProperty("PackName", p.pack);
                o.addProperty("CartProductPrice", p.withPpn(p.price));
                o.addProperty("CartProductPriceAfterDiscount", l.cartPrice);
                o.addProperty("CartProductQty", l.qty);
                o.addProperty("PackUnit", p.saleUnitConverted);
                o.addProperty("ProductStock", p.stock);
                products.add(o);
            }
            BackOfficeState.Employee e = bo.employee(a.employeeUserId);
            JsonObject o = new JsonObject();
            o.addProperty("CartID", a.cartId);
            o.addProperty("CartDate", a.updated);
            o.addProperty("TotalPrice", bo.total(a));
            o.addProperty("EmployeeName", e == null ? "" : e.fullName);
            o.add("Products", products);
            result.add(o);
        }
        return result(result);
    }

    /**
     * GET ?CartID&OutletID → {"isClearCart":"Y"|"N","isChangePrice":"Y"|"N","ChangePrice":[...]}.
     * An expired cart is cleared here.
     */
    static JsonObject checkEmployeeCart(Call call, BackendState state) {
        BackOfficeState bo = bo(state);
        BackOfficeState.Approval a = bo.approval(CatalogueApi.intParam(call.param("CartID"), 0));
        JsonObject out = new JsonObject();
        JsonArray changed = new JsonArray();
        boolean clear = a == null || !a.outletId.equals(call.param("OutletID")) || bo.expired(a);
        if (a != null && clear && a.outletId.equals(call.param("OutletID"))) {
            bo.removeApproval(a.cartId);
        }
        if (!clear) {
            for (BackOfficeState.ApprovalLine l : bo.changedPrices(a)) {
                BackendState.Product p = state.product(l.productId);
                JsonObject o = new JsonObject();
                o.addProperty("ProductName", p.name);
                o.addProperty("ProductID", p.id);
                o.addProperty("CartProductPriceAfterDiscount", l.cartPrice);
                o.addProperty("ProductPriceAfterDiscount", bo.currentPrice(p.id));
                o.addProperty("CartProductQty", l.qty);
                o.addProperty("ProductTypeClass", p.typeClass);
                o.addProperty("PackName", p.pack);
                o.addProperty("PackUnit", p.saleUnitConverted);
                o.addProperty("ProductStock", p.stock);
                changed.add(o);
            }
        }
        out.addProperty("isClearCart", clear ? "Y" : "N");
        out.addProperty("isChangePrice", changed.size() > 0 ? "Y" : "N");
        out.add("ChangePrice", changed);
        return out;
    }

    /** POST {"data":[{ProductID, StockProduct, CartID, OutletID}, ...]} → the carts take the current prices. */
    static JsonObject acceptPrices(Call call, BackendState state) {
        int updated = 0;
        for (com.google.gson.JsonElement e : call.dataList("data")) {
            JsonObject d = e.getAsJsonObject();
            BackOfficeState.Approval a = bo(state).approval(CatalogueApi.intParam(Call.str(d, "CartID"), 0));
            if (a != null && a.outletId.equals(Call.str(d, "OutletID"))
                    && bo(state).acceptCurrentPrice(a.cartId, Call.str(d, "ProductID"))) {
                updated++;
            }
        }
        return status(updated > 0 ? "OK" : "FAILED");
    }

    /** POST {"data":[{ProductID, CartID, Qty}]} → sets the quantity (1-100). */
    static JsonObject approvalQty(Call call, BackendState state) {
        JsonObject d = call.data();
        boolean ok = bo(state).setApprovalQty(CatalogueApi.intParam(Call.str(d, "CartID"), 0), Call.str(d, "ProductID"),
                CatalogueApi.intParam(Call.str(d, "Qty"), 0));
        return status(ok ? "OK" : "FAILED");
    }

    /** POST {"data":[{ProductID, CartID}]} → removes the product (an emptied cart goes too). */
    static JsonObject approvalDelete(Call call, BackendState state) {
        JsonObject d = call.data();
        boolean ok = bo(state).removeApprovalLine(CatalogueApi.intParam(Call.str(d, "CartID"), 0), Call.str(d, "ProductID"));
        return status(ok ? "OK" : "FAILED");
    }

    /**
     * POST {"data":[{EntryID, UpdatedBy, OutletID, RoleID, CartID}]} → {"status":"OK","orderID"}:
     * the employee's cart becomes an order of the outlet (the distributor's own terms). "FALSE" for
     * an empty or unknown cart; then checkCartOwner's checks of overdue invoices ("resultOverdue")
     * and of the monthly caps ("result100Product", CheckoutApi.aboveMonthlyCap); "resultLimitPrice"
     * when the cart is above the employee's purchase limit.
     */
    static JsonObject approve(Call call, BackendState state) {
        JsonObject d = call.data();
        BackOfficeState bo = bo(state);
        BackOfficeState.Approval a = bo.approval(CatalogueApi.intParam(Call.str(d, "CartID"), 0));
        if (a == null || a.lines.isEmpty() || !a.outletId.equals(Call.str(d, "OutletID"))) {
            return status("FALSE");
        }
        if (CheckoutState.of(state).overdue(a.outletId)) {
            return status("resultOverdue");
        }
        List<BackendState.CartLine> lines = new ArrayList<>();
        for (BackOfficeState.ApprovalLine l : a.lines) {
            BackendState.CartLine c = new BackendState.CartLine();
            c.productId = l.productId;
            c.qty = l.qty;
            lines.add(c);
        }
        JsonArray capped = CheckoutApi.aboveMonthlyCap(state, a.outletId, lines);
        if (capped.size() > 0) {
            JsonObject out = status("result100Product");
            out.add("result100Product", capped);
            return out;
        }
        BackOfficeState.Employee e = bo.employee(a.employeeUserId);
        long total = bo.total(a);
        if (e != null && total > e.purchaseLimit) {
            JsonObject out = status("resultLimitPrice");
            JsonArray limit = new JsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("TtlPrice", total);
            limit.add(o);
            out.add("resultLimitPrice", limit);
            return out;
        }
        OrdersState.NewOrder order = new OrdersState.NewOrder(a.outletId, a.employeeUserId, -1, "DEFAULT");
        for (BackOfficeState.ApprovalLine l : a.lines) {
            order.add(state.product(l.productId), l.qty);
        }
        String orderId = OrdersState.of(state).addOrder(order);
        bo.removeApproval(a.cartId);
        JsonObject out = status("OK");
        out.addProperty("orderID", orderId);
        return out;
    }

    /** GET ?id=<CartID> → the employee cart in the reorder cart shape. */
    static JsonObject approvalCart(Call call, BackendState state) {
        BackOfficeState bo = bo(state);
        BackOfficeState.Approval a = bo.approval(CatalogueApi.intParam(call.param("id"), 0));
        JsonArray result = new JsonArray();
        if (a != null) {
            for (BackOfficeState.ApprovalLine l : a.lines) {
                result.add(reorderCartRow(state, state.product(l.productId), l.qty));
            }
        }
        return result(result);
    }

    /** POST {"data":[{ProductID, Qty, CartID, ...}]} → the product into the employee's cart. */
    static JsonObject addToApproval(Call call, BackendState state) {
        JsonObject d = call.data();
        String error = bo(state).addToApproval(CatalogueApi.intParam(Call.str(d, "CartID"), 0), Call.str(d, "ProductID"),
                CatalogueApi.intParam(Call.str(d, "Qty"), 1));
        JsonObject out = status(error == null ? "OK" : "FAILED");
        if (error != null) {
            out.addProperty("message", error);
        }
        return out;
    }

    // ---- licences ----

    /**
     * GET ?OutletID → {"queryResult":[{dateDifference<SIA|SIPA>: days until it expires (negative
     * when expired), expiredDate<SIA|SIPA>: yyyy-MM-dd}]} from the outlet's licence documents; empty
     * without a date.
     */
    static JsonObject licence(Call call, BackendState state, String type) {
        ProfileState.Licence l = ProfileState.of(state).licence(call.param("OutletID"));
        String date = l == null ? "" : ("SIA".equals(type) ? l.siaExpired : l.sipaExpired);
        JsonArray rows = new JsonArray();
        if (date != null && !date.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("dateDifference" + type, ChronoUnit.DAYS.between(BackOfficeState.today(), LocalDate.parse(date)));
            o.addProperty("expiredDate" + type, date);
            rows.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("queryResult", rows);
        return out;
    }

    // ---- PO letters ----

    /** GET ?outletID[&search] → {"result":[{PONumber, PODate}]}, newest first, numbers holding the search text. */
    static JsonObject poLetters(Call call, BackendState state) {
        String search = call.param("search") == null ? "" : call.param("search").trim();
        List<BackOfficeState.PoLetter> list = bo(state).poLetters(call.param("outletID"));
        JsonArray result = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            BackOfficeState.PoLetter p = list.get(i);
            if (p.number.contains(search)) {
                JsonObject o = new JsonObject();
                o.addProperty("PONumber", p.number);
                o.addProperty("PODate", p.date);
                result.add(o);
            }
        }
        return result(result);
    }

    // ---- surveys ----

    /** GET → {"result":[{id_survey, judul_survey}]}. */
    static JsonObject surveys(Call call, BackendState state) {
        JsonArray result = new JsonArray();
        for (BackOfficeState.Survey s : bo(state).surveys()) {
            JsonObject o = new JsonObject();
            o.addProperty("id_survey", s.id);
            o.addProperty("judul_survey", s.title);
            result.add(o);
        }
        return result(result);
    }

    /** GET ?id → {"result":[{id_survey, isi_pertanyaan, tipe_jawaban, pertanyaan_ke, picture_link, video_link, group_jawaban}]}. */
    static JsonObject questions(Call call, BackendState state) {
        JsonArray result = new JsonArray();
        BackOfficeState.Survey s = bo(state).survey(CatalogueApi.intParam(call.param("id"), 0));
        if (s != null) {
            for (BackOfficeState.Question q : s.questions) {
                JsonObject o = new JsonObject();
                o.addProperty("id_survey", s.id);
                o.addProperty("isi_pertanyaan", q.text);
                o.addProperty("tipe_jawaban", q.answerType);
                o.addProperty("pertanyaan_ke", q.no);
                o.addProperty("picture_link", q.picture);
                o.addProperty("video_link", q.video);
                o.addProperty("group_jawaban", q.group);
                result.add(o);
            }
        }
        return result(result);
    }

    /** GET ?id&pertanyaan → {"result":[{id_survey, pertanyaan_ke, pilihan_jawaban, video_link}]}. */
    static JsonObject choices(Call call, BackendState state) {
        JsonArray result = new JsonArray();
        BackOfficeState.Survey s = bo(state).survey(CatalogueApi.intParam(call.param("id"), 0));
        int no = CatalogueApi.intParam(call.param("pertanyaan"), 0);
        if (s != null) {
            for (BackOfficeState.Question q : s.questions) {
                if (q.no == no) {
                    for (String choice : q.choices) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id_survey", s.id);
                        o.addProperty("pertanyaan_ke", q.no);
                        o.addProperty("pilihan_jawaban", choice);
                        o.addProperty("video_link", q.video);
                        result.add(o);
                    }
                }
            }
        }
        return result(result);
    }

    /** POST {"data":[{NIP (user id), id_survey, pertanyaan_ke, jawaban}]} → records or removes the tick. */
    static JsonObject answer(Call call, BackendState state, boolean save) {
        JsonObject d = call.data();
        int user = CatalogueApi.intParam(Call.str(d, "NIP"), 0);
        int survey = CatalogueApi.intParam(Call.str(d, "id_survey"), 0);
        int question = CatalogueApi.intParam(Call.str(d, "pertanyaan_ke"), 0);
        String answer = Call.str(d, "jawaban");
        boolean ok = state.accountById(user) != null && answer != null
                && (save ? bo(state).saveAnswer(user, survey, question, answer) : bo(state).deleteAnswer(user, survey, question, answer));
        return status(ok ? "OK" : "FAILED");
    }

    // ---- job applicants ----

    /**
     * POST getTenagaKerja[A-D].php {"data":[{JobApplicantPosition}]} → {"result":[{JobApplicantID,
     * JobApplicantPhoto, JobApplicantName, JobApplicantDOB (age in years), JobApplicantPosition,
     * JobApplicantWorkRegion}]}: the applicants of the position group the request names (A-D); an
     * empty position lists everyone.
     */
    static JsonObject applicants(Call call, BackendState state) {
        String group = Call.str(call.data(), "JobApplicantPosition");
        group = group == null ? "" : group.trim();
        JsonArray result = new JsonArray();
        LocalDate today = BackOfficeState.today();
        for (BackOfficeState.Applicant a : bo(state).applicants()) {
            if (group.isEmpty() || group.equalsIgnoreCase(a.positionGroup)) {
                JsonObject o = new JsonObject();
                o.addProperty("JobApplicantID", a.id);
                o.addProperty("JobApplicantPhoto", a.photo);
                o.addProperty("JobApplicantName", a.name);
                o.addProperty("JobApplicantDOB", String.valueOf(a.age(today)));
                o.addProperty("JobApplicantPosition", a.position);
                o.addProperty("JobApplicantWorkRegion", a.region);
                result.add(o);
            }
        }
        return result(result);
    }

    /**
     * POST ?jobApplicantID → {"result":[{JobApplicantPhoto, JobApplicantName, JobApplicantDOB (age),
     * JobApplicantPosition, JobApplicantWorkRegion, JobApplicantPlaceOB, JobApplicantDOB2 (date of
     * birth), JobApplicantReligion, JobApplicantLastEdu, JobApplicantPhone, ApplicantPreviousPosition},
     * one row per previous position]} (empty when unknown).
     */
    static JsonObject applicantDetail(Call call, BackendState state) {
        BackOfficeState.Applicant a = bo(state).applicant(call.param("jobApplicantID"));
        JsonArray result = new JsonArray();
        if (a != null) {
            List<String> previous = a.previousPositions.isEmpty() ? List.of("-") : a.previousPositions;
            for (String position : previous) {
                JsonObject o = new JsonObject();
                o.addProperty("JobApplicantPhoto", a.photo);
                o.addProperty("JobApplicantName", a.name);
                o.addProperty("JobApplicantDOB", String.valueOf(a.age(BackOfficeState.today())));
                o.addProperty("JobApplicantPosition", a.position);
                o.addProperty("JobApplicantWorkRegion", a.region);
                o.addProperty("JobApplicantPlaceOB", a.placeOfBirth);
                o.addProperty("JobApplicantDOB2", a.dob);
                o.addProperty("JobApplicantReligion", a.religion);
                o.addProperty("JobApplicantLastEdu", a.lastEducation);
                o.addProperty("JobApplicantPhone", a.phone);
                o.addProperty("ApplicantPreviousPosition", position);
                result.add(o);
            }
        }
        return result(result);
    }

    // ---- reports ----

    /**
     * GET ?OutletID&Jenis=pembelian|penjualan|karyawan → {"result":[{Judul, Nilai}]}: purchases
     * from the outlet's orders (per month: count and amount), sales from the outlet's sales
     * figures, employees with their role, limit and the orders they placed.
     */
    static JsonObject report(Call call, BackendState state) {
        String outletId = call.param("OutletID");
        String kind = call.param("Jenis") == null ? "" : call.param("Jenis").toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        List<OrdersState.Order> orders = OrdersState.of(state).orders(outletId);
        if (kind.equals("pembelian")) {
            Map<String, long[]> months = new LinkedHashMap<>();
            for (OrdersState.Order o : orders) {
                long[] m = months.computeIfAbsent(month(o.orderTime), k -> new long[2]);
                m[0]++;
                m[1] += o.totalAmount();
            }
            for (Map.Entry<String, long[]> m : months.entrySet()) {
                result.add(reportRow("Pembelian " + m.getKey(), m.getValue()[0] + " pesanan, " + rupiah(m.getValue()[1])));
            }
        } else if (kind.equals("penjualan")) {
            for (BackOfficeState.Sales s : bo(state).sales(outletId)) {
                result.add(reportRow("Penjualan " + s.period, s.transactions + " transaksi, " + rupiah(s.amount)));
            }
        } else if (kind.equals("karyawan")) {
            for (BackOfficeState.Employee e : bo(state).employees(outletId)) {
                long count = 0;
                long sum = 0;
                for (OrdersState.Order o : orders) {
                    if (o.userId == e.userId) {
                        count++;
                        sum += o.totalAmount();
                    }
                }
                result.add(reportRow(e.fullName + (e.roleId == 4 ? " (Karyawan Kepercayaan)" : " (Karyawan Biasa)"),
                        count + " pesanan, " + rupiah(sum) + " dari limit " + rupiah(e.purchaseLimit)));
            }
        } else {
            throw new HttpError(400, "Jenis laporan harus pembelian, penjualan atau karyawan");
        }
        return result(result);
    }

    private static String month(long epochSeconds) {
        return java.time.Instant.ofEpochSecond(epochSeconds).atZone(BackOfficeState.ZONE).toLocalDate().toString().substring(0, 7);
    }

    private static JsonObject reportRow(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Judul", title);
        o.addProperty("Nilai", value);
        return o;
    }

    static String rupiah(long amount) {
        return "Rp " + String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    // ---- reorder (Pesan Ulang) ----

    /** POST ?OutletID&methodid → {"resultCategory":[{SearchResult, Context "1"}], "resultProduct":[{SearchResult, Context "2"}]}. */
    static JsonObject reorderSuggestions(Call call, BackendState state) {
        JsonArray categories = new JsonArray();
        for (String c : state.categories()) {
            categories.add(suggestion(c, "1"));
        }
        JsonArray products = new JsonArray();
        for (BackendState.Product p : state.products()) {
            if (!p.dornetix) {
                products.add(suggestion(p.name, "2"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("resultCategory", categories);
        out.add("resultProduct", products);
        return out;
    }

    private static JsonObject suggestion(String text, String context) {
        JsonObject o = new JsonObject();
        o.addProperty("SearchResult", text);
        o.addProperty("Context", context);
        return o;
    }

    /**
     * POST ?OutletID&type → {"result":[{Price, flag}]}: the outlet's earlier purchases, one row per
     * purchase flag (Y = P.I, N = B2B, OTC), priced at the catalogue's price after discount with PPN.
     */
    static JsonObject reorderSummary(Call call, BackendState state) {
        Map<String, Long> byFlag = purchaseTotals(state, call.param("OutletID"), (p, product) -> p.flag);
        JsonArray result = new JsonArray();
        for (Map.Entry<String, Long> e : byFlag.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("Price", e.getValue());
            o.addProperty("flag", e.getKey());
            result.add(o);
        }
        return result(result);
    }

    /**
     * An outlet's earlier purchases summed by a key of the purchase and its product (the flag here,
     * the category in CatalogueApi.categories), each at the catalogue's price after discount with PPN.
     */
    static Map<String, Long> purchaseTotals(BackendState state, String outletId,
                                            BiFunction<BackOfficeState.Purchase, BackendState.Product, String> key) {
        Map<String, Long> totals = new LinkedHashMap<>();
        for (BackOfficeState.Purchase p : bo(state).purchases(outletId)) {
            BackendState.Product product = state.product(p.productId);
            if (product != null) {
                totals.merge(key.apply(p, product), product.withPpn(product.discountedPrice()) * p.qty, Long::sum);
            }
        }
        return totals;
    }

    /**
     * GET ?id=<userID> → {"result":[reorder cart rows]}: the user's outlet's cart of the payment
     * method the user last worked with (see OldCartApi.methodOf).
     */
    static JsonObject reorderCart(Call call, BackendState state) {
        BackendState.Account a = CartApi.account(state, call.param("id"));
        JsonArray result = new JsonArray();
        if (a != null) {
            for (BackendState.CartLine line : state.cart(a.outletId, OldCartApi.methodOf(state, a.userId))) {
                result.add(reorderCartRow(state, state.product(line.productId), line.qty));
            }
        }
        return result(result);
    }

    private static JsonObject reorderCartRow(BackendState state, BackendState.Product p, int qty) {
        long disc = p.discountedPrice();
        JsonObject r = new JsonObject();
        r.addProperty("ProductName", p.name);
        r.addProperty("ProductID", p.id);
        r.addProperty("ProductType", p.typeClass);
        r.addProperty("PackName", p.pack);
        r.addProperty("CartProductPrice", p.withPpn(p.price));
        r.addProperty("CartProductQty", qty);
        r.addProperty("CartProductPriceAfterDiscount", p.withPpn(disc));
        r.addProperty("PackUnit", p.saleUnitConverted);
        r.addProperty("ProductStock", p.stock);
        r.addProperty("CartProductProfit", String.valueOf(profit(state, p)));
        r.addProperty("CartProductPoint", p.point);
        r.addProperty("CartProductPriceBeforePPN", p.price);
        r.addProperty("CartProductPriceAfterDiscountBeforePPN", disc);
        return r;
    }

    /**
     * The profit per pack of choosing a Dornetix product: how much less it costs (after discount,
     * with PPN) than the product shown beside it; 0 for the others.
     */
    static long profit(BackendState state, BackendState.Product p) {
        if (!p.dornetix || p.pairedWith == null) {
            return 0;
        }
        BackendState.Product other = state.product(p.pairedWith);
        return Math.max(0, other.withPpn(other.discountedPrice()) - p.withPpn(p.discountedPrice()));
    }

    /** Rows of a category, optionally with a name holding the input. */
    private static Predicate<BackendState.Product> categoryTest(String category, String input) {
        String c = category == null ? "" : category.replace("\\/", "/").trim();
        String i = input == null ? "" : input.trim().toLowerCase(Locale.ROOT);
        return p -> p.category.equalsIgnoreCase(c)
                && (i.isEmpty() || p.name.toLowerCase(Locale.ROOT).contains(i) || p.generic.toLowerCase(Locale.ROOT).contains(i));
    }

    /** GET ?ProductNameNonDornetix&OutletID → the rows whose products' names hold the text. */
    static JsonObject reorderByName(Call call, BackendState state) {
        String name = call.param("ProductNameNonDornetix") == null ? ""
                : call.param("ProductNameNonDornetix").replace("\\/", "/").trim().toLowerCase(Locale.ROOT);
        if (name.isEmpty()) {
            return result(new JsonArray());
        }
        return reorderRows(state, p -> p.name.toLowerCase(Locale.ROOT).contains(name));
    }

    /**
     * {"result":[paired rows]} in the reorder shape: the catalogue's paired row with "null" for a
     * missing side's texts, the Dornetix side's profit as KeteranganDornetix and the other side's
     * programme note as KeteranganNonDornetix ("null" when none).
     */
    static JsonObject reorderRows(BackendState state, Predicate<BackendState.Product> test) {
        JsonArray result = new JsonArray();
        for (BackendState.PairedRow row : state.pairedRows(test)) {
            JsonObject o = CatalogueApi.pairedRow(row);
            nullSide(o, "Dornetix", row.dornetix == null);
            nullSide(o, "NonDornetix", row.other == null);
            o.addProperty("KeteranganDornetix", row.dornetix == null ? "null" : String.valueOf(profit(state, row.dornetix)));
            o.addProperty("KeteranganNonDornetix", row.other == null || row.other.note.isEmpty() ? "null" : row.other.note);
            result.add(o);
        }
        return result(result);
    }

    private static void nullSide(JsonObject o, String side, boolean missing) {
        if (missing) {
            o.addProperty("ProductName" + side, "null");
            o.addProperty("Product" + side + "ID", "null");
            o.addProperty("ProductGeneric" + side, "null");
        }
    }

    /**
     * POST {"data":[{ProductID, Price, PriceAfterDiscount, Qty, EntryID, UpdatedBy, OutletID,
     * ProductProfit}]} → the product into the cart of the payment method the user works with.
     */
    static JsonObject reorderAdd(Call call, BackendState state) {
        JsonObject d = call.data();
        int user = CatalogueApi.intParam(Call.str(d, "EntryID"), 0);
        String error = state.addToCart(Call.str(d, "OutletID"), OldCartApi.methodOf(state, user), Call.str(d, "ProductID"),
                CatalogueApi.intParam(Call.str(d, "Qty"), 0), user);
        JsonObject out = status(error == null ? "OK" : "FAILED");
        if (error != null) {
            out.addProperty("message", error);
        }
        return out;
    }

    // ---- the old product lists ----

    /**
     * GET ?CategoryName&OutletID → {"result":[single rows + CategoryName], "paymentMethod": the
     * payment method the outlet works with}.
     */
    static JsonObject productsOfCategory(Call call, BackendState state) {
        String category = call.param("CategoryName") == null ? "" : call.param("CategoryName").replace("\\/", "/").trim();
        JsonArray result = new JsonArray();
        for (BackendState.Product p : state.products()) {
            if (p.category.equalsIgnoreCase(category)) {
                JsonObject o = CatalogueApi.singleRow(p);
                o.addProperty("CategoryName", p.category);
                result.add(o);
            }
        }
        JsonObject out = result(result);
        out.addProperty("paymentMethod", OldCartApi.outletMethod(state, call.param("OutletID")));
        return out;
    }

    /** GET ?Input&OutletID&Type → {"result":[single rows whose name, generic name or category holds the input]}. */
    static JsonObject productsByName(Call call, BackendState state) {
        String input = call.param("Input") == null ? "" : call.param("Input").replace("\\/", "/").trim();
        JsonArray result = new JsonArray();
        if (!input.isEmpty()) {
            for (BackendState.Product p : state.products()) {
                if (p.matches(input)) {
                    result.add(CatalogueApi.singleRow(p));
                }
            }
        }
        return result(result);
    }

    // ---- helpers ----

    static JsonObject result(JsonArray rows) {
        JsonObject out = new JsonObject();
        out.add("result", rows);
        return out;
    }

    static JsonObject status(String status) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        return out;
    }

    static List<String> ids(List<BackendState.CartLine> lines) {
        List<String> ids = new ArrayList<>();
        for (BackendState.CartLine l : lines) {
            ids.add(l.productId);
        }
        return ids;
    }
}
