/*
 * Posts params to the "update" path after signedIn adds the stored key "0" value to the caller's
 * map.
 */
package api;

import android.content.Context;

import java.util.Map;

public class CodeUpdateRequest extends ServerRequest {

	public CodeUpdateRequest(Context context, Map<String, String> params, ApiCallback callback) {
		super("update", signedIn(context, params), callback);
	}
}
