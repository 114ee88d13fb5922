/*
 * Serializable data classes for a theme: its preview URLs, background wallpaper and widgets, plus
 * an installed app. Every theme field has a default, so any of them can be absent.
 */
package com.wk.theme.model.bean

import java.io.Serializable

/** A desktop theme: its previews, background wallpaper and widgets. */
data class ThemeBean(
    val id: Int? = null,
    val name: String? = null,
    val preview_imgs: List<String>? = null,
    val background_wallpaper: ThemeWallpaperBean? = null,
    val widgets: MutableList<ThemeWidgetBean>? = null,
) : Serializable

/**
 * Only holds the background image's URL, which may be null.
 */
data class ThemeWallpaperBean(val jpg_url: String? = null) : Serializable

/** One widget of a theme: its size type (1 small, 2 medium), style, name and data. */
data class ThemeWidgetBean(
    val id: Int = 0,
    val name: String = "",
    val size_type: Int? = null,
    val client_style_id: String = "",
    val composite_data: String = "",
) : Serializable

/** An installed app shown on the theme page. */
data class AppBean(val packageName: String, val label: String) : Serializable
