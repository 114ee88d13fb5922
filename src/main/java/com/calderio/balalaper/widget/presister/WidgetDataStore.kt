package com.calderio.balalaper.widget.presister

import android.content.Context
import com.blankj.utilcode.util.Utils
import unnamed.JsonHelper

/** The widgets' bindings, kept in SharedPreferences by widget id. */
object WidgetDataStore {
    private const val FILE = "widget_data"

    private fun preferences() = Utils.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun saveBinding(binding: WidgetBindingManager) {
        preferences().edit().putString(binding.getId(), JsonHelper.toJson(binding)).apply()
    }

    /** The widget data stored for the id, or null. */
    fun getWidgetData(id: String): String? {
        val json = preferences().getString(id, null) ?: return null
        return JsonHelper.fromTrimmedJsonToClass(json, WidgetBindingManager::class.java)?.data
    }

    fun removeWidgetData(id: String) {
        preferences().edit().remove(id).apply()
    }

    /** Every stored binding, as JSON. */
    fun getAllBindings(): List<String> = preferences().all.values.filterIsInstance<String>()
}
