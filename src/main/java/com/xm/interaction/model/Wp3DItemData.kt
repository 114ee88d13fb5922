package com.xm.interaction.model

import java.io.Serializable

/** One 4D wallpaper: its preview image and the scene and config the Unity player plays. */
data class Wp3DItemData(
    val id: Int = 0,
    val title: String = "",
    val preview_img: String = "",
    val scene_name: String = "",
    val unity_config: String = "",
) : Serializable
