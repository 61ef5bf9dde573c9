// Part of the backend stand-in (see BackendServer): the back-office area of the old home screen.
// It holds an owner's employees and the features each role may use (seed key "employees"), the
// employees' carts awaiting the owner's approval (seed key "approvals"), the surveys and the
// answers ticked so far (seed key "surveys"), the job applicants (seed key "jobApplicants"), the
// outlets' PO letters (seed key "poLetters"), the sales figures of the reports (seed key
// "reports"), the outlets' purchase history that the reorder screens summarise (seed key
// "reorders") and the chat rooms the home screen registers (seed key "chatRooms"). BackOfficeApi
// serves it. Get it with BackOfficeState.of(backendState); its methods lock the BackendState, as the
// server does around each handler.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackOfficeState {

    static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");
    /** An employee cart not touched for more than this many days is cleared at its next check. */
    public static final int CART_EXPIRY_DAYS = 3;

    /** An employee of an outlet: role 2 (Karyawan Biasa) or 4 (Karyawan Kepercayaan). */
    public static final class Employee {
        public int userId;
        public String outletId;
        public String fullName;
        public String ktp = "";
        public String phone = "";
        public String email = "";
        public String userName;
        /** Plain in the seed only; replaced by passwordHash at load (as the app sends it). */
        String password;
        public String passwordHash;
        public int roleId;
        public long purchaseLimit;
    }

    /** A menu and whether trusted (role 4) and regular (role 2) employees may use it. */
    public static final class Feature {
        public String menuTitle;
        public boolean trusted;
        public boolean regular;
    }

    /** One line of an employee cart: the price (after discount, with PPN) the employee saw. */
    public static final class ApprovalLine {
        public String productId;
        public int qty;
        public long cartPrice;
    }

    /** An employee's cart awaiting the owner's approval. */
    public static final class Approval {
        public int cartId;
        public String outletId;
        public int employeeUserId;
        /** The day it was last changed, yyyy-MM-dd (the seed gives ageDays instead). */
        public String updated;
        int ageDays;
        public List<ApprovalLine> lines = new ArrayList<>();
    }

    /** A survey question with its answer choices. */
    public static final class Question {
        public int no;
        public String text;
        public String answerType = "checkbox";
        public String picture = "";
        public String video = "";
        public String group = "";
        public List<String> choices = new ArrayList<>();
    }

    public static final class Survey {
        public int id;
        public String title;
        public List<Question> questions = new ArrayList<>();
    }

    /** An answer a user ticked. */
    public static final class Answer {
        public int userId;
        public int surveyId;
        public int question;
        public String answer;

        @Override
        public String toString() {
            return userId + " " + surveyId + "/" + question + " " + answer;
        }
    }

    /** A job applicant; positionGroup A-D is the filter of the applicant list. */
    public static final class Applicant {
        public String id;
        public String photo = "";
        public String name;
        public String dob;
        public String placeOfBirth = "";
        public String position;
        public String positionGroup;
        public String region = "";
        public String religion = "";
        public String lastEducation = "";
        public String phone = "";
        public List<String> previousPositions = new ArrayList<>();

        /** Age in whole years on the given day, from dob (yyyy-MM-dd). */
        public int age(LocalDate today) {
            LocalDate born = LocalDate.parse(dob);
            int years = today.getYear() - born.getYear();
            return today.getDayOfYear() < born.getDayOfYear() ? years - 1 : years;
        }
    }

    /** A PO letter (Surat Pesanan) of an outlet. */
    public static final class PoLetter {
        public String outletId;
        public String number;
        public String date;
    }

    /** Sales of an outlet in one month (the sales report). */
    public static final class Sales {
        public String outletId;
        public String period;
        public long amount;
        public int transactions;
    }

    /** A product an outlet bought before, with its purchase flag (Y = P.I, N = B2B, OTC ...). */
    public static final class Purchase {
        public String outletId;
        public String productId;
        public int qty;
        public String flag;
    }

    /** A chat room the home screen registered. */
    public static final class ChatRoom {
        public int senderId;
        public int receiverId;
        public String room1;
        public String room2;
    }

    private static final class EmployeesSeed {
        List<Feature> features;
        List<Employee> list;
    }

    private final BackendState state;
    private final Object lock;
    private final List<Feature> features = new ArrayList<>();
    private final Map<Integer, Employee> employees = new LinkedHashMap<>();
    private final Map<Integer, Approval> approvals = new LinkedHashMap<>();
    private final List<Survey> surveys = new ArrayList<>();
    private final List<Answer> answers = new ArrayList<>();
    private final List<Applicant> applicants = new ArrayList<>();
    private final List<PoLetter> poLetters = new ArrayList<>();
    private final List<Sales> sales = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<ChatRoom> chatRooms = new ArrayList<>();
    private int nextUserId = 6001;

    private BackOfficeState(BackendState state) {
        this.state = state;
        this.lock = state;
        Gson gson = new Gson();
        EmployeesSeed e = read(gson, "employees", EmployeesSeed.class);
        if (e != null) {
            if (e.features != null) {
                features.addAll(e.features);
            }
            if (e.list != null) {
                for (Employee emp : e.list) {
                    if (emp.passwordHash == null && emp.password != null) {
                        emp.passwordHash = BackendState.sha512Hex(state.passwordSalt, emp.password);
                    }
                    emp.password = null;
                    employees.put(emp.userId, emp);
                    nextUserId = Math.max(nextUserId, emp.userId + 1);
                }
            }
        }
        List<Approval> seedApprovals = read(gson, "approvals", new TypeToken<List<Approval>>() { }.getType());
        if (seedApprovals != null) {
            for (Approval a : seedApprovals) {
                if (a.updated == null) {
                    a.updated = today().minusDays(a.ageDays).toString();
                }
                approvals.put(a.cartId, a);
            }
        }
        addAll(surveys, read(gson, "surveys", new TypeToken<List<Survey>>() { }.getType()));
        addAll(applicants, read(gson, "jobApplicants", new TypeToken<List<Applicant>>() { }.getType()));
        addAll(poLetters, read(gson, "poLetters", new TypeToken<List<PoLetter>>() { }.getType()));
        addAll(sales, read(gson, "reports", new TypeToken<List<Sales>>() { }.getType()));
        addAll(purchases, read(gson, "reorders", new TypeToken<List<Purchase>>() { }.getType()));
        addAll(chatRooms, read(gson, "chatRooms", new TypeToken<List<ChatRoom>>() { }.getType()));
    }

    private <T> T read(Gson gson, String key, Type type) {
        JsonElement section = state.section(key);
        if (section == null || section.isJsonNull()) {
            return null;
        }
        if (section.isJsonObject()) {
            JsonObject o = section.getAsJsonObject();
            o.remove("_comment");
            if (o.has("records")) {
                return gson.fromJson(o.get("records"), type);
            }
        }
        return gson.fromJson(section, type);
    }

    private static <T> void addAll(List<T> to, List<T> from) {
        if (from != null) {
            to.addAll(from);
        }
    }

    /** This area's state of a stand-in's data (made on first use). */
    public static BackOfficeState of(BackendState state) {
        return state.area("backoffice", BackOfficeState::new);
    }

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    BackendState backend() {
        return state;
    }

    // ---- employees ----

    public List<Feature> features() {
        synchronized (lock) {
            return new ArrayList<>(features);
        }
    }

    /** An outlet's employees in the order added. */
    public List<Employee> employees(String outletId) {
        synchronized (lock) {
            List<Employee> result = new ArrayList<>();
            for (Employee e : employees.values()) {
                if (e.outletId.equals(outletId)) {
                    result.add(e);
                }
            }
            return result;
        }
    }

    public Employee employee(int userId) {
        synchronized (lock) {
            return employees.get(userId);
        }
    }

    /** Whether a phone number or user name is already taken by an employee or an app user. */
    public boolean phoneOrUserNameTaken(String phone, String userName) {
        synchronized (lock) {
            for (Employee e : employees.values()) {
                if (e.phone.equals(phone) || e.userName.equalsIgnoreCase(userName)) {
                    return true;
                }
            }
            for (BackendState.Account a : state.accounts()) {
                if ((a.phone != null && a.phone.equals(phone)) || (a.userName != null && a.userName.equalsIgnoreCase(userName))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Adds an employee (id 0) or changes one (its id). Returns the employee, or null with nothing
     * changed when the role is not 2 or 4, the outlet or a required field is missing, the limit is
     * below 150000, a new employee has no password, or the employee to change is not the outlet's.
     * A change keeps the user name and the password.
     */
    public Employee saveEmployee(int id, String outletId, String name, String ktp, String phone, String email,
                                 String userName, String passwordHash, int roleId, long limit) {
        synchronized (lock) {
            if ((roleId != 2 && roleId != 4) || blank(outletId) || blank(name) || blank(ktp) || blank(phone)
                    || blank(email) || limit < 150000) {
                return null;
            }
            Employee e;
            if (id == 0) {
                if (blank(userName) || blank(passwordHash)) {
                    return null;
                }
                e = new Employee();
                e.userId = nextUserId++;
                e.outletId = outletId;
                e.userName = userName;
                e.passwordHash = passwordHash;
                employees.put(e.userId, e);
            } else {
                e = employees.get(id);
                if (e == null || !e.outletId.equals(outletId)) {
                    return null;
                }
            }
            e.fullName = name;
            e.ktp = ktp;
            e.phone = phone;
            e.email = email;
            e.roleId = roleId;
            e.purchaseLimit = limit;
            return e;
        }
    }

    /** The purchase limit of an employee; 0 for anyone else. */
    public long purchaseLimit(int userId) {
        synchronized (lock) {
            Employee e = employees.get(userId);
            return e == null ? 0 : e.purchaseLimit;
        }
    }

    // ---- employee carts awaiting approval ----

    /** An outlet's employee carts, oldest cart id first. */
    public List<Approval> approvals(String outletId) {
        synchronized (lock) {
            List<Approval> result = new ArrayList<>();
            for (Approval a : approvals.values()) {
                if (a.outletId.equals(outletId)) {
                    result.add(a);
                }
            }
            return result;
        }
    }

    public Approval approval(int cartId) {
        synchronized (lock) {
            return approvals.get(cartId);
        }
    }

    /** Whether the cart was last changed more than CART_EXPIRY_DAYS days ago. */
    public boolean expired(Approval a) {
        return LocalDate.parse(a.updated).plusDays(CART_EXPIRY_DAYS).isBefore(today());
    }

    /** The current price (after discount, with PPN) of a product. */
    public long currentPrice(String productId) {
        BackendState.Product p = state.product(productId);
        return p == null ? 0 : p.withPpn(p.discountedPrice());
    }

    /** The cart's lines whose kept price differs from the current one. */
    public List<ApprovalLine> changedPrices(Approval a) {
        synchronized (lock) {
            List<ApprovalLine> result = new ArrayList<>();
            for (ApprovalLine l : a.lines) {
                if (l.cartPrice != currentPrice(l.productId)) {
                    result.add(l);
                }
            }
            return result;
        }
    }

    public void removeApproval(int cartId) {
        synchronized (lock) {
            approvals.remove(cartId);
        }
    }

    /** Takes the current price (and at most the stock) for a product of a cart; false when not there. */
    public boolean acceptCurrentPrice(int cartId, String productId) {
        synchronized (lock) {
            ApprovalLine l = line(cartId, productId);
            if (l == null) {
                return false;
            }
            l.cartPrice = currentPrice(productId);
            BackendState.Product p = state.product(productId);
            if (p != null && p.stock > 0 && l.qty > p.stock) {
                l.qty = p.stock;
            }
            touch(cartId);
            return true;
        }
    }

    /** Sets a product's quantity in a cart (1 to 100); false when it is not there or out of range. */
    public boolean setApprovalQty(int cartId, String productId, int qty) {
        synchronized (lock) {
            ApprovalLine l = line(cartId, productId);
            if (l == null || qty < 1 || qty > 100) {
                return false;
            }
            l.qty = qty;
            touch(cartId);
            return true;
        }
    }

    /** Removes a product from a cart (an emptied cart goes too); false when it was not there. */
    public boolean removeApprovalLine(int cartId, String productId) {
        synchronized (lock) {
            Approval a = approvals.get(cartId);
            if (a == null) {
                return false;
            }
            for (Iterator<ApprovalLine> it = a.lines.iterator(); it.hasNext(); ) {
                if (it.next().productId.equals(productId)) {
                    it.remove();
                    if (a.lines.isEmpty()) {
                        approvals.remove(cartId);
                    } else {
                        touch(cartId);
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Adds one unit of a product to an employee cart (the owner adds it through Pesan Ulang), at
     * the current price. Returns null or why not: no such cart, an unknown product, no stock.
     */
    public String addToApproval(int cartId, String productId, int qty) {
        synchronized (lock) {
            Approval a = approvals.get(cartId);
            BackendState.Product p = state.product(productId);
            if (a == null) {
                return "Keranjang tidak ditemukan";
            }
            if (p == null) {
                return "Produk tidak ditemukan";
            }
            if (p.stock <= 0) {
                return "Stok produk habis";
            }
            ApprovalLine l = line(cartId, productId);
            if (l == null) {
                l = new ApprovalLine();
                l.productId = productId;
                a.lines.add(l);
            }
            l.qty += Math.max(1, qty);
            l.cartPrice = currentPrice(productId);
            touch(cartId);
            return null;
        }
    }

    /** Total (kept price × qty) of a cart. */
    public long total(Approval a) {
        long sum = 0;
        for (ApprovalLine l : a.lines) {
            sum += l.cartPrice * l.qty;
        }
        return sum;
    }

    private ApprovalLine line(int cartId, String productId) {
        Approval a = approvals.get(cartId);
        if (a == null) {
            return null;
        }
        for (ApprovalLine l : a.lines) {
            if (l.productId.equals(productId)) {
                return l;
            }
        }
        return null;
    }

    private void touch(int cartId) {
        Approval a = approvals.get(cartId);
        if (a != null) {
            a.updated = today().toString();
        }
    }

    /** Makes a cart look last changed this many days ago (for tests). */
    public void setApprovalAge(int cartId, int days) {
        synchronized (lock) {
            approvals.get(cartId).updated = today().minusDays(days).toString();
        }
    }

    // ---- surveys ----

    public List<Survey> surveys() {
        synchronized (lock) {
            return new ArrayList<>(surveys);
        }
    }

    public Survey survey(int id) {
        synchronized (lock) {
            for (Survey s : surveys) {
                if (s.id == id) {
                    return s;
                }
            }
            return null;
        }
    }

    /** Records a ticked answer (once); false when the survey, question or choice is unknown. */
    public boolean saveAnswer(int userId, int surveyId, int question, String answer) {
        synchronized (lock) {
            Survey s = survey(surveyId);
            Question q = null;
            for (Question each : s == null ? new ArrayList<Question>() : s.questions) {
                if (each.no == question) {
                    q = each;
                }
            }
            if (q == null || !q.choices.contains(answer)) {
                return false;
            }
            for (Answer a : answers) {
                if (a.userId == userId && a.surveyId == surveyId && a.question == question && a.answer.equals(answer)) {
                    return true;
                }
            }
            Answer a = new Answer();
            a.userId = userId;
            a.surveyId = surveyId;
            a.question = question;
            a.answer = answer;
            answers.add(a);
            return true;
        }
    }

    /** Removes an untick; false when it was not recorded. */
    public boolean deleteAnswer(int userId, int surveyId, int question, String answer) {
        synchronized (lock) {
            return answers.removeIf(a -> a.userId == userId && a.surveyId == surveyId && a.question == question
                    && a.answer.equals(answer));
        }
    }

    /** A user's answers to a survey, in the order ticked. */
    public List<Answer> answers(int userId, int surveyId) {
        synchronized (lock) {
            List<Answer> result = new ArrayList<>();
            for (Answer a : answers) {
                if (a.userId == userId && a.surveyId == surveyId) {
                    result.add(a);
                }
            }
            return result;
        }
    }

    // ---- job applicants, PO letters, reports, purchase history, chat rooms ----

    public List<Applicant> applicants() {
        synchronized (lock) {
            return new ArrayList<>(applicants);
        }
    }

    public Applicant applicant(String id) {
        synchronized (lock) {
            for (Applicant a : applicants) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
            return null;
        }
    }

    public List<PoLetter> poLetters(String outletId) {
        synchronized (lock) {
            List<PoLetter> result = new ArrayList<>();
            for (PoLetter p : poLetters) {
                if (p.outletId.equals(outletId)) {
                    result.add(p);
                }
            }
            return result;
        }
    }

    public List<Sales> sales(String outletId) {
        synchronized (lock) {
            List<Sales> result = new ArrayList<>();
            for (Sales s : sales) {
                if (s.outletId.equals(outletId)) {
                    result.add(s);
                }
            }
            return result;
        }
    }

    /** An outlet's earlier purchases. */
    public List<Purchase> purchases(String outletId) {
        synchronized (lock) {
            List<Purchase> result = new ArrayList<>();
            for (Purchase p : purchases) {
                if (p.outletId.equals(outletId)) {
                    result.add(p);
                }
            }
            return result;
        }
    }

    /** Registers a chat room pair once. */
    public void saveChatRoom(int senderId, int receiverId, String room1, String room2) {
        synchronized (lock) {
            for (ChatRoom c : chatRooms) {
                if (c.senderId == senderId && c.receiverId == receiverId && c.room1.equals(room1)) {
                    return;
                }
            }
            ChatRoom c = new ChatRoom();
            c.senderId = senderId;
            c.receiverId = receiverId;
            c.room1 = room1;
            c.room2 = room2;
            chatRooms.add(c);
        }
    }

    public List<ChatRoom> chatRooms() {
        synchronized (lock) {
            return new ArrayList<>(chatRooms);
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
