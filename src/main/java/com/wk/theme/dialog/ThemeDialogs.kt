/*
 * Simple dialogs for the theme page, built in code on one base class that stacks a title, text
 * lines and buttons in a vertical layout. Subclasses add their rows in property initializers or
 * init blocks, which run after the base's, so rows appear under the title in declaration order.
 * Every button closes the dialog before running its action; the set-up and unlock dialogs hand the
 * choice back through callbacks, and the desktop dialog reports widget taps to Analytics.
 */
package com.wk.theme.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.wk.theme.model.bean.AppBean
import com.wk.theme.model.bean.ThemeWidgetBean
import unnamed.Analytics
import unnamed.StringDecoder

/** A plain dialog: a title, lines of text and buttons, one under another. */
open class ThemeDialog(activity: Activity, title: String) : Dialog(activity) {
    /**
     * Built before the init block below, since Kotlin runs initializers in order; the title is
     * always the first row.
     */
    protected val content = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 48, 48, 48)
        addView(TextView(activity).apply { text = title; textSize = 18f })
    }

    init {
        setContentView(content)
    }

    protected fun addText(text: String) = TextView(context).apply { this.text = text }.also { content.addView(it) }

    protected fun addButton(text: String, action: () -> Unit) =
        Button(context).apply {
            this.text = text
            setOnClickListener {
                // The dialog is dismissed before the action runs, so an action that opens another
                // dialog starts with this one closed.
                dismiss()
                action()
            }
        }.also { content.addView(it) }
}

/** The set-up steps: set the wallpaper (1), apply the theme (2), or apply it with its icons (3). */
class SetUpStepDialog(activity: Activity, onChoice: (Int) -> Unit) : ThemeDialog(activity, "设置主题") {
    val wallpaperButton = addButton("设置壁纸") { onChoice(1) }
    val themeButton = addButton("应用主题") { onChoice(2) }
    val themeWithIconsButton = addButton("应用主题和图标") { onChoice(3) }
}

/** For a user who is not a member: watch an ad, or become a member. */
class SetUpThemeDialog(activity: Activity, onWatchAd: () -> Unit, onVip: () -> Unit) : ThemeDialog(activity, "解锁主题") {
    val adButton = addButton("看广告免费使用", onWatchAd)
    val vipButton = addButton("开通会员", onVip)
}

/** The decorated desktop: the chosen apps and the theme's widgets; a widget tap asks to add it. */
class TableDecorationDialog(activity: Activity, val type: Int, val apps: List<AppBean>, val widgets: List<ThemeWidgetBean>) :
    ThemeDialog(activity, "装扮桌面") {
    init {
        addText("已选应用：" + apps.joinToString("、") { it.label })
        // Each widget's index in widgets goes with the event, so taps are told apart by position.
        widgets.forEachIndexed { position, widget ->
            addButton("添加组件：" + widget.name) { Analytics.post(StringDecoder.decode(""), position) }
        }
    }
}

/** How to add a widget to the home screen. */
class WidgetVideoTutorialDialog(activity: Activity) : ThemeDialog(activity, "如何添加小组件") {
    init {
        addText("长按桌面空白处，选择“小组件”，找到本应用的组件并拖到桌面。")
        // An empty action: the button only closes the dialog.
        addButton("知道了") {}
    }
}
