// Part of the backend stand-in (see BackendServer): the data it serves, in memory, seeded from
// seed.json beside this file. Handlers read and change it while holding its lock (the server
// takes the lock around each handler); tests may read it, and change it through the synchronized
// methods here, to check or set up what the app then sees.
//
// Seed sections so far: passwordSalt, appVersion, maintenance, outlets, users. Later sections
// (catalogue, carts, orders, ...) are kept as raw JSON and read with section(name) until they get
// their own typed state here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendState {

    /** System property naming the seed file to use instead of backend/seed.json. */
    public static final String SEED_PROPERTY = "backend.seed";
    static final String SEED_RESOURCE = "backend/seed.json";

    /** An app user (the users section). Passwords are kept as the app sends them (see sha512Hex). */
    public static final class Account {
        public int userId;
        public String userName;
        /** Plain password from the seed; turned into passwordHash at load and then dropped. */
        String password;
        public String passwordHash;
        public String fullName;
        /** Null: no role (selectRoleOwner answers RoleID "No"). */
        public Integer roleId;
        public String outletId;
        public boolean active = true;
        /** Forces a re-login at the next start (selectRoleOwner answers Expired "Yes"). */
        public boolean expired;
        public String statusKredivo = "N";
        public int dornetixDivisionId;
        public int ptId;
        public int projectId;
        public String email;
        public String phone;
        /** Time of the last successful log-in (epoch millis), 0 if none. */
        public long lastLoginAt;
    }

    /** A pharmacy (the outlets section). */
    public static final class Outlet {
        public String outletId;
        public String name;
        public String address;
        /** Answers of the Integra bridge's checkstatus. */
        public boolean statusIntegra;
        public boolean statusOutlet;
    }

    /** The published app version (getlatestversionapp). */
    public static final class AppVersion {
        public String appname;
        public int versionid;
        public String versionname;
        public String link;
        public String updatenotes;
        public String forceupdateyn;
    }

    /** The maintenance popup (maintenancepopup); an empty topic means none. */
    public static final class Maintenance {
        public String topic = "";
        public String message = "";
        public String forcekillyn = "N";
        public String intentapotekyn = "N";
    }

    private static final class Seed {
        String passwordSalt;
        AppVersion appVersion;
        Maintenance maintenance;
        List<Outlet> outlets;
        List<Account> users;
    }

    public final String passwordSalt;
    public final AppVersion appVersion;
    public final Maintenance maintenance;
    private final Map<String, Outlet> outlets = new LinkedHashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final JsonObject raw;

    private BackendState(JsonObject raw) {
        this.raw = raw;
        Seed seed = new Gson().fromJson(raw, Seed.class);
        if (seed.passwordSalt == null) {
            throw new IllegalArgumentException("seed: passwordSalt is missing");
        }
        passwordSalt = seed.passwordSalt;
        appVersion = seed.appVersion != null ? seed.appVersion : new AppVersion();
        maintenance = seed.maintenance != null ? seed.maintenance : new Maintenance();
        if (seed.outlets != null) {
            for (Outlet o : seed.outlets) {
                outlets.put(o.outletId, o);
            }
        }
        if (seed.users != null) {
            for (Account a : seed.users) {
                if (a.passwordHash == null && a.password != null) {
                    a.passwordHash = sha512Hex(passwordSalt, a.password);
                }
                a.password = null;
                if (accounts.put(a.userId, a) != null) {
                    throw new IllegalArgumentException("seed: duplicate userId " + a.userId);
                }
            }
        }
    }

    /** State from the seed file (system property backend.seed, else backend/seed.json). */
    public static BackendState load() {
        return fromJson(readSeed());
    }

    /** State from seed text in the seed file's format. */
    public static BackendState fromJson(String seedJson) {
        return new BackendState(JsonParser.parseString(seedJson).getAsJsonObject());
    }

    static String readSeed() {
        try {
            String configured = System.getProperty(SEED_PROPERTY);
            if (configured != null && !configured.isEmpty()) {
                return Files.readString(new File(configured).toPath(), StandardCharsets.UTF_8);
            }
            // On the class path when the build copies it (test resources), ...
            ClassLoader loader = BackendState.class.getClassLoader();
            try (InputStream in = loader == null ? null : loader.getResourceAsStream(SEED_RESOURCE)) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            // ... else beside the sources, from the project root or a module folder.
            String[] candidates = {
                    "stubs/backend/java/" + SEED_RESOURCE,
                    "../stubs/backend/java/" + SEED_RESOURCE,
            };
            for (String candidate : candidates) {
                File file = new File(candidate);
                if (file.isFile()) {
                    return Files.readString(file.toPath(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the backend seed", e);
        }
        throw new IllegalStateException("Backend seed not found: set -D" + SEED_PROPERTY
                + "=<path to stubs/backend/java/backend/seed.json>");
    }

    /** The password as the app sends it: SHA-512 of salt then password (UTF-8), lowercase hex. */
    public static String sha512Hex(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- reading ----

    public synchronized Account accountByUserName(String userName) {
        if (userName == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (userName.equals(a.userName)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountById(int userId) {
        return accounts.get(userId);
    }

    public synchronized List<Account> accounts() {
        return Collections.unmodifiableList(new ArrayList<>(accounts.values()));
    }

    public synchronized Outlet outlet(String outletId) {
        return outletId == null ? null : outlets.get(outletId);
    }

    /** A seed section that has no typed state yet, as a copy (null when absent). */
    public synchronized JsonElement section(String name) {
        JsonElement e = raw.get(name);
        return e == null ? null : e.deepCopy();
    }

    // ---- changes a test may make ----

    /** Activates or deactivates an account (selectRoleOwner's ActiveYN). */
    public synchronized void setActive(String userName, boolean active) {
        require(userName).active = active;
    }

    /** Marks an account's session expired on the server side (selectRoleOwner's Expired). */
    public synchronized void setExpired(String userName, boolean expired) {
        require(userName).expired = expired;
    }

    /** Changes an account's role; null means no role. */
    public synchronized void setRole(String userName, Integer roleId) {
        require(userName).roleId = roleId;
    }

    /** Publishes an app version (getlatestversionapp). */
    public synchronized void setAppVersion(int versionId, String versionName, String forceUpdateYN) {
        appVersion.versionid = versionId;
        appVersion.versionname = versionName;
        appVersion.forceupdateyn = forceUpdateYN;
    }

    /** Sets the maintenance popup (an empty topic removes it). */
    public synchronized void setMaintenance(String topic, String message, String forceKillYN, String intentApotekYN) {
        maintenance.topic = topic;
        maintenance.message = message;
        maintenance.forcekillyn = forceKillYN;
        maintenance.intentapotekyn = intentApotekYN;
    }

    /** Sets what the Integra bridge reports for an outlet. */
    public synchronized void setIntegraStatus(String outletId, boolean statusIntegra, boolean statusOutlet) {
        Outlet o = outlets.get(outletId);
        if (o == null) {
            throw new IllegalArgumentException("No outlet " + outletId);
        }
        o.statusIntegra = statusIntegra;
        o.statusOutlet = statusOutlet;
    }

    private Account require(String userName) {
        Account a = accountByUserName(userName);
        if (a == null) {
            throw new IllegalArgumentException("No user " + userName);
        }
        return a;
    }

    /** The seed's users as the seed file lists them, with plain passwords (for tests). */
    public static Map<String, String> seedPasswords() {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        Map<String, String> result = new LinkedHashMap<>();
        List<JsonObject> users = new Gson().fromJson(seed.get("users"), new TypeToken<List<JsonObject>>() { }.getType());
        if (users != null) {
            for (JsonObject u : users) {
                if (u.has("userName") && u.has("password")) {
                    result.put(u.get("userName").getAsString(), u.get("password").getAsString());
                }
            }
        }
        return result;
    }
}
