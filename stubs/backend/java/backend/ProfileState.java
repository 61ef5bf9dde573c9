// Part of the backend stand-in (see BackendServer): the state of the profile, licence and
// registration area (ProfileApi), made once per server from the seed sections regions, profiles,
// licences, pharmacies and registrations: the provinces / cities / districts, each owner's KTP,
// NPWP, gender and birth date, each outlet's region, postal code and type, the outlets' licence
// records and their document links, the pharmacies a new owner registers, the pre-registrations,
// and the emails the app asked to send (kept here, newest last, so a test can read a code the way
// the user reads the mail). Names, phones, emails and passwords of accounts and the outlets' names
// and street addresses stay in BackendState's users and outlets, which this area changes.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfileState {

    public static final class District {
        public String id;
        public String name;
    }

    public static final class City {
        public String id;
        public String name;
        public String type;
        public List<District> districts = new ArrayList<>();
    }

    public static final class Province {
        public String id;
        public String name;
        public List<City> cities = new ArrayList<>();
    }

    /** An owner's personal data beyond the account (profiles.owners). */
    public static final class Owner {
        public int userId;
        public String ktp;
        public String npwp;
        public String gender;
        public String dob;
        public String photo = "";
    }

    /** An outlet's region, postal code and type (profiles.outlets). */
    public static final class OutletProfile {
        public String outletId;
        public String provinsiId = "0";
        public String kotaId = "0";
        public String kecamatanId = "0";
        public String kodePos = "";
        public int outletTypeId = 1;
        public String koinworksButton = "N";
    }

    /** The licence documents of one outlet (licences.records). */
    public static final class Licence {
        public String id;
        public String outletId;
        public String apotekerName = "";
        public String sia = "";
        public String siaExpired = "";
        public String sipa = "";
        public String sipaExpired = "";
        public String cdob = "";
        public String cdobExpired = "";
        public String apjKtp = "";
        /** Links by type: SIA1-3, SIPA1-3, CDOB1-3, APJAttachKTP, Speciment ("" = upload pending). */
        public Map<String, String> attachments = new LinkedHashMap<>();
        public String actionStatus = "N";
        public String rejectReason = "";
        public int updatedBy;
    }

    /** A pharmacy a new owner can register (pharmacies.list). */
    public static final class Pharmacy {
        public String id;
        public String name;
        public String address;
        public String typeId;
    }

    /** A pre-registration (registrations.list). */
    public static final class Registration {
        public String id;
        public String ownerName;
        public String ownerPhone;
        public String ownerEmail;
        public String gender;
        public String ktp = "";
        public String npwp = "";
        public String dob = "0000-00-00";
        public String pharmacyId;
        /** The outlet's street address (the pharmacy's when not given). */
        public String address;
        public String sia = "";
        public String siaExpired = "";
        public String sipa = "";
        public String sipaExpired = "";
        public String pharmacistName;
        public String nib = "";
        public String username;
        /** Plain in the seed only; replaced by passwordHash at load. */
        public String password;
        public String passwordHash;
        public String provinsiId;
        public String kotaId;
        public String kecamatanId;
        public String kodePos;
        public String provinsiName;
        public String kotaName;
        public String kotaType;
        public String kecamatanName;
        public String typeApotik;
        /** Links by type: KTP, NPWP, SIA1-3, SIPA1-3, Speciment, KTPAPJ, NIB. */
        public Map<String, String> attachments = new LinkedHashMap<>();
    }

    /** A mail the app asked the backend to send. */
    public static final class Email {
        public String to;
        /** The path it came through, e.g. /AppB2B/V30611/REGISTER/verificationEMail.php. */
        public String via;
        /** The HTML body as the app wrote it. */
        public String body;
    }

    private static final class Regions {
        List<Province> provinces;
    }

    private static final class Profiles {
        List<Owner> owners;
        List<OutletProfile> outlets;
    }

    private static final class Licences {
        List<Licence> records;
    }

    private static final class Pharmacies {
        List<Pharmacy> list;
    }

    private static final class Registrations {
        int nextNumber = 1;
        List<Registration> list;
    }

    final List<Province> provinces = new ArrayList<>();
    final Map<Integer, Owner> owners = new LinkedHashMap<>();
    final Map<String, OutletProfile> outlets = new LinkedHashMap<>();
    final Map<String, Licence> licences = new LinkedHashMap<>();
    final List<Pharmacy> pharmacies = new ArrayList<>();
    final Map<String, Registration> registrations = new LinkedHashMap<>();
    final List<Email> emails = new ArrayList<>();
    int nextRegistration;
    int nextLicence = 1;

    private final BackendState state;

    private ProfileState(BackendState state) {
        this.state = state;
        Gson gson = new Gson();
        Regions regions = read(gson, state.section("regions"), Regions.class);
        if (regions != null && regions.provinces != null) {
            provinces.addAll(regions.provinces);
        }
        Profiles profiles = read(gson, state.section("profiles"), Profiles.class);
        if (profiles != null && profiles.owners != null) {
            for (Owner o : profiles.owners) {
                owners.put(o.userId, o);
            }
        }
        if (profiles != null && profiles.outlets != null) {
            for (OutletProfile o : profiles.outlets) {
                outlets.put(o.outletId, o);
            }
        }
        Licences l = read(gson, state.section("licences"), Licences.class);
        if (l != null && l.records != null) {
            for (Licence r : l.records) {
                licences.put(r.outletId, r);
            }
        }
        Pharmacies p = read(gson, state.section("pharmacies"), Pharmacies.class);
        if (p != null && p.list != null) {
            pharmacies.addAll(p.list);
        }
        Registrations r = read(gson, state.section("registrations"), Registrations.class);
        nextRegistration = r == null ? 1 : Math.max(1, r.nextNumber);
        if (r != null && r.list != null) {
            for (Registration g : r.list) {
                if (g.passwordHash == null && g.password != null) {
                    g.passwordHash = BackendState.sha512Hex(state.passwordSalt, g.password);
                }
                g.password = null;
                fillRegionNames(g);
                Pharmacy ph = pharmacy(g.pharmacyId);
                if (g.typeApotik == null) {
                    g.typeApotik = ph == null ? "1" : ph.typeId;
                }
                if (g.address == null) {
                    g.address = ph == null ? "" : ph.address;
                }
                registrations.put(g.id, g);
            }
        }
    }

    private static <T> T read(Gson gson, JsonElement section, Class<T> type) {
        if (section == null || !section.isJsonObject()) {
            return null;
        }
        JsonObject o = section.getAsJsonObject();
        o.remove("_comment");
        return gson.fromJson(o, type);
    }

    /** This area's state of a stand-in's data (made on first use). */
    public static ProfileState of(BackendState state) {
        return state.area("profile", ProfileState::new);
    }

    // ---- regions ----

    public Province province(String id) {
        for (Province p : provinces) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public City city(String id) {
        for (Province p : provinces) {
            for (City c : p.cities) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The province holding a city, or null. */
    public Province provinceOfCity(String cityId) {
        for (Province p : provinces) {
            for (City c : p.cities) {
                if (c.id.equals(cityId)) {
                    return p;
                }
            }
        }
        return null;
    }

    public District district(String id) {
        for (Province p : provinces) {
            for (City c : p.cities) {
                for (District d : c.districts) {
                    if (d.id.equals(id)) {
                        return d;
                    }
                }
            }
        }
        return null;
    }

    void fillRegionNames(Registration g) {
        Province p = province(g.provinsiId);
        City c = city(g.kotaId);
        District d = district(g.kecamatanId);
        if (g.provinsiName == null) {
            g.provinsiName = p == null ? "" : p.name;
        }
        if (g.kotaName == null) {
            g.kotaName = c == null ? "" : c.name;
        }
        if (g.kotaType == null) {
            g.kotaType = c == null ? "" : c.type;
        }
        if (g.kecamatanName == null) {
            g.kecamatanName = d == null ? "" : d.name;
        }
    }

    // ---- owners, outlets and licences ----

    /** An owner's personal data (made empty on first use). */
    public synchronized Owner owner(int userId) {
        return owners.computeIfAbsent(userId, id -> {
            Owner o = new Owner();
            o.userId = id;
            return o;
        });
    }

    /** An outlet's region and type (made empty on first use). */
    public synchronized OutletProfile outletProfile(String outletId) {
        return outlets.computeIfAbsent(outletId, id -> {
            OutletProfile o = new OutletProfile();
            o.outletId = id;
            return o;
        });
    }

    /** An outlet's licence record, or null when it has none yet. */
    public synchronized Licence licence(String outletId) {
        return licences.get(outletId);
    }

    /** The licence record with this id, or null. */
    public synchronized Licence licenceById(String id) {
        for (Licence l : licences.values()) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    /** A new, empty licence record of an outlet (ids DOC-<outlet> or DOC-<outlet>-<n>). */
    synchronized Licence newLicence(String outletId) {
        Licence l = new Licence();
        l.outletId = outletId;
        l.id = licenceById("DOC-" + outletId) == null ? "DOC-" + outletId : "DOC-" + outletId + "-" + (nextLicence++);
        licences.put(outletId, l);
        return l;
    }

    /** Sets an outlet's licence status, as the verifying staff do (tests). */
    public synchronized void setLicenceStatus(String outletId, String actionStatus, String rejectReason) {
        Licence l = licences.get(outletId);
        if (l == null) {
            throw new IllegalArgumentException("No licence record of outlet " + outletId);
        }
        l.actionStatus = actionStatus;
        l.rejectReason = rejectReason == null ? "" : rejectReason;
    }

    // ---- registration ----

    public synchronized List<Pharmacy> pharmacies() {
        return new ArrayList<>(pharmacies);
    }

    public synchronized Pharmacy pharmacy(String id) {
        for (Pharmacy p : pharmacies) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The pre-registrations, oldest first. */
    public synchronized List<Registration> registrations() {
        return new ArrayList<>(registrations.values());
    }

    public synchronized Registration registration(String id) {
        return id == null ? null : registrations.get(id);
    }

    synchronized Registration newRegistration() {
        Registration g = new Registration();
        g.id = String.format("REG%05d", nextRegistration++);
        registrations.put(g.id, g);
        return g;
    }

    // ---- mail ----

    synchronized void sendEmail(String to, String via, String body) {
        Email e = new Email();
        e.to = to;
        e.via = via;
        e.body = body;
        emails.add(e);
    }

    /** The mails sent so far, oldest first. */
    public synchronized List<Email> emails() {
        return new ArrayList<>(emails);
    }

    /** The newest mail sent to an address (any case), or null. */
    public synchronized Email lastEmailTo(String address) {
        for (int i = emails.size() - 1; i >= 0; i--) {
            if (emails.get(i).to != null && emails.get(i).to.equalsIgnoreCase(address)) {
                return emails.get(i);
            }
        }
        return null;
    }

    BackendState backend() {
        return state;
    }
}
