package com.quavafen.wallpaper.localwp

import androidx.appcompat.app.AppCompatActivity

/** The screen at its route; it shows nothing of its own yet. */
class LazyFreeActivity : AppCompatActivity()
