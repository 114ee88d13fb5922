/*
 * Holds one native ad response with its listener. setActivity and setShowCallback are optional and
 * take effect only if called before show, which adds a clickable view to the container, routes its
 * clicks to the listener and then reports the exposure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;

/** Shows one feed ad in a container and tells its callbacks of the exposure and clicks. */
public class FeedAdWrapper {
    private final Context context;
    private final NativeResponse response;
    private final AdListener listener;
    private Activity activity;
    private AdShowCallback showCallback;

    public FeedAdWrapper(Context context, NativeResponse response, AdListener listener) {
        this.context = context;
        this.response = response;
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShowCallback(AdShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    public NativeResponse getResponse() {
        return response;
    }

    public void show(ViewGroup container) {
        // Without an activity, the view is built on the constructor's context.
        View adView = new View(activity != null ? activity : context);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        container.addView(adView);
        // Exposure is reported on every show call, so calling show twice adds two views and
        // reports twice.
        if (showCallback != null) {
            showCallback.onExposed();
        }
    }
}
