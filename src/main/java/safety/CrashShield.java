/*
 * Records objects whose work threw and logs the error, after which isObjectCrashing reports true
 * for them; the weak set lets recorded objects be collected.
 */
package safety;

import android.util.Log;

import java.util.*;

public final class CrashShield {

	private static final Set<Object> crashing = Collections.newSetFromMap(new WeakHashMap<>());

	public static synchronized boolean isObjectCrashing(Object object) {
		return crashing.contains(object);
	}

	public static synchronized void handleThrowable(Object object, Throwable e) {
		crashing.add(object);
		Log.e("CrashShield", "disabled after a crash", e);
	}
}
