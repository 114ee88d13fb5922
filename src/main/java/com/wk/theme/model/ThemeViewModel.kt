/*
 * Loads a theme's detail by id from the content server and the installed launcher apps, exposing
 * both through LiveData, and records an applied theme in preferences. loadThemeDetail sends the
 * request and, in the same call, reads the app list from the PackageManager on the calling thread.
 */
package com.wk.theme.model

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.wk.theme.model.bean.AppBean
import com.wk.theme.model.bean.ThemeBean
import org.json.JSONObject
import unnamed.ApiParams
import unnamed.JsonHelper
import unnamed.PrefsHelper
import unnamed.ResponseListener

/** A theme's detail from the content server and the installed apps from the PackageManager. */
class ThemeViewModel(application: Application) : AndroidViewModel(application) {
    val themeDetail = MutableLiveData<ThemeBean?>()
    val appList = MutableLiveData<List<AppBean>>()

    fun loadThemeDetail(id: Int) {
        ApiParams.ApiParamsBuilder().setName("theme/detail").put("id", id.toString())
            .setListener(object : ResponseListener {
                override fun onResponse(response: JSONObject) {
                    // Takes the "theme" object of the response and converts it to a ThemeBean.
                    themeDetail.value = JsonHelper.fromJson(response.optJSONObject("theme")?.toString(), ThemeBean::class.java)
                }

                override fun onError(error: VolleyError) {
                    // A failed request sets null, so observers must treat null as a failure.
                    themeDetail.value = null
                }
            }).send()
        val packageManager = getApplication<Application>().packageManager
        val launchers = packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
        // One entry per package: a package with two launcher activities yields only its first,
        // with that activity's label.
        appList.value = launchers.map { AppBean(it.activityInfo.packageName, it.loadLabel(packageManager).toString()) }
            .distinctBy { it.packageName }
    }

    /** Keeps the theme as the applied one, then calls back. */
    fun applyTheme(theme: ThemeBean, done: () -> Unit) {
        // A theme without an id is stored as 0; apply writes in the background, so done can run
        // before the value reaches disk.
        PrefsHelper.preferences().edit().putInt("applied_theme", theme.id ?: 0).apply()
        done()
    }
}
