/*
 * Drives periodic widget redraws from a background HandlerThread. start creates the worker once
 * and posts this Runnable. Each run rebuilds the shared task list from stored bindings whose
 * widget is still placed, posts a main-thread update for each due task, then reposts itself after
 * intervalMillis. schedule and removeWidget queue task changes onto the same worker, so list edits
 * and runs are serialized. The loop halts when a run finds no tasks and restarts when addTask sees
 * it halted; the task list and started flag live in the companion.
 */
package com.calderio.balalaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.calderio.balalaper.widget.presister.WidgetBindingManager
import com.calderio.balalaper.widget.presister.WidgetDataStore
import com.calderio.balalaper.widget.provider.WidgetProvider
import unnamed.JsonHelper
import unnamed.SingletonFactory
import java.util.concurrent.CopyOnWriteArrayList

class PaperWidgetRenderManager : Runnable {

    /**
     * Redraws go through this handler, so WidgetProvider.update runs on the main thread while task
     * bookkeeping stays on the worker.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Delay before the next run: 60 ms while any task is under one second, otherwise the time left
     * to the next whole second.
     */
    private var intervalMillis: Long = 60L
    private var renderThread: HandlerThread? = null
    private var workerHandler: Handler? = null
    private var pendingWidgetId: String = ""
    /**
     * Starts true so the first run processes tasks; a run that finds the list empty sets it false
     * and run stops reposting until addTask sets it back.
     */
    private var scheduled: Boolean = true
    private var initialized: Boolean = false

    @JvmField
    var tickCount: Int = 0

    /**
     * Returns false only for an empty list; tasks with delayMillis of zero or less stay in the
     * list but are never rendered.
     */
    private fun processTasks(): Boolean {
        if (tasks.isEmpty()) {
            return false
        }

        var useShortInterval = false
        for (task in tasks) {
            if (task.delayMillis > 0) {
                if (task.delayMillis < 1000) {
                    useShortInterval = true
                }
                if (isDue(task)) {
                    // Advanced before the post so the next pass does not fire the same slot again.
                    task.nextRunMillis = computeNextRunTime(task)
                    mainHandler.post { dispatchWidgetUpdate(this, task) }
                }
            }
        }
        // Example: at 12,345 ms with only second-scale tasks the next run waits 13,000 − 12,345 =
        // 655 ms.
        intervalMillis = if (useShortInterval) 60L else millisToNextSecond()
        return true
    }

    private fun getContext(): Context {
        return Utils.getApp()
    }

    /**
     * Example: at 12,345 ms a 5,000 ms delay gives 12,000 + 5,000 = 17,000, while a 60 ms delay
     * gives 12,405.
     */
    private fun computeNextRunTime(task: RenderTask): Long {
        val currentMillis = System.currentTimeMillis()
        // Delays of a second or more are aligned to whole seconds.
        val base = if (task.delayMillis < 1000) {
            currentMillis
        } else {
            currentMillis / 1000 * 1000
        }
        return base + task.delayMillis
    }

    private fun renderWidget(task: RenderTask) {
        val ctx = getContext()
        val appWidgetManager = AppWidgetManager.getInstance(ctx)
        // Throws on a non-numeric id; ids arrive either from getAppWidgetIds or through
        // scheduleTask, which has already parsed them.
        val widgetId = task.widgetId.toInt()
        val bindingManager = task.manager
        WidgetProvider.update(
            ctx,
            appWidgetManager,
            widgetId,
            bindingManager,
            fromRender = true,
        )
    }

    /**
     * Sub-second tasks count as due on every pass, so their cadence is set by intervalMillis
     * rather than nextRunMillis.
     */
    private fun isDue(task: RenderTask): Boolean {
        if (task.delayMillis < 1000) {
            return true
        }
        return System.currentTimeMillis() >= task.nextRunMillis
    }

    /**
     * Non-numeric or non-positive ids are ignored; before start creates the worker nothing is
     * posted, so the removal is dropped.
     */
    fun scheduleRemoval(widgetId: String) {
        val widgetIdInt = try {
            widgetId.toInt()
        } catch (e: Exception) {
            0
        }
        if (widgetIdInt <= 0) {
            return
        }
        pendingWidgetId = widgetId
        workerHandler?.post { removeWidgetTasks(widgetId) }
    }

    fun scheduleTask(widgetId: String, delayMillis: Long, manager: WidgetBindingManager) {
        // Unlike scheduleRemoval, a non-numeric id throws here; the task is dropped if the worker
        // does not exist yet.
        if (widgetId.toInt() <= 0) {
            return
        }
        if (pendingWidgetId.isNotEmpty()) {
            pendingWidgetId = ""
        }
        val handler = workerHandler
        if (handler != null) {
            handler.post { addTask(widgetId, delayMillis, manager, this, handler) }
        }
    }

    /**
     * Runs at the start of every tick and rebuilds the list with a 60 ms delay and nextRunMillis
     * 0, so each bound and placed widget redraws every pass and a task from addTask lasts only
     * until the next run. An empty store or no placed widgets leave the list empty and halt the
     * loop. An exception keeps whatever was added before it.
     */
    private fun reloadTasks() {
        tasks.clear()
        try {
            val allBindings = WidgetDataStore.getAllBindings()
            if (allBindings.isEmpty()) {
                return
            }

            val widgetIds = getWidgetIds(getContext())
            if (widgetIds.isEmpty()) {
                return
            }

            for (rawJson in allBindings) {
                val manager = JsonHelper.fromTrimmedJsonToClass(rawJson, WidgetBindingManager::class.java)
                if (manager == null) {
                    continue
                }
                val id = manager.getId()
                if (id.isNullOrEmpty()) {
                    continue
                }
                // Skips bindings whose widget is no longer on the home screen, so removed widgets
                // stop rendering even with stale stored data.
                if (!widgetIds.contains(manager.getId())) {
                    continue
                }
                tasks.add(RenderTask(id, 60L, 0L, manager))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun millisToNextSecond(): Long {
        val currentMillis = System.currentTimeMillis()
        return ((currentMillis / 1000) + 1) * 1000 - currentMillis
    }

    /**
     * Either field already set means the worker exists; the first run comes 60 ms after creation.
     */
    private fun ensureWorker() {
        if (renderThread != null || workerHandler != null) {
            return
        }
        val worker = HandlerThread("com.cf.widget.render_thread")
        worker.start()
        renderThread = worker
        val handler = Handler(worker.looper)
        workerHandler = handler
        handler.postDelayed(this, 60L)
    }

    /**
     * When a worker already exists, removing pending callbacks before reposting keeps a single
     * self-reposting loop instead of two.
     */
    fun start() {
        if (started) {
            val handler = workerHandler
            if (handler != null) {
                handler.removeCallbacks(this)
                handler.postDelayed(this, 60L)
            } else {
                started = true
                ensureWorker()
                onWorkerStarted()
            }
            return
        }
        started = true
        ensureWorker()
        onWorkerStarted()
    }

    override fun run() {
        if (!initialized) {
            initialized = true
        }
        tickCount += 1
        reloadTasks()
        // Once scheduled is false nothing reposts this Runnable; only addTask restarts the loop.
        if (scheduled) {
            scheduled = processTasks()
            val handler = workerHandler ?: return
            handler.postDelayed(this, intervalMillis)
        }
    }

    private fun onWorkerStarted() {
    }

    class IdMatchPredicate(val widgetId: String) : Transformer<RenderTask, Boolean> {
        override fun invoke(task: RenderTask): Boolean {
            return matchesWidgetId(task)
        }

        fun matchesWidgetId(task: RenderTask): Boolean {
            return widgetId === task.widgetId
        }
    }

    class IdMatchPredicateAlt(val widgetId: String) : Transformer<RenderTask, Boolean> {
        override fun invoke(task: RenderTask): Boolean {
            return equalsWidgetId(task)
        }

        fun equalsWidgetId(task: RenderTask): Boolean {
            return task.widgetId === widgetId
        }
    }

    /**
     * nextRunMillis changes on the worker thread and is read only for tasks of one second or more.
     */
    class RenderTask(
        val widgetId: String,
        val delayMillis: Long,
        var nextRunMillis: Long,
        val manager: WidgetBindingManager,
    ) {
        override fun toString(): String {
            return "widgetId: $widgetId delayMilliSeconds: $delayMillis"
        }
    }

    interface Transformer<T, L> {
        fun invoke(value: T): L
    }

    companion object {
        private fun removeWidgetTasks(widgetId: String) {
            removeTasksById(widgetId)
        }

        private fun dispatchWidgetUpdate(manager: PaperWidgetRenderManager, task: RenderTask) {
            updateWidget(manager, task)
        }

        /**
         * Drops any existing task for the same id before adding, so each widget id has at most one
         * task.
         */
        private fun addTask(
            widgetId: String,
            delayMillis: Long,
            manager: WidgetBindingManager,
            renderManager: PaperWidgetRenderManager,
            handler: Handler,
        ) {
            val task = RenderTask(widgetId, delayMillis, 0L, manager)
            task.nextRunMillis = renderManager.computeNextRunTime(task)
            for (existing in tasks) {
                if (existing.widgetId == widgetId) {
                    tasks.remove(existing)
                }
            }
            tasks.add(task)
            if (renderManager.scheduled) {
                return
            }
            setScheduled(renderManager, true)
            // Posted without delay so a halted loop renders the new task at once instead of
            // waiting an interval.
            handler.post(renderManager)
        }

        private fun removeTasksById(widgetId: String) {
            for (task in tasks) {
                if (task.widgetId == widgetId) {
                    tasks.remove(task)
                }
            }
        }

        private fun updateWidget(manager: PaperWidgetRenderManager, task: RenderTask) {
            manager.renderWidget(task)
        }

        private fun setScheduled(manager: PaperWidgetRenderManager, scheduled: Boolean) {
            manager.scheduled = scheduled
        }

        private var started: Boolean = false
        /**
         * Iterators walk a snapshot, so the for-loops above may remove entries while iterating
         * without throwing.
         */
        private val tasks = CopyOnWriteArrayList<RenderTask>()
        private val factory: SingletonFactory<PaperWidgetRenderManager> = RenderManagerFactory

        fun removeWidget(widgetId: String) {
            getInstance().scheduleRemoval(widgetId)
        }

        private fun getInstance(): PaperWidgetRenderManager {
            return factory.invoke()
        }

        /**
         * Gathers ids placed under all nine provider classes as strings, matching the form of the
         * ids held in bindings and tasks.
         */
        fun getWidgetIds(context: Context): List<String> {
            val providerClassNames: MutableList<String> = ArrayList()
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetProvider")
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetMediumProvider")
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetLargeProvider")
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetProvider2")
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetMediumProvider2")
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetLargeProvider2")
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetProvider3")
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetMediumProvider3")
            providerClassNames.add("com.calderio.balalaper.widget.provider.PaperAppWidgetLargeProvider3")
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val result = ArrayList<String>()

            for (className in providerClassNames) {
                val provider = ComponentName(context, className)
                val widgetIds = appWidgetManager.getAppWidgetIds(provider)
                val converted = ArrayList<String>(widgetIds.size)
                for (widgetId in widgetIds) {
                    converted.add(widgetId.toString())
                }
                result.addAll(converted)
            }
            return result
        }

        fun getFactory(): SingletonFactory<PaperWidgetRenderManager> {
            return factory
        }

        fun start() {
            getInstance().start()
        }

        fun schedule(widgetId: String, delayMillis: Long, manager: WidgetBindingManager) {
            getInstance().scheduleTask(widgetId, delayMillis, manager)
        }
    }

    /** Hands out the one render manager, so that start, schedule and removeWidget reach the same worker. */
    object RenderManagerFactory : SingletonFactory<PaperWidgetRenderManager> {
        private val instance = PaperWidgetRenderManager()

        override fun invoke(): PaperWidgetRenderManager = instance
    }
}
