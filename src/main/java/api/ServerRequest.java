/*
 * Builds POST requests whose body is the params map as JSON, and never caches their responses.
 * signedIn adds the stored key "0" value for calls that need it. refusal turns a Volley error into
 * the server's own message when the server sent one.
 */
package api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import storage.PreferenceStore;

/** A JSON post to the game server; the callback gets the answer or the refusal. */
public class ServerRequest extends JsonObjectRequest {

	public ServerRequest(String path, Map<String, String> params, ApiCallback callback) {
		// The URL is read from RequestRunner.endpoint when the request is built, so a later change
		// to endpoint does not affect requests already built.
		super(Method.POST, RequestRunner.endpoint + path, new JSONObject(params), callback::onAnswer,
				error -> callback.onRefused(refusal(error)));
		setShouldCache(false);
	}

	static Map<String, String> signedIn(Context context, Map<String, String> params) {
		// A missing stored value is sent as an empty string; the caller's map is changed in place
		// and returned.
		params.put(Api.keys[0], PreferenceStore.open(context).getString(Api.keys[0], ""));
		return params;
	}

	private static String refusal(VolleyError error) {
		try {
			// Reads key "18" from the JSON error body. With no network response, reading data
			// throws, and the catch falls back to the error's toString.
			return new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).getString(Api.keys[18]);
		} catch (Exception e) {
			// no answer, or not the server's own refusal
			return error.toString();
		}
	}
}
