// Part of the backend stand-in (see BackendServer): the payment routes (payment methods) an owner
// may choose on ChoosePaymentDistributorActivity, from the seed's "paymentMethods" section
// ([{id, name, ePaymentYN, discount}]). The route's PT and division are the owner's own.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class PaymentMethodApi {

    private PaymentMethodApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("/AppB2B/V30611/selectPaymentMethod.php", PaymentMethodApi::selectPaymentMethod);
    }

    /**
     * GET ?UserID&OutletID → {"result":[{PaymentMethodID, PaymentMethodName, EPaymentYN, PTID,
     * Discount, DornetixDivisionID}]}; an unknown user, or an outlet not the user's, gets 404.
     */
    static JsonObject selectPaymentMethod(Call call, BackendState state) {
        BackendState.Account a = state.accountById(CatalogueApi.intParam(call.param("UserID"), 0));
        String outletId = call.param("OutletID");
        if (a == null || outletId == null || !outletId.equals(a.outletId)) {
            throw new HttpError(404, "Unknown user or outlet");
        }
        JsonArray result = new JsonArray();
        JsonElement methods = state.section("paymentMethods");
        if (methods != null && methods.isJsonArray()) {
            for (JsonElement e : methods.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("PaymentMethodID", m.get("id").getAsInt());
                r.addProperty("PaymentMethodName", m.get("name").getAsString());
                r.addProperty("EPaymentYN", m.has("ePaymentYN") ? m.get("ePaymentYN").getAsString() : "N");
                r.addProperty("PTID", a.ptId);
                r.addProperty("Discount", m.has("discount") ? m.get("discount").getAsDouble() : 0);
                r.addProperty("DornetixDivisionID", a.dornetixDivisionId);
                result.add(r);
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }
}
