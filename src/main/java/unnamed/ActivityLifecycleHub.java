/*
 * Fans Android activity lifecycle events out to a static list of listeners and keeps a
 * started-activity counter in Logger storage to tell when the app as a whole moves between
 * foreground and background. registerCallbacks installs one Application.ActivityLifecycleCallbacks
 * that, for each event, calls the matching dispatch method and records an Analytics event; each
 * dispatch method forwards to a private notify loop over the listener list. The counter rises in
 * onActivityStarted and falls in onActivityStopped; reaching zero fires onBackground and sets a
 * flag that makes the next start fire onForeground.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleHub {
    /**
     * Receives app-wide foreground and background changes plus per-activity create and destroy
     * events, each with the activity that triggered it.
     */
    public interface LifecycleListener {
        void onBackground(Activity curActivity);

        void onCreated(Activity curActivity);

        void onActivityDestroyed(Activity curActivity);

        void onForeground(Activity curActivity);
    }

    /**
     * Storage key for the started-activity counter, reset to 0 by registerCallbacks.
     */
    private static final String countKey = StringDecoder.decode("");
    /**
     * Storage key for the return-to-foreground flag, reset to false by registerCallbacks.
     */
    private static final String resumeFlagKey = StringDecoder.decode("");
    /**
     * Copy-on-write, so listeners can be added or removed while a notify loop runs; each loop
     * iterates over a snapshot taken when it began.
     */
    private static CopyOnWriteArrayList<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    private static void notifyForeground(Activity curActivity) {
        for (LifecycleListener listener : listeners) {
            // addListener accepts null and CopyOnWriteArrayList stores it, so this loop and the
            // other notify loops skip null entries.
            if (listener != null) {
                listener.onForeground(curActivity);
            }
        }
    }

    public static void dispatchCreated(Activity activity) {
        notifyCreated(activity);
    }

    public static void dispatchBackground(Activity activity) {
        notifyBackground(activity);
    }

    private static void notifyCreated(Activity curActivity) {
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onCreated(curActivity);
            }
        }
    }

    public static void dispatchDestroyed(Activity activity) {
        notifyDestroyed(activity);
    }

    /**
     * Finds the entry by reference identity rather than equals; removing a listener that is not
     * present does nothing.
     */
    public static void removeListener(LifecycleListener listener) {
        Iterator<LifecycleListener> iterator = listeners.iterator();
        LifecycleListener remove = null;
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            if (listener == lifecycleListener) {
                remove = lifecycleListener;
                break;
            }
        }
        if (remove != null) {
            listeners.remove(remove);
        }
    }

    private static void notifyDestroyed(Activity curActivity) {
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onActivityDestroyed(curActivity);
            }
        }
    }

    /**
     * Skips a listener already present by equals, so it is not notified twice for one event.
     */
    public static void addListener(LifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void dispatchForeground(Activity curActivity) {
        notifyForeground(curActivity);
    }

    private static void notifyBackground(Activity curActivity) {
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onBackground(curActivity);
            }
        }
    }

    public static void registerCallbacks(Application app) {
        String processName = app.getPackageName();
        // Only the process whose name equals the package name resets the counter and flag; other
        // processes leave the stored values untouched.
        if (processName.equals(AppInfo2.getCurrentProcessName())) {
            Logger.putInt(countKey, 0);
            Logger.putBoolean(resumeFlagKey, false);
        }
        // Callbacks are registered in every process, whatever the outcome of the check above.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityLifecycleHub.dispatchCreated(activity);
                Analytics.track(StringDecoder.decode(""), 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppStatus.setActive(true);
                String name = StringDecoder.decode("") + activity.getClass().getCanonicalName();
                Analytics.track(StringDecoder.decode(""), 2);
                int count = Logger.getInt(StringDecoder.decode(""), 0);
                // Increments the stored count of started activities, for example from 0 to 1 when
                // the first activity starts.
                Logger.putInt(StringDecoder.decode(""), ++count);
                // A count of exactly 1 means this is the only started activity, so the app has
                // just become visible.
                if (Logger.getInt(StringDecoder.decode(""), 0) == 1) {
                    ForegroundState.setForeground(true);
                }
                // The flag is set only when onActivityStopped brought the count to zero.
                // onForeground therefore fires on a return from the background, not on the first
                // launch after registerCallbacks cleared the flag.
                if (Logger.getBoolean(StringDecoder.decode(""), false)) {
                    Logger.putBoolean(StringDecoder.decode(""), false);
                    ActivityLifecycleHub.dispatchForeground(activity);
                    Analytics.track(StringDecoder.decode(""), 11);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String name = StringDecoder.decode("") + activity.getClass().getCanonicalName();
                Analytics.track(StringDecoder.decode(""), 3);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                String name = StringDecoder.decode("") + activity.getClass().getCanonicalName();
                Analytics.track(StringDecoder.decode(""), 4);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                String name = StringDecoder.decode("") + activity.getClass().getCanonicalName();
                Analytics.track(StringDecoder.decode(""), 5);
                int count = Logger.getInt(StringDecoder.decode(""), 0);
                // Decrements the count and stores whether it reached zero; for example, 1 to 0
                // sets the flag to true, while 2 to 1 sets it to false.
                Logger.putInt(StringDecoder.decode(""), --count);
                Logger.putBoolean(StringDecoder.decode(""), count == 0);
                // With no started activities left the app has left the foreground, so listeners
                // get onBackground and ForegroundState is cleared.
                if (count == 0) {
                    dispatchBackground(activity);
                    ForegroundState.setForeground(false);
                    Analytics.track(StringDecoder.decode(""), 12);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityLifecycleHub.dispatchDestroyed(activity);
                Analytics.track(StringDecoder.decode(""), 6);
            }
        });

    }

}
