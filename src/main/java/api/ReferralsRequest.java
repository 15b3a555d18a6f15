/*
 * Posts a map holding only the stored key "0" value to the "refs" path.
 */
package api;

import android.content.Context;

import java.util.HashMap;

public class ReferralsRequest extends ServerRequest {

	public ReferralsRequest(Context context, ApiCallback callback) {
		super("refs", signedIn(context, new HashMap<>()), callback);
	}
}
