/*
 * Keeps one LoginLogger per application context, created on first request; the weak map drops an
 * entry once its context is otherwise unreferenced.
 */
package logging;

import android.content.Context;

import com.facebook.login.LoginLogger;

import java.util.*;

public final class LoginLoggers {

	public static final LoginLoggers shared = new LoginLoggers();
	private final Map<Context, LoginLogger> loggers = new WeakHashMap<>();

	public synchronized LoginLogger forContext(Context context) {
		return loggers.computeIfAbsent(context.getApplicationContext(), app -> new LoginLogger());
	}
}
