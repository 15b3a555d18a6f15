/*
 * Throws FacebookException when the Facebook SDK has not been initialized, and otherwise returns.
 */
package validation;

import com.facebook.*;

public final class SdkChecks {

	public static void ensureInitialized() {
		if (!FacebookSdk.isInitialized())
			throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
	}
}
