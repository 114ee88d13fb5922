/*
 * Base class for widget view holders that build RemoteViews for a widget and pass them to a
 * caller, plus small helpers for binding text, images, tints and click intents to plain Views or
 * RemoteViews. A caller passes a WidgetConfig to updateWidget. That stores the enabled, visible
 * and id state, then hands off to loadWidget or requestWidgetData, which subclasses override.
 * Their results go through dispatchOnMainThread before reaching the caller's callback. loadView
 * builds on this to inflate the RemoteViews into a ViewGroup and report the resulting View.
 */
package com.calderio.balalaper.widget.widgets

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.calderio.balalaper.widget.provider.WidgetConfig
import com.calderio.balalaper.widget.provider.WidgetType
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.wk.theme.R

import unnamed.MainThreadHandler
import unnamed.PlaceholderFactory
import unnamed.SingletonFactory

abstract class WidgetViewHolder(val context: Context, val tag: String?) {

    /**
     * Receives the index passed to notifyCallback; while it is null, notifications are dropped.
     */
    var callback: ((Int) -> Unit)? = null
    private var visible: Boolean = false

    /**
     * Only updateWidget writes this, so it holds the id from the most recent config, or 0 when
     * that config had none.
     */
    var widgetId: Int = 0
        private set
    private var enabled = true

    val isEnabled: Boolean
        get() = enabled

    val isVisible: Boolean
        get() = visible

    val isAvailable: Boolean
        get() = true

    open fun getDefaultTitle(): String {
        return ""
    }

    open fun getDefaultValue(): Int {
        return 0
    }

    open fun isSelectable() = false

    open fun supportsPreview(): Boolean {
        return false
    }

    open fun onViewCreated(view: View?) {

    }

    /**
     * State is stored before loading starts, so a subclass loader reading isEnabled, isVisible or
     * widgetId sees the new config. In the base class both loaders are empty, so the callback
     * never runs unless a subclass overrides the chosen loader.
     */
    open fun updateWidget(config: WidgetConfig, callback: (Int, Long, RemoteViews?) -> Unit) {
        enabled = config.enabled
        visible = config.visible ?: false
        widgetId = config.widgetId ?: 0
        // isSelectable is false unless overridden, so by default the requestWidgetData path is
        // taken.
        if (isSelectable()) {
            loadWidget(config.tag, config.enabled, config.widgetId, config.type) { id, time, views ->
                dispatchOnMainThread(callback, id, time, views)
            }
        } else {
            requestWidgetData(config.tag) { id, time, views ->
                dispatchOnMainThread(callback, id, time, views)
            }
        }
    }

    fun dispatchOnMainThread(action: (Int, Long, RemoteViews?) -> Unit, id: Int, time: Long, views: RemoteViews?) {
        // The comparison runs on the calling thread. If the caller is already on the main looper's
        // thread, the action runs synchronously. Otherwise it is passed to MainThreadHandler.post.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            MainThreadHandler.post {
                action(id, time, views)
            }
        } else {
            action(id, time, views)
        }
    }

    open fun loadWidget(tag: String?, enabled: Boolean, widgetId: Int?, type: WidgetType?, callback: ((Int, Long, RemoteViews?) -> Unit)?) {

    }

    open fun requestWidgetData(tag: String?, callback: (Int, Long, RemoteViews?) -> Unit) {

    }

    open fun selectItem(index: Int, dispatch: Boolean? = true) {

    }

    /**
     * Only the existing layoutParams fields are changed, so the view must already have layout
     * params. Nothing here requests a new layout.
     */
    open fun setViewSize(view: View?, width: Int, height: Int) {
        if (view == null) return
        view.layoutParams.width = width
        view.layoutParams.height = height
    }

    /**
     * Each null argument leaves that property untouched. For example, bindText(tv, textColor = c)
     * changes only the color.
     */
    open fun bindText(view: TextView?, text: String? = null, textColor: Int? = null, typeface: Typeface? = null, visibility: Int? = null) {
        if (view == null) return
        text?.let { view.text = it }
        textColor?.let { view.setTextColor(it) }
        typeface?.let { view.typeface = it }
        visibility?.let { view.visibility = it }
    }

    open fun setProgress(bar: ProgressBar?, progress: Int) {
        if (bar == null) return
        bar.progress = progress
    }

    open fun setRemoteTextView(views: RemoteViews?, id: Int, text: String? = null, textColor: Int? = null, textSize: Float? = null, visibility: Int? = null) {
        if (views == null) return
        text?.let { views.setTextViewText(id, it) }
        textColor?.let { views.setTextColor(id, it) }
        visibility?.let { views.setViewVisibility(id, it) }
        // The size is read as scaled pixels (sp), so a value of 14f means 14sp.
        textSize?.let { views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, it) }
    }

    open fun bindImage(view: ImageView?, bitmap: Bitmap?) {
        if (view == null) return
        view.setImageBitmap(bitmap)
    }

    /**
     * A null bitmap clears the image. The tint is still applied, using the SRC_IN mode from
     * setImageTint.
     */
    open fun setImageView(view: ImageView?, bitmap: Bitmap?, tint: Int? = null) {
        if (view == null) return
        view.setImageBitmap(bitmap)
        if (tint == null) return
        setImageTint(view, tint)
    }

    open fun setRemoteImageBitmap(views: RemoteViews?, id: Int, bitmap: Bitmap?) {
        if (views == null) return
        views.setImageViewBitmap(id, bitmap)
    }

    /**
     * ImageView.setColorFilter(int) uses SRC_ATOP, unlike the SRC_IN mode in setImageTint, so the
     * same tint can render differently here.
     */
    open fun setImageResource(view: ImageView?, resId: Int, tint: Int? = null) {
        if (view == null) return
        view.setImageResource(resId)
        if (tint == null) return
        view.setColorFilter(tint)
    }

    open fun setImageTint(view: ImageView?, tint: Int?) {
        if (view == null || tint == null) return
        view.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
    }

    /**
     * With a bitmap, any placeholder background is removed. Without one, the image is cleared and
     * a rounded solid-color drawable is shown instead.
     */
    open fun setImageWithCornerRadius(view: ImageView?, bitmap: Bitmap?, placeHolderBackgroundColor: Int, cornerRadius: Float) {
        if (view == null) return
        if (bitmap != null) {
            view.setImageBitmap(bitmap)
            view.background = null
        } else {
            val drawable = PaintDrawable(placeHolderBackgroundColor).also { it.setCornerRadius(cornerRadius) }
            view.setImageBitmap(null)
            view.background = drawable
        }
    }

    open fun setRemoteImageResource(views: RemoteViews?, id: Int, resId: Int?) {
        if (views == null) return
        if (resId != null) {
            views.setImageViewResource(id, resId)
        } else {
            views.setImageViewBitmap(id, null)
        }
    }

    /**
     * When the bitmap is null, a new placeholder of the given size, color and radius is built on
     * every call.
     */
    open fun setRemoteImageOrPlaceholder(views: RemoteViews?, id: Int, bitmap: Bitmap?, placeHolderBackgroundColor: Int, width: Int, height: Int, cornerRadius: Float) {
        if (views == null) return
        views.setImageViewBitmap(id, bitmap ?: PlaceholderFactory.createPlaceholder(width, height, placeHolderBackgroundColor, cornerRadius))
    }

    /**
     * When createPendingIntent returns null (type is null), no click handler is set and any
     * earlier one stays in place.
     */
    open fun setClickIntent(context: Context, views: RemoteViews, id: Int, requestCode: Int, tag: String, type: Int?) {
        createPendingIntent(context, tag, type, requestCode)?.let { views.setOnClickPendingIntent(id, it) }
    }

    /**
     * With SRC_IN the color is kept only where the source has alpha, giving a solid silhouette.
     * For example, a red icon tinted white becomes a white icon of the same shape. The input
     * bitmap is not modified.
     */
    open fun tintBitmap(bitmap: Bitmap?, color: Int): Bitmap? {
        if (bitmap == null) return bitmap
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(result)
        val paint = Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return result
    }

    fun notifyCallback(index: Int) {
        callback?.invoke(index)
    }

    /**
     * enabled = false is passed so the loader can tell this is a view-only load. The RemoteViews
     * are applied against the application context, and a null RemoteViews gives a null View to
     * both onViewCreated and the callback.
     */
    fun loadView(tag: String, group: ViewGroup, callback: (View?) -> Unit) {
        updateWidget(WidgetConfig(tag = tag, enabled = false)) { _, _, views ->
            val view = views?.apply(context.applicationContext, group)
            onViewCreated(view)
            callback(view)
        }
    }

    /** The corner radius a rendered widget bitmap is clipped to. */
    open fun renderOptions(): Int = context.resources.getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)

    open fun getStringRes(resId: Int): String {
        return Utils.getApp().getString(resId)
    }

    open fun getFormattedString(resId: Int, vararg formatArgs: Any): String {
        return Utils.getApp().getString(resId, *formatArgs)
    }

    /**
     * The activity targeted is the launcher activity of the package named by tag, started in a new
     * task. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
     * request code.
     */
    open fun createPendingIntent(context: Context, tag: String, type: Int?, requestCode: Int): PendingIntent? {
        if (type == null) return null
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setClassName(tag, ActivityUtils.getLauncherActivity(tag))
        // Type occupies the upper bits so each type/request pair gets its own request code
        val intentId = (type shl 8) + requestCode
        // The tracking hooks bracket the real getActivity call and receive the same id, intent and
        // flags.
        PushAutoTrackHelper.hookIntentGetActivity(context, intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // For example, type 3 with requestCode 5 gives (3 shl 8) + 5 = 773. Each type/request pair
        // maps to a separate code only while requestCode stays within 0..255.
        val pendingIntent = PendingIntent.getActivity(context, intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return pendingIntent
    }

    open fun enableAutoSize(tv: TextView?) {
        if (tv == null) return
        // Uniform auto-size with default bounds scales the text to fit the view's size instead of
        // using a fixed text size.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    /**
     * Captures a dispatch callback together with its arguments so that invoke() can replay them
     * later. invoke() always returns null.
     */
    class DispatchAction(val action: (Int, Long, RemoteViews?) -> Unit, val id: Int, val time: Long, val views: RemoteViews?) : SingletonFactory<Any?> {
        override fun invoke(): Any? {
            action.invoke(id, time, views)
            return null
        }
    }

}
