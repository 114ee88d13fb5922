/*
 * Wraps one shared Gson instance so that callers get null instead of an exception.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** JSON to and from objects through Gson; malformed JSON gives null. */
object JsonHelper {
    private val gson = Gson()

    fun toJson(value: Any?): String? = try {
        gson.toJson(value)
    } catch (e: Exception) {
        null
    }

    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        // Null or empty text gives null without calling Gson.
        if (json.isNullOrEmpty()) null else gson.fromJson(json, type)
    } catch (e: Exception) {
        null
    }

    /** Like fromJson, with white space around the JSON removed first. */
    fun <T> fromTrimmedJsonToClass(json: String?, type: Class<T>): T? = fromJson(json?.trim(), type)

    fun fromJsonToMap(json: String?): Map<String, Any?>? = try {
        // The TypeToken keeps the map's generic type; Gson then gives numbers as Double and nested
        // objects as maps.
        if (json.isNullOrEmpty()) null else gson.fromJson<Map<String, Any?>>(json, object : TypeToken<Map<String, Any?>>() {}.type)
    } catch (e: Exception) {
        null
    }
}
