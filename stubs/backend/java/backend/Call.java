// Part of the backend stand-in (see BackendServer): one request as a handler sees it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

public final class Call {

    /** HTTP method, upper case. */
    public final String method;
    /** Decoded request path, e.g. "/AppB2B/V30611/FetchUserData.php". */
    public final String path;
    /** Decoded query parameters (the last value of a repeated name). */
    public final Map<String, String> query;
    /** Decoded form fields of an application/x-www-form-urlencoded body, else empty. */
    public final Map<String, String> form;
    /** The body as text ("" when there is none). */
    public final String rawBody;
    /** The body parsed as JSON, or null when it is empty or not JSON. */
    public final JsonElement json;

    Call(String method, String path, Map<String, String> query, Map<String, String> form, String rawBody,
         JsonElement json) {
        this.method = method;
        this.path = path;
        this.query = Collections.unmodifiableMap(query);
        this.form = Collections.unmodifiableMap(form);
        this.rawBody = rawBody;
        this.json = json;
    }

    /** A query parameter or form field, or null. */
    public String param(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    /**
     * The request's "data" member as one object: the app sends {"data":{...}} to some endpoints
     * and {"data":[{...}]} to most others; for an array this is its first element. Empty object
     * when absent.
     */
    public JsonObject data() {
        return data("data");
    }

    /** Like data() for another top-level member (e.g. "data2"). */
    public JsonObject data(String member) {
        if (json == null || !json.isJsonObject()) {
            return new JsonObject();
        }
        JsonElement element = json.getAsJsonObject().get(member);
        if (element == null || element.isJsonNull()) {
            return new JsonObject();
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            return array.size() > 0 && array.get(0).isJsonObject() ? array.get(0).getAsJsonObject() : new JsonObject();
        }
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The request's "data" member as a list of objects (a single object gives a list of one). */
    public JsonArray dataList(String member) {
        JsonArray result = new JsonArray();
        if (json == null || !json.isJsonObject()) {
            return result;
        }
        JsonElement element = json.getAsJsonObject().get(member);
        if (element == null || element.isJsonNull()) {
            return result;
        }
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    result.add(e);
                }
            }
        } else if (element.isJsonObject()) {
            result.add(element);
        }
        return result;
    }

    /** A string member of an object: null when absent or JSON null, numbers and booleans as text. */
    public static String str(JsonObject object, String member) {
        JsonElement e = object == null ? null : object.get(member);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(method).append(' ').append(path);
        if (!query.isEmpty()) {
            s.append(' ').append(query);
        }
        if (!rawBody.isEmpty()) {
            s.append(' ').append(rawBody);
        }
        return s.toString();
    }
}
