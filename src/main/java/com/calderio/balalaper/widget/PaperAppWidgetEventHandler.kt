/*
 * Hands a placed home-screen widget its stored data through PaperWidgetService. attach records the
 * configuring activity and the placed id, setPending names the stored widget to bind, and
 * flushPending then calls addWidget, which merges extra JSON, stamps the id and starts the
 * service. finishWithResult answers the activity last. All this state lives in one handler object,
 * so the calls must reach the same instance.
 */
package com.calderio.balalaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.calderio.balalaper.widget.presister.SnapshotManager
import com.calderio.balalaper.widget.presister.WidgetDataStore
import com.calderio.balalaper.widget.provider.WidgetProvider
import com.calderio.balalaper.widget.provider.WidgetType
import unnamed.JsonHelper
import unnamed.SingletonFactory
import java.lang.ref.WeakReference

class PaperAppWidgetEventHandler {

    private var hasPendingUpdate: Boolean = false
    private var pendingSource: String? = null
    private var activityRef: WeakReference<Activity>? = null
    private var widgetSize = "small"
    /**
     * Accumulates across addWidget calls on the same handler and is never cleared here, so keys
     * from earlier extraJson payloads reach later service requests unless overwritten.
     */
    private var extraData: MutableMap<String, Any?> = LinkedHashMap()

    /**
     * Stays INVALID_APPWIDGET_ID until attach reads it from the activity intent; flushPending also
     * requires it to be above zero.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private var pendingWidgetId: String = ""
    private var pendingUpdate: Boolean = false

    private fun deleteWidgetData(widgetId: String) {
        WidgetDataStore.removeWidgetData(widgetId)
        SnapshotManager.deleteSnapshot(widgetId)
    }

    /**
     * A missing record, a missing "size" entry or a size that parseSize cannot map all fall back
     * to LITTE.
     */
    private fun getWidgetType(dataId: String): WidgetType {
        val sizeType = WidgetType.LITTE
        val widgetData = WidgetDataStore.getWidgetData(dataId) ?: return sizeType
        val size = JsonHelper.fromJsonToMap(widgetData)?.get("size") as String?
        var parsedType: WidgetType? = null
        if (size != null) {
            parsedType = WidgetProvider.parseSize(size)
        }
        return parsedType ?: sizeType
    }

    /**
     * Always reports true, so addWidget's cleanup depends only on update and the sign of widgetId.
     */
    private fun startUpdateService(widgetId: String, data: String): Boolean {
        val intent = Intent(getContext(), PaperWidgetService::class.java).apply {
            action = PaperWidgetService.ACTION_BIND_UPDATE_WIDGET
            putExtra("widgetId", widgetId)
            putExtra("data", data)
        }
        Utils.getApp().startService(intent)
        return true
    }

    private fun getContext(): Context {
        return Utils.getApp()
    }

    /**
     * Both pending fields are cleared on either path, so a pending widget is dropped if no
     * positive id has arrived. Example: attach yields 42, setPending("-3", true), then
     * addWidget("-3", "42", "", true) sends data tagged 42 and deletes stored data for -3.
     */
    fun flushPending(): Boolean {
        val widgetId = appWidgetId
        if (widgetId > 0 && pendingWidgetId.isNotEmpty()) {
            addWidget(pendingWidgetId, widgetId.toString(), "", pendingUpdate)
            pendingWidgetId = ""
            pendingUpdate = false
            return true
        }
        pendingWidgetId = ""
        pendingUpdate = false
        return false
    }

    fun addWidget(widgetId: String, id: String, extraJson: String, update: Boolean) {
        if (!TextUtils.isEmpty(extraJson)) {
            val payload = JSON.parseObject(extraJson)
            val entries = HashMap(payload).entries
            for ((key, value) in entries) {
                extraData[key] = value
            }
        }
        // Written after the merge, so the placed id replaces any "id" key that came in extraJson.
        extraData["id"] = id
        val json = JsonHelper.toJson(extraData) ?: return
        // widgetId must parse as an integer or parseInt throws after the service has already
        // started; stored data and snapshot are removed only for negative ids with update set.
        if (startUpdateService(id, json) && update && Integer.parseInt(widgetId) < 0) {
            deleteWidgetData(widgetId)
        }
        ToastUtils.showShort("添加widget")
    }

    /**
     * Does nothing unless appWidgetId is valid and the activity is still reachable through the
     * weak reference.
     */
    fun finishWithResult() {
        if (hasWidgetId()) {
            Intent().apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }.also {
                activityRef?.get()?.let { activity ->
                    activity.setResult(Activity.RESULT_OK, it)
                    activity.finish()
                }
            }
        }
    }

    /**
     * Takes the placed widget's id from the activity that configures it; flushPending hands the
     * pending widget to that id and finishWithResult answers that activity.
     */
    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
        appWidgetId = activity.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    }

    fun setPending(widgetId: String, update: Boolean) {
        pendingWidgetId = widgetId
        pendingUpdate = update
    }

    fun hasWidgetId(): Boolean = appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID

    fun onReset() {
    }

    companion object {
        private val factory: SingletonFactory<PaperAppWidgetEventHandler> = InstanceFactory

        @JvmStatic
        fun getFactory(): SingletonFactory<PaperAppWidgetEventHandler> {
            return factory
        }

        // Each call asks the factory, which builds a new handler.
        fun getInstance(): PaperAppWidgetEventHandler {
            return factory.invoke()
        }
    }

    /**
     * Builds a new handler on every invoke, so state set through one getInstance result is not
     * seen by the next.
     */
    object InstanceFactory : SingletonFactory<PaperAppWidgetEventHandler> {
        override fun invoke(): PaperAppWidgetEventHandler = PaperAppWidgetEventHandler()
    }
}
