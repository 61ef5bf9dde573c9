// Part of the backend stand-in (see BackendServer): the owner's profile (V3 and old profile
// screens, EditProfileV3, the address change), the outlet's licence documents
// (DataPerijinanActivityV3 and the old DataPerijinanActivity), the regions their spinners list,
// registration (Register, ListApotikRegister, OTPAuthActivity) and the mails the app asks the
// backend to send (verification codes, welcome and password mails), which are kept in the area's
// state (ProfileState) instead of being delivered. Request and response shapes are the ones the
// app builds and reads; answers are computed from the state, and changes stay for the next read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * Requests are routed by path in register to static handlers, each of which reads the app's "data"
 * object (or the JSON body for the documentoutlet calls), checks it against BackendState and the
 * ProfileState kept for that state, then edits those objects and builds its answer. Answers come
 * in four shapes: status/message objects, a StartLoginApi.wrap data object, a "result" array, or a
 * rajaongkir-style region list. The Koinworks status path is wrapped only when a handler is
 * already there when register runs, so the order of registration decides whether the payment
 * answer gains the flag or the bare flag answer is served.
 */
final class ProfileApi {

    private static final String V = "/AppB2B/V30611/";
    private static final String REG = V + "REGISTER/";
    private static final String DOCS = "/account-user-b2b/documentoutlet/";

    /** Licence attachment keys of the documentoutlet calls, by the image type the app names them with. */
    private static final String[][] LICENCE_ATTACHMENTS = {
            {"attachmentsia", "SIA1"}, {"attachmentsia2", "SIA2"}, {"attachmentsia3", "SIA3"},
            {"attachmentsipa", "SIPA1"}, {"attachmentsipa2", "SIPA2"}, {"attachmentsipa3", "SIPA3"},
            {"attachcdob", "CDOB1"}, {"attachcdob2", "CDOB2"}, {"attachcdob3", "CDOB3"},
            {"apjattachktp", "APJAttachKTP"}, {"attachspeciment", "Speciment"},
    };

    /** Registration attachment keys of UpdatePreregisOwnerData, by the Type updateImageURL uses. */
    private static final String[][] REGISTRATION_ATTACHMENTS = {
            {"imageKTP", "KTP"}, {"imageNPWP", "NPWP"},
            {"imageSIA", "SIA1"}, {"imageSIA2", "SIA2"}, {"imageSIA3", "SIA3"},
            {"imageSIPA", "SIPA1"}, {"imageSIPA2", "SIPA2"}, {"imageSIPA3", "SIPA3"},
            {"attachmentSpeciment", "Speciment"}, {"attachmentKTPAPJ", "KTPAPJ"},
    };

    private ProfileApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put(V + "PROFILE_PELAPAK/getOwnerProfile.php", ProfileApi::ownerProfile);
        routes.put(V + "PROFILE_PELAPAK/updateOwnerNoPhoto.php", ProfileApi::updateOwner);
        routes.put(V + "PROFILE_PELAPAK/updateAddress.php", ProfileApi::updateAddress);
        routes.put(V + "checkPhoneNumber.php", ProfileApi::checkPhoneNumber);
        // The payment area serves the Koinworks account status on this path; the profile screens
        // read only whether to show the Koinworks entry, which is added to that answer.
        String koinworksStatus = "/koinworks-payment/v2/koinworks/checkstatusapp";
        Endpoint payment = routes.get(koinworksStatus);
        routes.put(koinworksStatus, payment == null ? ProfileApi::koinworksButton
                : (c, s) -> withKoinworksButton(payment.handle(c, s), c, s));
        routes.put(V + "verificationEMail.php", ProfileApi::sendCodeMail);
        routes.put(REG + "verificationEMail.php", ProfileApi::sendCodeMail);
        routes.put(V + "emailForgetPassword.php", ProfileApi::sendContentMail);
        routes.put(V + "updateUserEmail.php", ProfileApi::updateUserEmail);
        routes.put(V + "updateUserLama.php", ProfileApi::updateUserLama);
        routes.put(DOCS + "getdocumentsoutlet", ProfileApi::licence);
        routes.put(DOCS + "inserteditdocumentsoutlet", ProfileApi::saveLicence);
        routes.put(DOCS + "updateattachmentdocumentoutlet", ProfileApi::licenceAttachment);
        routes.put(REG + "provinsi.php", ProfileApi::provinces);
        routes.put(REG + "kota.php", ProfileApi::cities);
        routes.put(REG + "kecamatan.php", ProfileApi::districts);
        routes.put(REG + "selectListRegisterApotik.php", ProfileApi::pharmacies);
        routes.put(REG + "select_check_regis.php", ProfileApi::checkRegis);
        routes.put(REG + "select_check_regis_final.php", ProfileApi::checkRegisFinal);
        routes.put(REG + "getRegisterData.php", ProfileApi::registerData);
        routes.put(REG + "UpdatePreregisOwnerData.php", ProfileApi::saveRegistration);
        routes.put(REG + "updateImageURL.php", ProfileApi::registrationImage);
    }

    // ---- profile ----

    /** {"data":[{"UserID"}]} → {"result":[{UserFullName, UserKTP, ..., KecamatanName}]} ([] for an unknown user). */
    static JsonObject ownerProfile(Call call, BackendState state) {
        ProfileState ps = ProfileState.of(state);
        BackendState.Account a = account(state, Call.str(call.data(), "UserID"));
        JsonArray result = new JsonArray();
        if (a != null) {
            ProfileState.Owner o = ps.owner(a.userId);
            BackendState.Outlet outlet = state.outlet(a.outletId);
            ProfileState.OutletProfile op = ps.outletProfile(a.outletId);
            ProfileState.Province p = ps.province(op.provinsiId);
            ProfileState.City c = ps.city(op.kotaId);
            ProfileState.District d = ps.district(op.kecamatanId);
            JsonObject row = new JsonObject();
            row.addProperty("UserID", String.valueOf(a.userId));
            row.addProperty("UserFullName", a.fullName);
            row.addProperty("UserKTP", o.ktp);
            row.addProperty("UserNPWP", o.npwp);
            row.addProperty("UserGender", o.gender);
            row.addProperty("UserPhone", a.phone);
            row.addProperty("UserDOB", o.dob);
            row.addProperty("UserEmail", a.email);
            row.addProperty("OutletName", outlet == null ? null : outlet.name);
            row.addProperty("OutletAddress", outlet == null ? null : outlet.address);
            row.addProperty("UserPhoto", o.photo);
            row.addProperty("ProvinsiName", p == null ? "" : p.name);
            row.addProperty("KotaName", c == null ? "" : c.type + " " + c.name);
            row.addProperty("KecamatanName", d == null ? "" : d.name);
            row.addProperty("KodePos", op.kodePos);
            result.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /** {"data":[{UserID, UserFullName, UserGender, UserPhone, UserDOB, UserEmail, OutletName, OutletAddress}]} → {"status"}. */
    static JsonObject updateOwner(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = account(state, Call.str(d, "UserID"));
        if (a == null) {
            return status("FALSE", "User tidak ditemukan");
        }
        ProfileState.Owner o = ProfileState.of(state).owner(a.userId);
        a.fullName = keep(Call.str(d, "UserFullName"), a.fullName);
        a.phone = keep(Call.str(d, "UserPhone"), a.phone);
        a.email = keep(Call.str(d, "UserEmail"), a.email);
        o.gender = keep(Call.str(d, "UserGender"), o.gender);
        o.dob = keep(Call.str(d, "UserDOB"), o.dob);
        BackendState.Outlet outlet = state.outlet(a.outletId);
        if (outlet != null) {
            outlet.name = keep(Call.str(d, "OutletName"), outlet.name);
            outlet.address = keep(Call.str(d, "OutletAddress"), outlet.address);
        }
        return status("OK", "Update data berhasil");
    }

    /** {"data":[{OutletID, OutletAddress, ProvinsiID, ..., KodePos, UserID}]} → {"status":"OK"|"FALSE"}. */
    static JsonObject updateAddress(Call call, BackendState state) {
        JsonObject d = call.data();
        ProfileState ps = ProfileState.of(state);
        String outletId = Call.str(d, "OutletID");
        BackendState.Account a = account(state, Call.str(d, "UserID"));
        BackendState.Outlet outlet = state.outlet(outletId);
        String address = trim(Call.str(d, "OutletAddress"));
        String kecamatanId = trim(Call.str(d, "KecamatanID"));
        ProfileState.City city = ps.city(trim(Call.str(d, "KotaID")));
        if (a == null || outlet == null || !outletId.equals(a.outletId) || address.isEmpty()
                || ps.district(kecamatanId) == null || city == null || !city.districts.contains(ps.district(kecamatanId))) {
            return status("FALSE", "Alamat tidak dapat disimpan");
        }
        outlet.address = address;
        ProfileState.OutletProfile op = ps.outletProfile(outletId);
        op.provinsiId = ps.provinceOfCity(city.id).id;
        op.kotaId = city.id;
        op.kecamatanId = kecamatanId;
        op.kodePos = trim(Call.str(d, "KodePos"));
        return status("OK", "Update alamat berhasil");
    }

    /** {"data":[{"phoneNumber","type"}]} → {"status":"OK"} when an account has that number, else "FALSE". */
    static JsonObject checkPhoneNumber(Call call, BackendState state) {
        String phone = phoneDigits(Call.str(call.data(), "phoneNumber"));
        if (!phone.isEmpty()) {
            for (BackendState.Account a : state.accounts()) {
                if (phone.equals(phoneDigits(a.phone))) {
                    return status("OK", "Nomor terdaftar");
                }
            }
        }
        return status("FALSE", "Nomor tidak terdaftar");
    }

    /** GET ?outletid&userid&... → {"data":{koinworksbuttonyn, message}}. */
    static JsonObject koinworksButton(Call call, BackendState state) {
        String outletId = call.param("outletid");
        boolean show = outletId != null && state.outlet(outletId) != null
                && "Y".equalsIgnoreCase(ProfileState.of(state).outletProfile(outletId).koinworksButton);
        JsonObject data = new JsonObject();
        data.addProperty("koinworksbuttonyn", show ? "Y" : "N");
        data.addProperty("message", show ? "" : "Koinworks belum tersedia untuk outlet ini");
        return StartLoginApi.wrap(data);
    }

    private static JsonElement withKoinworksButton(JsonElement answer, Call call, BackendState state) {
        if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("data")
                && answer.getAsJsonObject().get("data").isJsonObject()) {
            JsonObject data = answer.getAsJsonObject().getAsJsonObject("data");
            if (!data.has("koinworksbuttonyn")) {
                JsonObject mine = koinworksButton(call, state).getAsJsonObject("data");
                data.add("koinworksbuttonyn", mine.get("koinworksbuttonyn"));
                if (!data.has("message")) {
                    data.add("message", mine.get("message"));
                }
            }
        }
        return answer;
    }

    // ---- mail and account ----

    /** {"data":[{"Email","OTP" (HTML body),"type"}]} → the mail is kept; {"status":"OK"}, or "FALSE" for a bad address. */
    static JsonObject sendCodeMail(Call call, BackendState state) {
        return mail(call, state, Call.str(call.data(), "OTP"));
    }

    /** {"data":[{"Email","Content" (HTML body)}]} → the mail is kept; {"status":"OK"}. */
    static JsonObject sendContentMail(Call call, BackendState state) {
        return mail(call, state, Call.str(call.data(), "Content"));
    }

    private static JsonObject mail(Call call, BackendState state, String body) {
        String to = trim(Call.str(call.data(), "Email"));
        if (!validEmail(to) || body == null) {
            return status("FALSE", "Email tidak valid");
        }
        ProfileState.of(state).sendEmail(to, call.path, body);
        return status("OK", "Email terkirim");
    }

    /** {"data":[{"email","id"}]} → the account's email changes; {"status":"OK"|"FALSE"}. */
    static JsonObject updateUserEmail(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = account(state, Call.str(d, "id"));
        String email = trim(Call.str(d, "email"));
        if (a == null || !validEmail(email)) {
            return status("FALSE", "Update email gagal");
        }
        a.email = email;
        return status("OK", "Update email berhasil");
    }

    /** {"data":[{"Email","UserID","Password" (SHA-512 hex)}]} → the account's email and password change. */
    static JsonObject updateUserLama(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = account(state, Call.str(d, "UserID"));
        String email = trim(Call.str(d, "Email"));
        String password = trim(Call.str(d, "Password"));
        if (a == null || password.isEmpty() || (!email.isEmpty() && !validEmail(email))) {
            return status("FALSE", "Update data gagal");
        }
        if (!email.isEmpty()) {
            a.email = email;
        }
        a.passwordHash = password.toLowerCase(Locale.ROOT);
        return status("OK", "Update data berhasil");
    }

    // ---- licence documents ----

    /** GET ?outletid&divid → {"data":{id, outletid, apotekername, sia, ..., rejectreason, actionstatus}}. */
    static JsonObject licence(Call call, BackendState state) {
        ProfileState ps = ProfileState.of(state);
        String outletId = call.param("outletid");
        BackendState.Outlet outlet = state.outlet(outletId);
        if (outlet == null) {
            throw new HttpError(404, "Outlet tidak ditemukan");
        }
        ProfileState.Licence l = ps.licence(outletId);
        ProfileState.OutletProfile op = ps.outletProfile(outletId);
        ProfileState.Province p = ps.province(op.provinsiId);
        ProfileState.City c = ps.city(op.kotaId);
        ProfileState.District dist = ps.district(op.kecamatanId);
        JsonObject d = new JsonObject();
        d.addProperty("id", l == null ? null : l.id);
        d.addProperty("outletid", outletId);
        d.addProperty("apotekername", l == null ? "" : l.apotekerName);
        d.addProperty("sia", l == null ? "" : l.sia);
        d.addProperty("expiredsiainstring", l == null ? "" : l.siaExpired);
        d.addProperty("sipa", l == null ? "" : l.sipa);
        d.addProperty("expiredsipainstring", l == null ? "" : l.sipaExpired);
        d.addProperty("cdob", l == null ? "" : l.cdob);
        d.addProperty("expiredcdobinstring", l == null ? "" : l.cdobExpired);
        d.addProperty("apjktp", l == null ? "" : l.apjKtp);
        for (String[] key : LICENCE_ATTACHMENTS) {
            d.addProperty(key[0], l == null ? "" : l.attachments.getOrDefault(key[1], ""));
        }
        d.addProperty("pharosdivisionid", call.param("divid"));
        d.addProperty("address", outlet.address);
        d.addProperty("kodepos", op.kodePos);
        d.addProperty("provinsiid", number(op.provinsiId));
        d.addProperty("provinsiname", p == null ? "" : p.name);
        d.addProperty("kotaid", number(op.kotaId));
        d.addProperty("kotaname", c == null ? "" : c.name);
        d.addProperty("kotatype", c == null ? "" : c.type);
        d.addProperty("kecamatanid", number(op.kecamatanId));
        d.addProperty("kecamatanname", dist == null ? "" : dist.name);
        d.addProperty("outlettypeid", op.outletTypeId);
        d.addProperty("rejectreason", l == null ? "" : l.rejectReason);
        d.addProperty("actionstatus", l == null ? "" : l.actionStatus);
        return StartLoginApi.wrap(d);
    }

    /**
     * JSON body {id (absent or "null" for a new record), updatedby, outletid, apotekername, sia,
     * expiredsia, ..., attachment keys} → the record is replaced (an attachment key absent or
     * empty leaves that document without a link until its upload is recorded) and waits for
     * verification again (status N); the outlet's address and region change with it.
     * → {"data":{id, message, status}}.
     */
    static JsonObject saveLicence(Call call, BackendState state) {
        ProfileState ps = ProfileState.of(state);
        JsonObject b = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
        String outletId = Call.str(b, "outletid");
        BackendState.Outlet outlet = state.outlet(outletId);
        String id = Call.str(b, "id");
        ProfileState.Licence l = outletId == null ? null : ps.licence(outletId);
        if (outlet == null) {
            return docAnswer(null, "Outlet tidak ditemukan", "FALSE");
        }
        if (id != null && !id.isEmpty() && !id.equals("null") && (l == null || !l.id.equals(id))) {
            return docAnswer(id, "Data perizinan tidak ditemukan", "FALSE");
        }
        String sia = trim(Call.str(b, "sia"));
        String kecamatanId = String.valueOf(intValue(Call.str(b, "kecamatanid")));
        ProfileState.City city = ps.city(String.valueOf(intValue(Call.str(b, "kotaid"))));
        ProfileState.District district = ps.district(kecamatanId);
        if (sia.isEmpty() || city == null || district == null || !city.districts.contains(district)) {
            return docAnswer(id, "Data perizinan belum lengkap", "FALSE");
        }
        if (l == null) {
            l = ps.newLicence(outletId);
        }
        l.apotekerName = trim(Call.str(b, "apotekername"));
        l.sia = sia;
        l.siaExpired = trim(Call.str(b, "expiredsia"));
        l.sipa = trim(Call.str(b, "sipa"));
        l.sipaExpired = trim(Call.str(b, "expiredsipa"));
        l.cdob = trim(Call.str(b, "cdob"));
        l.cdobExpired = trim(Call.str(b, "expiredcdob"));
        l.apjKtp = trim(Call.str(b, "apjktp"));
        for (String[] key : LICENCE_ATTACHMENTS) {
            String link = Call.str(b, key[0]);
            if (link == null) {
                l.attachments.remove(key[1]);
            } else {
                l.attachments.put(key[1], link);
            }
        }
        l.updatedBy = intValue(Call.str(b, "updatedby"));
        l.actionStatus = "N";
        l.rejectReason = "";
        String address = trim(Call.str(b, "address"));
        if (!address.isEmpty()) {
            outlet.address = address;
        }
        ProfileState.OutletProfile op = ps.outletProfile(outletId);
        op.provinsiId = ps.provinceOfCity(city.id).id;
        op.kotaId = city.id;
        op.kecamatanId = kecamatanId;
        op.kodePos = trim(Call.str(b, "kodepos"));
        return docAnswer(l.id, "Data perizinan berhasil disimpan", "OK");
    }

    /** JSON body {id, outletid, imagetype, imageurl, updatedby} → the document's link; {"data":{message, status}}. */
    static JsonObject licenceAttachment(Call call, BackendState state) {
        JsonObject b = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
        ProfileState.Licence l = ProfileState.of(state).licenceById(Call.str(b, "id"));
        String type = Call.str(b, "imagetype");
        String url = trim(Call.str(b, "imageurl"));
        boolean known = false;
        for (String[] key : LICENCE_ATTACHMENTS) {
            known |= key[1].equals(type);
        }
        if (l == null || !known || url.isEmpty()) {
            return docAnswer(null, "Lampiran gagal disimpan", "FALSE");
        }
        l.attachments.put(type, url);
        return docAnswer(l.id, "Lampiran " + type + " berhasil disimpan", "OK");
    }

    private static JsonObject docAnswer(String id, String message, String status) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("message", message);
        d.addProperty("status", status);
        return StartLoginApi.wrap(d);
    }

    // ---- regions ----

    /** → {"rajaongkir":{"results":[{province_id, province}]}}. */
    static JsonObject provinces(Call call, BackendState state) {
        JsonArray results = new JsonArray();
        for (ProfileState.Province p : ProfileState.of(state).provinces) {
            JsonObject o = new JsonObject();
            o.addProperty("province_id", p.id);
            o.addProperty("province", p.name);
            results.add(o);
        }
        return rajaongkir(results);
    }

    /** ?ProvinsiID → {"rajaongkir":{"results":[{city_id, province_id, province, type, city_name, postal_code}]}}. */
    static JsonObject cities(Call call, BackendState state) {
        JsonArray results = new JsonArray();
        ProfileState.Province p = ProfileState.of(state).province(call.param("ProvinsiID"));
        if (p != null) {
            for (ProfileState.City c : p.cities) {
                JsonObject o = new JsonObject();
                o.addProperty("city_id", c.id);
                o.addProperty("province_id", p.id);
                o.addProperty("province", p.name);
                o.addProperty("type", c.type);
                o.addProperty("city_name", c.name);
                results.add(o);
            }
        }
        return rajaongkir(results);
    }

    /** ?KotaID → {"rajaongkir":{"results":[{subdistrict_id, province_id, province, city_id, city, type, subdistrict_name}]}}. */
    static JsonObject districts(Call call, BackendState state) {
        ProfileState ps = ProfileState.of(state);
        JsonArray results = new JsonArray();
        ProfileState.City c = ps.city(call.param("KotaID"));
        if (c != null) {
            ProfileState.Province p = ps.provinceOfCity(c.id);
            for (ProfileState.District d : c.districts) {
                JsonObject o = new JsonObject();
                o.addProperty("subdistrict_id", d.id);
                o.addProperty("province_id", p.id);
                o.addProperty("province", p.name);
                o.addProperty("city_id", c.id);
                o.addProperty("city", c.name);
                o.addProperty("type", c.type);
                o.addProperty("subdistrict_name", d.name);
                results.add(o);
            }
        }
        return rajaongkir(results);
    }

    private static JsonObject rajaongkir(JsonArray results) {
        JsonObject status = new JsonObject();
        status.addProperty("code", 200);
        status.addProperty("description", "OK");
        JsonObject r = new JsonObject();
        r.add("status", status);
        r.add("results", results);
        JsonObject out = new JsonObject();
        out.add("rajaongkir", r);
        return out;
    }

    // ---- registration ----

    /** {"data":[{"KeyWord","type"}]} → {"result":[{ID_PI, OutletName, OutletAddress, Outlet_Type_ID}]} matching the key word. */
    static JsonObject pharmacies(Call call, BackendState state) {
        String key = trim(Call.str(call.data(), "KeyWord")).toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        for (ProfileState.Pharmacy p : ProfileState.of(state).pharmacies()) {
            if (key.isEmpty() || p.name.toLowerCase(Locale.ROOT).contains(key) || p.address.toLowerCase(Locale.ROOT).contains(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("ID_PI", p.id);
                o.addProperty("OutletName", p.name);
                o.addProperty("OutletAddress", p.address);
                o.addProperty("Outlet_Type_ID", p.typeId);
                result.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /**
     * {"data":[{"Value","Type"}]}: Type 4 = SIA number, 5 = SIPA number (taken when a registered
     * outlet's licence has it), 6 = user name (taken by an account or a pre-registration) →
     * {"status":"OK"} when free, "FALSE" when taken.
     */
    static JsonObject checkRegis(Call call, BackendState state) {
        JsonObject d = call.data();
        String value = trim(Call.str(d, "Value"));
        String type = trim(Call.str(d, "Type"));
        ProfileState ps = ProfileState.of(state);
        boolean taken;
        if (type.equals("4") || type.equals("5")) {
            taken = false;
            for (BackendState.Account a : state.accounts()) {
                ProfileState.Licence l = ps.licence(a.outletId);
                if (l != null && value.equalsIgnoreCase(type.equals("4") ? l.sia : l.sipa)) {
                    taken = true;
                }
            }
        } else if (type.equals("6")) {
            taken = usernameTaken(state, value);
        } else {
            return status("FALSE", "Tipe tidak dikenal");
        }
        return taken ? status("FALSE", "Sudah terdaftar") : status("OK", "Belum terdaftar");
    }

    /**
     * {"data":[{KTP, NPWP, SIA, SIPA, OutletID}]} (type 1) or {"data2":[...]} (type 2) →
     * {"status":"FALSE"} when a pre-registration already holds that pharmacy or SIA / SIPA number,
     * else "OK".
     */
    static JsonObject checkRegisFinal(Call call, BackendState state) {
        JsonObject d = call.data();
        if (d.size() == 0) {
            d = call.data("data2");
        }
        if (d.size() == 0) {
            return status("FALSE", "Data kosong");
        }
        String outletId = trim(Call.str(d, "OutletID"));
        String sia = trim(Call.str(d, "SIA"));
        String sipa = trim(Call.str(d, "SIPA"));
        for (ProfileState.Registration g : ProfileState.of(state).registrations()) {
            if (outletId.equals(g.pharmacyId) || (!sia.isEmpty() && sia.equalsIgnoreCase(g.sia))
                    || (!sipa.isEmpty() && sipa.equalsIgnoreCase(g.sipa))) {
                return status("FALSE", "Data Sudah Pernah Didaftarkan Sebelumnya");
            }
        }
        return status("OK", "Data belum terdaftar");
    }

    /** {"data":[{"RegistrationNumber","type"}]} → {"result":[the pre-registration with that number or owner's phone]}. */
    static JsonObject registerData(Call call, BackendState state) {
        ProfileState ps = ProfileState.of(state);
        String number = trim(Call.str(call.data(), "RegistrationNumber"));
        String phone = phoneDigits(number);
        JsonArray result = new JsonArray();
        for (ProfileState.Registration g : ps.registrations()) {
            if (!number.isEmpty() && (number.equalsIgnoreCase(g.id) || (!phone.isEmpty() && phone.equals(phoneDigits(g.ownerPhone))))) {
                result.add(registrationRow(ps, g));
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    private static JsonObject registrationRow(ProfileState ps, ProfileState.Registration g) {
        ProfileState.Pharmacy ph = ps.pharmacy(g.pharmacyId);
        JsonObject o = new JsonObject();
        o.addProperty("Outlet_Type_ID", g.typeApotik);
        o.addProperty("PreregisOwnerID", g.id);
        o.addProperty("OwnerName", g.ownerName);
        o.addProperty("OwnerPhone", g.ownerPhone);
        o.addProperty("OwnerEmail", g.ownerEmail);
        o.addProperty("OwnerGender", g.gender);
        o.addProperty("OutletName", ph == null ? "" : ph.name);
        o.addProperty("OutletAddress", g.address);
        o.addProperty("ID_PI", g.pharmacyId);
        o.addProperty("OwnerSIA", g.sia);
        o.addProperty("ExpiredSIA", g.siaExpired);
        o.addProperty("OwnerSIPA", g.sipa);
        o.addProperty("ExpiredSIPA", g.sipaExpired);
        o.addProperty("PharmacistName", g.pharmacistName == null || g.pharmacistName.isEmpty() ? null : g.pharmacistName);
        o.addProperty("AttachmentKTP", g.attachments.get("KTP"));
        o.addProperty("AttachmentNPWP", g.attachments.get("NPWP"));
        o.addProperty("AttachmentSIA", g.attachments.get("SIA1"));
        o.addProperty("AttachmentSIA2", g.attachments.get("SIA2"));
        o.addProperty("AttachmentSIA3", g.attachments.get("SIA3"));
        o.addProperty("AttachmentSIPA", g.attachments.get("SIPA1"));
        o.addProperty("AttachmentSIPA2", g.attachments.get("SIPA2"));
        o.addProperty("AttachmentSIPA3", g.attachments.get("SIPA3"));
        o.addProperty("AttachmentSpeciment", g.attachments.get("Speciment"));
        o.addProperty("AttachmentKTPAPJ", g.attachments.get("KTPAPJ"));
        o.addProperty("KodePos", g.kodePos);
        o.addProperty("ProvinsiID", g.provinsiId);
        o.addProperty("ProvinsiName", g.provinsiName);
        o.addProperty("KotaID", g.kotaId);
        o.addProperty("KotaName", g.kotaName);
        o.addProperty("KotaType", g.kotaType);
        o.addProperty("KecamatanID", g.kecamatanId);
        o.addProperty("KecamatanName", g.kecamatanName);
        o.addProperty("DornetixDivisionID", "1");
        o.addProperty("KTP", yes(g, "KTP"));
        o.addProperty("NPWP", yes(g, "NPWP"));
        o.addProperty("SIA", yes(g, "SIA1"));
        o.addProperty("SIPA", yes(g, "SIPA1"));
        o.addProperty("Speciment", yes(g, "Speciment"));
        o.addProperty("KTPAPJ", yes(g, "KTPAPJ"));
        return o;
    }

    private static String yes(ProfileState.Registration g, String type) {
        String link = g.attachments.get(type);
        return link != null && !link.isEmpty() ? "Y" : "N";
    }

    /**
     * {"data":[{PreregisID, namaPemilik, nomorTelepon, email, gender, ID_PI, nomorSIA, ...,
     * imageKTP ... attachmentKTPAPJ, typeApotik}]}: updates that pre-registration, or with an
     * empty PreregisID adds a new one, which also needs "username" (free) and "password" (as the
     * app hashes it) → {"status":"OK","PreregisOwnerID"} or {"status":"FALSE"}. An image value ""
     * leaves that document without a link until its upload is recorded (updateImageURL).
     */
    static JsonObject saveRegistration(Call call, BackendState state) {
        ProfileState ps = ProfileState.of(state);
        JsonObject d = call.data();
        String id = trim(Call.str(d, "PreregisID"));
        String pharmacyId = trim(Call.str(d, "ID_PI"));
        ProfileState.City city = ps.city(trim(Call.str(d, "kotaID")));
        ProfileState.District district = ps.district(trim(Call.str(d, "kecamatanID")));
        if (ps.pharmacy(pharmacyId) == null || trim(Call.str(d, "namaPemilik")).isEmpty()
                || trim(Call.str(d, "nomorTelepon")).isEmpty() || !validEmail(trim(Call.str(d, "email")))
                || city == null || district == null || !city.districts.contains(district)) {
            return status("FALSE", "Data registrasi tidak lengkap");
        }
        ProfileState.Registration g;
        if (id.isEmpty() || id.equals("null")) {
            String username = trim(Call.str(d, "username"));
            String password = trim(Call.str(d, "password"));
            if (username.isEmpty() || password.isEmpty() || usernameTaken(state, username)) {
                return status("FALSE", "Username tidak tersedia");
            }
            for (ProfileState.Registration other : ps.registrations()) {
                if (pharmacyId.equals(other.pharmacyId)) {
                    return status("FALSE", "Data Sudah Pernah Didaftarkan Sebelumnya");
                }
            }
            g = ps.newRegistration();
            g.username = username;
            g.passwordHash = password.toLowerCase(Locale.ROOT);
        } else {
            g = ps.registration(id);
            if (g == null) {
                return status("FALSE", "Nomor registrasi tidak ditemukan");
            }
        }
        g.ownerName = trim(Call.str(d, "namaPemilik"));
        g.ownerPhone = trim(Call.str(d, "nomorTelepon"));
        g.ownerEmail = trim(Call.str(d, "email"));
        g.gender = keep(Call.str(d, "gender"), g.gender);
        g.ktp = trim(Call.str(d, "nomorKTP"));
        g.npwp = trim(Call.str(d, "nomorNPWP"));
        g.dob = keep(Call.str(d, "tanggalLahir"), g.dob);
        g.pharmacyId = pharmacyId;
        g.address = trim(Call.str(d, "address"));
        g.sia = trim(Call.str(d, "nomorSIA"));
        g.siaExpired = date(Call.str(d, "expiredSIA"));
        g.sipa = trim(Call.str(d, "nomorSIPA"));
        g.sipaExpired = date(Call.str(d, "expiredSIPA"));
        String pharmacist = trim(Call.str(d, "namaApoteker"));
        g.pharmacistName = pharmacist.isEmpty() ? null : pharmacist;
        g.kodePos = trim(Call.str(d, "kodePos"));
        g.kotaId = city.id;
        g.provinsiId = ps.provinceOfCity(city.id).id;
        g.kecamatanId = district.id;
        g.provinsiName = null;
        g.kotaName = null;
        g.kotaType = null;
        g.kecamatanName = null;
        ps.fillRegionNames(g);
        g.typeApotik = keep(Call.str(d, "typeApotik"), ps.pharmacy(pharmacyId).typeId);
        for (String[] key : REGISTRATION_ATTACHMENTS) {
            String link = Call.str(d, key[0]);
            if (link == null || link.isEmpty()) {
                g.attachments.remove(key[1]);
            } else {
                g.attachments.put(key[1], link);
            }
        }
        JsonObject out = status("OK", "Data registrasi tersimpan");
        out.addProperty("PreregisOwnerID", g.id);
        return out;
    }

    /** {"data":[{"Type","URL","PreregisOwnerID"}]} → the document's link; {"status":"OK"|"FALSE"}. */
    static JsonObject registrationImage(Call call, BackendState state) {
        JsonObject d = call.data();
        ProfileState.Registration g = ProfileState.of(state).registration(trim(Call.str(d, "PreregisOwnerID")));
        String type = trim(Call.str(d, "Type"));
        String url = trim(Call.str(d, "URL"));
        if (g == null || type.isEmpty() || url.isEmpty()) {
            return status("FALSE", "Gambar gagal disimpan");
        }
        g.attachments.put(type, url);
        return status("OK", "Gambar tersimpan");
    }

    private static boolean usernameTaken(BackendState state, String username) {
        if (username.isEmpty()) {
            return true;
        }
        for (BackendState.Account a : state.accounts()) {
            if (username.equalsIgnoreCase(a.userName)) {
                return true;
            }
        }
        for (ProfileState.Registration g : ProfileState.of(state).registrations()) {
            if (username.equalsIgnoreCase(g.username)) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ----

    static BackendState.Account account(BackendState state, String userId) {
        try {
            return userId == null ? null : state.accountById(Integer.parseInt(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject status(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** The new value, or the old one when the new one is absent. */
    private static String keep(String value, String old) {
        return value == null ? old : value;
    }

    /** "0000-00-00" and blanks are no date. */
    private static String date(String s) {
        String t = trim(s);
        return t.startsWith("0000-00-00") ? "" : t;
    }

    private static int intValue(String s) {
        try {
            return (int) Double.parseDouble(trim(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Integer number(String id) {
        return intValue(id);
    }

    private static String phoneDigits(String phone) {
        String p = trim(phone).replaceAll("[\\s\\-_,.]", "");
        if (p.startsWith("+62")) {
            p = "0" + p.substring(3);
        }
        return p;
    }

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
