/*
 * Sends every request through one Volley queue, which is created on first use.
 */
package api;

import android.content.Context;

import com.android.volley.*;
import com.android.volley.toolbox.Volley;

import base.Config;

public final class RequestRunner {

	/** The game server's base URL; a run or a test points it at another server. */
	public static String endpoint = Config.get("endpoint");
	private static RequestQueue queue;

	public static synchronized void run(Context context, Request<?> request) {
		// The queue is built from the application context so that it does not hold the first
		// caller's activity. Synchronized keeps two first calls from building two queues.
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		queue.add(request);
	}
}
