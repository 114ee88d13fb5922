/*
 * Static helpers for checking and opening device settings. launchSettingsIntent starts an activity
 * for a decoded action and falls back to a second decoded action if the first one throws.
 * isServiceRunning scans the running-services list for a class name. isAccessibilityServiceEnabled
 * reads a secure on/off setting and then a colon-separated list of services, looking for this
 * package's service.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

public final class DeviceSettingsUtils {

    public static void launchSettingsIntent(Context context) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            // NEW_TASK is required because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback start is not wrapped, so if it also fails, its exception propagates to
            // the caller.
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            e.printStackTrace();
        }
    }

    public static Boolean isServiceRunning(Context context, String className) {
        // An empty or null class name returns false without querying the system.
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(1000);

        for (ActivityManager.RunningServiceInfo service : serviceList) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAccessibilityServiceEnabled(Context context,
                                                        Class<?> accessibilityService) {
        if (context == null) {
            return false;
        }
        // Stays 0 when the setting is missing, which makes the method return false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context
                            .getApplicationContext().getContentResolver(),
                    StringDecoder.decode(""));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The entry to match is the package name, a decoded separator and the fully qualified
        // class name; the comparison ignores case.
        final String serviceName = context.getPackageName()
                + StringDecoder.decode("") + accessibilityService.getName();
        if (accessibilityEnabled == 1) {
            // Entries in the setting are separated by ':'.
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(
                    ':');
            String rawString = Settings.Secure.getString(context
                            .getApplicationContext().getContentResolver(),
                    StringDecoder.decode(""));
            if (rawString != null) {
                splitter.setString(rawString);
                while (splitter.hasNext()) {
                    if (splitter.next().equalsIgnoreCase(serviceName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
