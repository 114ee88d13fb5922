package com.quavafen.wallpaper.home

import androidx.appcompat.app.AppCompatActivity

/** The screen at its route; it shows nothing of its own yet. */
class FakeDailyRecommendActivity : AppCompatActivity()
