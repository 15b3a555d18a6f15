package api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import base.Config;

public final class RequestRunner {

    public static String endpoint = Config.get("endpoint");
    private static RequestQueue queue;
    private static Context queueContext;

    public static synchronized void run(Context context, Request<?> request) {
        Context app = context.getApplicationContext();
        if (queueContext != app) {
            if (queue != null)
                queue.stop();
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        queue.add(request);
    }
}
