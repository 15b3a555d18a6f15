/*
 * Posts a map holding only the stored key "0" value to the "profile" path.
 */
package api;

import android.content.Context;

import java.util.HashMap;

public class ProfileRequest extends ServerRequest {

	public ProfileRequest(Context context, ApiCallback callback) {
		super("profile", signedIn(context, new HashMap<>()), callback);
	}
}
