/*
 * Wraps one private SharedPreferences file, opened by name, and reads and writes string values in
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preferences file, kept in the app's SharedPreferences. */
public class PreferenceFile {
    private final SharedPreferences preferences;

    public PreferenceFile(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app, and the same name always maps to the same file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
