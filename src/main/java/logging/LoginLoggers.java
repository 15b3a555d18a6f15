package logging;

import android.content.Context;

import com.facebook.login.q_2;

import java.util.*;

public final class LoginLoggers {

	public static final LoginLoggers shared = new LoginLoggers();
	private final Map<Context, q_2> loggers = new WeakHashMap<>();

	public synchronized q_2 forContext(Context context) {
		return loggers.computeIfAbsent(context.getApplicationContext(), app -> new q_2());
	}
}
