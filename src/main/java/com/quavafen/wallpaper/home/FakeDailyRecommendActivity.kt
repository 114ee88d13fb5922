package com.quavafen.wallpaper.home

import androidx.appcompat.app.AppCompatActivity

/** The screen at its route; the first commit holds nothing of what it shows. */
class FakeDailyRecommendActivity : AppCompatActivity()
