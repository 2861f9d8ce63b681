/*
 * A Volley request that posts the given map as form fields, reads the whole reply body as UTF-8
 * and parses it into a JSONObject. The success listener receives that object. A body that is not a
 * JSON object goes to the error listener as a ParseError instead.
 */
package games.bazar.teerbazaronline.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends its params as form fields and answers the reply as a JSON object. */
public class CustomJsonRequest extends Request<JSONObject> {
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map into the body of POST and PUT requests; the map is held as
        // passed, not copied here.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is always UTF-8, whatever the Content-Type says; the parsed cache
            // headers let Volley's cache keep the reply.
            return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this on the main thread, which is why the tests idle the main looper to see
        // replies.
        listener.onResponse(response);
    }
}
