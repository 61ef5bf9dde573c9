// Part of the backend stand-in (see BackendServer): the calls of the app's start
// (LoadingActivity) and log-in (Login): app version, maintenance popup, Integra status, role
// check and log-in. Request and response shapes are the ones the app builds and reads.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class StartLoginApi {

    private StartLoginApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("/b2b-app/v1/master/getlatestversionapp", StartLoginApi::latestVersion);
        routes.put("/b2b-app/v1/master/maintenancepopup", StartLoginApi::maintenancePopup);
        routes.put("/bridging-integra/data", StartLoginApi::integraBridge);
        routes.put("/AppB2B/V30611/selectRoleOwner.php", StartLoginApi::selectRoleOwner);
        routes.put("/AppB2B/V30611/FetchUserData.php", StartLoginApi::fetchUserData);
    }

    /** GET ?appname=OTC&currappversion=V3.06.11 → {"data":{versionname,link,updatenotes,forceupdateyn,versionid}}. */
    static JsonObject latestVersion(Call call, BackendState state) {
        BackendState.AppVersion v = state.appVersion;
        String app = call.param("appname");
        if (app != null && v.appname != null && !v.appname.equalsIgnoreCase(app)) {
            throw new HttpError(404, "Unknown app " + app);
        }
        JsonObject data = new JsonObject();
        data.addProperty("versionname", v.versionname);
        data.addProperty("link", v.link);
        data.addProperty("updatenotes", v.updatenotes);
        data.addProperty("forceupdateyn", v.forceupdateyn);
        data.addProperty("versionid", v.versionid);
        return wrap(data);
    }

    /** GET ?appname=OTC&outletid=..&isintegrayn=Y|N → {"data":{topic,message,forcekillyn,intentapotekyn}}. */
    static JsonObject maintenancePopup(Call call, BackendState state) {
        BackendState.Maintenance m = state.maintenance;
        JsonObject data = new JsonObject();
        data.addProperty("topic", m.topic == null ? "" : m.topic);
        data.addProperty("message", m.message == null ? "" : m.message);
        data.addProperty("forcekillyn", m.forcekillyn == null ? "N" : m.forcekillyn);
        data.addProperty("intentapotekyn", m.intentapotekyn == null ? "N" : m.intentapotekyn);
        return wrap(data);
    }

    /**
     * The Integra bridge. type=checkstatus&outletid=..&brandid=.. → {"data":{status_integra,
     * status_outlet}}; an unknown outlet is not on Integra (both false).
     */
    static JsonObject integraBridge(Call call, BackendState state) {
        String type = call.param("type");
        if ("checkstatus".equals(type)) {
            BackendState.Outlet outlet = state.outlet(call.param("outletid"));
            JsonObject data = new JsonObject();
            data.addProperty("status_integra", outlet != null && outlet.statusIntegra);
            data.addProperty("status_outlet", outlet != null && outlet.statusOutlet);
            return wrap(data);
        }
        throw new HttpError(400, "Unknown bridging-integra type " + type);
    }

    /**
     * GET ?UserID=.. → {StatusKredivo, DornetixDivisionID, PTID, ProjectID, Expired "Yes"|"No",
     * RoleID (number, or "No" for an unknown user or one without a role), ActiveYN "Y"|"N"}.
     */
    static JsonObject selectRoleOwner(Call call, BackendState state) {
        BackendState.Account a = null;
        String id = call.param("UserID");
        if (id != null) {
            try {
                a = state.accountById(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                a = null;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("StatusKredivo", a == null ? "N" : a.statusKredivo);
        out.addProperty("DornetixDivisionID", a == null ? 0 : a.dornetixDivisionId);
        out.addProperty("PTID", a == null ? 0 : a.ptId);
        out.addProperty("ProjectID", a == null ? 0 : a.projectId);
        out.addProperty("Expired", a != null && a.expired ? "Yes" : "No");
        if (a == null || a.roleId == null) {
            out.addProperty("RoleID", "No");
        } else {
            out.addProperty("RoleID", a.roleId);
        }
        out.addProperty("ActiveYN", a != null && a.active ? "Y" : "N");
        return out;
    }

    /**
     * POST {"data":{"userName","password" (SHA-512 hex as the app makes it),"type":"OTC"}} →
     * {"status":"success","0":{OutletID,RoleID,UserID,UserFullName,UserName,StatusKredivo,
     * DornetixDivisionID,PTID,ProjectID}}, or {"status":"failed","message":..} for a wrong user
     * name or password. The account's state (deactivated, expired) is not checked here: the app
     * learns it from selectRoleOwner at its next start.
     */
    static JsonObject fetchUserData(Call call, BackendState state) {
        JsonObject data = call.data();
        String userName = Call.str(data, "userName");
        String password = Call.str(data, "password");
        BackendState.Account a = state.accountByUserName(userName);
        if (a == null || password == null || a.passwordHash == null || !a.passwordHash.equalsIgnoreCase(password)) {
            JsonObject failed = new JsonObject();
            failed.addProperty("status", "failed");
            failed.addProperty("message", "Username atau password salah");
            return failed;
        }
        a.lastLoginAt = System.currentTimeMillis();
        JsonObject user = new JsonObject();
        user.addProperty("OutletID", a.outletId);
        if (a.roleId == null) {
            user.addProperty("RoleID", "No");
        } else {
            user.addProperty("RoleID", a.roleId);
        }
        user.addProperty("UserID", a.userId);
        user.addProperty("UserFullName", a.fullName);
        user.addProperty("UserName", a.userName);
        user.addProperty("StatusKredivo", a.statusKredivo);
        user.addProperty("DornetixDivisionID", a.dornetixDivisionId);
        user.addProperty("PTID", a.ptId);
        user.addProperty("ProjectID", a.projectId);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.add("0", user);
        return out;
    }

    static JsonObject wrap(JsonObject data) {
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }
}
