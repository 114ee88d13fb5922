/*
 * Subclasses override the lifecycle hooks, while the base only stores the Application passed to
 * initApp. getApplication therefore returns null until initApp has run, and the start, background,
 * user-state and config hooks do nothing unless overridden.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blizzard.tool.network.response.IResponse;

/**
 * How the app starts: the app class calls initApp once for its process, onAppStart each time the
 * app comes to the foreground and onAppBackground when it leaves. The ad SDK's config comes from
 * createConfig.
 */
public abstract class BaseAppInitializer {
    private Application application;

    public void initApp(Application application, boolean isMainProcess) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onAppStart(Application application) {
    }

    public void onAppBackground(Application application) {
    }

    /**
     * Each subclass must build the SDK config itself, because the base has no default.
     */
    public abstract AdSdkConfig createConfig(Application application);

    /** Told when the user's account state changes. */
    public void onUserStateChanged(@Nullable Context context, boolean isError, @Nullable String message, boolean isNewUser,
                                   @Nullable IResponse<Object> response) {
    }

    /** Told when the server sends a new config. */
    public void onConfigChanged(String config) {
    }
}
