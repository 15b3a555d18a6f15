package api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import storage.PreferenceStore;

public class ServerRequest extends Request<JSONObject> {

    private final Map<String, String> params;
    private final ApiCallback callback;

    public ServerRequest(String path, Map<String, String> params, ApiCallback callback) {
        super(Method.POST, RequestRunner.endpoint + path, null);
        this.params = params;
        this.callback = callback;
        setShouldCache(false);
    }

    static Map<String, String> signedIn(Context context, Map<String, String> params) {
        params.put(Api.keys[0], PreferenceStore.open(context).getString(Api.keys[0], ""));
        return params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject answer) {
        callback.onAnswer(answer);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error.networkResponse != null) {
            try {
                JSONObject refusal = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                callback.onRefused(refusal.getString(Api.keys[18]));
                return;
            } catch (JSONException e) {
                // not the server's own refusal
            }
        }
        callback.onRefused(error.toString());
    }
}
