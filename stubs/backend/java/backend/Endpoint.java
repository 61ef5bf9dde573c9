// Part of the backend stand-in (see BackendServer): what handles one path.
package backend;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Endpoint {
    /**
     * Answers a request with the JSON the app reads (sent with status 200). Runs while holding the
     * state's lock. Throw HttpError for another status.
     */
    JsonElement handle(Call call, BackendState state) throws Exception;
}
