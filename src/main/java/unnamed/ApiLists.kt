/*
 * Gson reads the array's JSON text into List<T> through a reified TypeToken, so T must be a
 * concrete type at the call site.
 */
package unnamed

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/** Sends the call; the array under key in its answer comes back as a list of T (empty when absent), or null when the call fails. */
inline fun <reified T> ApiParams.ApiParamsBuilder.sendForList(key: String, crossinline onResult: (List<T>?) -> Unit) {
    setListener(object : ResponseListener {
        override fun onResponse(response: JSONObject) {
            val list = response.optJSONArray(key)?.toString() ?: "[]"
            onResult(Gson().fromJson<List<T>>(list, object : TypeToken<List<T>>() {}.type))
        }

        override fun onError(error: VolleyError) = onResult(null)
    }).send()
}
