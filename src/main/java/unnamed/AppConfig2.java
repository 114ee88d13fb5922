/*
 * Creates the queue on the first request. The class lock makes concurrent first calls build only
 * one queue. Responses are cached in a volley folder under the app's cache directory, and the
 * queue is started before it is handed out.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** The app's one Volley request queue, over HttpURLConnection. */
public final class AppConfig2 {
    private static RequestQueue requestQueue;

    private AppConfig2() {
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
